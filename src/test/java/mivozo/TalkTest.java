/*
 * Drives a new game through Play to check NPC dialogs. An NPC board is placed below the hero, and
 * the hero walks down into it. Whether the dialog is open is judged by one sampled pixel, and
 * whether its page turned is judged by whole-screen snapshots.
 */
package mivozo;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

public class TalkTest {
    private static boolean dialogShown() {
        // Samples the pixel at (25, 184), where (176 - 128) / 2 + 1 = 25 and 220 - 36 = 184. A
        // value of 0 there counts as the dialog being drawn.
        return Play.pixel((176 - 128) / 2 + 1, 220 - 36) == 0;
    }

    @Test
    public void bumpingIntoAnNpcOpensItsTwoPageDialogAndTurnsIt() throws Exception {
        Play.newGame();
        Board npc = Play.board(601);
        npc.setPosition(32, 64);
        Play.hold(Play.DOWN, 3);
        Play.frame();
        assertTrue(dialogShown());
        assertEquals("faces the hero", 1, npc.direction);
        int[] first = Play.pixels();
        Play.tap(Play.FIRE);
        assertTrue(dialogShown());
        // A different snapshot after FIRE shows that the first press turns the page instead of
        // closing the dialog.
        assertFalse("second page", Arrays.equals(first, Play.pixels()));
        Play.tap(Play.FIRE);
        Play.frame();
        assertFalse(dialogShown());
        assertEquals(48, Play.scene().hero.y);
    }

    @Test
    public void aShortTextShowsOnBothPages() throws Exception {
        Play.newGame();
        GameContext.getNpcData(1).text = "abcdefghijklmno";
        Play.board(601).setPosition(32, 64);
        Play.hold(Play.DOWN, 3);
        Play.frame();
        assertTrue(dialogShown());
        Play.tap(Play.FIRE);
        // Even a 15-letter text keeps the dialog open after the first FIRE.
        assertTrue("second page", dialogShown());
    }
}
