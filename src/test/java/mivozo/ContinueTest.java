/*
 * Drives the continue path through the real frame loop. Continue with no save shows a page and
 * leaves the title hand on row 1. A new game then walks away from the start, changes gold and bag,
 * saves and exits through the in-game menu. Continue finally restores map, position, camera, gold
 * and bag.
 */
package mivozo;

import static org.junit.Assert.*;

import org.junit.Test;

public class ContinueTest {
    @Test
    public void noSavePageThenASavedGameResumesWhereItWasLeft() throws Exception {
        Play.title();
        Play.tap(Play.FIRE);
        Play.tap(Play.DOWN);
        Play.tap(Play.FIRE);
        assertEquals("the no-save page", Play.PAGE, Play.pixel(1, 1));
        Play.tap(Play.BACK);
        assertEquals(1, Play.handRow());

        Play.tap(Play.UP);
        Play.tap(Play.FIRE);
        Play.scene().clearEffects();
        Play.hold(Play.RIGHT, 14);
        Play.hold(Play.DOWN, 12);
        int x = Play.scene().hero.x, y = Play.scene().hero.y, cameraX = ImageBank.cameraX;
        assertTrue(cameraX > 0);
        Play.hero().gold = 321;
        Play.hero().bag[0] = 2;

        // FIRE opens the game menu, and two RIGHTs reach system, whose second entry saves; after
        // BACK, two DOWNs reach its last entry, which returns to the title.
        Play.tap(Play.FIRE);
        Play.taps(Play.RIGHT, 2);
        Play.tap(Play.FIRE);
        Play.tap(Play.DOWN);
        Play.tap(Play.FIRE);
        Play.tap(Play.BACK);
        Play.taps(Play.RIGHT, 2);
        Play.tap(Play.FIRE);
        Play.taps(Play.DOWN, 2);
        Play.tap(Play.FIRE);
        Play.frame();
        assertEquals("exit leads to the title", Play.TITLE, Play.pixel(1, 1));
        // Zeroed so that 321 after continuing can only come from the save.
        Play.hero().gold = 0;

        Play.tap(Play.FIRE);
        Play.tap(Play.DOWN);
        Play.tap(Play.FIRE);
        assertEquals(1, Play.scene().mapId);
        assertEquals(x, Play.scene().hero.x);
        assertEquals(y, Play.scene().hero.y);
        assertEquals(cameraX, ImageBank.cameraX);
        assertEquals(321, Play.hero().gold);
        assertEquals(2, Play.hero().bag[0]);
    }
}
