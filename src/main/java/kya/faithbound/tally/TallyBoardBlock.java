/*
 * Defines a block whose outline is a fixed three-part pedestal shape and which creates a
 * TallyBoardBlockEntity at its position; CODEC rebuilds it from the properties constructor.
 */
package kya.faithbound.tally;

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

public class TallyBoardBlock extends class_2237 {
	public static final MapCodec<TallyBoardBlock> CODEC = method_54094(TallyBoardBlock::new);
	/**
	 * In sixteenths of a block: a 12-wide base 3 high, a 6-wide post up to height 13, and a
	 * 10-wide cap from 13 to the top, joined into one shape.
	 */
	private static final class_265 SHAPE = class_259.method_17786(
			class_2248.method_9541(2.0, 0.0, 2.0, 14.0, 3.0, 14.0),
			class_2248.method_9541(5.0, 3.0, 5.0, 11.0, 13.0, 11.0),
			class_2248.method_9541(3.0, 13.0, 3.0, 13.0, 16.0, 13.0));

	public TallyBoardBlock(class_4970.class_2251 properties) {
		super(properties);
	}

	@Override
	protected MapCodec<TallyBoardBlock> method_53969() {
		return CODEC;
	}

	@Override
	protected class_2464 method_9604(class_2680 state) {
		return class_2464.field_11458;
	}

	/**
	 * Returns the same shape for every state, position and context.
	 */
	@Override
	protected class_265 method_9530(class_2680 state, class_1922 level, class_2338 pos, class_3726 context) {
		return SHAPE;
	}

	@Override
	@Nullable
	public class_2586 method_10123(class_2338 pos, class_2680 state) {
		return new TallyBoardBlockEntity(pos, state);
	}
}
