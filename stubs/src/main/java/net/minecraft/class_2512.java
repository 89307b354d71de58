// Stand-in for Minecraft's NBT helper (class_2512): UUIDs as four-int arrays; not the real game code.
package net.minecraft;

import java.util.UUID;

public final class class_2512 {
    private class_2512() {
    }

    public static class_2495 method_25929(UUID id) {
        long most = id.getMostSignificantBits();
        long least = id.getLeastSignificantBits();
        return new class_2495(new int[] {(int) (most >> 32), (int) most, (int) (least >> 32), (int) least});
    }

    public static UUID method_25930(class_2520 element) {
        if (!(element instanceof class_2495 array) || array.value().length != 4) {
            throw new IllegalArgumentException("Expected a UUID tag (int array of length 4), got " + element);
        }
        int[] v = array.value();
        return new UUID((long) v[0] << 32 | v[1] & 0xFFFFFFFFL, (long) v[2] << 32 | v[3] & 0xFFFFFFFFL);
    }
}
