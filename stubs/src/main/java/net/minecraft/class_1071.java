// Stand-in for Minecraft's player skin provider (class_1071): a profile's textures property names
// its skin texture (nothing is downloaded); without one the uuid picks a built-in skin; not the
// real game code.
package net.minecraft;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Locale;
import java.util.function.Supplier;

public class class_1071 {
    public Supplier<class_8685> method_52858(GameProfile profile) {
        class_8685 skin = class_1068.method_4648(profile.getId());
        for (Property property : profile.getProperties().get("textures")) {
            try {
                JsonObject textures = JsonParser.parseString(new String(Base64.getDecoder().decode(property.value()),
                        StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("textures");
                String url = textures.getAsJsonObject("SKIN").get("url").getAsString();
                String hash = url.substring(url.lastIndexOf('/') + 1).toLowerCase(Locale.ROOT);
                skin = new class_8685(class_2960.method_60655("minecraft", "skins/" + hash));
            } catch (RuntimeException malformed) {
                // A textures value that does not decode keeps the built-in skin.
            }
        }
        class_8685 chosen = skin;
        return () -> chosen;
    }
}
