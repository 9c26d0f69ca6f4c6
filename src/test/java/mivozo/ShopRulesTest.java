/*
 * Drives shop 2 directly with a key-update-paint helper, sharing one shop and hero across tests.
 * buyFirst picks the buy list's first row from the first page and returns the screen. Comparing
 * images shows a full bag gives the same message whatever the gold, and a free slot with too
 * little gold gives another.
 */
package mivozo;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/** ShopDialog driven as GameCanvas drives it in its shop state: key, update, paint. */
public class ShopRulesTest {
    private static ShopDialog shop;
    private static Hero hero;

    @BeforeClass
    public static void weaponShop() throws Exception {
        Play.title();
        hero = Play.hero();
        shop = GameContext.getShop(2);
    }

    private static void key(int key) {
        shop.setKeyCode(key);
        shop.update();
        shop.paint(Play.screen.getGraphics());
    }

    /** From the shop's first page, the buy list's first row, bought. */
    private static int[] buyFirst() {
        // Cleared because a shop message sets it to 300 when leaving.
        shop.exitCode = 0;
        key(Play.FIRE);
        key(Play.FIRE);
        key(Play.FIRE);
        assertEquals(3, shop.subState);
        return Play.pixels();
    }

    @Test
    public void aFullBagIsToldBeforeTooLittleGold() {
        Arrays.fill(hero.bag, (byte) 1);
        hero.gold = 0;
        int[] full = buyFirst();
        assertEquals(0, hero.gold);
        key(Play.FIRE);
        assertEquals("the message leaves the shop", 300, shop.exitCode);
        // With 5000 gold the screen is identical, so the full bag is reported first.
        hero.gold = 5000;
        assertArrayEquals(full, buyFirst());
        assertEquals(5000, hero.gold);
        key(Play.FIRE);

        // One free slot but only 79 gold: a different message, no charge, and the slot stays
        // empty.
        hero.bag[9] = 0;
        hero.gold = 79;
        assertFalse(Arrays.equals(full, buyFirst()));
        assertEquals(79, hero.gold);
        assertEquals(0, hero.bag[9]);
        key(Play.FIRE);
    }

    @Test
    public void theBuyListStopsAtItsLastEntry() {
        Arrays.fill(hero.bag, (byte) 0);
        hero.gold = 5000;
        shop.exitCode = 0;
        key(Play.FIRE);
        for (int i = 0; i < 10; i++) {
            key(Play.DOWN);
        }
        // One more DOWN, unpainted, still leaves the cursor on the empty last row, where FIRE
        // falls back to subState 1.
        shop.setKeyCode(Play.DOWN);
        shop.update();
        key(Play.FIRE);
        assertEquals("the empty last row", 1, shop.subState);
        key(Play.UP);
        key(Play.FIRE);
        // The row above sells item 14 for 3000: 5000 - 3000 = 2000.
        key(Play.FIRE);
        assertEquals(2000, hero.gold);
        assertEquals(14, hero.bag[0]);
        key(Play.BACK);
    }
}
