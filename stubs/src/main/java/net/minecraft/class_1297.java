// Stand-in for Minecraft's entity (class_1297); not the real game code.
package net.minecraft;

import java.util.Set;
import java.util.UUID;
import net.minecraft.server.MinecraftServer;

public abstract class class_1297 {
    private final class_1299<?> type;
    private class_1937 world;
    private UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;
    private float yaw;
    private float pitch;
    private boolean sneaking;
    private boolean removed;
    private int portalCooldown;

    protected class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
    }

    public class_1299<?> getType() {
        return type;
    }

    public UUID method_5667() {
        return uuid;
    }

    protected void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    public class_1937 method_37908() {
        return world;
    }

    void setWorld(class_1937 world) {
        this.world = world;
    }

    public MinecraftServer method_5682() {
        return world == null ? null : world.method_8503();
    }

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    public float method_36454() {
        return yaw;
    }

    public float method_36455() {
        return pitch;
    }

    /** Host-facing: moves the entity within its world. */
    public void setPosition(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** Host-facing: sets yaw and pitch in degrees. */
    public void setRotation(float yaw, float pitch) {
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public int method_31478() {
        return (int) Math.floor(y);
    }

    /** The block position the entity's feet are in. */
    public class_2338 getBlockPos() {
        return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public class_1923 method_31476() {
        return new class_1923(getBlockPos());
    }

    public float method_17682() {
        return type.getHeight();
    }

    public class_243 method_33571() {
        return new class_243(x, y + type.getEyeHeight(), z);
    }

    /** The unit vector the entity looks along. */
    public class_243 method_5828(float tickDelta) {
        // The tickDelta argument is ignored, so the vector always comes from the current pitch and
        // yaw; Minecraft instead interpolates them by tickDelta.
        double pitchRad = Math.toRadians(pitch);
        double yawRad = Math.toRadians(-yaw);
        double horizontal = Math.cos(pitchRad);
        return new class_243(Math.sin(yawRad) * horizontal, -Math.sin(pitchRad), Math.cos(yawRad) * horizontal);
    }

    public double method_5649(double x, double y, double z) {
        double dx = this.x - x;
        double dy = this.y - y;
        double dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double method_5707(class_243 pos) {
        return method_5649(pos.field_1352, pos.field_1351, pos.field_1350);
    }

    public boolean method_5715() {
        return sneaking;
    }

    /** Host-facing: starts or stops sneaking. */
    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }

    /** Whether the block at the entity's eyes is water. */
    public boolean method_5869() {
        if (world == null) {
            return false;
        }
        class_243 eyes = method_33571();
        class_2338 pos = new class_2338((int) Math.floor(eyes.field_1352), (int) Math.floor(eyes.field_1351),
                (int) Math.floor(eyes.field_1350));
        // Only the water block itself counts here; Minecraft checks the fluid at eye height, so a
        // waterlogged block would also count there.
        class_2248 block = world.method_8320(pos).method_26204();
        return class_7923.field_41175.method_10221(block).equals(class_2960.method_60655("minecraft", "water"));
    }

    public boolean method_5805() {
        return !removed;
    }

    public boolean method_31481() {
        return removed;
    }

    /** Removes the entity from its world. */
    public void method_31472() {
        removed = true;
        if (world != null) {
            world.removeEntity(this);
        }
    }

    public boolean method_30230() {
        return portalCooldown > 0;
    }

    public void method_51850(int ticks) {
        portalCooldown = ticks;
    }

    public int getPortalCooldown() {
        return portalCooldown;
    }

    public class_2561 method_5477() {
        return class_2561.method_43471(type.getTranslationKey());
    }

    /**
     * Minecraft decorates the display name with the scoreboard team and a hover event; this stub
     * returns the plain name.
     */
    public class_2561 method_5476() {
        return method_5477();
    }

    public String method_5820() {
        return uuid.toString();
    }

    public boolean method_5687(int level) {
        return getPermissionLevel() >= level;
    }

    protected int getPermissionLevel() {
        return 0;
    }

    /** Moves the entity to {@code target} (another world too) with the given rotation. */
    public boolean method_48105(class_3218 target, double x, double y, double z, Set<?> flags, float yaw,
            float pitch) {
        // Unlike Minecraft, which replaces a non-player entity with a copy in the other world, the
        // same instance moves here, and the flags are ignored.
        if (world != target) {
            if (world != null) {
                world.removeEntity(this);
            }
            world = target;
            target.method_8649(this);
        }
        setPosition(x, y, z);
        setRotation(yaw, pitch);
        return true;
    }

    /** Host-facing: one tick: portal cooldown, then the collision call of the block the entity stands in. */
    public void tick() {
        if (portalCooldown > 0) {
            portalCooldown--;
        }
        if (world != null) {
            class_2338 pos = getBlockPos();
            class_2680 state = world.method_8320(pos);
            if (!state.method_26215()) {
                state.method_26204().method_9548(state, world, pos, this);
            }
        }
    }

    /**
     * Position and rotation are saved as separate X, Y, Z, Yaw and Pitch keys, not as Minecraft's
     * Pos and Rotation lists, and motion, fire and air are not saved.
     */
    public class_2487 method_5647(class_2487 nbt) {
        nbt.method_10549("X", x);
        nbt.method_10549("Y", y);
        nbt.method_10549("Z", z);
        nbt.method_10548("Yaw", yaw);
        nbt.method_10548("Pitch", pitch);
        nbt.method_10566("UUID", class_2512.method_25929(uuid));
        nbt.method_10569("PortalCooldown", portalCooldown);
        method_5652(nbt);
        return nbt;
    }

    public void method_5651(class_2487 nbt) {
        setPosition(nbt.method_10574("X"), nbt.method_10574("Y"), nbt.method_10574("Z"));
        setRotation(nbt.method_10583("Yaw"), nbt.method_10583("Pitch"));
        if (nbt.method_10545("UUID")) {
            uuid = class_2512.method_25930(nbt.method_10580("UUID"));
        }
        portalCooldown = nbt.method_10550("PortalCooldown");
        method_5749(nbt);
    }

    protected void method_5652(class_2487 nbt) {
    }

    protected void method_5749(class_2487 nbt) {
    }
}
