package kya.faithbound.starchart;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2464;
import net.minecraft.class_2586;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

import org.jetbrains.annotations.Nullable;

/**
 * Starchart pedestal. The chart floats above it (StarchartRenderer); using the block turns the
 * chart to its next page.
 */
public class StarchartBlock extends class_2237 {
	public static final MapCodec<StarchartBlock> CODEC = method_54094(StarchartBlock::new);
	/** Pixel units, 0–16: a 12×3×12 base, a 6×10×6 column and a 10×3×10 top. */
	private static final class_265 SHAPE = class_259.method_17786(
			class_2248.method_9541(2.0, 0.0, 2.0, 14.0, 3.0, 14.0),
			class_2248.method_9541(5.0, 3.0, 5.0, 11.0, 13.0, 11.0),
			class_2248.method_9541(3.0, 13.0, 3.0, 13.0, 16.0, 13.0));

	public StarchartBlock(class_4970.class_2251 properties) {
		super(properties);
	}

	@Override
	protected MapCodec<StarchartBlock> method_53969() {
		return CODEC;
	}

	@Override
	protected class_2464 method_9604(class_2680 state) {
		return class_2464.field_11458;
	}

	@Override
	protected class_265 method_9530(class_2680 state, class_1922 level, class_2338 pos, class_3726 context) {
		return SHAPE;
	}

	@Override
	@Nullable
	public class_2586 method_10123(class_2338 pos, class_2680 state) {
		return new StarchartBlockEntity(pos, state);
	}

	@Override
	protected class_1269 method_55766(class_2680 state, class_1937 level, class_2338 pos, class_1657 player, class_3965 hit) {
		// The page turns on the server only. The update then reaches every client, so all viewers
		// see the same page.
		if (!level.field_9236 && level.method_8321(pos) instanceof StarchartBlockEntity chart) {
			chart.turnPage();
			level.method_8413(pos, state, state, 3);
		}
		return class_1269.method_29236(level.field_9236);
	}
}
