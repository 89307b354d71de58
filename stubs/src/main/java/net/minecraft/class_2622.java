// Stand-in for Minecraft's block-entity update packet (class_2622); not the real game code.
package net.minecraft;

public record class_2622(class_2338 pos, class_2586 blockEntity) implements class_2596<class_2602> {
    public static class_2622 method_38585(class_2586 blockEntity) {
        return new class_2622(blockEntity.method_11016(), blockEntity);
    }
}
