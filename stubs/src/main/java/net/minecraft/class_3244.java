// Stand-in for Minecraft's server play network handler (class_3244); not the real game code.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.MinecraftServer;

public class class_3244 {
    private final MinecraftServer server;
    private class_3222 player;
    /** Every vanilla packet sent to this player, in order. */
    public final List<class_2596<?>> sentPackets = new ArrayList<>();

    public class_3244(MinecraftServer server, class_3222 player) {
        this.server = server;
        this.player = player;
        player.field_13987 = this;
    }

    /** Host-facing: the connection now plays for the respawned player object. */
    void setPlayer(class_3222 player) {
        this.player = player;
        player.field_13987 = this;
    }

    public class_3222 method_32311() {
        return player;
    }

    public void method_14364(class_2596<?> packet) {
        sentPackets.add(packet);
    }

    /** The leave: removes (and saves) the player, then broadcasts the vanilla yellow "left the game" line. */
    public void method_52415() {
        server.method_3760().remove(player);
        server.method_3760().method_43514(
                class_2561.method_43469("multiplayer.player.left", player.method_5476()).method_54663(0xFFFF55), false);
    }
}
