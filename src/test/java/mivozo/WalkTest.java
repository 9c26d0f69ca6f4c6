/*
 * Walks the hero of a new game with held arrows and checks the first-press turn, the step size,
 * the walls and the camera, which follows the hero and resets at the west edge.
 */
package mivozo;

import static org.junit.Assert.*;

import org.junit.Test;

public class WalkTest {
    @Test
    public void anArrowTurnsThenStepsWallsBlockAndTheCameraFollows() throws Exception {
        Play.newGame();
        Play.scene().clearEffects();
        MapWalker hero = Play.scene().hero;
        Play.tap(Play.RIGHT);
        // The first press only turns the hero, so x stays at 32.
        assertEquals("turned", 2, hero.direction);
        assertEquals("not moved", 32, hero.x);
        Play.hold(Play.RIGHT, 12);
        // Each of the 12 held steps moves the hero 8 pixels: 32 + 12 * 8 = 128.
        assertEquals(32 + 12 * 8, hero.x);
        assertTrue("the camera follows", ImageBank.cameraX > 0);

        Play.hold(Play.LEFT, 30);
        assertEquals("the west wall", 16, hero.x);
        // Back at the west wall, the camera returns to 0.
        assertEquals(0, ImageBank.cameraX);
        Play.hold(Play.UP, 10);
        assertEquals("the north wall", 16, hero.y);
        Play.hold(Play.DOWN, 40);
        assertEquals("the weapon shop's wall", 112, hero.y);
    }
}
