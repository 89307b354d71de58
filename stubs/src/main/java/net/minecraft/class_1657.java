// Stand-in for Minecraft's player entity (class_1657); not the real game code.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import org.slf4j.LoggerFactory;

public abstract class class_1657 extends class_1309 {
    private final GameProfile profile;
    private final class_1661 inventory = new class_1661(this);
    private final class_1656 abilities = new class_1656();
    private class_2561 name;

    protected class_1657(class_1937 world, GameProfile profile) {
        super(class_1299.PLAYER, world);
        this.profile = profile;
        setUuid(profile.getId());
    }

    public GameProfile method_7334() {
        return profile;
    }

    public class_1661 method_31548() {
        return inventory;
    }

    public class_1656 method_31549() {
        return abilities;
    }

    public boolean method_7337() {
        return abilities.field_7477;
    }

    public boolean method_7325() {
        return false;
    }

    /** The scoreboard of the player's server, or null without one. */
    public class_269 method_7327() {
        return method_5682() == null ? null : method_5682().getScoreboard();
    }

    /** The profile name; the same instance on every call. */
    @Override
    public class_2561 method_5477() {
        if (name == null) {
            name = class_2561.method_43470(profile.getName());
        }
        return name;
    }

    /** The vanilla display name: a fresh copy of the name. */
    @Override
    public class_2561 method_5476() {
        return method_5477().method_27661();
    }

    @Override
    public String method_5820() {
        return profile.getName();
    }

    @Override
    public float method_17682() {
        return method_5715() ? 1.5f : super.method_17682();
    }

    /** A message to this player; only server players keep them. */
    public void method_7353(class_2561 message, boolean overlay) {
    }

    /** A sound played to this player only; accepted and logged. */
    public void method_17356(class_3414 sound, class_3419 category, float volume, float pitch) {
        LoggerFactory.getLogger("World").info("sound {} to {} (volume {}, pitch {})", sound, profile.getName(),
                volume, pitch);
    }

    /** Drops the stack at the player's eyes as an item entity; null for an empty stack. */
    public class_1542 method_7328(class_1799 stack, boolean retainOwnership) {
        if (stack.method_7960()) {
            return null;
        }
        class_243 eyes = method_33571();
        class_1542 item = new class_1542(method_37908(), eyes.field_1352, eyes.field_1351 - 0.3, eyes.field_1350,
                stack.method_7972());
        method_37908().method_8649(item);
        return item;
    }

    @Override
    public class_1799 method_6118(class_1304 slot) {
        if (slot == class_1304.field_6173) {
            return inventory.getMainHandStack();
        }
        if (slot == class_1304.field_6171) {
            return inventory.offHand.get(0);
        }
        int armorIndex = armorIndex(slot);
        return armorIndex >= 0 ? inventory.armor.get(armorIndex) : class_1799.field_8037;
    }

    @Override
    public void method_5673(class_1304 slot, class_1799 stack) {
        if (slot == class_1304.field_6173) {
            inventory.field_7547.set(inventory.selectedSlot, stack);
        } else if (slot == class_1304.field_6171) {
            inventory.offHand.set(0, stack);
        } else if (armorIndex(slot) >= 0) {
            inventory.armor.set(armorIndex(slot), stack);
        }
    }

    private static int armorIndex(class_1304 slot) {
        if (slot == class_1304.field_6166) {
            return 0;
        }
        if (slot == class_1304.field_6172) {
            return 1;
        }
        if (slot == class_1304.field_6174) {
            return 2;
        }
        return slot == class_1304.field_6169 ? 3 : -1;
    }
}
