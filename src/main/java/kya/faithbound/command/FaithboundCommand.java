/*
 * Builds the /faithbound operator command tree with Brigadier and implements each branch as a
 * static handler. Each handler reads its arguments from the command context, changes shared mod
 * state and reports back to the command source. Player state goes through the per-player faith
 * component. After a playtime change the roster is refreshed, and after a faith change the player
 * and other listeners are notified over the network. Calling and lunar settings live in config
 * objects that are changed in place and then saved, while lunar handlers also read and write the
 * lunar schedule and rebroadcast the starchart after schedule changes.
 */
package kya.faithbound.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import kya.faithbound.Faithbound;
import kya.faithbound.board.FaithRoster;
import kya.faithbound.bookcovers.BookCoverEditing;
import kya.faithbound.bookcovers.BookEditorService;
import kya.faithbound.bookcovers.BookEmblems;
import kya.faithbound.config.FaithboundCallingConfig;
import kya.faithbound.config.FaithboundCallingConfigManager;
import kya.faithbound.config.FaithboundLunarConfig;
import kya.faithbound.config.FaithboundLunarConfigManager;
import kya.faithbound.faith.CallingGranter;
import kya.faithbound.faith.CallingThreshold;
import kya.faithbound.faith.Faith;
import kya.faithbound.faith.FaithComponent;
import kya.faithbound.faith.FaithboundComponents;
import kya.faithbound.faith.SwapRecord;
import kya.faithbound.lunar.FmmLunarCompat;
import kya.faithbound.lunar.FmmStardaisCompat;
import kya.faithbound.lunar.LunarMoon;
import kya.faithbound.lunar.LunarSchedule;
import kya.faithbound.lunar.LunarScheduler;
import kya.faithbound.lunar.LunarStarchart;
import kya.faithbound.lunar.LunarStardaisDisplay;
import kya.faithbound.network.FaithboundNetworking;
import kya.faithbound.tally.FaithTally;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2172;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7157;
import net.minecraft.class_9280;
import net.minecraft.class_9282;
import net.minecraft.class_9334;
import net.minecraft.server.MinecraftServer;

/**
 * Operator commands under /faithbound, all requiring permission level 2. Most affect the
 * issuer; some can also target another player by name:
 *   - /faithbound setplaytime <ticks>      — set the issuer's accrued calling playtime
 *   - /faithbound setfaith acolyte|forsaken|unchosen
 *                                          — set the issuer's faith directly and clear any
 *                                            pending rite
 *   - /faithbound query                    — report the issuer's calling/faith state
 *   - /faithbound swaps [player]           — the issuer's, or another player's, faith-change
 *                                            history
 *   - /faithbound bookcolor <hex>          — set the held book's cover dye to a hex colour
 *   - /faithbound bookemblem <name>        — set the held book's cover emblem by name
 *   - /faithbound bookeditor               — open the held book in the book editor
 *   - /faithbound board fake|clearfake     — add or remove fake board entries for testing
 *   - /faithbound tally reset|fake|clearfake
 *                                          — reset the team tally, or add/remove fake
 *                                            contributors for testing
 *   - /faithbound calling pause|resume     — stop/resume ALL calling accrual server-wide; a
 *                                            paused player accrues nothing but is never revoked
 *   - /faithbound calling range <min> <max> — retune the per-player random Calling range at
 *                                            runtime (fractional hours); players already
 *                                            granted The Calling are untouched
 *   - /faithbound calling status [player]  — report the global range/paused config plus the
 *                                            issuer's own faith/threshold/Calling state by
 *                                            default, or another player's by name
 *   - /faithbound calling reset <player>   — zero a named player's accrued calling playtime;
 *                                            does NOT take a Calling already granted
 *   - /faithbound calling reset all        — zero the accrued calling playtime of every
 *                                            currently-online player; offline players are
 *                                            untouched
 *   - /faithbound calling revoke <player>  — zero a named player's eligibility playtime so the
 *                                            Calling isn't re-granted; does NOT touch a Calling
 *                                            item — reports only whether one is held
 *   - /faithbound lunar ...                — moon scheduler controls, only when FMM is present
 */
public final class FaithboundCommand {

	/**
	 * Swap timestamps are rendered in the server JVM's default zone (see swaps), and the trailing
	 * zone name shows which zone that was.
	 */
	private static final DateTimeFormatter SWAP_TIME =
			DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss z");

	/**
	 * Thrown by requireBook before any book handler writes to the stack, so a non-book item is
	 * never modified.
	 */
	private static final SimpleCommandExceptionType NOT_A_BOOK =
			new SimpleCommandExceptionType(class_2561.method_43470("You must be holding a writable or written book."));

	private static final SimpleCommandExceptionType INVALID_HEX =
			new SimpleCommandExceptionType(class_2561.method_43470("Invalid hex colour — expected 6 hex digits, e.g. FFAA00 or #FFAA00."));

	/**
	 * The list of valid names in this message is fixed when the class is initialised, from
	 * whatever BookEmblems.names() returns at that moment.
	 */
	private static final SimpleCommandExceptionType UNKNOWN_EMBLEM =
			new SimpleCommandExceptionType(class_2561.method_43470("Unknown emblem. Valid: " + String.join(", ", BookEmblems.names())));

	/**
	 * Only callingRange throws this; the parser already rejects a negative minimum, so in practice
	 * it fires when max is not strictly greater than min.
	 */
	private static final SimpleCommandExceptionType INVALID_CALLING_RANGE =
			new SimpleCommandExceptionType(class_2561.method_43470("Invalid range — min must be >= 0 and max must be greater than min."));

