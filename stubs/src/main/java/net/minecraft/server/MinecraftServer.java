// Stand-in for Minecraft's server (MinecraftServer); not the real game code.
package net.minecraft.server;

import com.mojang.authlib.minecraft.MinecraftSessionService;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.function.Consumer;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2505;
import net.minecraft.class_2507;
import net.minecraft.class_269;
import net.minecraft.class_2989;
import net.minecraft.class_3218;
import net.minecraft.class_3312;
import net.minecraft.class_3324;
import net.minecraft.class_5218;
import net.minecraft.class_7157;
import net.minecraft.class_7225;
import org.slf4j.LoggerFactory;

public class MinecraftServer implements Executor {
    private final Path worldDirectory;
    private final long seed;
    private final class_7225.class_7874 registries;
    private final class_3324 playerManager = new class_3324(this);
    private final class_2170 commandManager = new class_2170();
    private final class_269 scoreboard = new class_269();
    private final class_2989 advancementLoader = new class_2989();
    private final class_3312 userCache;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private class_3218 overworld;
    private int ticks;
    /** Host sink: every line the server console shows (broadcasts, console command feedback). */
    public Consumer<class_2561> consoleOutput = text -> LoggerFactory.getLogger("Server").info(text.getString());

    public MinecraftServer(Path worldDirectory, long seed, class_7225.class_7874 registries) {
        this.worldDirectory = worldDirectory;
        this.seed = seed;
        this.registries = registries;
        this.userCache = new class_3312(worldDirectory.resolve("usercache.json"));
        method_3735();
    }

    /** Loads the worlds. */
    protected void method_3735() {
        overworld = new class_3218(this, class_1937.field_25179, seed);
        Path level = worldDirectory.resolve("level.dat");
        if (Files.exists(level)) {
            try {
                overworld.readLevel(class_2507.method_30613(level, class_2505.method_53898()), registries);
            } catch (IOException e) {
                throw new UncheckedIOException("Couldn't read " + level, e);
            }
        }
    }

    public Path getWorldDirectory() {
        return worldDirectory;
    }

    public Path method_27050(class_5218 savePath) {
        return worldDirectory.resolve(savePath.getRelativePath());
    }

    public class_3218 method_30002() {
        return overworld;
    }

    public List<class_3218> getWorlds() {
        return List.of(overworld);
    }

    public class_3324 method_3760() {
        return playerManager;
    }

    public class_2170 getCommandManager() {
        return commandManager;
    }

    /** The registry access handed to CommandRegistrationCallback. */
    public class_7157 getCommandRegistryAccess() {
        return new class_7157(registries);
    }

    public class_269 getScoreboard() {
        return scoreboard;
    }

    public class_2989 method_3851() {
        return advancementLoader;
    }

    public class_3312 method_3793() {
        return userCache;
    }

    public class_7225.class_7874 method_30611() {
        return registries;
    }

    /** The stand-in server runs in offline mode. */
    public boolean method_3828() {
        return false;
    }

    /** No session service: the offline stand-in never looks profiles up. */
    public MinecraftSessionService method_3844() {
        return null;
    }

    public int method_3780() {
        return ticks;
    }

    /** Queues a task for the server thread; queued tasks run at the start of the next tick. */
    @Override
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Host-facing: one server tick: the tick counter, queued tasks, then every world. */
    public void tick() {
        ticks++;
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
        for (class_3218 world : getWorlds()) {
            world.tick();
        }
    }

    /** Shows a message on the console. */
    public void method_43496(class_2561 message) {
        consoleOutput.accept(message);
    }

    /** Host-facing: a command source for the console (permission level 4). */
    public class_2168 getCommandSource() {
        return new class_2168(this, overworld, new class_243(0, 0, 0), 4, "Server", null, this::method_43496);
    }

    /** Host-facing: saves players, persistent states, the user cache and the overworld's times and blocks. */
    public void save() {
        playerManager.saveAllPlayerData();
        for (class_3218 world : getWorlds()) {
            world.method_17983().save();
        }
        userCache.save();
        try {
            class_2507.method_30614(overworld.writeLevel(registries), worldDirectory.resolve("level.dat"));
        } catch (IOException e) {
            throw new UncheckedIOException("Couldn't save the world", e);
        }
    }
}
