// Stand-in for Minecraft's registry-aware packet buffer (class_9129); not the real game code.
package net.minecraft;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.SwappedByteBuf;
import java.nio.ByteOrder;

/**
 * Reads and writes straight through to the wrapped buffer (its bytes and indices). Netty's only
 * public full delegate is the byte-order-swapping wrapper, so it wraps the buffer's little-endian
 * view: swapped twice, values keep the wrapped buffer's big-endian layout. No codec here reads
 * registries, so the lookup is accepted and not kept.
 */
@SuppressWarnings("deprecation")
public class class_9129 extends SwappedByteBuf {
    public class_9129(ByteBuf buf, class_7225.class_7874 registries) {
        super(buf.order(ByteOrder.LITTLE_ENDIAN));
    }
}
