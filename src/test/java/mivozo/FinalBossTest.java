package mivozo;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

public class FinalBossTest {
    @Test
    public void winningStageNineShowsTheEndingThenThanksThenTheTitle() throws Exception {
        Play.meet(9);
        Play.hero().attack = 2000;
        assertEquals(9, GameContext.getSettings().stageNumber);
        Play.tap(Play.FIRE);
        Play.frames(3);
        assertEquals(4, ImageBank.loadedStage);
        assertEquals(900, Play.hero().gold);
        assertEquals("the ending text", Play.PAGE, Play.pixel(1, 1));
        int[] ending = Play.pixels();

        Play.tap(Play.FIRE);
        assertEquals(Play.PAGE, Play.pixel(1, 1));
        assertFalse("the thanks page", Arrays.equals(ending, Play.pixels()));
        Play.tap(Play.FIRE);
        Play.frame();
        assertEquals(Play.TITLE, Play.pixel(1, 1));
        assertEquals(Play.WHITE, Play.pixel(176 / 2 - 29, 220 - 19));
    }
}
