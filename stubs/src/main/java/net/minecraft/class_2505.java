// Stand-in for Minecraft's NBT read-size tracker (class_2505); reads here are not limited; not the real game code.
package net.minecraft;

public final class class_2505 {
    private class_2505() {
    }

    public static class_2505 method_53898() {
        return new class_2505();
    }
}
