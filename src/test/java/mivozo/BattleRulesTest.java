/*
 * Drives the shared battle screen directly, outside GameCanvas's loop, to check battle rules:
 * enemy damage with and without defending, escaping a boss versus a monster, what a win clears, a
 * defeat leading to the title, and a monster walking into the hero. Each test resets the canvas
 * selection, forgets the loaded stage, fetches the hero and clears the scene's boards. fight()
 * then opens a stage, and key() and turn() feed single frames and return the exit code the battle
 * hands back. The emulator starts once for the whole class.
 */
package mivozo;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** BattleScreen driven as GameCanvas drives it in its battle state: key, then turn step, then draw. */
public class BattleRulesTest {
    private BattleScreen battle = GameContext.getBattle();
    private Hero hero;

    @BeforeClass
    public static void emulator() throws Exception {
        Play.title();
    }

    @Before
    public void newGame() {
        Play.canvas.resetSelection();
        // -1 marks no stage as loaded, so the boss test can see that the win itself set it to 2.
        ImageBank.loadedStage = -1;
        hero = Play.hero();
        Play.scene().clearEffects();
    }

    private void fight(int stage) {
        battle.startBattle(stage);
        // One draw before any key, as the canvas paints after a battle opens; the pixel checks
        // read this frame.
        battle.draw(Play.screen.getGraphics());
    }

    /** One frame with a key; returns what the battle hands back to GameCanvas. */
    private int key(int key) {
        battle.handleKey(key);
        // Its return value is the code GameCanvas would act on, read before the frame is drawn.
        int result = battle.advanceAndGetExitCode();
        battle.draw(Play.screen.getGraphics());
        return result;
    }

    private int turn(int key) {
        int result = key(key);
        // Four idle frames let the chosen action and the enemy's answer both land, so the hp
        // checks that follow see the whole turn.
        for (int i = 0; i < 4; i++) {
            result = key(0);
        }
        return result;
    }

    @Test
    public void defendingTakesOffTheThirtyAndEnemyDamageHasAFloorOfTwo() {
        fight(1);
        // RIGHT selects defend. The enemy's blow of 30 + 30 - 43 = 17, less the thirty, falls
        // below two, so the floor applies: hp goes from 100 to 98.
        key(Play.RIGHT);
        turn(Play.FIRE);
        assertEquals(98, hero.hp);
        // LEFT returns to attack, so the full 17 lands: 98 - 17 = 81.
        key(Play.LEFT);
        turn(Play.FIRE);
        assertEquals("30 + 30 - 43", 81, hero.hp);
    }

    @Test
    public void escapeAlwaysFailsAgainstABossButNotAgainstAMonster() {
        // Enough hp that six boss turns cannot end the fight.
        hero.hp = hero.hpMax = 100000;
        fight(3);
        for (int i = 0; i < 6; i++) {
            key(Play.RIGHT);
            key(Play.RIGHT);
            key(Play.RIGHT);
            // 500 is what the battle returns while it stays open; against stage 3 both the escape
            // try and the turn after it keep it open.
            assertEquals(500, key(Play.FIRE));
            assertEquals(500, turn(Play.FIRE));
        }
        assertTrue("the boss hits after each try", hero.hp < 100000 - 6 * 30);
        fight(1);
        int result = 500;
        // Escaping stage 1 can fail, so up to 40 tries are made, and each failed try needs its
        // turn played out before the next.
        for (int i = 0; i < 40 && result == 500; i++) {
            key(Play.RIGHT);
            key(Play.RIGHT);
            key(Play.RIGHT);
            result = key(Play.FIRE);
            if (result == 500) {
                turn(Play.FIRE);
            }
        }
        assertEquals("back to the map", 300, result);
    }

    @Test
    public void aBeatenBossIsGoneAndItsMapStaysCleared() {
        // Monster 3's board takes type 703, and the win must free it.
        Play.scene().addMonster(3, 160, 160, 4);
        // High enough that one blow ends the fight.
        hero.attack = 300;
        fight(3);
        key(Play.FIRE);
        key(0);
        assertNull(Play.board(703));
        assertEquals(2, ImageBank.loadedStage);
        key(Play.RIGHT);
        // FIRE still returns 300 after RIGHT, so the win panel offers no choice.
        assertEquals("a win's panel ignores left and right", 300, key(Play.FIRE));

        // Pointing the hero at map 2 makes Play.scene() return map 2's scene, whose boards must
        // all stay free.
        hero.mapId = 2;
        hero.entrance = 1;
        for (int i = 0; i < Play.scene().effects.length; i++) {
            assertEquals(0, Play.scene().effects[i].typeId);
        }
    }

    @Test
    public void weakBlowsStillCostTwoAndADefeatEndsOnTheTitle() {
        // With zero attack, each hero blow is the floor of two.
        hero.attack = 0;
        fight(9);
        // Pixel 46 is the right end of the enemy's bar; after one blow of two it turns black while
        // 45 stays red.
        assertEquals("the enemy's bar is full", 0xff0000, Play.pixel(46, 19));
        key(Play.FIRE);
        assertEquals(0, Play.pixel(46, 19));
        assertEquals(0xff0000, Play.pixel(45, 19));
        // Three idle frames let the enemy bring hp to zero.
        key(0);
        key(0);
        key(0);
        assertEquals(0, hero.hp);
        int[] gameOver = Play.pixels();
        // FIRE on the defeat panel shows an epilogue page, still under 500; the next FIRE returns
        // 100, the title.
        assertEquals("the epilogue", 500, key(Play.FIRE));
        assertEquals(Play.PAGE, Play.pixel(1, 1));
        assertFalse(java.util.Arrays.equals(gameOver, Play.pixels()));
        assertEquals("the title", 100, key(Play.FIRE));
    }

    @Test
    public void aMonsterThatWalksIntoTheHeroStartsItsBattle() {
        GameScene scene = Play.scene();
        scene.hero.setCommand(0);
        // Monster 1 at 32,64 is hemmed in on three sides by the other three; 701 matches monster
        // 1's board type, so it is the one that met the hero.
        scene.addMonster(3, 16, 64, 4);
        scene.addMonster(6, 48, 64, 4);
        scene.addMonster(9, 32, 80, 4);
        scene.addMonster(1, 32, 64, 4);
        int result = -1;
        // Runs at most 600 frames and stops at the first 701.
        for (int i = 0; i < 600 && result != 701; i++) {
            result = scene.updateFrame();
        }
        assertEquals(701, result);
    }
}
