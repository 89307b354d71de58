// Stand-in for Fabric API's ClientPlayNetworking; not the real library.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.impl.networking.StandInNetworking;
import net.minecraft.class_310;
import net.minecraft.class_8710;

public final class ClientPlayNetworking {
    private ClientPlayNetworking() {
    }

    /** The type must already be registered in PayloadTypeRegistry.playS2C(); false if it already has a receiver. */
    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type,
            PlayPayloadHandler<T> handler) {
        return StandInNetworking.registerReceiver(StandInNetworking.S2C_CODECS, StandInNetworking.CLIENT_RECEIVERS,
                type, handler);
    }

    /** Sends from the local client's player to the server; fails when no local player is in game. */
    public static void send(class_8710 payload) {
        StandInNetworking.sendToServer(payload);
    }

    /** True while the local client is in game and the server has a receiver for the type. */
    public static boolean canSend(class_8710.class_9154<?> type) {
        return StandInNetworking.localPlayer() != null && StandInNetworking.SERVER_RECEIVERS.containsKey(type);
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    @FunctionalInterface
    public interface Context {
        class_310 client();
    }
}
