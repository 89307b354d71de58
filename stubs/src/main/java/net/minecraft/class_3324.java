// Stand-in for Minecraft's player manager (class_3324); not the real game code.
package net.minecraft;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiConsumer;
import net.minecraft.server.MinecraftServer;

public class class_3324 {
    /** Host hooks: extra data (e.g. CCA components) written into / read from a player's root compound. */
    public static BiConsumer<class_3222, class_2487> extraDataWriter = (player, nbt) -> { };
    public static BiConsumer<class_3222, class_2487> extraDataReader = (player, nbt) -> { };

    private final MinecraftServer server;
    private final List<class_3222> players = new ArrayList<>();
    private final Map<UUID, Integer> permissionLevels = new HashMap<>();

    public class_3324(MinecraftServer server) {
        this.server = server;
    }

    public List<class_3222> method_14571() {
        return players;
    }

    public class_3222 method_14602(UUID id) {
        for (class_3222 player : players) {
            if (player.method_5667().equals(id)) {
                return player;
            }
        }
        return null;
    }

    /** Host-facing: the online player with this name (any case), or null. */
    public class_3222 getPlayer(String name) {
        for (class_3222 player : players) {
            if (player.method_7334().getName().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }

    public int getPermissionLevel(UUID id) {
        return permissionLevels.getOrDefault(id, 0);
    }

    /** Host-facing: makes a player an operator at {@code level} (0 removes it). */
    public void setPermissionLevel(UUID id, int level) {
        permissionLevels.put(id, level);
    }

    /** A player connects: saved data is read, the player enters the world and the vanilla yellow
     *  "joined the game" line is broadcast. */
    public void method_14570(class_3222 player) {
        loadPlayerData(player);
        new class_3244(server, player);
        server.method_3793().add(player.method_7334());
        players.add(player);
        player.method_51469().method_8649(player);
        method_43514(class_2561.method_43469("multiplayer.player.joined", player.method_5476()).method_54663(0xFFFF55),
                false);
    }

    /** Host-facing: saves the player and takes them off the server and out of their world. */
    public void remove(class_3222 player) {
        savePlayerData(player);
        players.remove(player);
        player.method_31472();
    }

    /**
     * Host-facing: the player comes back after a death as a new player object at the world's spawn, with
     * the old one's game mode and connection, in its place in the list and the world. Its advancements
     * are saved first, so the new player's tracker reads them.
     */
    public class_3222 respawn(class_3222 old) {
        old.method_14236().save();
        class_3222 fresh = new class_3222(server, old.method_51469(), old.method_7334());
        fresh.changeGameMode(old.getGameMode());
        old.field_13987.setPlayer(fresh);
        players.set(players.indexOf(old), fresh);
        old.method_31472();
        fresh.method_51469().method_8649(fresh);
        return fresh;
    }

    /** Sends a message to the console and every player (overlay = action bar). */
    public void method_43514(class_2561 message, boolean overlay) {
        server.method_43496(message);
        for (class_3222 player : new ArrayList<>(players)) {
            player.method_7353(message, overlay);
        }
    }

    public void method_14581(class_2596<?> packet) {
        for (class_3222 player : players) {
            player.field_13987.method_14364(packet);
        }
    }

    private Path dataFile(class_3222 player) {
        return server.method_27050(class_5218.field_24182).resolve(player.method_5667() + ".dat");
    }

    /** Writes the player's compound (entity data plus the extra-data hook) to its playerdata file. */
    public void savePlayerData(class_3222 player) {
        class_2487 root = player.method_5647(new class_2487());
        extraDataWriter.accept(player, root);
        Path file = dataFile(player);
        try {
            Files.createDirectories(file.getParent());
            class_2507.method_30614(root, file);
        } catch (IOException e) {
            throw new UncheckedIOException("Couldn't save player data of " + player.method_5820(), e);
        }
        player.method_14236().save();
    }

    public void saveAllPlayerData() {
        for (class_3222 player : players) {
            savePlayerData(player);
        }
    }

    /** Reads the player's saved compound into it; false for a first join. */
    public boolean loadPlayerData(class_3222 player) {
        Path file = dataFile(player);
        if (!Files.exists(file)) {
            return false;
        }
        try {
            class_2487 root = class_2507.method_30613(file, class_2505.method_53898());
            player.method_5651(root);
            extraDataReader.accept(player, root);
            return true;
        } catch (IOException e) {
            throw new UncheckedIOException("Couldn't read " + file, e);
        }
    }
}
