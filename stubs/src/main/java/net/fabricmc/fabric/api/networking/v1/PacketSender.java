// Stand-in for Fabric API's PacketSender; not the real library.
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.class_8710;

/** Handed to JOIN listeners; the host passes one that sends to the joining player. */
@FunctionalInterface
public interface PacketSender {
    void sendPacket(class_8710 payload);
}
