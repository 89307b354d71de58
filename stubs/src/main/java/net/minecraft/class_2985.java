// Stand-in for Minecraft's player advancement tracker (class_2985); not the real game code.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.server.MinecraftServer;
import org.slf4j.LoggerFactory;

public class class_2985 {
    private final class_3222 owner;
    private final Path file;
    private final Map<class_2960, class_167> progress = new LinkedHashMap<>();
    private JsonObject saved = new JsonObject();

    public class_2985(MinecraftServer server, class_3222 owner) {
        this.owner = owner;
        this.file = server.getWorldDirectory().resolve("advancements").resolve(owner.method_5667() + ".json");
        if (Files.exists(file)) {
            try {
                saved = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    public class_167 method_12882(class_8779 advancement) {
        return progress.computeIfAbsent(advancement.id(), id -> {
            class_167 loaded = new class_167(advancement);
            if (saved.has(id.toString())) {
                for (Map.Entry<String, JsonElement> criterion : saved.getAsJsonObject(id.toString()).entrySet()) {
                    loaded.obtain(criterion.getKey(), Instant.parse(criterion.getValue().getAsString()));
                }
            }
            return loaded;
        });
    }

    /** Grants one criterion; false if it is unknown or was already obtained. */
    public boolean method_12878(class_8779 advancement, String criterion) {
        class_167 current = method_12882(advancement);
        boolean wasDone = current.method_740();
        if (!current.obtain(criterion, Instant.now())) {
            return false;
        }
        if (!wasDone && current.method_740()) {
            // Only a log line is written here, whereas Minecraft's tracker also gives rewards,
            // sends the progress to the client and can announce the advancement in chat.
            LoggerFactory.getLogger("Advancements").info("{} has made the advancement {}", owner.method_5820(),
                    advancement.id());
        }
        return true;
    }

    /** Host-facing: revokes one criterion, as the advancement command does; false if it was not obtained. */
    public boolean revoke(class_8779 advancement, String criterion) {
        return method_12882(advancement).revoke(criterion);
    }

    /** Host-facing: writes the obtained criteria (with their times) of every advancement. */
    public void save() {
        JsonObject json = saved.deepCopy();
        progress.forEach((id, entry) -> {
            // Criteria go straight under each id with ISO instants, whereas Minecraft nests them
            // under a criteria key next to a done flag.
            JsonObject criteria = new JsonObject();
            entry.getObtained().forEach((name, when) -> criteria.addProperty(name, when.toString()));
            json.add(id.toString(), criteria);
        });
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, json.toString());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
