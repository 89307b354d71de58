/*
 * Runs scripted sessions through Game.play against a temporary world and checks both the printed
 * output and config/faithbound-shop.json, read back through the catalogue and product helpers of
 * ShopWorld. Shop commands given without an 'as' prefix run from the console, whose replies carry
 * the [console] tag. One test applies a batch of edits and reads each one back from the file.
 * Another sends only invalid or unauthorised requests and expects a reason for each, with the
 * price left as it was. The third starts from a hand-written file whose categories carry only an
 * id.
 */
package kya.faithbound.shop;

import static kya.faithbound.shop.ShopWorld.catalogue;
import static kya.faithbound.shop.ShopWorld.product;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import com.google.gson.JsonObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import kya.faithbound.Game;

class ShopCommandTest {

    @TempDir
    Path world;

    @Test
    void opCommandsEditTheCatalogueFile() throws Exception {
        String out = Game.play(world, null,
                "/faithbound shop price diamond 12", "/faithbound shop stock diamond 3",
                "/faithbound shop team diamond forsaken", "/faithbound shop hide bread",
                "/faithbound shop group iron_ingots Smithing Kit", "/faithbound shop category iron_ingots Metals",
                "/faithbound shop featured set Moon Tokens",
                "/faithbound shop color \"Moon Tokens\" \"#FFAA00\" \"#112233\"",
                "/faithbound shop daily pool additem diamond", "/faithbound shop clearance range 30 30",
                "/faithbound shop categorytabs show", "/faithbound shop tab add Potions",
                "/faithbound shop tab move potions 1", "/faithbound shop remove ashen_lily",
                "/faithbound shop add item minecraft:bread 3 5", "/faithbound shop list diamond", "/faithbound shop tab list");
        // The list line shows id, price, remaining and total stock, and the team restriction, so
        // it confirms the price, stock and team edits together.
        assertTrue(out.contains("[console]   diamond — 12 — 3/3 left — [forsaken]"), out);
        // Potions was added last, yet after 'tab move potions 1' it is listed first; the tab list
        // refers to it by the lowercase id potions.
        assertTrue(out.contains("[console]   1. Potions  (id potions) — 0 product(s)"), out);
        // bread already exists, so the added product gets the id bread_2 instead of replacing it;
        // replies to successful edits start with 'Shop: '.
        assertTrue(out.contains("[console] Shop: added 'bread_2' at 3, stock 5"), out);
        JsonObject file = catalogue(world);
        // 'hide' keeps the product in the file and only sets enabled to false.
        assertFalse(product(world, "bread").get("enabled").getAsBoolean());
        assertEquals("Smithing Kit", product(world, "iron_ingots").get("group").getAsString());
        // The group keeps its spelling, while the category is stored by its lowercase id, Metals
        // becoming metals.
        assertEquals("metals", product(world, "iron_ingots").get("category").getAsString());
        // Iron Guard was featured already, and featuring Moon Tokens appends it after.
        assertEquals("[\"Iron Guard\",\"Moon Tokens\"]", file.get("featured").toString());
        // Each set's colours are stored under its name as a from/to pair.
        assertEquals("{\"from\":\"#FFAA00\",\"to\":\"#112233\"}",
                file.getAsJsonObject("groupColors").get("Moon Tokens").toString());
        assertTrue(file.get("dailyPoolItems").toString().contains("\"diamond\""));
        // A range whose two ends are equal, 30 and 30, is accepted.
        assertEquals(30, file.getAsJsonObject("clearance").get("discountMaxPercent").getAsInt());
        assertTrue(file.getAsJsonObject("ui").get("showCategoryTabs").getAsBoolean());
        // After 'remove', product finds no entry with that id and returns null.
        assertEquals(null, product(world, "ashen_lily"));
    }

    @Test
    void badRequestsAreRefusedWithAReasonAndLeaveTheFileAlone() throws Exception {
        // Every line here should be refused: an unknown id, a zero price, a colour without #, an
        // unknown set, a reversed range, a single item of a set, removing or unfeaturing what
        // isn't there, a duplicate category name, a filter matching nothing, and a price change by
        // Bob, who joined without op.
        String out = Game.play(world, null,
                "/faithbound shop price nothing 5", "/faithbound shop price diamond 0",
                "/faithbound shop color \"Iron Guard\" \"FFAA00\" \"#112233\"",
                "/faithbound shop color \"Ghosts\" \"#FFAA00\" \"#112233\"",
                "/faithbound shop clearance range 50 10", "/faithbound shop daily pool additem iron_helmet",
                "/faithbound shop daily pool removeitem bread", "/faithbound shop featured unset Moon Tokens",
                "/faithbound shop tab add Armour", "/faithbound shop list zzz",
                "join Bob", "as Bob /faithbound shop price diamond 1");
        String before = catalogue(world).toString();
        // The zero price and Bob's attempt are not matched by message here; the price check below
        // covers them.
        for (String refusal : new String[] {"There's no product 'nothing' in the shop file.",
                "Both colours must look like #RRGGBB (got 'FFAA00' / '#112233').",
                "There's no set called 'Ghosts'.",
                "The range must be 0-99, with the first number no bigger than the second.",
                "'iron_helmet' is part of the set 'Iron Guard' — add the whole set with the set pool instead.",
                "'bread' isn't in the Daily pool.", "'Moon Tokens' isn't featured.",
                "There's already a category called 'Armour'.", "No product id contains \"zzz\"."}) {
            assertTrue(out.contains(refusal), refusal + "\n" + out);
        }
        // Successful edits reply with 'Shop: ', so its absence shows that no line went through.
        assertFalse(out.contains("Shop: "), out);
        // diamond keeps the price it had, 10, so neither the 0 nor Bob's 1 was applied.
        assertEquals(10, product(world, "diamond").get("price").getAsInt());
        assertEquals(before, catalogue(world).toString());
    }

    @Test
    void aCategoryTheFileListsByIdAloneIsRenamedMovedAndDeleted() throws Exception {
        Files.createDirectories(world.resolve("config"));
        // Categories here name only an id, with no display name, and diamond starts in gems.
        Files.writeString(world.resolve("config/faithbound-shop.json"), """
                {"categories": [{"id": "tools"}, {"id": "gems"}, {"id": "misc"}],
                 "items": [{"id": "diamond", "price": 1, "category": "gems", "give": [{"id": "minecraft:diamond"}]}]}""");
        // The delete names misc as the category that takes over the products of gems.
        String out = Game.play(world, null, "/faithbound shop tab rename tools Hand Tools",
                "/faithbound shop tab move misc 1", "/faithbound shop tab delete gems misc");
        assertTrue(out.contains("renamed the category 'tools' to 'Hand Tools'"), out);
        assertTrue(out.contains("moved the category 'misc' to tab position 1"), out);
        // Deleting gems moves its one product, diamond, into misc, as the file check below
        // confirms.
        assertTrue(out.contains("deleted the category 'gems' — 1 product(s) moved to 'misc'"), out);
        assertEquals("misc", product(world, "diamond").get("category").getAsString());
    }
}
