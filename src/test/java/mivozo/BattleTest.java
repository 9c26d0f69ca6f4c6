/*
 * Fights through GameCanvas's own loop: Play.meet walks the hero into monster 1, and one FIRE with
 * attack 200 wins. The test checks the gold, level and drop paid, then that the monster's board
 * left row 72 for a background tile.
 */
package mivozo;

import static org.junit.Assert.*;

import org.junit.Test;

public class BattleTest {
    @Test
    public void walkingIntoAMonsterThenWinningPaysAndMovesIt() throws Exception {
        Play.meet(1);
        Play.hero().attack = 200;
        assertTrue(Play.inBattle());
        assertEquals(1, GameContext.getBattle().stageNumber);

        Play.tap(Play.FIRE);
        Play.frames(2);
        assertEquals(110, Play.hero().gold);
        assertEquals(2, Play.hero().level);
        assertEquals("the drop", 1, Play.hero().bag[0]);
        Play.tap(Play.FIRE);
        assertFalse(Play.inBattle());
        Board monster = Play.board(701);
        assertNotEquals("turns up elsewhere", 72, monster.y);
        assertEquals(GameContext.getStage(1).background, GameContext.getStage(1).tiles[monster.y / 16][monster.x / 16]);
    }
}
