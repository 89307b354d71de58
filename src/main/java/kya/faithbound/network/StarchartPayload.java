/*
 * Carries the starchart state between its record components and bytes. A single hand-written
 * encoder and decoder pair writes seven fields in declaration order. The moon history and the
 * forecast go through list codecs that decode into new ArrayList instances. ForecastEntry has its
 * own two-field codec, which serves as the element codec of the forecast list.
 */
package kya.faithbound.network;

import java.util.ArrayList;
import java.util.List;

import kya.faithbound.Faithbound;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * The starchart's live state: the current moon, whether it is active, when
 * it falls, who called it, the previous moon's end night, the moon history
 * and the calendar forecast.
 */
public record StarchartPayload(String moonId, boolean active, long scheduledNight,
                               String callerName, long lastMoonEndNight,
                               List<String> historyMoonIds,
                               List<ForecastEntry> forecast) implements class_8710 {
	/** Sentinel night for "never". */
	public static final long NEVER = -1L;

	/** One row of the calendar forecast: which moon falls on which night. */
	public record ForecastEntry(String moonId, long night) {
		/**
		 * The moon id string first, then the night as a long.
		 */
		public static final class_9139<class_9129, ForecastEntry> CODEC = class_9139.method_56435(
				class_9135.field_48554, ForecastEntry::moonId,
				class_9135.field_48551, ForecastEntry::night,
				ForecastEntry::new);
	}

	public static final class_8710.class_9154<StarchartPayload> TYPE =
			new class_8710.class_9154(Faithbound.id("starchart"));
	/**
	 * Decodes into a new ArrayList of moon id strings.
	 */
	private static final class_9139<class_9129, List<String>> HISTORY_CODEC =
			class_9135.method_56376(ArrayList::new, class_9135.field_48554);
	/**
	 * Same ArrayList factory, with ForecastEntry.CODEC for each element.
	 */
	private static final class_9139<class_9129, List<ForecastEntry>> FORECAST_CODEC =
			class_9135.method_56376(ArrayList::new, ForecastEntry.CODEC);
	/**
	 * Order is moonId, active, scheduledNight, callerName, lastMoonEndNight, history, forecast,
	 * and the decoder's arguments are read left to right to match; scheduledNight and
	 * lastMoonEndNight are both longs, so reordering them on one side only would silently swap
	 * them.
	 */
	public static final class_9139<class_9129, StarchartPayload> CODEC = class_9139.method_56437(
			(buf, payload) -> {
				class_9135.field_48554.encode(buf, payload.moonId());
				class_9135.field_48547.encode(buf, payload.active());
				class_9135.field_48551.encode(buf, payload.scheduledNight());
				class_9135.field_48554.encode(buf, payload.callerName());
				class_9135.field_48551.encode(buf, payload.lastMoonEndNight());
				HISTORY_CODEC.encode(buf, payload.historyMoonIds());
				FORECAST_CODEC.encode(buf, payload.forecast());
			},
			buf -> new StarchartPayload(class_9135.field_48554.decode(buf),
					class_9135.field_48547.decode(buf), class_9135.field_48551.decode(buf),
					class_9135.field_48554.decode(buf), class_9135.field_48551.decode(buf),
					HISTORY_CODEC.decode(buf), FORECAST_CODEC.decode(buf)));

	/**
	 * Returns TYPE for every instance.
	 */
	@Override
	public class_8710.class_9154<? extends class_8710> method_56479() {
		return TYPE;
	}
}
