// Stand-in for Minecraft's damage type keys (class_8111); not the real game code.
package net.minecraft;

public interface class_8111 {
    class_5321<class_2378<class_8110>> REGISTRY = class_5321.ofRegistry(class_2960.method_60655("minecraft", "damage_type"));
    /** Starving. */
    class_5321<class_8110> field_42345 = class_5321.method_29179(REGISTRY, class_2960.method_60655("minecraft", "starve"));
    /** Falling. */
    class_5321<class_8110> field_42347 = class_5321.method_29179(REGISTRY, class_2960.method_60655("minecraft", "fall"));
}
