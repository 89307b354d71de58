// Stand-in for Minecraft's sprite billboard particle (class_4003); not the real game code.
package net.minecraft;

public abstract class class_4003 extends class_703 {
    protected float field_17867;
    protected class_1058 sprite;

    protected class_4003(class_638 world, double x, double y, double z) {
        super(world, x, y, z);
        this.field_17867 = 0.1F * (field_3840.method_43057() * 0.5F + 0.5F) * 2.0F;
    }

    protected void method_18141(class_1058 sprite) {
        this.sprite = sprite;
    }

    public void method_18140(class_4002 sprites) {
        // Unlike the game, this also runs for a particle already marked dead.
        method_18141(sprites.method_18138(field_3866, field_3847));
    }

    public float method_18132(float tickDelta) {
        return field_17867;
    }
}
