/*
 * Checks a new game's start: map 1, with the hero at 32,48 facing direction 4, level 1, 100 hp and
 * 1 exp. On the drawn frame it checks the HP and EXP bar colours and a non-floor pixel at the
 * hero's centre.
 */
package mivozo;

import static org.junit.Assert.*;

import org.junit.Test;

public class NewGameTest {
    @Test
    public void heroStandsAtMapOnesEntranceWithItsStatsShown() throws Exception {
        Play.newGame();
        assertEquals(1, Play.scene().mapId);
        MapWalker hero = Play.scene().hero;
        assertEquals(32, hero.x);
        assertEquals(48, hero.y);
        assertEquals(4, hero.direction);
        assertEquals(1, Play.hero().level);
        assertEquals(100, Play.hero().hp);
        assertEquals(1, Play.hero().expCur);

        assertEquals("HP bar", 0xff0000, Play.pixel(5, 18));
        assertEquals("EXP bar", 0xb6dbff, Play.pixel(5, 28));
        assertNotEquals("the hero is drawn", Play.FLOOR, Play.pixel(hero.getScreenX() + 8, hero.getScreenY() + 8));
    }
}
