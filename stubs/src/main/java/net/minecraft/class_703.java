// Stand-in for Minecraft's client particle (class_703): position, motion, age and colour are
// kept and ticked; nothing is drawn and there is no block collision; not the real game code.
package net.minecraft;

public abstract class class_703 {
    protected final class_638 world;
    protected double field_3858;
    protected double field_3838;
    protected double field_3856;
    protected double field_3874;
    protected double field_3854;
    protected double field_3871;
    protected double field_3852;
    protected double field_3869;
    protected double field_3850;
    protected boolean field_3845;
    protected boolean field_3843;
    protected int field_3866;
    protected int field_3847;
    protected float field_3844;
    protected float field_3861 = 1.0F;
    protected float field_3842 = 1.0F;
    protected float field_3859 = 1.0F;
    protected final class_5819 field_3840 = class_5819.method_43047();
    private float spacingXZ = 0.6F;
    private float spacingY = 1.8F;
    private class_238 boundingBox;

    protected class_703(class_638 world, double x, double y, double z) {
        this.world = world;
        method_3080(0.2F, 0.2F);
        setPosition(x, y, z);
        this.field_3858 = x;
        this.field_3838 = y;
        this.field_3856 = z;
        this.field_3847 = (int) (4.0F / (field_3840.method_43057() * 0.9F + 0.1F));
    }

    public abstract class_3999 method_18122();

    protected void method_3080(float spacingXZ, float spacingY) {
        this.spacingXZ = spacingXZ;
        this.spacingY = spacingY;
        if (boundingBox != null) {
            setPosition(field_3874, field_3854, field_3871);
        }
    }

    private void setPosition(double x, double y, double z) {
        field_3874 = x;
        field_3854 = y;
        field_3871 = z;
        float half = spacingXZ / 2.0F;
        boundingBox = new class_238(x - half, y, z - half, x + half, y + spacingY, z + half);
    }

    public void method_3084(float red, float green, float blue) {
        field_3861 = red;
        field_3842 = green;
        field_3859 = blue;
    }

    /** Packed light; the stand-in world has no light levels, so particles are lit fully. */
    protected int method_3068(float tickDelta) {
        return 15 << 20 | 15 << 4;
    }

    public void method_3070() {
        field_3858 = field_3874;
        field_3838 = field_3854;
        field_3856 = field_3871;
        if (field_3866++ >= field_3847) {
            method_3085();
            return;
        }
        field_3869 -= 0.04 * field_3844;
        method_3069(field_3852, field_3869, field_3850);
        // Motion is scaled by a fixed 0.98 here; the game scales it by a per-particle velocity
        // multiplier that is 0.98 by default, and slows horizontal motion further while the
        // particle is on the ground.
        field_3852 *= 0.98;
        field_3869 *= 0.98;
        field_3850 *= 0.98;
    }

    public void method_3085() {
        field_3843 = true;
    }

    /** Whether the particle has died (host-facing). */
    public boolean isDead() {
        return field_3843;
    }

    public void method_3069(double dx, double dy, double dz) {
        method_3067(method_3064().method_989(dx, dy, dz));
        method_3072();
    }

    public class_238 method_3064() {
        return boundingBox;
    }

    public void method_3067(class_238 box) {
        boundingBox = box;
    }

    protected void method_3072() {
        field_3874 = (boundingBox.minX + boundingBox.maxX) / 2.0;
        field_3854 = boundingBox.minY;
        field_3871 = (boundingBox.minZ + boundingBox.maxZ) / 2.0;
    }
}
