// Stand-in plumbing behind Fabric API's play networking; not the real library.
package net.fabricmc.fabric.impl.networking;

import io.netty.buffer.Unpooled;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;
import net.minecraft.server.MinecraftServer;

/**
 * Host side of the payload "connection". Every payload sent either way is encoded with its
 * registered codec into a class_9129 over a netty buffer and decoded again; the decoded copy goes to
 * the receiver on the other side. Only the local client's player (see setLocalPlayer) has a client.
 */
public final class StandInNetworking {
    public static final Map<class_8710.class_9154<?>, class_9139<? super class_9129, ?>> S2C_CODECS = new HashMap<>();
    public static final Map<class_8710.class_9154<?>, class_9139<? super class_9129, ?>> C2S_CODECS = new HashMap<>();
    public static final Map<class_8710.class_9154<?>, ServerPlayNetworking.PlayPayloadHandler<?>> SERVER_RECEIVERS =
            new HashMap<>();
    public static final Map<class_8710.class_9154<?>, ClientPlayNetworking.PlayPayloadHandler<?>> CLIENT_RECEIVERS =
            new HashMap<>();
    /** Every payload sent, in order, as decoded on the receiving side; tests may read and clear it. */
    public static final List<Sent> SENT = new ArrayList<>();

    private static final ClientPlayNetworking.Context CLIENT_CONTEXT = class_310::method_1551;
    private static class_3222 localPlayer;
    private static Executor clientExecutor = Runnable::run;
    private static Executor serverExecutor = Runnable::run;

    private StandInNetworking() {
    }

    /** toClient: server to client. delivered: a receiver was handed the payload (through its executor). */
    public record Sent(boolean toClient, class_3222 player, class_8710 payload, boolean delivered) {
    }

    /** The player whose client runs in this process; null when none is in game. Set again after a respawn. */
    public static void setLocalPlayer(class_3222 player) {
        localPlayer = player;
    }

    public static class_3222 localPlayer() {
        return localPlayer;
    }

    /** Where client receivers run; direct by default. A host may queue them for its client tick. */
    public static void setClientExecutor(Executor executor) {
        clientExecutor = executor;
    }

    /** Where server receivers run; direct by default. */
    public static void setServerExecutor(Executor executor) {
        serverExecutor = executor;
    }

    public static <H> boolean registerReceiver(Map<class_8710.class_9154<?>, ?> codecs,
            Map<class_8710.class_9154<?>, H> receivers, class_8710.class_9154<?> type, H handler) {
        if (!codecs.containsKey(type)) {
            throw new IllegalArgumentException("Payload type " + type + " is not registered in PayloadTypeRegistry");
        }
        return receivers.putIfAbsent(type, handler) == null;
    }

    @SuppressWarnings("unchecked")
    public static void sendToClient(class_3222 player, class_8710 payload) {
        class_8710 decoded = roundTrip(S2C_CODECS, payload, player.method_5682(), "play S2C");
        ClientPlayNetworking.PlayPayloadHandler<class_8710> handler = localPlayer != null
                && localPlayer.method_5667().equals(player.method_5667())
                ? (ClientPlayNetworking.PlayPayloadHandler<class_8710>) CLIENT_RECEIVERS.get(decoded.method_56479())
                : null;
        SENT.add(new Sent(true, player, decoded, handler != null));
        if (handler != null) {
            clientExecutor.execute(() -> handler.receive(decoded, CLIENT_CONTEXT));
        }
    }

    @SuppressWarnings("unchecked")
    public static void sendToServer(class_8710 payload) {
        class_3222 player = localPlayer;
        if (player == null) {
            throw new IllegalStateException("Cannot send packets when not in game!");
        }
        class_8710 decoded = roundTrip(C2S_CODECS, payload, player.method_5682(), "play C2S");
        ServerPlayNetworking.PlayPayloadHandler<class_8710> handler =
                (ServerPlayNetworking.PlayPayloadHandler<class_8710>) SERVER_RECEIVERS.get(decoded.method_56479());
        SENT.add(new Sent(false, player, decoded, handler != null));
        if (handler != null) {
            serverExecutor.execute(() -> handler.receive(decoded, () -> player));
        }
    }

    @SuppressWarnings("unchecked")
    private static class_8710 roundTrip(Map<class_8710.class_9154<?>, class_9139<? super class_9129, ?>> codecs,
            class_8710 payload, MinecraftServer server, String direction) {
        class_9139<class_9129, class_8710> codec = (class_9139<class_9129, class_8710>) (Object) codecs.get(payload.method_56479());
        if (codec == null) {
            throw new IllegalArgumentException("Payload type " + payload.method_56479() + " is not registered for " + direction);
        }
        class_9129 buf = new class_9129(Unpooled.buffer(), server.method_30611());
        codec.encode(buf, payload);
        class_8710 decoded = codec.decode(buf);
        if (buf.readableBytes() > 0) {
            throw new IllegalStateException("Payload " + payload.method_56479() + " left " + buf.readableBytes()
                    + " bytes unread after decoding");
        }
        return decoded;
    }
}
