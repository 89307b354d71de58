package kya.faithbound.shop;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/**
 * The shop config file, faithbound-shop.json in the config folder. Failures come out as
 * IOExceptions whose messages can be shown to an operator as they are.
 */
public final class ShopFile {
    public static final Path PATH = FabricLoader.getInstance().getConfigDir().resolve("faithbound-shop.json");

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private ShopFile() {}

    /** The file's root object. */
    public static JsonObject read() throws IOException {
        String text;
        try {
            text = Files.readString(PATH);
        } catch (IOException e) {
            throw new IOException("Couldn't read faithbound-shop.json: " + e, e);
        }
        JsonElement root;
        try {
            root = JsonParser.parseString(text);
        } catch (JsonParseException e) {
            throw new IOException("faithbound-shop.json is not valid JSON: " + e.getMessage(), e);
        }
        // An empty file parses as JSON null, which is refused here too.
        if (!root.isJsonObject()) {
            throw new IOException("faithbound-shop.json must hold one JSON object at the top level.");
        }
        return root.getAsJsonObject();
    }

    /** Writes the root object, pretty-printed, creating the config folder if needed. */
    public static void write(JsonObject root) throws IOException {
        Files.createDirectories(PATH.getParent());
        Files.writeString(PATH, GSON.toJson(root));
    }
}
