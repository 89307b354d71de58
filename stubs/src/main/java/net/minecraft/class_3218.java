// Stand-in for Minecraft's server world (class_3218); not the real game code.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    /** Host hook called for every entity added to a server world (ServerEntityEvents.ENTITY_LOAD). */
    public static BiConsumer<class_1297, class_3218> entityLoadHook = (entity, world) -> { };

    private final MinecraftServer server;
    private final long seed;
    private final class_26 persistentStateManager;

    public class_3218(MinecraftServer server, class_5321<class_1937> key, long seed) {
        super(key, false, class_5819.method_43049(seed));
        this.server = server;
        this.seed = seed;
        this.persistentStateManager = new class_26(server.getWorldDirectory().resolve("data"), server::method_30611);
    }

    @Override
    public MinecraftServer method_8503() {
        return server;
    }

    public long method_8412() {
        return seed;
    }

    public class_26 method_17983() {
        return persistentStateManager;
    }

    /** The players in this world. */
    public List<class_3222> method_18456() {
        List<class_3222> players = new ArrayList<>();
        for (class_1297 entity : entities) {
            if (entity instanceof class_3222 player) {
                players.add(player);
            }
        }
        return players;
    }

    @Override
    public boolean method_8649(class_1297 entity) {
        boolean added = !entities.contains(entity) && super.method_8649(entity);
        if (added) {
            entityLoadHook.accept(entity, this);
        }
        return added;
    }

    /** Sends the block entity's update packet (if it has one) to the players of this world. */
    @Override
    public void method_8413(class_2338 pos, class_2680 oldState, class_2680 newState, int flags) {
        class_2586 blockEntity = method_8321(pos);
        class_2596<class_2602> packet = blockEntity == null ? null : blockEntity.method_38235();
        if (packet != null) {
            for (class_3222 player : method_18456()) {
                player.field_13987.method_14364(packet);
            }
        }
    }

    /** Sends a particle packet to every player of this world within 32 blocks; returns how many got it. */
    public <T extends class_2394> int method_14199(T particle, double x, double y, double z, int count,
            double deltaX, double deltaY, double deltaZ, double speed) {
        class_2675 packet = new class_2675(particle, false, x, y, z, (float) deltaX, (float) deltaY, (float) deltaZ,
                (float) speed, count);
        int sent = 0;
        for (class_3222 player : method_18456()) {
            if (method_14191(player, false, x, y, z, packet)) {
                sent++;
            }
        }
        return sent;
    }

    /** Sends the packet to the player if they are in this world and within 32 blocks (512 when forced). */
    public boolean method_14191(class_3222 player, boolean force, double x, double y, double z, class_2596<?> packet) {
        if (player.method_51469() != this) {
            return false;
        }
        double range = force ? 512.0 : 32.0;
        if (player.method_5649(x, y, z) >= range * range) {
            return false;
        }
        player.field_13987.method_14364(packet);
        return true;
    }
}
