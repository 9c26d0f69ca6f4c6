/*
 * Drives the in-game menu through the frame loop from a new game. Status pages, then using a
 * potion, equipping a weapon and dropping an item, then toggling music and saving, and finally
 * backing out to walk again. menuShown tells the menu is up by the page colour near the lower
 * left.
 */
package mivozo;

import static org.junit.Assert.*;

import java.util.Arrays;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class InGameMenuTest {
    private static boolean menuShown() {
        return Play.pixel(2, 220 - 30) == Play.PAGE;
    }

    @Test
    public void statusItemsSystemAndBack() throws Exception {
        Play.newGame();
        Play.scene().clearEffects();
        Play.tap(Play.FIRE);
        assertTrue(menuShown());

        Play.tap(Play.FIRE);
        // DOWN turns to status's second page, a further DOWN keeps it, and UP gives back the first
        // image.
        int[] status = Play.pixels();
        Play.tap(Play.DOWN);
        int[] second = Play.pixels();
        assertFalse(Arrays.equals(status, second));
        Play.tap(Play.DOWN);
        assertArrayEquals("two pages", second, Play.pixels());
        Play.tap(Play.UP);
        assertArrayEquals(status, Play.pixels());
        Play.tap(Play.BACK);

        Hero hero = Play.hero();
        hero.hp = 50;
        hero.bag[0] = 1;
        hero.bag[1] = 10;
        hero.bag[2] = 2;
        // Attack before equipping, to show that weapon 10 adds exactly 10.
        int damage = hero.calcAttackPower();
        Play.tap(Play.RIGHT);
        Play.tap(Play.FIRE);
        // FIRE opens items, then picks slot 0 and uses it: 50 + 30 = 80.
        Play.tap(Play.FIRE);
        Play.tap(Play.FIRE);
        assertEquals("a potion heals", 80, hero.hp);
        assertEquals(0, hero.bag[0]);
        Play.tap(Play.DOWN);
        Play.tap(Play.FIRE);
        Play.tap(Play.FIRE);
        assertEquals("a weapon is equipped", 10, hero.equipped[0]);
        assertEquals(damage + 10, hero.calcAttackPower());
        assertEquals(0, hero.bag[1]);
        Play.tap(Play.DOWN);
        Play.tap(Play.FIRE);
        // RIGHT moves the action from use to drop, so slot 2 empties without healing.
        Play.tap(Play.RIGHT);
        Play.tap(Play.FIRE);
        assertEquals("dropped", 0, hero.bag[2]);
        assertEquals(80, hero.hp);
        Play.tap(Play.BACK);

        Play.taps(Play.RIGHT, 2);
        Play.tap(Play.FIRE);
        // FIRE enters system; each further FIRE on its first entry toggles music.
        Play.tap(Play.FIRE);
        assertFalse(HolySword.getInstance().musicPlaying);
        Play.tap(Play.FIRE);
        assertTrue(HolySword.getInstance().musicPlaying);
        Play.tap(Play.DOWN);
        Play.tap(Play.FIRE);
        // Saving writes one record to the store named data.
        assertEquals(1, RecordStore.openRecordStore("data", false).getNumRecords());
        assertEquals("the save's result page", Play.PAGE, Play.pixel(176 / 2, 220 / 2));
        Play.tap(Play.BACK);
        assertTrue(menuShown());
        Play.tap(Play.BACK);
        Play.frame();
        assertFalse(menuShown());
        // Three frames of RIGHT take x from 32 to 48, so the hero walks again once the menu is
        // gone.
        Play.hold(Play.RIGHT, 3);
        assertEquals("back on the map", 48, Play.scene().hero.x);
    }
}
