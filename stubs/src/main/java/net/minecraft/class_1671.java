// Stand-in for Minecraft's firework rocket entity (class_1671); not the real game code.
package net.minecraft;

import org.slf4j.LoggerFactory;

public class class_1671 extends class_1297 {
    private final class_1799 stack;
    private int life;
    private int lifeTime;

    public class_1671(class_1937 world, double x, double y, double z, class_1799 stack) {
        super(class_1299.FIREWORK_ROCKET, world);
        this.stack = stack.method_7972();
        setPosition(x, y, z);
        class_5819 random = world.method_8409();
        // The rocket's flight duration is ignored here; Minecraft adds ten ticks of lifetime per
        // flight level set on the stack.
        this.lifeTime = 10 + random.method_43048(6) + random.method_43048(7);
    }

    public class_1799 getStack() {
        return stack;
    }

    @Override
    public void tick() {
        super.tick();
        if (++life > lifeTime) {
            LoggerFactory.getLogger("World").debug("firework burst at {} {} {}", method_23317(), method_23318(),
                    method_23321());
            method_31472();
        }
    }

    @Override
    protected void method_5652(class_2487 nbt) {
        nbt.method_10569("Life", life);
        nbt.method_10569("LifeTime", lifeTime);
    }

    @Override
    protected void method_5749(class_2487 nbt) {
        life = nbt.method_10550("Life");
        lifeTime = nbt.method_10550("LifeTime");
    }
}
