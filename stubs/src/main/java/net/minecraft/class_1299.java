// Stand-in for Minecraft's entity type (class_1299): id and size; not the real game code.
package net.minecraft;

/**
 * Each type is a fixed id with width, height and eye height; the translation key prefixes the id
 * with entity.minecraft.
 */
public class class_1299<T extends class_1297> {
    public static final class_1299<class_1531> field_6131 = new class_1299<>("armor_stand", 0.5f, 1.975f, 1.7775f);
    /** Host-facing constants for the types the stand-in creates itself. */
    public static final class_1299<class_1657> PLAYER = new class_1299<>("player", 0.6f, 1.8f, 1.62f);
    public static final class_1299<class_1671> FIREWORK_ROCKET = new class_1299<>("firework_rocket", 0.25f, 0.25f, 0.0f);
    public static final class_1299<class_1542> ITEM = new class_1299<>("item", 0.25f, 0.25f, 0.2125f);

    private final String id;
    private final float width;
    private final float height;
    private final float eyeHeight;

    public class_1299(String id, float width, float height, float eyeHeight) {
        this.id = id;
        this.width = width;
        this.height = height;
        this.eyeHeight = eyeHeight;
    }

    public String getId() {
        return id;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public float getEyeHeight() {
        return eyeHeight;
    }

    public String getTranslationKey() {
        return "entity.minecraft." + id;
    }
}
