// Stand-in for Minecraft's server player entity (class_3222); not the real game code.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.serialization.JsonOps;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    /** Host sink: every chat (overlay false) and action-bar (overlay true) line any player receives. */
    public static BiConsumer<class_3222, ReceivedMessage> messageSink = (player, message) -> { };

    private final MinecraftServer server;
    /** Set by the player manager when the player connects. */
    public class_3244 field_13987;
    /** Every message this player received, in order. */
    public final List<ReceivedMessage> receivedMessages = new ArrayList<>();
    private final class_2985 advancementTracker;
    private class_1934 gameMode = class_1934.SURVIVAL;

    public class_3222(MinecraftServer server, class_3218 world, GameProfile profile) {
        super(world, profile);
        this.server = server;
        this.advancementTracker = new class_2985(server, this);
    }

    public record ReceivedMessage(class_2561 text, boolean overlay) {
    }

    @Override
    public MinecraftServer method_5682() {
        return server;
    }

    public class_3218 method_51469() {
        return (class_3218) method_37908();
    }

    public class_2985 method_14236() {
        return advancementTracker;
    }

    /** The custom tab-list name; vanilla has none (null), so the tab list shows the profile name. */
    public class_2561 method_14206() {
        return null;
    }

    /**
     * Unlike the game, which sends the message to the client in a game-message packet, this stub
     * records it in receivedMessages and hands it to messageSink; nothing goes through
     * field_13987.
     */
    @Override
    public void method_7353(class_2561 message, boolean overlay) {
        ReceivedMessage received = new ReceivedMessage(message, overlay);
        receivedMessages.add(received);
        messageSink.accept(this, received);
    }

    public class_1934 getGameMode() {
        return gameMode;
    }

    /** Host-facing: sets the game mode (creative sets the creative ability). */
    public void changeGameMode(class_1934 gameMode) {
        this.gameMode = gameMode;
        method_31549().field_7477 = gameMode == class_1934.CREATIVE;
    }

    @Override
    public boolean method_7337() {
        return gameMode == class_1934.CREATIVE;
    }

    @Override
    public boolean method_7325() {
        return gameMode == class_1934.SPECTATOR;
    }

    @Override
    protected int getPermissionLevel() {
        return server.method_3760().getPermissionLevel(method_5667());
    }

    /** Host-facing: a command source acting as this player, at its position and permission level. */
    public class_2168 getCommandSource() {
        return new class_2168(server, method_51469(), new class_243(method_23317(), method_23318(), method_23321()),
                getPermissionLevel(), method_7334().getName(), this, text -> method_7353(text, false));
    }

    /**
     * Unlike the game, this writes only the inventory, selected slot and game mode, without
     * calling super, and stores each stack as a JSON string under "Stack" with an int Slot instead
     * of an item compound.
     */
    @Override
    protected void method_5652(class_2487 nbt) {
        class_6903<JsonElement> ops = class_6903.method_46632(JsonOps.INSTANCE, server.method_30611());
        class_2499 items = new class_2499();
        class_1661 inventory = method_31548();
        List<List<class_1799>> sections = List.of(inventory.field_7547, inventory.armor, inventory.offHand);
        int[] firstSlot = {0, 100, 150};
        for (int section = 0; section < sections.size(); section++) {
            List<class_1799> slots = sections.get(section);
            for (int i = 0; i < slots.size(); i++) {
                if (slots.get(i).method_7960()) {
                    continue;
                }
                JsonElement json = class_1799.field_24671.encodeStart(ops, slots.get(i)).getOrThrow();
                class_2487 item = new class_2487();
                item.method_10569("Slot", firstSlot[section] + i);
                item.method_10582("Stack", json.toString());
                items.add(item);
            }
        }
        nbt.method_10566("Inventory", items);
        nbt.method_10569("SelectedItemSlot", inventory.selectedSlot);
        nbt.method_10569("playerGameType", gameMode.ordinal());
    }

    @Override
    protected void method_5749(class_2487 nbt) {
        class_6903<JsonElement> ops = class_6903.method_46632(JsonOps.INSTANCE, server.method_30611());
        class_1661 inventory = method_31548();
        class_2499 items = nbt.method_10554("Inventory", 10);
        for (int i = 0; i < items.size(); i++) {
            class_2487 item = items.method_10602(i);
            int slot = item.method_10550("Slot");
            class_1799 stack = class_1799.field_24671.parse(ops, JsonParser.parseString(item.method_10558("Stack")))
                    .getOrThrow();
            if (slot >= 150) {
                inventory.offHand.set(slot - 150, stack);
            } else if (slot >= 100) {
                inventory.armor.set(slot - 100, stack);
            } else {
                inventory.field_7547.set(slot, stack);
            }
        }
        inventory.selectedSlot = nbt.method_10550("SelectedItemSlot");
        changeGameMode(class_1934.byId(nbt.method_10550("playerGameType")));
    }
}
