/*
 * Takes a new game to map 4 and places stage 9's monster by the hero's entrance. The hero walks
 * into it and wins with a huge attack. The test then checks the pages that follow: an ending text,
 * a different thanks page, and the title with its press-any-key text.
 */
package mivozo;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

public class FinalBossTest {
    @Test
    public void winningStageNineOnMapFourShowsTheEndingThenThanksThenTheTitle() throws Exception {
        Play.newGame();
        // Map 4 entered as trigger 341 enters it: mapId 4, entrance 1.
        Play.hero().mapId = 4;
        Play.hero().entrance = 1;
        Play.frame();
        assertEquals("map 4's own tiles", 4, GameContext.getStage(4).mapId);
        Play.scene().clearEffects();
        Play.scene().addMonster(9, 288, 40, 4);
        Play.hold(Play.DOWN, 2);
        // Raised only once the walk has opened the battle; one blow then wins.
        Play.hero().attack = 2000;
        assertEquals(9, GameContext.getBattle().stageNumber);
        Play.tap(Play.FIRE);
        Play.frames(3);
        assertEquals(4, ImageBank.loadedStage);
        assertEquals(900, Play.hero().gold);
        assertEquals("the ending text", Play.PAGE, Play.pixel(1, 1));
        // Kept so the thanks page can be shown to differ from the ending.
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
