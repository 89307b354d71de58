/*
 * Sends the tally snapshot as two long pools followed by two contributor lists, in that order.
 * Each list decodes into a new ArrayList, and each row goes through Contributor's three-field
 * codec.
 */
package kya.faithbound.network;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import kya.faithbound.Faithbound;

import net.minecraft.class_4844;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Snapshot of the tally. {@code acolyte}/{@code forsaken} are the two sides'
 * pools; the two lists are each side's top contributors.
 */
public record TallyPayload(long acolyte, long forsaken,
		List<Contributor> acolyteTop, List<Contributor> forsakenTop) implements class_8710 {

	public static final class_8710.class_9154<TallyPayload> TYPE =
			new class_8710.class_9154(Faithbound.id("tally"));

	/**
	 * Four pairs in the order acolyte, forsaken, acolyteTop, forsakenTop; the two lists share one
	 * codec, so swapping them on one side only would exchange the leaderboards without any decode
	 * error.
	 */
	public static final class_9139<class_9129, TallyPayload> CODEC = class_9139.method_56905(
			class_9135.field_48551, TallyPayload::acolyte,
			class_9135.field_48551, TallyPayload::forsaken,
			class_9135.method_56376(ArrayList::new, Contributor.CODEC), TallyPayload::acolyteTop,
			class_9135.method_56376(ArrayList::new, Contributor.CODEC), TallyPayload::forsakenTop,
			TallyPayload::new);

	/** One leaderboard row: player id, name, total contributed. */
	public record Contributor(UUID id, String name, long amount) {
		/**
		 * The id goes through the UUID codec field_48453, then the name, then the amount as a
		 * long.
		 */
		public static final class_9139<class_9129, Contributor> CODEC = class_9139.method_56436(
				class_4844.field_48453, Contributor::id,
				class_9135.field_48554, Contributor::name,
				class_9135.field_48551, Contributor::amount,
				Contributor::new);
	}

	/**
	 * Returns TYPE for every instance.
	 */
	@Override
	public class_8710.class_9154<? extends class_8710> method_56479() {
		return TYPE;
	}
}
