// Stand-in for Minecraft's client chunk manager (class_631): every chunk of the shared world is
// loaded; not the real game code.
package net.minecraft;

public class class_631 {
    private final class_638 world;

    class_631(class_638 world) {
        this.world = world;
    }

    public class_2818 method_21730(int chunkX, int chunkZ) {
        return new class_2818(world, new class_1923(chunkX, chunkZ));
    }
}
