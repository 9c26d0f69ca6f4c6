/*
 * Unit checks on Hero through the emulator's game state: levelling from experience, buying into
 * the bag, healing and equipping. A save round trip through toBytes and fromBytes also carries map
 * position and camera. Each test first calls resetSelection and then fetches the hero from
 * GameContext.
 */
package mivozo;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class HeroTest {
    private Hero hero;

    @BeforeClass
    public static void emulator() throws Exception {
        Play.title();
    }

    @Before
    public void newHero() {
        Play.canvas.resetSelection();
        hero = Play.hero();
    }

    @Test
    public void experienceLevelsUpAsOftenAsItCovers() {
        // 200 exp from level 1 reaches level 4. Each level adds one more to hpMax than the last:
        // 100 + 14 + 15 + 16.
        hero.gainExp(200);
        assertEquals(4, hero.level);
        assertTrue(hero.expCur < hero.expNeed);
        assertEquals(100 + 14 + 15 + 16, hero.hpMax);
    }

    @Test
    public void theBagRefusesWithTooLittleGoldOrNoFreeSlot() {
        hero.gold = 30;
        // storeInBag charges only when the gold covers the price; 40 against 30 gold fails and
        // leaves gold and bag as they were.
        assertFalse(hero.storeInBag(1, 40));
        assertEquals(30, hero.gold);
        assertEquals(0, hero.bag[0]);
        assertTrue(hero.storeInBag(1, 30));
        assertEquals(0, hero.gold);
        assertEquals(1, hero.bag[0]);
        // Every slot taken, so even an affordable item is refused.
        for (int i = 0; i < hero.bag.length; i++) {
            hero.bag[i] = 2;
        }
        hero.gold = 60;
        assertFalse(hero.storeInBag(3, 60));
        assertEquals("no slot, no charge", 60, hero.gold);
        for (int i = 0; i < hero.bag.length; i++) {
            assertEquals(2, hero.bag[i]);
        }
    }

    @Test
    public void healingStopsAtHpMaxAndEquippingSwapsTheWeaponIntoTheBag() {
        // Potion 1 heals 30 from 90, but hp stops at hpMax, 100.
        hero.hp = 90;
        hero.useItem(1);
        assertEquals(100, hero.hpMax);
        assertEquals(100, hero.hp);
        int bare = hero.calcAttackPower();
        hero.useItem(10);
        assertEquals(10, hero.equipped[0]);
        hero.bag[0] = 11;
        // Weapon 10 goes to bag[1], the first free slot, and attack rises by weapon 11's 25.
        hero.useItem(11);
        assertEquals(11, hero.equipped[0]);
        assertEquals("the old weapon in the first free slot", 10, hero.bag[1]);
        assertEquals(bare + 25, hero.calcAttackPower());
    }

    @Test
    public void aSaveReadsBackEveryField() {
        // Every field moves off its new-game value, so the round trip shows each one was stored.
        hero.gainExp(30);
        hero.gold = 4321;
        hero.hp = 7;
        hero.bag[3] = 12;
        hero.useItem(13);
        // Position and camera live in the scene's walker and ImageBank, outside Hero, yet the save
        // records them.
        Play.scene().hero.setPosition(136, 152);
        hero.entrance = 1;
        ImageBank.loadedStage = 3;
        ImageBank.cameraX = 24;
        ImageBank.cameraY = 40;
        byte[] saved = hero.toBytes();
        // Derived values captured before the reset, to compare after loading.
        int level = hero.level, expNeed = hero.expNeed, attack = hero.attack, hpMax = hero.hpMax, mp = hero.calcAttackPower();

        // Reset, with stage and camera zeroed, so each restored value must come from the bytes.
        Play.canvas.resetSelection();
        ImageBank.loadedStage = -1;
        ImageBank.cameraX = ImageBank.cameraY = 0;
        hero = Play.hero();
        hero.fromBytes(saved);
        assertEquals(level, hero.level);
        assertEquals(expNeed, hero.expNeed);
        assertEquals(attack, hero.attack);
        assertEquals(hpMax, hero.hpMax);
        assertEquals(mp, hero.calcAttackPower());
        assertEquals(4321, hero.gold);
        assertEquals(7, hero.hp);
        assertEquals(12, hero.bag[3]);
        assertEquals(13, hero.equipped[0]);
        assertEquals(1, hero.entrance);
        assertEquals(3, ImageBank.loadedStage);
        assertEquals(24, ImageBank.cameraX);
        assertEquals(40, ImageBank.cameraY);
        assertEquals(136, Play.scene().hero.x);
        assertEquals(152, Play.scene().hero.y);
    }
}
