// Stand-in for Minecraft's random source (class_5819), backed by java.util.Random; not the real game code.
package net.minecraft;

import java.util.Random;

/**
 * Only three draws; Minecraft's random source also offers seeding, forking and more.
 */
public interface class_5819 {
    static class_5819 method_43047() {
        return method_43049(new Random().nextLong());
    }

    static class_5819 method_43049(long seed) {
        Random random = new Random(seed);
        return new class_5819() {
            @Override
            public int method_43048(int bound) {
                return random.nextInt(bound);
            }

            @Override
            public float method_43057() {
                return random.nextFloat();
            }

            @Override
            public double method_43058() {
                return random.nextDouble();
            }
        };
    }

    int method_43048(int bound);

    float method_43057();

    double method_43058();
}
