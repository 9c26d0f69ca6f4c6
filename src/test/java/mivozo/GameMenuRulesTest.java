/*
 * Checks MenuScreen2 on its own through a key-then-paint helper: the cursor stops at each list's
 * last entry, the item list scrolls to the ninth slot, and equipping from a full bag swaps the
 * weapons. Each test resets the canvas selection and builds a fresh menu, painted once before any
 * key.
 */
package mivozo;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** MenuScreen2 driven as GameCanvas drives it in its menu state: key, then paint. */
public class GameMenuRulesTest {
    private MenuScreen2 menu;

    @BeforeClass
    public static void emulator() throws Exception {
        Play.title();
    }

    @Before
    public void open() {
        Play.canvas.resetSelection();
        menu = new MenuScreen2();
        menu.paint(Play.screen.getGraphics());
    }

    private void keys(int key, int count) {
        for (int i = 0; i < count; i++) {
            menu.handleKey(key);
            menu.paint(Play.screen.getGraphics());
        }
    }

    @Test
    public void selectionStopsAtTheLastEntryOfEachList() {
        // Five RIGHTs stop on system, the last top entry; five DOWNs likewise stop on system's
        // last entry.
        keys(Play.RIGHT, 5);
        keys(Play.FIRE, 1);
        keys(Play.DOWN, 5);
        keys(Play.FIRE, 1);
        assertEquals("system's last entry leaves for the title", 100, menu.getExitCode());
    }

    @Test
    public void theItemListScrollsToTheNinthSlotAndBack() {
        Hero hero = Play.hero();
        hero.hp = 10;
        hero.bag[8] = 1;
        hero.bag[0] = 2;
        // Three LEFTs stop at the first entry, then one RIGHT reaches items.
        keys(Play.LEFT, 3);
        keys(Play.RIGHT, 1);
        keys(Play.FIRE, 1);
        // DOWN past the end stays on slot 8, whose potion FIRE twice uses: 10 + 30 = 40.
        keys(Play.DOWN, 12);
        menu.handleKey(Play.DOWN);
        keys(Play.FIRE, 2);
        assertEquals(0, hero.bag[8]);
        assertEquals(40, hero.hp);
        // Back up to slot 0, whose item 2 heals 40: 40 + 40 = 80.
        keys(Play.UP, 12);
        keys(Play.FIRE, 2);
        assertEquals(0, hero.bag[0]);
        assertEquals(80, hero.hp);
        // Two BACKs leave the item list and then the menu, returning 300.
        keys(Play.BACK, 2);
        assertEquals(300, menu.getExitCode());
    }

    @Test
    public void equippingFromAFullBagPutsTheOldWeaponBack() {
        Hero hero = Play.hero();
        int bare = hero.calcAttackPower();
        // Weapon 10 is equipped first, then every slot is filled, so the old weapon can only go
        // into the slot weapon 11 leaves.
        hero.useItem(10);
        java.util.Arrays.fill(hero.bag, (byte) 2);
        hero.bag[0] = 11;
        keys(Play.LEFT, 3);
        keys(Play.RIGHT, 1);
        keys(Play.FIRE, 3);
        assertEquals(11, hero.equipped[0]);
        assertEquals(10, hero.bag[0]);
        assertEquals(bare + 25, hero.calcAttackPower());
    }
}
