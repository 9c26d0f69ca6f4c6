/*
 * Runs the MIDlet on its own thread and pauses it through the emulator: the game drops its frame
 * thread, stops its music and shows AlertScreen. Yes resumes the canvas, thread and music.
 * Replacing the canvas with another Form brings the prompt back, and no ends the MIDlet. waitFor
 * polls, so each state is checked once it arrives.
 */
package mivozo;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class PauseTest {
    @Test
    public void pauseAsksToGoOnThenResumesOrEnds() throws Exception {
        Play.start();
        HolySword midlet = HolySword.getInstance();
        Play.waitFor(() -> midlet.musicPlaying);

        MIDletBridge.getMIDletAccess().pauseApp();
        Play.waitFor(() -> Play.current() instanceof AlertScreen);
        assertTrue(Play.current() instanceof AlertScreen);
        assertNull("the game stops", Play.canvas.thread);
        assertFalse(midlet.musicPlaying);
        Play.softKey("是");
        Play.waitFor(() -> Play.current() == Play.canvas);
        assertSame(Play.canvas, Play.current());
        assertTrue(Play.canvas.thread.isAlive());
        assertTrue("the music the pause stopped", midlet.musicPlaying);

        Display.getDisplay(midlet).setCurrent(new Form(""));
        Play.waitFor(() -> Play.current() instanceof AlertScreen);
        assertNull(Play.canvas.thread);
        Play.softKey("否");
        assertFalse(Play.running());
    }
}
