/*
 * Walks a new game's hero to shop 1's door and buys item 1, leaving 60 gold. Leaving the shop puts
 * the hero back at y 64. Coming back, it sells the item for 20, half its price, and then walks
 * away again.
 */
package mivozo;

import static org.junit.Assert.*;

import org.junit.Test;

public class ShopTest {
    @Test
    public void buyAtTheDoorThenSellForHalf() throws Exception {
        Play.newGame();
        Play.scene().clearEffects();
        Play.hold(Play.DOWN, 2);
        Play.hold(Play.RIGHT, 27);
        Play.hold(Play.UP, 2);
        ShopDialog shop = GameContext.getShop(1);
        assertEquals(0, shop.subState);

        Play.taps(Play.FIRE, 3);
        assertEquals(60, Play.hero().gold);
        assertEquals(1, Play.hero().bag[0]);
        Play.tap(Play.BACK);
        Play.frame();
        assertEquals(64, Play.scene().hero.y);

        Play.hold(Play.UP, 1);
        Play.tap(Play.DOWN);
        Play.taps(Play.FIRE, 3);
        assertEquals(80, Play.hero().gold);
        assertEquals(0, Play.hero().bag[0]);
        Play.tap(Play.BACK);
        Play.frame();
        assertEquals(0, shop.exitCode);
        Play.hold(Play.LEFT, 3);
        assertEquals(224, Play.scene().hero.x);
    }
}
