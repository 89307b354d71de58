// Stand-in for Minecraft's world (class_1937); not the real game code.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.server.MinecraftServer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Blocks are kept in a hash map with no chunks and no height range, so every position counts as
 * loaded and any unset one reads as plain air. The game's world, by contrast, answers false for
 * unloaded chunks and gives void air above and below its height limits.
 */
public abstract class class_1937 implements class_1936 {
    protected static final Logger LOGGER = LoggerFactory.getLogger("World");
    public static final class_5321<class_2378<class_1937>> DIMENSION =
            class_5321.ofRegistry(class_2960.method_60655("minecraft", "dimension"));
    public static final class_5321<class_1937> field_25179 =
            class_5321.method_29179(DIMENSION, class_2960.method_60655("minecraft", "overworld"));
    private static final class_2350[] DIRECTIONS = {class_2350.field_11033, class_2350.field_11036,
            class_2350.field_11043, class_2350.field_11035, class_2350.field_11039, class_2350.field_11034};

    public final boolean field_9236;
    private final class_5321<class_1937> key;
    protected final class_5819 random;
    private final Map<class_2338, class_2680> states = new HashMap<>();
    private final Map<class_2338, class_2586> blockEntities = new LinkedHashMap<>();
    protected final List<class_1297> entities = new ArrayList<>();
    protected long time;
    protected long timeOfDay;

    protected class_1937(class_5321<class_1937> key, boolean isClient, class_5819 random) {
        this.key = key;
        this.field_9236 = isClient;
        this.random = random;
    }

    public class_5321<class_1937> method_27983() {
        return key;
    }

    public boolean method_8608() {
        return field_9236;
    }

    /** The server, or null for a client world. */
    public MinecraftServer method_8503() {
        return null;
    }

    public class_5819 method_8409() {
        return random;
    }

    /** Game time: ticks the world has run. */
    public long method_8510() {
        return time;
    }

    /** Day time: 0..23999 is the first day, then it keeps counting. */
    public long method_8532() {
        return timeOfDay;
    }

    /** Host-facing: sets the day time. */
    public void setTimeOfDay(long timeOfDay) {
        this.timeOfDay = timeOfDay;
    }

    /** The moon phase 0..7 from the day count. */
    public int method_30273() {
        return (int) Math.floorMod(timeOfDay / 24000L, 8L);
    }

