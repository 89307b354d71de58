/*
 * Describes a catch broadcast line and serialises it by hand. encode writes three strings and four
 * ints in record order. decode reads them back in that same sequence. Nothing checks that style is
 * one of the three constants.
 */
package kya.faithbound.network;

import kya.faithbound.Faithbound;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * The broadcast line for a catch: {@code key} picks the line, {@code lineColour} colours it, and
 * {@code from}/{@code to} colour the species name. {@code style} is one of
 * {@link #STYLE_PLAIN}, {@link #STYLE_SPECIES_GRADIENT} or {@link #STYLE_WHOLE_GRADIENT}.
 */
public record CatchAnnouncementPayload(String key, String playerName, int lineColour, String speciesName,
                                       int from, int to, int style) implements class_8710 {
    /**
     * These are the wire values for style. decode keeps whatever int it reads, even one outside 0
     * to 2.
     */
    public static final int STYLE_PLAIN = 0;
    public static final int STYLE_SPECIES_GRADIENT = 1;
    public static final int STYLE_WHOLE_GRADIENT = 2;

    public static final class_8710.class_9154<CatchAnnouncementPayload> TYPE = new class_8710.class_9154<>(Faithbound.id("catch_announcement"));
    /**
     * Built from the two static methods below, which must stay mirror images of each other.
     */
    public static final class_9139<class_9129, CatchAnnouncementPayload> CODEC = class_9139.method_56437(
            CatchAnnouncementPayload::encode, CatchAnnouncementPayload::decode);

    private static void encode(class_9129 buf, CatchAnnouncementPayload p) {
        class_9135.field_48554.encode(buf, p.key);
        class_9135.field_48554.encode(buf, p.playerName);
        // The colour ints use field_48550 on both sides, and so do from, to and style further
        // down.
        class_9135.field_48550.encode(buf, p.lineColour);
        class_9135.field_48554.encode(buf, p.speciesName);
        class_9135.field_48550.encode(buf, p.from);
        class_9135.field_48550.encode(buf, p.to);
        class_9135.field_48550.encode(buf, p.style);
    }

    private static CatchAnnouncementPayload decode(class_9129 buf) {
        // Java evaluates constructor arguments left to right, so each decode call consumes the
        // next field: key, playerName, lineColour, speciesName, from, to, style.
        return new CatchAnnouncementPayload(
                class_9135.field_48554.decode(buf), class_9135.field_48554.decode(buf),
                class_9135.field_48550.decode(buf), class_9135.field_48554.decode(buf),
                class_9135.field_48550.decode(buf), class_9135.field_48550.decode(buf),
                class_9135.field_48550.decode(buf));
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        // Every instance reports the one shared TYPE constant.
        return TYPE;
    }
}
