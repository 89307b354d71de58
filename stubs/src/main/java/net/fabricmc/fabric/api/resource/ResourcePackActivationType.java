// Stand-in for Fabric API's ResourcePackActivationType; not the real library.
package net.fabricmc.fabric.api.resource;

public enum ResourcePackActivationType {
    /** Listed for the user, off until the user enables it. */
    NORMAL
}