    @Override
    public boolean method_8477(class_2338 pos) {
        return true; // every chunk of the stand-in world is loaded
    }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        class_2680 state = states.get(pos);
        return state != null ? state : class_2246.field_10124.method_9564();
    }

    @Override
    public class_2586 method_8321(class_2338 pos) {
        return blockEntities.get(pos);
    }

    /** Host-facing: every block entity of the world, by position. */
    public Map<class_2338, class_2586> getBlockEntities() {
        return blockEntities;
    }

    /** Host-facing: sets a block with neighbour state updates (flags 3). */
    public boolean setBlockState(class_2338 pos, class_2680 state) {
        return method_8652(pos, state, 3);
    }

    /** Host-facing: replaces a non-air block with air; false if it was air already. */
    public boolean breakBlock(class_2338 pos) {
        return !method_8320(pos).method_26215() && method_8652(pos, class_2246.field_10124.method_9564(), 3);
    }

    @Override
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        // Unlike the game's world, this has no height check that returns false, and flag bits 1
        // and 2 do nothing here. So there are no neighbour block updates and no call telling
        // clients of the change. Only the shape updates of the six neighbours run, and they are
        // skipped when bit 16 is set.
        class_2338 at = new class_2338(pos.method_10263(), pos.method_10264(), pos.method_10260());
        class_2680 old = method_8320(at);
        if (old == state) {
            return false;
        }
        if (state.method_26215()) {
            states.remove(at);
        } else {
            states.put(at, state);
        }
        if (old.method_26204() != state.method_26204()) {
            blockEntities.remove(at);
            if (state.method_26204() instanceof class_2237 provider) {
                class_2586 blockEntity = provider.method_10123(at, state);
                if (blockEntity != null) {
                    blockEntity.method_31662(this);
                    blockEntities.put(at, blockEntity);
                }
            }
        } else if (blockEntities.containsKey(at)) {
            blockEntities.get(at).method_31664(state);
        }
        if ((flags & 16) == 0) {
            for (class_2350 direction : DIRECTIONS) {
                class_2338 neighborPos = at.method_10093(direction);
                class_2680 neighbor = method_8320(neighborPos);
                class_2680 updated = neighbor.method_26204().method_9559(neighbor, direction.method_10153(), state,
                        this, neighborPos, at);
                if (updated != neighbor) {
                    method_8652(neighborPos, updated, flags & ~1);
                }
            }
        }
        return true;
    }

    /** Host-facing: the world's times, blocks and block entities, as the game keeps them in the world folder. */
    public class_2487 writeLevel(class_7225.class_7874 registries) {
        class_2487 level = new class_2487();
        level.method_10544("Time", time);
        level.method_10544("DayTime", timeOfDay);
        class_2499 blocks = new class_2499();
        states.forEach((pos, state) -> {
            class_2487 block = new class_2487();
            block.method_10569("X", pos.method_10263());
            block.method_10569("Y", pos.method_10264());
            block.method_10569("Z", pos.method_10260());
            block.method_10582("Id", class_7923.field_41175.method_10221(state.method_26204()).toString());
            class_2487 properties = new class_2487();
            state.values().forEach((property, value) -> properties.method_10582(property.getName(), nameOf(property, value)));
            block.method_10566("Properties", properties);
            class_2586 blockEntity = blockEntities.get(pos);
            if (blockEntity != null) block.method_10566("BlockEntity", blockEntity.method_16887(registries));
            blocks.add(block);
        });
        level.method_10566("Blocks", blocks);
        return level;
    }

    /** Host-facing: restores what {@link #writeLevel} kept, without neighbour updates. */
    public void readLevel(class_2487 level, class_7225.class_7874 registries) {
        time = level.method_10537("Time");
        timeOfDay = level.method_10537("DayTime");
        class_2499 blocks = level.method_10554("Blocks", 10);
        for (int i = 0; i < blocks.size(); i++) {
            class_2487 block = blocks.method_10602(i);
            class_2338 pos = new class_2338(block.method_10550("X"), block.method_10550("Y"), block.method_10550("Z"));
            class_2680 state = class_7923.field_41175.method_10223(class_2960.method_12829(block.method_10558("Id"))).method_9564();
            class_2487 properties = block.method_10562("Properties");
            for (String name : properties.method_10541()) state = state.withValue(name, properties.method_10558(name));
            method_8652(pos, state, 16);
            class_2586 blockEntity = blockEntities.get(pos);
            if (blockEntity != null) blockEntity.method_11014(block.method_10562("BlockEntity"), registries);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> String nameOf(class_2769<T> property, Comparable<?> value) {
        return property.name((T) value);
    }

    /** Tells clients the block at {@code pos} changed; a client world has nothing to tell. */
    public void method_8413(class_2338 pos, class_2680 oldState, class_2680 newState, int flags) {
    }

    /** Spawns an entity into this world; false if it is already removed. */
    public boolean method_8649(class_1297 entity) {
        // The game's server world refuses an entity whose UUID is already present, so spawning the
        // same object twice gives false there. Here the second call returns true and only skips
        // adding it again.
        if (entity.method_31481()) {
            return false;
        }
        entity.setWorld(this);
        if (!entities.contains(entity)) {
            entities.add(entity);
        }
        return true;
    }

    /** Host-facing: the entities of this world, players included. */
    public List<class_1297> getEntities() {
        return entities;
    }

    void removeEntity(class_1297 entity) {
        entities.remove(entity);
    }

    /** Host-facing: one world tick: time, entities (removed ones drop out). */
    public void tick() {
        time++;
        timeOfDay++;
        for (class_1297 entity : new ArrayList<>(entities)) {
            if (!entity.method_31481()) {
                entity.tick();
            }
        }
        entities.removeIf(class_1297::method_31481);
    }

    public void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume,
            float pitch) {
        method_43128(except, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, sound,
                category, volume, pitch);
    }

    public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category,
            float volume, float pitch) {
        // The game's server world sends the sound to nearby players. Here it is only written to
        // the debug log.
        LOGGER.debug("sound {} at {} {} {} (volume {}, pitch {})", sound, x, y, z, volume, pitch);
    }

    /** Client-side sound; accepted and dropped. */
    public void method_8486(double x, double y, double z, class_3414 sound, class_3419 category, float volume,
            float pitch, boolean useDistance) {
    }

    /** Client-side particle; accepted and dropped. */
    public void method_8406(class_2394 particle, double x, double y, double z, double velocityX, double velocityY,
            double velocityZ) {
    }
}
