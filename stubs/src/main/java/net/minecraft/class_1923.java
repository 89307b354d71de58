// Stand-in for Minecraft's chunk position (class_1923); not the real game code.
package net.minecraft;

public class class_1923 {
    public final int field_9181;
    public final int field_9180;

    public class_1923(int x, int z) {
        this.field_9181 = x;
        this.field_9180 = z;
    }

    public class_1923(class_2338 pos) {
        this(pos.method_10263() >> 4, pos.method_10260() >> 4);
    }

    public boolean contains(class_2338 pos) {
        return pos.method_10263() >> 4 == field_9181 && pos.method_10260() >> 4 == field_9180;
    }
}
