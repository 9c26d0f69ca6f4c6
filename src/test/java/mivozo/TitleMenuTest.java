/*
 * Checks the title menu through Play. The first key only opens the menu, the hand cursor stops at
 * rows 0 and 5, and choosing row 5 shows a page whose FIRE stops the MIDlet.
 */
package mivozo;

import static org.junit.Assert.*;

import org.junit.Test;

public class TitleMenuTest {
    @Test
    public void cursorStopsAtBothEndsAndTheLastItemEndsTheMidlet() throws Exception {
        Play.title();
        Play.tap(Play.DOWN);
        assertEquals("any key opens the menu on its first item", 0, Play.handRow());
        Play.tap(Play.UP);
        assertEquals(0, Play.handRow());
        // Seven DOWNs from row 0 would pass row 5, so the cursor clamps at the last row.
        Play.taps(Play.DOWN, 7);
        assertEquals(5, Play.handRow());
        Play.tap(Play.UP);
        assertEquals(4, Play.handRow());
        Play.tap(Play.DOWN);

        Play.tap(Play.FIRE);
        assertEquals("the thanks page", Play.PAGE, Play.pixel(1, 1));
        assertTrue(Play.running());
        Play.tap(Play.FIRE);
        assertFalse(Play.running());
    }
}
