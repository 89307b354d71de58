// Stand-in for Minecraft's server command source (class_2168); not the real game code.
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.function.Consumer;
import java.util.function.Supplier;
import net.minecraft.server.MinecraftServer;

public class class_2168 implements class_2172 {
    private static final SimpleCommandExceptionType REQUIRES_PLAYER =
            new SimpleCommandExceptionType(class_2561.method_43471("permissions.requires.player"));

    private final MinecraftServer server;
    private final class_3218 world;
    private final class_243 position;
    private final int level;
    private final String name;
    private final class_1297 entity;
    private final Consumer<class_2561> output;

    /** Host-facing: {@code output} receives feedback and errors; {@code entity} may be null. */
    public class_2168(MinecraftServer server, class_3218 world, class_243 position, int level, String name,
            class_1297 entity, Consumer<class_2561> output) {
        this.server = server;
        this.world = world;
        this.position = position;
        this.level = level;
        this.name = name;
        this.entity = entity;
        this.output = output;
    }

    public boolean method_9259(int level) {
        return this.level >= level;
    }

    public MinecraftServer method_9211() {
        return server;
    }

    public class_3218 method_9225() {
        return world;
    }

    public String method_9214() {
        return name;
    }

    public class_1297 getEntity() {
        return entity;
    }

    public class_243 getPosition() {
        return position;
    }

    public class_3222 method_9207() throws CommandSyntaxException {
        if (entity instanceof class_3222 player) {
            return player;
        }
        throw REQUIRES_PLAYER.create();
    }

    /** Sends feedback to this source's output (ops are not copied in the stand-in). */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        output.accept(feedback.get());
    }

    /** Sends an error, in red, to this source's output. */
    public void method_9213(class_2561 message) {
        output.accept(class_2561.method_43473().method_10852(message).method_54663(0xFF5555));
    }
}
