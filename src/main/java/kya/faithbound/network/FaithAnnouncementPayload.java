/*
 * Sends a rite announcement as three fields: the key string, the player name string, and then a
 * list of side key strings, in that order.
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
 * The broadcast line for a rite: {@code key} picks the line, and {@code sideKeys} names the
 * sides involved.
 */
public record FaithAnnouncementPayload(String key, String playerName, List<String> sideKeys) implements class_8710 {
    public static final class_8710.class_9154<FaithAnnouncementPayload> TYPE = new class_8710.class_9154<>(Faithbound.id("faith_announcement"));
    /**
     * Decoding builds sideKeys through ArrayList::new, so the received list is a fresh ArrayList
     * whatever list type the sender passed.
     */
    public static final class_9139<class_9129, FaithAnnouncementPayload> CODEC = class_9139.method_56436(
            class_9135.field_48554, FaithAnnouncementPayload::key,
            class_9135.field_48554, FaithAnnouncementPayload::playerName,
            class_9135.method_56376(ArrayList::new, class_9135.field_48554), FaithAnnouncementPayload::sideKeys,
            FaithAnnouncementPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        // Every instance reports the one shared TYPE constant.
        return TYPE;
    }
}
