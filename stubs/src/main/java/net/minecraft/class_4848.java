// Stand-in for Minecraft's crying obsidian block (class_4848); its drips are left to subclasses here; not the real game code.
package net.minecraft;

import com.mojang.serialization.MapCodec;

public class class_4848 extends class_2248 {
    private static final MapCodec<class_4848> CODEC = method_54094(class_4848::new);

    public class_4848(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    public MapCodec<? extends class_4848> method_53969() {
        return CODEC;
    }
}
