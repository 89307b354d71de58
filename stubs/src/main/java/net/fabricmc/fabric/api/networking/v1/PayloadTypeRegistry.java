// Stand-in for Fabric API's PayloadTypeRegistry; not the real library.
package net.fabricmc.fabric.api.networking.v1;

import java.util.Map;

import net.fabricmc.fabric.impl.networking.StandInNetworking;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/** Keeps each payload id with the codec that encodes and decodes it in one direction. */
public final class PayloadTypeRegistry<B> {
    /**
     * Only the two play directions exist here, and register returns nothing, unlike Fabric API,
     * whose register returns the payload type it builds.
     */
    private static final PayloadTypeRegistry<class_9129> PLAY_S2C =
            new PayloadTypeRegistry<>("play S2C", StandInNetworking.S2C_CODECS);
    private static final PayloadTypeRegistry<class_9129> PLAY_C2S =
            new PayloadTypeRegistry<>("play C2S", StandInNetworking.C2S_CODECS);

    private final String name;
    private final Map<class_8710.class_9154<?>, class_9139<? super B, ?>> codecs;

    private PayloadTypeRegistry(String name, Map<class_8710.class_9154<?>, class_9139<? super B, ?>> codecs) {
        this.name = name;
        this.codecs = codecs;
    }

    public static PayloadTypeRegistry<class_9129> playS2C() {
        return PLAY_S2C;
    }

    public static PayloadTypeRegistry<class_9129> playC2S() {
        return PLAY_C2S;
    }

    public <T extends class_8710> void register(class_8710.class_9154<T> id, class_9139<? super B, T> codec) {
        if (codecs.putIfAbsent(id, codec) != null) {
            throw new IllegalArgumentException("Payload type " + id + " is already registered for " + name);
        }
    }
}
