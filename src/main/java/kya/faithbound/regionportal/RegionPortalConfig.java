package kya.faithbound.regionportal;

import java.util.LinkedHashMap;
import java.util.Map;

/** Region portal timing, sound and the teleport target of each region. */
public class RegionPortalConfig {

    /** Ticks a player must stand in a portal before the teleport. 40 ticks is two seconds. */
    public int lingerTicks = 40;
    /** Portal cooldown given to the player after a teleport or a portal with no destination. */
    public int cooldownTicks = 100;
    /** Volume of the teleport sound played at the destination. */
    public float teleportSoundVolume = 1.0f;
    /** Teleport targets keyed by {@link Region#getId()}. A region without one does not teleport. */
    public Map<String, Destination> destinations = new LinkedHashMap<>();

    /** A point and facing in the portal's own world. */
    public static class Destination {
        public double x;
        public double y;
        public double z;
        public float yaw;
        public float pitch;

        public Destination(double x, double y, double z, float yaw, float pitch) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.yaw = yaw;
            this.pitch = pitch;
        }
    }
}
