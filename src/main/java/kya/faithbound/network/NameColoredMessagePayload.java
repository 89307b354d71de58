/*
 * Carries one system line from the server to a client as a key string, the player name, two int
 * colours and a list of extra argument keys; FaithboundNetworking registers its TYPE and CODEC for
 * server-to-client play.
 */
package kya.faithbound.network;

import java.util.ArrayList;
import java.util.List;

import kya.faithbound.Faithbound;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * A system line with two coloured parts: {@code <name>} in {@code nameColor}, the rest in
 * {@code restColor}.
 */
public record NameColoredMessagePayload(String key, String playerName, int nameColor,
                                        int restColor, List<String> extraArgKeys)
        implements class_8710 {

    public static final class_8710.class_9154<NameColoredMessagePayload> TYPE =
            new class_8710.class_9154<>(Faithbound.id("name_colored_message"));

    /**
     * Fields are written and read in record-component order, so reordering either side breaks
     * decoding; extraArgKeys comes back as a new ArrayList, and an empty list stays empty.
     */
    public static final class_9139<class_9129, NameColoredMessagePayload> CODEC =
            class_9139.method_56906(
                    class_9135.field_48554, NameColoredMessagePayload::key,
                    class_9135.field_48554, NameColoredMessagePayload::playerName,
                    class_9135.field_48550, NameColoredMessagePayload::nameColor,
                    class_9135.field_48550, NameColoredMessagePayload::restColor,
                    class_9135.method_56376(ArrayList::new, class_9135.field_48554),
                    NameColoredMessagePayload::extraArgKeys,
                    NameColoredMessagePayload::new);

    /**
     * Returns the shared TYPE so the payload is matched to the id and codec it was registered
     * under.
     */
    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
