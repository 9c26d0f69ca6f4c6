/*
 * Walks a new game's hero right and down through map 1's exit into map 2, at 40,16 facing
 * direction 4. Walking up then returns it to map 1 at 88,296 facing direction 1.
 */
package mivozo;

import static org.junit.Assert.*;

import org.junit.Test;

public class MapChangeTest {
    @Test
    public void anExitLeadsToTheNextMapsEntranceAndBack() throws Exception {
        Play.newGame();
        Play.scene().clearEffects();
        Play.hold(Play.RIGHT, 8);
        Play.hold(Play.DOWN, 33);
        Play.frame();
        assertEquals(2, Play.scene().mapId);
        assertEquals(40, Play.scene().hero.x);
        assertEquals(16, Play.scene().hero.y);
        assertEquals(4, Play.scene().hero.direction);

        Play.hold(Play.UP, 2);
        Play.frame();
        assertEquals(1, Play.scene().mapId);
        assertEquals(88, Play.scene().hero.x);
        assertEquals(296, Play.scene().hero.y);
        assertEquals(1, Play.scene().hero.direction);
    }
}
