/*
 * Pairs a block position with one item stack and encodes them position first.
 */
package kya.faithbound.network;

import kya.faithbound.Faithbound;

import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/** The item displayed by the stardais at a position. */
public record StardaisDisplayPayload(class_2338 pos, class_1799 stack) implements class_8710 {
	/**
	 * Shared preset built from static constants of the position and stack types; decoding never
	 * returns it, because each decode builds a new record through the constructor.
	 */
	public static final StardaisDisplayPayload EMPTY =
			new StardaisDisplayPayload(class_2338.field_10980, class_1799.field_8037);
	public static final class_8710.class_9154<StardaisDisplayPayload> TYPE =
			new class_8710.class_9154(Faithbound.id("stardais_display"));
	public static final class_9139<class_9129, StardaisDisplayPayload> CODEC = class_9139.method_56435(
			class_2338.field_48404, StardaisDisplayPayload::pos,
			class_1799.field_48349, StardaisDisplayPayload::stack,
			StardaisDisplayPayload::new);

	@Override
	public class_8710.class_9154<? extends class_8710> method_56479() {
		return TYPE;
	}
}
