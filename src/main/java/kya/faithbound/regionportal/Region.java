/*
 * Lists the five portal regions, each with a fixed lowercase id. CODEC reads and writes that id in
 * saved data. STREAM_CODEC sends the ordinal over the network.
 */
package kya.faithbound.regionportal;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_9135;
import net.minecraft.class_9139;

public enum Region {
    KANTO("kanto"),
    JOHTO("johto"),
    HOENN("hoenn"),
    SINNOH("sinnoh"),
    SPAWN("spawn");

    /**
     * Decoding an id that matches no region gives an error result, not a default region; encoding
     * writes getId().
     */
    public static final Codec<Region> CODEC = Codec.STRING.comapFlatMap(Region::byId, Region::getId);
    /**
     * The wire form is the constant's ordinal, so both sides must declare the constants in the
     * same order.
     */
    public static final class_9139<ByteBuf, Region> STREAM_CODEC =
            class_9135.method_56375(i -> Region.values()[i], Enum::ordinal);

    private final String id;

    Region(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /**
     * Linear, case-sensitive scan: "kanto" matches KANTO, while "Kanto" falls through to the
     * error.
     */
    private static DataResult<Region> byId(String id) {
        for (Region r : values()) {
            if (r.id.equals(id)) {
                return DataResult.success(r);
            }
        }
        return DataResult.error(() -> "Unknown region: " + id);
    }
}
