/*
 * Tests MapWalker's single step over TileMap.hitTest on map 1. A walker with id 805 and the hero's
 * frames is placed and stepped up once. move returns -1 when the step is taken, 300 for a wall,
 * and a trigger's or board's id when it meets one. The emulator starts once, and each test clears
 * the scene's boards.
 */
package mivozo;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** MapWalker.move and checkCollision over TileMap.hitTest, on map 1 as a new game loads it. */
public class MapWalkerTest {
    private MapWalker walker = new MapWalker();

    @BeforeClass
    public static void map() throws Exception {
        Play.title();
    }

    @Before
    public void clear() {
        Play.scene().clearEffects();
    }

    private int up(int x, int y) {
        // Direction 1 with command -1 makes move step up, 8 pixels when free: 64 to 56.
        walker.init(805, ImageBank.getActorImage(), x, y, 1, Play.hero().frames);
        walker.setCommand(-1);
        return walker.move();
    }

    @Test
    public void aProbeAcrossTwoTilesIsBlockedByEitherAndAGridLineByNone() {
        // At x 216 the probe spans two columns and the wall in either blocks; at 208 it stays in
        // col 13 and the step is taken.
        assertEquals("cols 13 and 14 of row 3: floor and the shop's wall", 300, up(216, 64));
        assertEquals(64, walker.y);
        assertEquals(-1, up(208, 64));
        assertEquals(56, walker.y);
        assertEquals("the probe on a grid line", -1, up(216, 72));
        assertEquals(64, walker.y);
        // From y 24 one step reaches 16, and the next is stopped by the north wall.
        assertEquals(-1, up(16, 24));
        assertEquals(300, walker.move());
        assertEquals("the north wall", 16, walker.y);
    }

    @Test
    public void aTriggerMeetsTheProbeOnlyWithinItsSpan() {
        // Trigger 401 is met from x 232 to 248, but not at 224.
        assertEquals(401, up(240, 64));
        assertEquals(401, up(232, 64));
        assertEquals(401, up(248, 64));
        assertEquals(300, up(224, 64));
        assertEquals(64, walker.y);
    }

    @Test
    public void boardsAndTheHeroBlockWithTheirIdsAndFreedBoardsDoNot() {
        // Monster 5's board blocks with type 705 until its typeId is 0; at 32,64 the step meets
        // the hero, 801.
        Play.scene().addMonster(5, 100, 48, 4);
        Board board = Play.board(705);
        assertEquals(705, up(100, 64));
        board.typeId = 0;
        assertEquals(-1, up(100, 64));
        assertEquals(801, up(32, 64));
    }

    @Test
    public void onlyWhatTheCameraSeesIsOnScreen() {
        // With the camera at 144,144, 112 on either axis is off screen, and 200 on both is on.
        ImageBank.cameraX = ImageBank.cameraY = 144;
        walker.init(805, ImageBank.getActorImage(), 112, 200, 1, Play.hero().frames);
        assertFalse("left of the camera", walker.isOnScreen());
        walker.setPosition(200, 112);
        assertFalse("above the camera", walker.isOnScreen());
        walker.setPosition(200, 200);
        assertTrue(walker.isOnScreen());
        // Camera put back, since ImageBank's fields outlive the test.
        ImageBank.cameraX = ImageBank.cameraY = 0;
    }
}
