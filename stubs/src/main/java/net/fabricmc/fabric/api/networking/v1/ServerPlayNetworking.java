// Stand-in for Fabric API's ServerPlayNetworking; not the real library.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.impl.networking.StandInNetworking;
import net.minecraft.class_3222;
import net.minecraft.class_8710;

public final class ServerPlayNetworking {
    private ServerPlayNetworking() {
    }

    /** The type must already be registered in PayloadTypeRegistry.playC2S(); false if it already has a receiver. */
    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type,
            PlayPayloadHandler<T> handler) {
        return StandInNetworking.registerReceiver(StandInNetworking.C2S_CODECS, StandInNetworking.SERVER_RECEIVERS,
                type, handler);
    }

    /** Encodes, decodes and (for the local client's player) delivers through StandInNetworking. */
    public static void send(class_3222 player, class_8710 payload) {
        StandInNetworking.sendToClient(player, payload);
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    @FunctionalInterface
    public interface Context {
        class_3222 player();
    }
}
