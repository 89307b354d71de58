/*
 * Drives the shop's admin screen with clicks at fixed GUI coordinates, using the ShopWorld
 * helpers. Their product and catalogue return the shop's stored data as JSON, so each test checks
 * both the screen text and what was saved: adding the held item, editing colours, prices, removal
 * and featuring, and skipping a stack the shop already gives.
 */
package kya.faithbound.shop;

import static kya.faithbound.shop.ShopWorld.OPEN_SHOP;
import static kya.faithbound.shop.ShopWorld.catalogue;
import static kya.faithbound.shop.ShopWorld.lines;
import static kya.faithbound.shop.ShopWorld.product;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import kya.faithbound.Game;

class ShopAdminScreenTest {

    @TempDir
    Path world;

    @Test
    void anOpAddsTheHeldItemAsAProductFromTheScreen() throws Exception {
        // The typed 7 becomes the price of the new product, and the product gives the held item.
        String out = Game.play(world, null, lines(OPEN_SHOP,
                "hold Alice faithbound:sol 5", "click 340 17", "click 25 138", "click 300 80", "type 7",
                "click 240 200", "tick 1", "screen"));
        assertTrue(out.contains(" Added 1: [sol]"), out);
        assertEquals(7, product(world, "sol").get("price").getAsInt());
        assertEquals("faithbound:sol", product(world, "sol").getAsJsonArray("give").get(0)
                .getAsJsonObject().get("id").getAsString());
    }

    /** At a 960x540 GUI the admin form leaves the shop grid visible, with its edit and remove marks. */
    @Test
    void anOpRecoloursEditsRemovesAndUnfeaturesFromTheScreen() throws Exception {
        // Three backspaces from the end of the colour field and an F leave '#E0EF', which Apply
        // rejects as not #RRGGBB. Two more Fs make '#E0EFFF', and that is stored for Iron Guard.
        // Diamond's price then becomes 15, bread goes after two clicks on the same spot, and Iron
        // Guard is un-featured.
        String out = Game.play(world, null, lines(List.of("/faithbound shop categorytabs show"), lines(OPEN_SHOP,
                "gui 960 540", "click 590 119", "click 290 47", "click 519 155",
                "click 310 62", "key end", "key backspace", "key backspace", "key backspace", "type F", "click 440 62",
                "screen", "type FF", "click 440 62", "tick 1", "click 270 42", "click 258 68",
                "click 253 178", "click 590 351", "key backspace", "key backspace", "type 15", "click 476 471",
                "tick 1", "click 372 178", "click 372 178", "tick 1", "click 500 98", "tick 1", "screen")));
        assertTrue(out.contains("Both colours must look like #RRGGBB (got '#E0EF' / '#8A8A8A')"), out);
        assertEquals("#E0EFFF", catalogue(world).getAsJsonObject("groupColors").getAsJsonObject("Iron Guard")
                .get("from").getAsString(), out);
        assertEquals(15, product(world, "diamond").get("price").getAsInt(), out);
        assertNull(product(world, "bread"), out);
        assertEquals(0, catalogue(world).getAsJsonArray("featured").size(), out);
        assertTrue(out.contains(" un-featured the set 'Iron Guard'"), out);
    }

    /** The clearance set's showcase has no colour editor, so a click where a featured one had Apply picks the tile there. */
    @Test
    void aClearanceShowcaseAfterAFeaturedOneSelectsTheTileWhereApplyStood() {
        String out = Game.play(world, null, lines(OPEN_SHOP, "gui 960 540", "click 590 119", "click 519 155",
                "click 280 42", "click 490 46", "click 519 121", "click 440 58", "tick 1", "screen"));
        assertTrue(out.contains("[screen text] 562,207 Iron Guard Chestplate"), out);
    }

    /** A stack equal to one a product already gives (here a named one bought from the shop) is skipped. */
    @Test
    void aStackAlreadyInTheShopIsSkippedOnAdd() throws Exception {
        Files.createDirectories(world.resolve("config"));
        // The only product gives bread with a custom name, so bread bought from it carries that
        // name.
        Files.writeString(world.resolve("config/faithbound-shop.json"), """
                {"items": [{"id": "holy_bread", "price": 1,
                  "give": [{"id": "minecraft:bread", "components": {"minecraft:custom_name": "Holy Bread"}}]}]}""");
        // With an empty hand, two clicks buy the named bread, which then sits in slot 0 and is
        // offered to the add form.
        String out = Game.play(world, null, lines(OPEN_SHOP, "hold Alice minecraft:air", "click 400 246",
                "click 400 246", "tick 1", "inv Alice", "click 340 17", "click 25 138", "click 300 80", "type 3",
                "click 240 200", "tick 1", "screen"));
        assertTrue(out.contains("[Alice inventory] 0:1 minecraft:bread"), out);
        assertTrue(out.contains(" already in the shop, skipped: [Holy Bread]"), out);
        // The catalogue keeps its single product, so the add created nothing new.
        assertEquals(1, catalogue(world).getAsJsonArray("items").size());
    }
}
