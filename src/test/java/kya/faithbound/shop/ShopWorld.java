package kya.faithbound.shop;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** Launcher lines and file reads the shop tests share. */
final class ShopWorld {

    /** Alice (op, Acolyte) offers 64 Sol at her altar and opens the stall at 2 64 0. */
    static final List<String> OPEN_SHOP = List.of(
            "join Alice op",
            "as Alice /faithbound setfaith acolyte",
            "setblock 0 64 0 faithbound:acolyte_altar",
            "setblock 2 64 0 faithbound:shop_stall",
            "tp Alice 1 64 1",
            "hold Alice faithbound:sol 64",
            "sneak Alice",
            "use Alice 0 64 0",
            "sneak Alice off",
            "use Alice 2 64 0");

    /** Buy button of the 480x270 shop; two clicks (arm, confirm) buy. */
    static final String BUY = "click 400 246";

    private ShopWorld() {
    }

    static String[] lines(List<String> first, String... then) {
        List<String> all = new ArrayList<>(first);
        all.addAll(List.of(then));
        return all.toArray(String[]::new);
    }

    static JsonObject catalogue(Path world) throws IOException {
        return JsonParser.parseString(Files.readString(world.resolve("config/faithbound-shop.json"))).getAsJsonObject();
    }

    static JsonObject product(Path world, String id) throws IOException {
        for (var item : catalogue(world).getAsJsonArray("items")) {
            if (item.getAsJsonObject().get("id").getAsString().equals(id)) return item.getAsJsonObject();
        }
        return null;
    }
}
