/*
 * Runs the MIDlet on its own thread and watches the start: a logo splash with no music, then the
 * press-any-key page with music. The test then takes the loop over for one frame to check the
 * title colour and the white text.
 */
package mivozo;

import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest {
    @Test
    public void logoSplashThenPressAnyKeyPageWithMusic() throws Exception {
        Play.start();
        Play.waitFor(() -> ImageBank.logoImageId != -1);
        assertNotEquals("the splash draws the logo", -1, ImageBank.logoImageId);
        assertFalse("no music during the splash", HolySword.getInstance().musicPlaying);

        Play.waitFor(() -> ImageBank.anykeyImageId != -1);
        assertTrue(HolySword.getInstance().musicPlaying);
        Play.manual();
        Play.frame();
        assertEquals(Play.TITLE, Play.pixel(1, 1));
        assertEquals("press any key", Play.WHITE, Play.pixel(176 / 2 - 29, 220 - 19));
    }
}
