/*
 * Opens title-menu pages by row and checks how each one answers its keys, using MIDlet state and
 * screen snapshots. BACK returns each page to the menu on its own row.
 */
package mivozo;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

public class TitlePagesTest {
    @BeforeClass
    public static void menu() throws Exception {
        Play.title();
        Play.tap(Play.FIRE);
    }

    /** Moves the title menu's cursor to the row and selects it. */
    private static void open(int row) {
        // Five UPs reach row 0 from any of the six rows because the cursor stops there, so the
        // DOWN count starts from a known row.
        Play.taps(Play.UP, 5);
        Play.taps(Play.DOWN, row);
        assertEquals(row, Play.handRow());
        Play.tap(Play.FIRE);
        // Pixel (1, 1) equal to PAGE shows that a page has replaced the menu.
        assertEquals(Play.PAGE, Play.pixel(1, 1));
    }

    @Test
    public void settingsToggleTheMusicAndItsLabel() {
        open(2);
        int[] on = Play.pixels();
        assertTrue(HolySword.getInstance().musicPlaying);
        Play.tap(Play.FIRE);
        assertFalse(HolySword.getInstance().musicPlaying);
        assertFalse(Arrays.equals(on, Play.pixels()));
        Play.tap(Play.FIRE);
        assertTrue(HolySword.getInstance().musicPlaying);
        // Two toggles restore both the flag and the exact screen.
        assertArrayEquals(on, Play.pixels());
        Play.tap(Play.BACK);
        assertEquals(2, Play.handRow());
    }

    @Test
    public void helpHasThreePagesDownAndUp() {
        open(3);
        int[] first = Play.pixels();
        Play.tap(Play.BACK);
        assertArrayEquals("back works on the last page only", first, Play.pixels());
        Play.tap(Play.DOWN);
        int[] second = Play.pixels();
        Play.tap(Play.DOWN);
        int[] third = Play.pixels();
        assertFalse(Arrays.equals(first, second) || Arrays.equals(second, third));
        Play.tap(Play.UP);
        assertArrayEquals(second, Play.pixels());
        Play.tap(Play.UP);
        assertArrayEquals(first, Play.pixels());
        // Three DOWNs from the first page still end on the third, so paging stops at the last
        // page.
        Play.taps(Play.DOWN, 3);
        assertArrayEquals(third, Play.pixels());
        Play.tap(Play.BACK);
        assertEquals(3, Play.handRow());
    }

    @Test
    public void aboutAndBack() {
        open(4);
        Play.tap(Play.BACK);
        assertEquals(4, Play.handRow());
    }
}
