// Stand-in for Minecraft's client play network handler (class_634): present while the local
// client is connected; payloads travel through the Fabric API stand-in; not the real game code.
package net.minecraft;

public class class_634 {
}