	/**
	 * Thrown by lunarStart and lunarSchedule when LunarMoon.fromId returns null; the valid list
	 * here is written by hand, while suggestMoons builds its list from LunarMoon.values().
	 */
	private static final SimpleCommandExceptionType UNKNOWN_MOON =
			new SimpleCommandExceptionType(class_2561.method_43470("Unknown moon. Valid: blood, harvest, blue."));

	/**
	 * Static-only holder; nothing creates instances.
	 */
	private FaithboundCommand() {
	}

	/**
	 * Registration runs each time the command registration event fires; the environment argument
	 * is not checked, so the tree is registered in every environment.
	 */
	public static void register() {
		CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
				registerCommands(dispatcher, registryAccess));
	}

	/**
	 * Builds a single root literal, optionally attaches the lunar branch, then registers the root
	 * once; registryAccess is only passed on to ShopCommand.
	 */
	private static void registerCommands(CommandDispatcher<class_2168> dispatcher,
			class_7157 registryAccess) {

		// The permission check sits on the root node, so it gates every branch below it, including
		// the shop, prayers and lunar subtrees built elsewhere.
		LiteralArgumentBuilder<class_2168> root = class_2170.method_9247("faithbound")
				.requires(source -> source.method_9259(2))

				.then(class_2170.method_9247("setplaytime")
						.then(class_2170.method_9244("ticks", IntegerArgumentType.integer(0))
								.executes(FaithboundCommand::setPlaytime)))

				.then(class_2170.method_9247("setfaith")
						.then(class_2170.method_9247("acolyte").executes(ctx -> setFaith(ctx, Faith.ACOLYTE)))
						.then(class_2170.method_9247("forsaken").executes(ctx -> setFaith(ctx, Faith.FORSAKEN)))
						.then(class_2170.method_9247("unchosen").executes(ctx -> setFaith(ctx, Faith.UNCHOSEN))))

				.then(class_2170.method_9247("query").executes(FaithboundCommand::query))

				// /faithbound swaps [player] — defaults to the issuer's own history
				.then(class_2170.method_9247("swaps")
						.executes(ctx -> swaps(ctx, ctx.getSource().method_9207()))
						.then(class_2170.method_9244("player", class_2186.method_9305())
								.executes(ctx -> swaps(ctx, class_2186.method_9315(ctx, "player")))))

				// /faithbound bookcolor <hex> — dyes the held book's cover
				.then(class_2170.method_9247("bookcolor")
						.then(class_2170.method_9244("hex", StringArgumentType.greedyString())
								.executes(FaithboundCommand::bookColor)))

				// /faithbound board fake [count] / clearfake — test aid for the board at scale
				.then(class_2170.method_9247("board")
						.then(class_2170.method_9247("fake")
								.executes(ctx -> boardFake(ctx, 25))
								.then(class_2170.method_9244("count", IntegerArgumentType.integer(1, 200))
										.executes(ctx -> boardFake(ctx, IntegerArgumentType.getInteger(ctx, "count")))))
						.then(class_2170.method_9247("clearfake")
								.executes(FaithboundCommand::boardClearFake)))

				// /faithbound shop ... — see ShopCommand
				.then(ShopCommand.build(registryAccess))

				// /faithbound prayers ... — see PrayerCommand
				.then(PrayerCommand.build())

				// /faithbound tally reset|fake|clearfake — team-wide offering total and its
				// per-contributor breakdown; fake/clearfake are test aids
				.then(class_2170.method_9247("tally")
						.then(class_2170.method_9247("reset").executes(ctx -> {
							// The tally is a single server-wide object looked up from the source's
							// server, and reset is given that same server.
							FaithTally.get(ctx.getSource().method_9211()).reset(ctx.getSource().method_9211());
							// Passes true as the second argument, unlike the fake and clearfake
							// test aids, which pass false; the reset is the only tally action
							// flagged this way.
							ctx.getSource().method_9226(() ->
									class_2561.method_43470("Team tally reset to zero (both totals and every contribution)."), true);
							return 1;
						}))
						.then(class_2170.method_9247("fake")
								.executes(ctx -> tallyFake(ctx, 12))
								.then(class_2170.method_9244("count", IntegerArgumentType.integer(1, 100))
										.executes(ctx -> tallyFake(ctx, IntegerArgumentType.getInteger(ctx, "count")))))
						.then(class_2170.method_9247("clearfake").executes(ctx -> {
							// The command result is the number removed, so running clearfake with
							// no fakes present yields 0.
							int removed = FaithTally.get(ctx.getSource().method_9211()).clearFakes(ctx.getSource().method_9211());
							ctx.getSource().method_9226(() -> class_2561.method_43470("Removed " + removed + " fake contributors from the tally."), false);
							return removed;
						})))

				// /faithbound bookemblem <name> — sets the held book's custom model data to the
				// named emblem's value (see BookEmblems)
				.then(class_2170.method_9247("bookemblem")
						.then(class_2170.method_9244("name", StringArgumentType.word())
								.suggests(FaithboundCommand::suggestEmblems)
								.executes(FaithboundCommand::bookEmblem)))

				// /faithbound bookeditor — opens the held book in the editor (see BookEditorService)
				.then(class_2170.method_9247("bookeditor").executes(FaithboundCommand::bookEditor))

				// /faithbound calling pause|resume|range|status|reset|revoke — server-wide calling
				// accrual controls
				.then(class_2170.method_9247("calling")
						.then(class_2170.method_9247("pause").executes(ctx -> callingSetPaused(ctx, true)))
						.then(class_2170.method_9247("resume").executes(ctx -> callingSetPaused(ctx, false)))
						.then(class_2170.method_9247("range")
								.then(class_2170.method_9244("minHours", DoubleArgumentType.doubleArg(0))
										.then(class_2170.method_9244("maxHours", DoubleArgumentType.doubleArg())
												.executes(FaithboundCommand::callingRange))))
						.then(class_2170.method_9247("status")
								.executes(ctx -> callingStatus(ctx, ctx.getSource().method_9207()))
								.then(class_2170.method_9244("player", class_2186.method_9305())
										.executes(ctx -> callingStatus(ctx, class_2186.method_9315(ctx, "player")))))
						.then(class_2170.method_9247("reset")
								.then(class_2170.method_9247("all").executes(FaithboundCommand::callingResetAll))
								.then(class_2170.method_9244("player", class_2186.method_9305())
										.executes(ctx -> callingReset(ctx, class_2186.method_9315(ctx, "player")))))
						.then(class_2170.method_9247("revoke")
								.then(class_2170.method_9244("player", class_2186.method_9305())
										.executes(ctx -> callingRevoke(ctx, class_2186.method_9315(ctx, "player"))))));

		// /faithbound lunar ... — the moon scheduler's operator surface, only registered when
		// FMM is present.
		if (FmmLunarCompat.isAvailable()) {
			// Availability is checked when the tree is built, so the lunar branch exists only if
			// the compat check passed at that registration.
			root.then(buildLunarCommand());
		}

		dispatcher.register(root);
	}

	/**
	 * start and schedule share the same moon-word argument and suggestion provider; mingap and
	 * maxgap accept only integers of 1 or more, and their handlers also check them against each
	 * other.
	 */
	private static LiteralArgumentBuilder<class_2168> buildLunarCommand() {
		return class_2170.method_9247("lunar")
				.then(class_2170.method_9247("status").executes(FaithboundCommand::lunarStatus))
				.then(class_2170.method_9247("start")
						.then(class_2170.method_9244("moon", StringArgumentType.word())
								.suggests(FaithboundCommand::suggestMoons)
								.executes(FaithboundCommand::lunarStart)))
				.then(class_2170.method_9247("stop").executes(FaithboundCommand::lunarStop))
				.then(class_2170.method_9247("pause").executes(ctx -> lunarSetPaused(ctx, true)))
				.then(class_2170.method_9247("resume").executes(ctx -> lunarSetPaused(ctx, false)))
				.then(class_2170.method_9247("mingap")
						.then(class_2170.method_9244("nights", IntegerArgumentType.integer(1))
								.executes(FaithboundCommand::lunarMinGap)))
				.then(class_2170.method_9247("maxgap")
						.then(class_2170.method_9244("nights", IntegerArgumentType.integer(1))
								.executes(FaithboundCommand::lunarMaxGap)))
				.then(class_2170.method_9247("reroll").executes(FaithboundCommand::lunarReroll))
				.then(class_2170.method_9247("schedule")
						.then(class_2170.method_9244("moon", StringArgumentType.word())
								.suggests(FaithboundCommand::suggestMoons)
								.executes(FaithboundCommand::lunarSchedule)))
				.then(class_2170.method_9247("unschedule").executes(FaithboundCommand::lunarUnschedule));
	}

	// ------------------------------------------------------------------------
	// Implementation
	// ------------------------------------------------------------------------

	private static int boardFake(CommandContext<class_2168> ctx, int count) {
		// count is 25 when omitted, otherwise 1 to 200 as enforced by the argument type; the
		// result is whatever count addFakes reports having made.
		int made = FaithRoster.addFakes(ctx.getSource().method_9211(), count);
		ctx.getSource().method_9226(() -> class_2561.method_43470(
				"Added " + made + " fake players to the board (replacing any earlier fakes). "
				+ "/faithbound board clearfake removes them."), false);
		return made;
	}

	/**
	 * Same shape as boardFake, but the default is 12 and the argument range is 1 to 100, and it
	 * goes through the server's tally object.
	 */
	private static int tallyFake(CommandContext<class_2168> ctx, int count) {
		int made = FaithTally.get(ctx.getSource().method_9211())
				.addFakes(ctx.getSource().method_9211(), count);
		ctx.getSource().method_9226(() -> class_2561.method_43470(
				"Added " + made + " fake contributors to the tally (replacing any earlier fakes). "
				+ "/faithbound tally clearfake removes them."), false);
		return made;
	}

	/**
	 * Result is the removed count, so 0 when the board held no fakes.
	 */
	private static int boardClearFake(CommandContext<class_2168> ctx) {
		int removed = FaithRoster.clearFakes(ctx.getSource().method_9211());
		ctx.getSource().method_9226(() ->
				class_2561.method_43470("Removed " + removed + " fake players from the board."), false);
		return removed;
	}

	/**
	 * Acts only on the issuing player; the integer(0) argument type rejects negative ticks before
	 * this runs.
	 */
	private static int setPlaytime(CommandContext<class_2168> ctx) throws CommandSyntaxException {
		class_3222 player = ctx.getSource().method_9207();
		int ticks = IntegerArgumentType.getInteger(ctx, "ticks");
		FaithComponent faith = FaithboundComponents.FAITH.get(player);
		faith.setPlaytimeTicks(ticks);
		// The roster is refreshed after the component changes so the board shows the new playtime.
		FaithRoster.refresh(player);
		ctx.getSource().method_9226(
				() -> class_2561.method_43470("Set playtimeTicks to " + ticks + " (" + formatDuration(ticks) + ")"), false);
		Faithbound.LOGGER.info("[faithbound debug] {} set playtimeTicks to {}", player.method_7334().getName(), ticks);
		// The command result is the tick value itself, so setting 0 ticks reports a result of 0.
		return ticks;
	}

	/**
	 * Acts only on the issuer; the three setfaith literals map one-to-one onto the three Faith
	 * constants passed in.
	 */
	private static int setFaith(CommandContext<class_2168> ctx, Faith faith)
			throws CommandSyntaxException {
		class_3222 player = ctx.getSource().method_9207();
		FaithComponent comp = FaithboundComponents.FAITH.get(player);
		comp.setFaith(faith);
		// a directly set faith leaves no rite pending
		comp.setAwaitingRite(false);
		FaithboundNetworking.sendTo(player);
		// Sends to the player first, then publishes the change, once the component is final.
		FaithboundNetworking.publishFaithChange(player);
		ctx.getSource().method_9226(() -> class_2561.method_43470("Set faith to " + faith), false);
		Faithbound.LOGGER.info("[faithbound debug] {} set faith to {}", player.method_7334().getName(), faith);
		return 1;
	}

	/**
	 * Target is either the issuer or a single player resolved from the player argument. The stored
	 * swap count and the history list are read separately, so the header count and the number of
	 * listed lines need not match.
	 */
	private static int swaps(CommandContext<class_2168> ctx, class_3222 target) {
		FaithComponent comp = FaithboundComponents.FAITH.get(target);
		List<SwapRecord> history = comp.getSwapHistory();
		String name = target.method_7334().getName();
		int count = comp.getSwapCount();

		// Only when the count is zero and the history is empty does it report no swaps; a non-zero
		// count with an empty history prints just the header.
		if (count == 0 && history.isEmpty()) {
			ctx.getSource().method_9226(() -> class_2561.method_43470(name + " has never swapped faith."), false);
			return 0;
		}

		ctx.getSource().method_9226(
				() -> class_2561.method_43470(name + ": " + count + (count == 1 ? " swap" : " swaps")), false);

		ZoneId zone = ZoneId.systemDefault();
		for (int i = 0; i < history.size(); i++) {
			SwapRecord record = history.get(i);
			// Records store epoch milliseconds, converted to a zoned time before formatting.
			String when = SWAP_TIME.format(Instant.ofEpochMilli(record.timestamp()).atZone(zone));
			// Copied into an effectively final local so the feedback lambda can capture it.
			int number = i + 1;
			// Faith names are sent as translatable text built from each Faith's translation key,
			// so the receiving client renders them in its own language.
			ctx.getSource().method_9226(() -> class_2561.method_43470("  " + number + ". ")
					.method_10852(class_2561.method_43471(record.from().getTranslationKey()))
					.method_10852(class_2561.method_43470(" → "))
					.method_10852(class_2561.method_43471(record.to().getTranslationKey()))
					.method_10852(class_2561.method_43470("   " + when)), false);
		}
		// Returns the stored swap count, not the number of history lines printed.
		return count;
	}

	/**
	 * Reports on the issuer only and changes no state.
	 */
	private static int query(CommandContext<class_2168> ctx) throws CommandSyntaxException {
		class_3222 player = ctx.getSource().method_9207();
		FaithComponent faith = FaithboundComponents.FAITH.get(player);

		// Read-only diagnostic; the threshold is derived on the fly for display.
		class_3218 world = ctx.getSource().method_9225();
		FaithboundCallingConfig calling = FaithboundCallingConfigManager.get();
		// Uses the current config's tick bounds, so after a calling range change the displayed
		// threshold reflects the new range without any stored value changing.
		int threshold = CallingThreshold.derive(
				player.method_5667(), world.method_8412(), calling.minTicks(), calling.maxTicks());

		ctx.getSource().method_9226(() -> class_2561.method_43470(String.format(
				"Faith: %s | Awaiting rite: %s | Swaps: %d | Playtime: %s (%d ticks) | Calling threshold: %s (%d ticks, derived, debug only)",
				faith.getFaith(),
				faith.isAwaitingRite(),
				faith.getSwapCount(),
				formatDuration(faith.getPlaytimeTicks()),
				faith.getPlaytimeTicks(),
				formatDuration(threshold),
				threshold)), false);
		return 1;
	}

	/**
	 * The config object is shared and changed in place; save persists it, and the flag takes
	 * effect wherever the config is read next.
	 */
	private static int callingSetPaused(CommandContext<class_2168> ctx, boolean paused) {
		FaithboundCallingConfig config = FaithboundCallingConfigManager.get();
		config.paused = paused;
		FaithboundCallingConfigManager.save();

		ctx.getSource().method_9226(() -> class_2561.method_43470(paused
				? "Calling accrual paused — no player accrues playtime toward The Calling until resumed. "
				+ "Nobody's Calling is revoked."
				: "Calling accrual resumed."), true);
		Faithbound.LOGGER.info("[faithbound] Calling accrual {} by {}",
				paused ? "paused" : "resumed",
				ctx.getSource().method_9214());
		return 1;
	}

	private static int callingRange(CommandContext<class_2168> ctx) throws CommandSyntaxException {
		double minHours = DoubleArgumentType.getDouble(ctx, "minHours");
		double maxHours = DoubleArgumentType.getDouble(ctx, "maxHours");
		// Worked cases: min 2.0 with max 2.0 is rejected because max must be strictly greater; min
		// 0 with max 0.5 is accepted.
		if (minHours < 0 || maxHours <= minHours) {
			throw INVALID_CALLING_RANGE.create();
		}

		// Validation happens before any field is written, so a rejected range leaves both bounds
		// unchanged.
		FaithboundCallingConfig config = FaithboundCallingConfigManager.get();
		config.minHours = minHours;
		config.maxHours = maxHours;
		FaithboundCallingConfigManager.save();

		// Hours are shown to two decimals; 1.333 is displayed as 1.33, while the stored value
		// keeps full precision.
		ctx.getSource().method_9226(() -> class_2561.method_43470(String.format(
				"Calling range set to %.2fh - %.2fh. Re-derives for anyone not yet granted The Calling on their next check; "
				+ "already-granted players are untouched.",
				minHours, maxHours)), true);
		Faithbound.LOGGER.info("[faithbound] Calling range set to {}h-{}h by {}",
				minHours, maxHours, ctx.getSource().method_9214());
		return 1;
	}

	/**
	 * Sends two messages: the global range and paused flag first, then the target's own state.
	 */
	private static int callingStatus(CommandContext<class_2168> ctx, class_3222 target) {
		FaithboundCallingConfig config = FaithboundCallingConfigManager.get();
		ctx.getSource().method_9226(() -> class_2561.method_43470(String.format(
				"Calling range: %.2fh - %.2fh | Paused: %s",
				config.minHours, config.maxHours, config.paused)), false);

		FaithComponent faith = FaithboundComponents.FAITH.get(target);
		// The threshold uses the target's own world, not the issuer's, so it matches where the
		// target currently is.
		class_3218 world = target.method_51469();
		int threshold = CallingThreshold.derive(
				target.method_5667(), world.method_8412(), config.minTicks(), config.maxTicks());
		// Checked after the threshold is derived; this only reads state and changes nothing.
		boolean hasCalling = CallingGranter.hasCalling(target);
		String name = target.method_7334().getName();
		ctx.getSource().method_9226(() -> class_2561.method_43470(String.format(
				"%s — Faith: %s | Playtime: %s (%d ticks) | Threshold: %s (%d ticks) | Has Calling: %s",
				name,
				faith.getFaith(),
				formatDuration(faith.getPlaytimeTicks()),
				faith.getPlaytimeTicks(),
				formatDuration(threshold),
				threshold,
				hasCalling)), false);
		return 1;
	}

	/**
	 * Only the accrued playtime is zeroed; nothing here removes or checks an already granted
	 * Calling.
	 */
	private static int callingReset(CommandContext<class_2168> ctx, class_3222 target) {
		FaithComponent faith = FaithboundComponents.FAITH.get(target);
		faith.setPlaytimeTicks(0);
		FaithRoster.refresh(target);

		String name = target.method_7334().getName();
		ctx.getSource().method_9226(() -> class_2561.method_43470(
				"Reset " + name + "'s accrued playtime to 0. Their Calling, if already granted, was not touched."), true);
		Faithbound.LOGGER.info("[faithbound] {} reset {}'s calling playtime",
				ctx.getSource().method_9214(), name);
		return 1;
	}

	/**
	 * Walks the player list as it is at this moment. The result equals the number of players
	 * visited, so it is 0 on an empty server.
	 */
	private static int callingResetAll(CommandContext<class_2168> ctx) {
		// Online players only; returns how many were reset.
		MinecraftServer server = ctx.getSource().method_9211();
		int count = 0;
		for (class_3222 player : server.method_3760().method_14571()) {
			FaithComponent faith = FaithboundComponents.FAITH.get(player);
			faith.setPlaytimeTicks(0);
			FaithRoster.refresh(player);
			count++;
		}
		// Effectively final copy of the counter for the feedback lambda.
		int resetCount = count;
		ctx.getSource().method_9226(() -> class_2561.method_43470(
				"Reset accrued playtime to 0 for " + resetCount + " online player(s). "
				+ "Offline players are untouched until they rejoin and this is run again; "
				+ "already-granted Callings were not touched."), true);
		Faithbound.LOGGER.info("[faithbound] {} reset calling playtime for {} online player(s)",
				ctx.getSource().method_9214(), resetCount);
		return resetCount;
	}

	/**
	 * Makes exactly the same state change as callingReset; it differs only in checking hasCalling
	 * and in the wording of the report.
	 */
	private static int callingRevoke(CommandContext<class_2168> ctx, class_3222 target) {
		// Only zeroes the eligibility playtime so the Calling isn't re-granted; the physical
		// Calling item is not removed, the message only reports whether one is held.
		FaithComponent faith = FaithboundComponents.FAITH.get(target);
		faith.setPlaytimeTicks(0);
		FaithRoster.refresh(target);

		String name = target.method_7334().getName();
		// Checked after the playtime reset; the reset does not affect this result.
		boolean stillHolds = CallingGranter.hasCalling(target);
		ctx.getSource().method_9226(() -> class_2561.method_43470(
				"Revoked " + name + "'s Calling eligibility (accrued playtime reset to 0, so it "
				+ "won't be re-granted). This does NOT remove the physical item — "
				+ (stillHolds
				? name + " still holds The Calling in their inventory right now; take it from them by hand."
				: name + "'s inventory holds none right now, but check any chest, ender chest, "
				+ "or shulker box they may have stashed it in.")), true);
		Faithbound.LOGGER.info("[faithbound] {} revoked {}'s calling eligibility (item held: {})",
				ctx.getSource().method_9214(), name, stillHolds);
		return 1;
	}

	// ------------------------------------------------------------------------
	// Lunar scheduler
	// ------------------------------------------------------------------------

	private static int lunarStatus(CommandContext<class_2168> ctx) {
		// Uses the world obtained from the server rather than the issuer's world, so the status is
		// the same wherever the operator stands.
		class_3218 world = ctx.getSource().method_9211().method_30002();
		FaithboundLunarConfig config = FaithboundLunarConfigManager.get();
		LunarSchedule schedule = LunarSchedule.get(ctx.getSource().method_9211());
		long dayTime = world.method_8532();
		long nowNight = LunarScheduler.computeNight(dayTime);
		boolean isNight = LunarScheduler.isNightWindow(dayTime);
		// True when the schedule's last rolled night equals the current night number computed from
		// the day time.
		boolean rolledTonight = schedule.getLastRolledNight() == nowNight;
		LunarMoon active = schedule.getActiveMoon();
		// A stored end night at or below half of Long.MIN_VALUE counts as never ended; for such
		// values the difference computed next is meaningless, so "never" is shown instead.
		boolean neverEnded = schedule.getLastMoonEndNight() <= Long.MIN_VALUE / 2;
		long nightsSinceEnd = nowNight - schedule.getLastMoonEndNight();
		String refractoryDisplay = neverEnded ? "never" : String.valueOf(nightsSinceEnd);

		// 0 = the scheduler tick has never run; any other value is when it last ran.
		long lastTickAt = LunarScheduler.getLastTickMillis();
		// Becomes -1 when the tick has never run; otherwise it is the elapsed milliseconds since
		// the last run.
		long sinceLastTickMs = lastTickAt == 0 ? -1 : System.currentTimeMillis() - lastTickAt;
		// Example: 1200 ms since the last tick shows "running (1200ms ago)", while 4500 ms shows
		// "STALLED (last ran 4500ms ago)"; the cutoff is under 3000 ms.
		String heartbeat = sinceLastTickMs < 0
				? "never ran"
				: sinceLastTickMs < 3000L
						? String.format("running (%dms ago)", sinceLastTickMs)
						: String.format("STALLED (last ran %dms ago)", sinceLastTickMs);

		// "FMM detected: yes" is a fixed string because this handler is only reachable when the
		// lunar branch was registered.
		ctx.getSource().method_9226(() -> class_2561.method_43470(String.format(
				"FMM detected: yes | Module enabled: %s | Paused: %s | Forecast window: %d-%d nights | "
				+ "Active moon: %s | Nights since last moon: %s",
				config.enabled, config.paused,
				config.minNightsBetween, config.maxNightsBetween,
				active != null ? active.getId() : "none",
				refractoryDisplay)), false);
		ctx.getSource().method_9226(() -> class_2561.method_43470(String.format(
				"Game time: %d | Day time: %d | Is night right now: %s | Night #: %d | "
				+ "Already decided tonight: %s | Scheduler tick: %s",
				world.method_8510(), dayTime, isNight, nowNight, rolledTonight, heartbeat)), false);

		// Each entry's distance is its night minus the current night. For example, night 105 when
		// now is 103 prints "2 nights", and a distance of exactly 1 drops the plural.
		List<LunarSchedule.ForecastEntry> forecast = schedule.getForecast();
		ctx.getSource().method_9226(() -> class_2561.method_43470(forecast.isEmpty()
				? "Forecast: empty (will regenerate on the next tick)"
				: "Forecast: " + forecast.stream()
						.map(entry -> String.format("%s in %d night%s (night %d)",
								entry.moon().getId(),
								entry.night() - nowNight,
								(entry.night() - nowNight) == 1 ? "" : "s",
								entry.night()))
						.collect(Collectors.joining(", "))), false);

		// A token-scheduled moon is shown separately from the forecast list above.
		LunarMoon scheduled = schedule.getScheduledMoon();
		// The scheduled night is read again inside the lambda from the live schedule object.
		ctx.getSource().method_9226(() -> class_2561.method_43470(scheduled == null
				? "Token-scheduled: none"
				: String.format("Token-scheduled: %s moon for night %d (pre-empts the forecast)",
						scheduled.getId(), schedule.getScheduledNight())), false);
		return 1;
	}

	/**
	 * The id is validated before touching the world; an unknown id throws, and a refused start
	 * returns 0 without recording anything.
	 */
	private static int lunarStart(CommandContext<class_2168> ctx) throws CommandSyntaxException {
		String rawId = StringArgumentType.getString(ctx, "moon");
		LunarMoon moon = LunarMoon.fromId(rawId);
		if (moon == null) {
			throw UNKNOWN_MOON.create();
		}

		class_3218 world = ctx.getSource().method_9211().method_30002();
		if (!FmmLunarCompat.forceStartEvent(world, moon)) {
			ctx.getSource().method_9213(class_2561.method_43470(
					"Couldn't start " + moon.getId() + " moon — a moon may already be active."));
			return 0;
		}

		LunarSchedule schedule = LunarSchedule.get(ctx.getSource().method_9211());
		// The active moon is recorded only after the compat start succeeded, together with the
		// current day time.
		schedule.setActiveMoon(moon, world.method_8532());
		// The starchart is rebroadcast after the schedule change so clients see the new active
		// moon.
		LunarStarchart.broadcast(ctx.getSource().method_9211());

		ctx.getSource().method_9226(() -> class_2561.method_43470(
				"Started " + moon.getId() + " moon. Faithbound will end it once it's no longer night."), true);
		Faithbound.LOGGER.info("[lunar] {} force-started by {}",
				moon.getId(), ctx.getSource().method_9214());
		return 1;
	}

	/**
	 * The tracked moon is captured before clearActiveMoon runs, because the result message depends
	 * on it.
	 */
	private static int lunarStop(CommandContext<class_2168> ctx) {
		class_3218 world = ctx.getSource().method_9211().method_30002();
		LunarSchedule schedule = LunarSchedule.get(ctx.getSource().method_9211());
		long nowNight = LunarScheduler.computeNight(world.method_8532());
		LunarMoon wasActive = schedule.getActiveMoon();
		boolean stopped = FmmLunarCompat.stopEvent(world, true);

		// Reads the active stardais position before the bookkeeping is cleared below.
		FmmStardaisCompat.clearGemstoneIfPresent(world, schedule.getActiveStardaisPos());

		// Always clear our own bookkeeping, even when `stopped` is false.
		schedule.clearActiveMoon(nowNight);
		LunarStarchart.broadcast(ctx.getSource().method_9211());

		// Three cases: Faithbound's own moon, a moon FMM reported active that we weren't
		// tracking, or nothing running at all.
		String resultMessage;
		String logCase;
		// A tracked moon takes precedence: the message says "Faithbound's own" even if the compat
		// stop returned false.
		if (wasActive != null) {
			resultMessage = "Stopped " + wasActive.getId() + " moon (Faithbound's own).";
			logCase = "stopped one of ours (" + wasActive.getId() + ")";
		} else if (stopped) {
			resultMessage = "Stopped a moon Faithbound wasn't tracking (FMM reported it active).";
			logCase = "stopped a foreign moon";
		} else {
			resultMessage = "No moon was active.";
			logCase = "nothing was active";
		}
		ctx.getSource().method_9226(() -> class_2561.method_43470(resultMessage), true);
		Faithbound.LOGGER.info("[lunar] stop requested by {} - {}",
				ctx.getSource().method_9214(), logCase);
		// Returns 1 in all three cases, including when nothing was active.
		return 1;
	}

	/**
	 * Changes and saves the shared lunar config in place; an in-progress moon is not touched here.
	 */
	private static int lunarSetPaused(CommandContext<class_2168> ctx, boolean paused) {
		FaithboundLunarConfig config = FaithboundLunarConfigManager.get();
		config.paused = paused;
		FaithboundLunarConfigManager.save();

		ctx.getSource().method_9226(() -> class_2561.method_43470(paused
				? "Lunar rolls paused — no new moons will be rolled until resumed. "
				+ "An in-progress moon is not affected."
				: "Lunar rolls resumed."), true);
		return 1;
	}

	/**
	 * Equal values are allowed. With a max of 10, a min of 10 is accepted and 11 is rejected with
	 * result 0 and nothing saved.
	 */
	private static int lunarMinGap(CommandContext<class_2168> ctx) {
		int minGap = IntegerArgumentType.getInteger(ctx, "nights");
		FaithboundLunarConfig config = FaithboundLunarConfigManager.get();
		if (minGap > config.maxNightsBetween) {
			ctx.getSource().method_9213(class_2561.method_43470(String.format(
					"Minimum spacing (%d) can't exceed the current maximum (%d nights) — raise maxgap first.",
					minGap, config.maxNightsBetween)));
			return 0;
		}

		config.minNightsBetween = minGap;
		FaithboundLunarConfigManager.save();

		ctx.getSource().method_9226(() -> class_2561.method_43470(
				"Forecast minimum spacing set to " + minGap + " nights. "
				+ "Only affects entries generated from now on — the existing forecast is unchanged."), true);
		return 1;
	}

	/**
	 * Mirror of lunarMinGap: a max equal to the current min is accepted, and anything lower is
	 * rejected without saving.
	 */
	private static int lunarMaxGap(CommandContext<class_2168> ctx) {
		int maxGap = IntegerArgumentType.getInteger(ctx, "nights");
		FaithboundLunarConfig config = FaithboundLunarConfigManager.get();
		if (maxGap < config.minNightsBetween) {
			ctx.getSource().method_9213(class_2561.method_43470(String.format(
					"Maximum spacing (%d) can't be below the current minimum (%d nights) — lower mingap first.",
					maxGap, config.minNightsBetween)));
			return 0;
		}

		config.maxNightsBetween = maxGap;
		FaithboundLunarConfigManager.save();

		ctx.getSource().method_9226(() -> class_2561.method_43470(
				"Forecast maximum spacing set to " + maxGap + " nights. "
				+ "Only affects entries generated from now on — the existing forecast is unchanged."), true);
		return 1;
	}

	/**
	 * Only clears the forecast; nothing is regenerated within this command.
	 */
	private static int lunarReroll(CommandContext<class_2168> ctx) {
		// Just clears the forecast; the scheduler regenerates it on its next tick.
		LunarSchedule.get(ctx.getSource().method_9211()).clearForecast();
		ctx.getSource().method_9226(() -> class_2561.method_43470(
				"Forecast cleared — it will regenerate on the next tick."), true);
		Faithbound.LOGGER.info("[lunar] forecast rerolled by {}", ctx.getSource().method_9214());
		return 1;
	}

	/**
	 * Unknown ids throw before any state is read. Only one pending scheduled moon is allowed at a
	 * time.
	 */
	private static int lunarSchedule(CommandContext<class_2168> ctx) throws CommandSyntaxException {
		String rawId = StringArgumentType.getString(ctx, "moon");
		LunarMoon moon = LunarMoon.fromId(rawId);
		if (moon == null) {
			throw UNKNOWN_MOON.create();
		}

		class_3218 world = ctx.getSource().method_9211().method_30002();
		LunarSchedule schedule = LunarSchedule.get(ctx.getSource().method_9211());

		// One pending scheduled moon at a time; it has to be unscheduled before another is set.
		LunarMoon existing = schedule.getScheduledMoon();
		if (existing != null) {
			ctx.getSource().method_9213(class_2561.method_43470(String.format(
					"A %s moon is already scheduled for night %d — run /faithbound lunar unschedule first.",
					existing.getId(), schedule.getScheduledNight())));
			return 0;
		}

		long dayTime = world.method_8532();
		// When the next night computed from the day time equals the current night number, the
		// target is tonight; otherwise it is reported as tomorrow night.
		long targetNight = LunarScheduler.computeNextNight(dayTime);
		boolean tonight = targetNight == LunarScheduler.computeNight(dayTime);
		// The starchart is rebroadcast after scheduling so clients see the pending moon.
		schedule.scheduleMoon(moon, targetNight);
		LunarStarchart.broadcast(ctx.getSource().method_9211());

		ctx.getSource().method_9226(() -> class_2561.method_43470(String.format(
				"Scheduled %s moon for night %d (%s). Ignores chance/gap when it fires.",
				moon.getId(), targetNight, tonight ? "tonight" : "tomorrow night")), true);
		Faithbound.LOGGER.info("[lunar] {} scheduled by {} (operator)",
				moon.getId(), ctx.getSource().method_9214());
		return 1;
	}

	/**
	 * Returns 1 even when nothing was scheduled, and in that case only sends a non-flagged
	 * message.
	 */
	private static int lunarUnschedule(CommandContext<class_2168> ctx) {
		LunarSchedule schedule = LunarSchedule.get(ctx.getSource().method_9211());
		LunarMoon cleared = schedule.getScheduledMoon();
		if (cleared == null) {
			ctx.getSource().method_9226(() -> class_2561.method_43470("Nothing is currently scheduled."), false);
			return 1;
		}

		// Clear the stardais display while the scheduled position is still set.
		if (schedule.getScheduledStardaisPos() != null) {
			LunarStardaisDisplay.broadcastClear(ctx.getSource().method_9211());
		}
		// Clearing the scheduled moon comes after the display clear above and before the starchart
		// rebroadcast.
		schedule.clearScheduledMoon();
		LunarStarchart.broadcast(ctx.getSource().method_9211());

		ctx.getSource().method_9226(() -> class_2561.method_43470(
				"Unscheduled the pending " + cleared.getId() + " moon."), true);
		Faithbound.LOGGER.info("[lunar] pending {} moon unscheduled by {}",
				cleared.getId(), ctx.getSource().method_9214());
		return 1;
	}

	/**
	 * The suggestion list is rebuilt from LunarMoon.values() on every request, so it tracks the
	 * enum's ids.
	 */
	private static CompletableFuture<Suggestions> suggestMoons(
			CommandContext<class_2168> ctx, SuggestionsBuilder builder) {
		List<String> ids = new ArrayList<>();
		for (LunarMoon moon : LunarMoon.values()) {
			ids.add(moon.getId());
		}
		return class_2172.method_9265(ids, builder);
	}

	/** Formats a tick count as days/hours/minutes/seconds. */
	private static String formatDuration(int ticks) {
		// Negative input is clamped to 0, and partial seconds are dropped by integer division. For
		// example, 39 ticks gives 1 s and 72000 ticks gives "1h 0m 0s". 1728000 ticks is 86400 s,
		// which gives "1d 0h 0m 0s"; the day part is only shown when it is non-zero.
		long total = Math.max(0, ticks) / 20L; // 20 ticks per second
		long seconds = total % 60;
		long minutes = (total / 60) % 60;
		long hours = (total / 3600) % 24;
		long days = total / 86400;

		if (days > 0) {
			return days + "d " + hours + "h " + minutes + "m " + seconds + "s";
		}
		return hours + "h " + minutes + "m " + seconds + "s";
	}

	/**
	 * Acts on the issuer's held stack; requireBook runs before parsing, so a non-book fails first
	 * even when the hex is also invalid.
	 */
	private static int bookColor(CommandContext<class_2168> ctx) throws CommandSyntaxException {
		class_3222 player = ctx.getSource().method_9207();
		class_1799 stack = player.method_5998(class_1268.field_5808);
		requireBook(stack);

		String raw = StringArgumentType.getString(ctx, "hex");
		// Parsing happens before the stack is written, so invalid input leaves the book unchanged.
		// For example, FFAA00 parses to 16755200, which is also the command result.
		int rgb = parseHex(raw);

		// Sets the colour component on the stack, replacing any earlier colour.
		stack.method_57379(class_9334.field_49644, new class_9282(rgb, false));
		// %06X zero-pads, so 0x00AA00 is shown as #00AA00 rather than #AA00.
		ctx.getSource().method_9226(() -> class_2561.method_43470(String.format("Set held book's colour to #%06X.", rgb)), false);
		Faithbound.LOGGER.info("[faithbound debug] {} set held book colour to #{}", player.method_7334().getName(), String.format("%06X", rgb));
		return rgb;
	}

	private static int bookEmblem(CommandContext<class_2168> ctx) throws CommandSyntaxException {
		class_3222 player = ctx.getSource().method_9207();
		class_1799 stack = player.method_5998(class_1268.field_5808);
		requireBook(stack);

		String name = StringArgumentType.getString(ctx, "name");
		// A null value means the name is not a known emblem; the emblem's number becomes the
		// command result.
		Integer value = BookEmblems.customModelData(name);
		if (value == null) {
			throw UNKNOWN_EMBLEM.create();
		}

		// Replaces any model data value the stack already carried.
		stack.method_57379(class_9334.field_49637, new class_9280(value));
		ctx.getSource().method_9226(() -> class_2561.method_43470("Set held book's emblem to " + name + "."), false);
		Faithbound.LOGGER.info("[faithbound debug] {} set held book emblem to {}", player.method_7334().getName(), name);
		return value;
	}

	private static CompletableFuture<Suggestions> suggestEmblems(
			CommandContext<class_2168> ctx, SuggestionsBuilder builder) {
		return class_2172.method_9265(BookEmblems.names(), builder);
	}

	/**
	 * Shared guard for the book handlers; it throws instead of returning, so callers need no
	 * separate check.
	 */
	private static void requireBook(class_1799 stack) throws CommandSyntaxException {
		if (!BookCoverEditing.isBook(stack)) {
			throw NOT_A_BOOK.create();
		}
	}

	/**
	 * An empty Optional from the parser becomes an INVALID_HEX syntax error.
	 */
	private static int parseHex(String raw) throws CommandSyntaxException {
		return BookCoverEditing.parseHex(raw).orElseThrow(INVALID_HEX::create);
	}

	/**
	 * Checks that a book is held, then passes only the player to the editor service, and sends no
	 * feedback of its own.
	 */
	private static int bookEditor(CommandContext<class_2168> ctx) throws CommandSyntaxException {
		class_3222 player = ctx.getSource().method_9207();
		class_1799 stack = player.method_5998(class_1268.field_5808);
		requireBook(stack);
		BookEditorService.open(player);
		return 1;
	}
}
