/*
 * Checks buying at the shop stall: single items and whole sets are paid from the faith pool of the
 * buyer's side, limited stock persists across a restart, the server refuses some buys, and
 * clearance picks are discounted. Scripts use the ShopWorld helpers, and each purchase issues BUY
 * twice.
 */
package kya.faithbound.shop;

import static kya.faithbound.shop.ShopWorld.BUY;
import static kya.faithbound.shop.ShopWorld.OPEN_SHOP;
import static kya.faithbound.shop.ShopWorld.lines;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import kya.faithbound.Game;

class ShopBuyTest {

    @TempDir
    Path world;

    @Test
    void buysAnItemAndThenAWholeSetWithTheSidesFaithPool() {
        String out = Game.play(world, null, lines(OPEN_SHOP,
                BUY, BUY, "tick 5",
                "click 270 155", "click 150 230", "click 150 230", "tick 1",
                "inv Alice", "screen", "click 40 42", "click 160 47", "screen"));
        // The acolyte pool goes from 64 to 54 for the diamond, then to 29 for the 25-point set, so
        // both purchases draw on one shared total.
        assertTrue(out.contains("Alice (acolyte) bought 'diamond' for 10 — acolyte now has 54"), out);
        assertTrue(out.contains("Alice (acolyte) bought the whole 'Iron Guard' set for 25 — acolyte now has 29"), out);
        assertTrue(out.contains("[Alice inventory] 0:1 minecraft:diamond 1:1 minecraft:iron_helmet"
                + " 2:1 minecraft:iron_chestplate 3:1 minecraft:iron_leggings 4:1 minecraft:iron_boots"), out);
        assertTrue(out.contains(" Bought the Iron Guard set for"), out);
        assertTrue(out.contains(" Daily picks change every day at noon") && out.contains(" [Cracked Gemstone]"), out);
        assertFalse(out.contains("[host] click"), out);
    }

    @Test
    void limitedStockFallsAndStaysFallenAfterARestart() {
        // With stock set to 2, one purchase leaves 1, and a fresh game of the same world still
        // lists the lower count.
        String out = Game.play(world, null, lines(OPEN_SHOP,
                "/faithbound shop stock diamond 2", BUY, BUY, "tick 1", "screen"));
        assertTrue(out.contains(" Stock: 1"), out);
        out = Game.play(world, null, "/faithbound shop list diamond", "/faithbound shop stock diamond 0",
                "/faithbound shop list diamond");
        assertTrue(out.contains("  diamond — 10 — 1/2 left"), out);
        assertTrue(out.contains("  diamond — 10 — 0/1 left"), out);
    }

    @Test
    void theServerRefusesUnchosenFarAwayAndUnpaidBuys() {
        // Bob joins with no faith, so using the stall is refused and no screen opens.
        String out = Game.play(world, null, "join Bob", "setblock 2 64 0 faithbound:shop_stall",
                "tp Bob 1 64 1", "use Bob 2 64 0", "screen");
        assertTrue(out.contains("[Bob actionbar] Choose a faith before using the shop."), out);
        assertTrue(out.contains("[screen] none"), out);

        // Twenty blocks away the purchase is refused, and the inventory stays empty.
        out = Game.play(world, null, lines(OPEN_SHOP, "tp Alice 20 64 20", BUY, BUY, "tick 1", "inv Alice", "screen"));
        assertTrue(out.contains(" You are too far from the shop"), out);
        assertTrue(out.contains("[Alice inventory]\n"), out);

        // Fake contributors show on the tally but are not spendable faith.
        out = Game.play(world, null, "join Alice op", "/faithbound tally reset", "/faithbound tally fake",
                "setblock 2 64 0 faithbound:shop_stall", "tp Alice 1 64 1", "use Alice 2 64 0", BUY, BUY, "tick 1", "screen");
        // The tally was reset and only fake contributors were added, so the side has nothing to
        // spend.
        assertTrue(out.contains(" It costs 10; your side has 0."), out);
    }

    @Test
    void aClearancePickIsChargedAtTheDiscountedPrice() {
        // With clearance range 50 50 and count 6, bread is offered on clearance. It is charged 1,
        // which takes the pool from 64 to 63.
        String out = Game.play(world, null, lines(OPEN_SHOP,
                "/faithbound shop clearance range 50 50", "/faithbound shop clearance count 6",
                "close", "use Alice 2 64 0", "click 260 47", "screen", "click 45 150", BUY, BUY, "tick 1"));
        assertTrue(out.contains("Alice (acolyte) bought 'bread' for 1 (clearance) — acolyte now has 63"), out);
    }
}
