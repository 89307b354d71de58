// Stand-in for Minecraft's camera (class_4184): at the client player's eyes; not the real game code.
package net.minecraft;

public class class_4184 {
    public class_243 method_19326() {
        class_310 client = class_310.method_1551();
        return client.field_1724 == null ? new class_243(0.0, 0.0, 0.0) : client.field_1724.method_33571();
    }
}
