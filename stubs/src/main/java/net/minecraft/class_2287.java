// Stand-in for Minecraft's item stack argument type (class_2287): an item id from the item registry; not the real game code.
package net.minecraft;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.concurrent.CompletableFuture;

/**
 * Reads only an item id, stopping at the first character outside lowercase letters, digits and
 * _-.:/. So the component brackets the game's argument parses, as in stone[...], are left unread.
 */
public class class_2287 implements ArgumentType<class_2290> {
    private class_2287() {
    }

    public static class_2287 method_9776(class_7157 registryAccess) {
        return new class_2287();
    }

    public static <S> class_2290 method_9777(CommandContext<S> context, String name) {
        return context.getArgument(name, class_2290.class);
    }

    @Override
    public class_2290 parse(StringReader reader) throws CommandSyntaxException {
        class_1802.bootstrap();
        int start = reader.getCursor();
        while (reader.canRead() && isIdChar(reader.peek())) {
            reader.skip();
        }
        String text = reader.getString().substring(start, reader.getCursor());
        class_2960 id = class_2960.method_12829(text);
        class_1792 item = id == null ? null : class_7923.field_41178.method_17966(id).orElse(null);
        if (item == null || item == class_1802.field_8162) {
            reader.setCursor(start);
            throw new SimpleCommandExceptionType(class_2561.method_43470("Unknown item '" + text + "'"))
                    .createWithContext(reader);
        }
        return new class_2290(item);
    }

    @Override
    public <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        class_1802.bootstrap();
        String typed = builder.getRemainingLowerCase();
        for (class_2960 id : class_7923.field_41178.method_10235()) {
            String full = id.toString();
            if (!id.method_12832().equals("air")
                    && (full.startsWith(typed) || id.method_12836().equals("minecraft") && id.method_12832().startsWith(typed))) {
                builder.suggest(full);
            }
        }
        return builder.buildFuture();
    }

    private static boolean isIdChar(char c) {
        return c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '_' || c == '-' || c == '.' || c == ':' || c == '/';
    }
}
