// Stand-in for Minecraft's entity argument type (class_2186), players only; not the real game code.
package net.minecraft;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class class_2186 implements ArgumentType<String> {
    private static final SimpleCommandExceptionType PLAYER_NOT_FOUND =
            new SimpleCommandExceptionType(class_2561.method_43471("argument.entity.notfound.player"));

    public static class_2186 method_9305() {
        return new class_2186();
    }

    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        while (reader.canRead() && reader.peek() != ' ') {
            reader.skip();
        }
        return reader.getString().substring(start, reader.getCursor());
    }

    public static class_3222 method_9315(CommandContext<class_2168> context, String name)
            throws CommandSyntaxException {
        String selector = context.getArgument(name, String.class);
        class_2168 source = context.getSource();
        class_3222 player = switch (selector) {
            case "@s" -> source.getEntity() instanceof class_3222 self ? self : null;
            case "@p" -> nearest(source);
            default -> source.method_9211().method_3760().getPlayer(selector);
        };
        if (player == null) {
            throw PLAYER_NOT_FOUND.create();
        }
        return player;
    }

    private static class_3222 nearest(class_2168 source) {
        class_243 at = source.getPosition();
        class_3222 best = null;
        for (class_3222 player : source.method_9225().method_18456()) {
            if (best == null || player.method_5707(at) < best.method_5707(at)) {
                best = player;
            }
        }
        return best;
    }

    @Override
    public <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        List<String> names = new ArrayList<>(List.of("@s", "@p"));
        if (context.getSource() instanceof class_2168 source) {
            for (class_3222 player : source.method_9211().method_3760().method_14571()) {
                names.add(player.method_7334().getName());
            }
        }
        return class_2172.method_9265(names, builder);
    }
}
