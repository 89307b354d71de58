// Stand-in for Minecraft's player abilities (class_1656); not the real game code.
package net.minecraft;

public class class_1656 {
    /** Creative mode: no item costs. */
    public boolean field_7477;
}
