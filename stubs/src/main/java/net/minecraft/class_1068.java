// Stand-in for Minecraft's default skin helper (class_1068): picks a built-in skin from the uuid;
// not the real game code.
package net.minecraft;

import java.util.UUID;

public final class class_1068 {
    private static final String[] NAMES = {"alex", "ari", "efe", "kai", "makena", "noor", "steve", "sunny", "zuri"};

    private class_1068() {
    }

    public static class_8685 method_4648(UUID id) {
        int index = Math.floorMod(id.hashCode(), NAMES.length * 2);
        String model = index < NAMES.length ? "slim" : "wide";
        return new class_8685(class_2960.method_60655("minecraft", 
                "textures/entity/player/" + model + "/" + NAMES[index % NAMES.length] + ".png"));
    }
}
