package kya.faithbound.board;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_1922;
import net.minecraft.class_2237;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2464;
import net.minecraft.class_2586;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_3726;
import net.minecraft.class_4970;

import org.jetbrains.annotations.Nullable;

/**
 * The spawn board: a low base, a post up through the middle and a header slab on top, rendered
 * from its block model and carrying a {@link SpawnBoardBlockEntity}.
 */
public class SpawnBoardBlock extends class_2237 {

    /**
     * Built from the properties constructor.
     */
    public static final MapCodec<SpawnBoardBlock> CODEC = method_54094(SpawnBoardBlock::new);

    /**
     * Base slab (x/z 2–14, y 0–3) + a central post (x/z 5–11, y 3–13) + a header slab
     * (x/z 3–13, y 13–16).
     */
    private static final class_265 SHAPE = class_259.method_17786(
            class_2248.method_9541(2.0, 0.0, 2.0, 14.0, 3.0, 14.0),
            class_2248.method_9541(5.0, 3.0, 5.0, 11.0, 13.0, 11.0),
            class_2248.method_9541(3.0, 13.0, 3.0, 13.0, 16.0, 13.0));

    public SpawnBoardBlock(class_4970.class_2251 properties) {
        super(properties);
    }

    @Override
    protected MapCodec<SpawnBoardBlock> method_53969() {
        return CODEC;
    }

    @Override
    protected class_2464 method_9604(class_2680 state) {
        return class_2464.field_11458; // render the JSON model
    }

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 level, class_2338 pos, class_3726 context) {
        // One shape for every state and position, in sixteenths of a block.
        return SHAPE;
    }

    @Override
    @Nullable
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        // Every placed board gets a block entity.
        return new SpawnBoardBlockEntity(pos, state);
    }
}
