/*
 * Keeps a per-world scoreboard of faith given to two sides, with per-player contribution records
 * and separate spendable totals, and pushes a TallyPayload snapshot to clients. Every change
 * through add, trySpend, reset, addFakes or clearFakes ends in broadcast, which rebuilds the
 * snapshot and sends it to each online player; a joining player also gets one. Fake contributors
 * live only in memory: they raise displayed totals and rankings but not spendable faith, and
 * saving skips them.
 */
package kya.faithbound.tally;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import kya.faithbound.config.FaithboundTallyConfigManager;
import kya.faithbound.faith.FaithSide;
import kya.faithbound.network.TallyPayload;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2512;
import net.minecraft.class_3222;
import net.minecraft.class_7225;
import net.minecraft.server.MinecraftServer;

/** Persisted world-wide contribution scoreboard. */
public final class FaithTally extends class_18 {
	private static final String DATA_NAME = "faithbound_tally";
	/**
	 * FACTORY builds an empty tally through the no-argument constructor or rebuilds one from a
	 * saved tag through load; get looks it up under DATA_NAME.
	 */
	private static final class_18.class_8645<FaithTally> FACTORY = new class_18.class_8645<>(FaithTally::new, FaithTally::load, null);

	/**
	 * Lifetime contributions of one player or fake per side; trySpend never lowers these, so they
	 * can add up to more than the spendable totals.
	 */
	private static final class Contribution {
		final UUID id;
		String name;
		long acolyte;
		long forsaken;
		final boolean fake;

		Contribution(UUID id, String name, boolean fake) {
			this.id = id;
			this.name = name;
			this.fake = fake;
		}

		/**
		 * Any side other than ACOLYTE reads the forsaken count.
		 */
		long of(FaithSide side) {
			return side == FaithSide.ACOLYTE ? acolyte : forsaken;
		}
	}

	/**
	 * Spendable faith per side, raised by add and lowered by trySpend; fakes never change it.
	 */
	private long acolyteTotal;
	private long forsakenTotal;
	/**
	 * Keyed by player UUID and kept in insertion order, which sets the order for saving and breaks
	 * full ties in the stable sort in top.
	 */
	private final Map<UUID, Contribution> contributions = new LinkedHashMap<>();

	public static void register() {
		FaithboundTallyConfigManager.get();
		PayloadTypeRegistry.playS2C().register(TallyPayload.TYPE, TallyPayload.CODEC);
		// Each joining player gets the current snapshot once; later changes reach them through
		// broadcast.
		ServerPlayConnectionEvents.JOIN.register((handler, sender, server) ->
				ServerPlayNetworking.send(handler.method_32311(), get(server).snapshot()));
	}

	public static FaithTally get(MinecraftServer server) {
		return server.method_30002().method_17983().method_17924(FACTORY, DATA_NAME);
	}

	/** Credits a contribution, returning the new side total. */
	public long add(class_3222 player, FaithSide side, int amount) {
		// Zero or negative amounts change nothing and send no update.
		if (amount <= 0) return total(side);
		Contribution contribution = contributions.computeIfAbsent(player.method_5667(),
				id -> new Contribution(id, player.method_7334().getName(), false));
		// Refreshes the stored name on every credit, so a renamed player shows the new name.
		contribution.name = player.method_7334().getName();
		if (side == FaithSide.ACOLYTE) {
			contribution.acolyte += amount;
			acolyteTotal += amount;
		} else {
			contribution.forsaken += amount;
			forsakenTotal += amount;
		}
		// Runs only after both the player's record and the side total are raised, so the broadcast
		// snapshot already includes this credit.
		this.method_80();
		broadcast(player.method_5682());
		return total(side);
	}

	/** The player's own contribution to a side. */
	public long personalContribution(UUID playerId, FaithSide side) {
		Contribution contribution = contributions.get(playerId);
		return contribution == null ? 0 : contribution.of(side);
	}

	/** Display total: the donated contributions plus any fake ones. */
	public long total(FaithSide side) {
		long fakes = 0;
		for (Contribution c : contributions.values()) {
			if (c.fake) fakes += c.of(side);
		}
		// Example: acolyteTotal 100 plus one fake giving 30 to ACOLYTE returns 130, while
		// spendable(ACOLYTE) stays 100.
		return (side == FaithSide.ACOLYTE ? acolyteTotal : forsakenTotal) + fakes;
	}

	public long spendable(FaithSide side) {
		return side == FaithSide.ACOLYTE ? acolyteTotal : forsakenTotal;
	}

	/** Spends a side's faith. False if it can't afford it. */
	public boolean trySpend(MinecraftServer server, FaithSide side, long amount) {
		// Rejects non-positive amounts and anything above the spendable total, so this never
		// drives a side below zero; player records are left as they are.
		if (amount <= 0 || spendable(side) < amount) return false;
		if (side == FaithSide.ACOLYTE) acolyteTotal -= amount;
		else forsakenTotal -= amount;
		this.method_80();
		broadcast(server);
		return true;
	}

	public TallyPayload snapshot() {
		// Clamps the configured count to 1..20: 0 becomes 1 and 50 becomes 20.
		int top = Math.max(1, Math.min(20, FaithboundTallyConfigManager.get().topContributors));
		return new TallyPayload(total(FaithSide.ACOLYTE), total(FaithSide.FORSAKEN),
				top(FaithSide.ACOLYTE, top), top(FaithSide.FORSAKEN, top));
	}

	private List<TallyPayload.Contributor> top(FaithSide side, int count) {
		// Keeps entries with a positive count on this side, orders them by count descending and
		// then by lower-cased name, and takes the first count. Example: Bo 40, al 40, Cy 55 gives
		// Cy, al, Bo.
		return contributions.values()
				.stream()
				.filter(c -> c.of(side) > 0)
				.sorted(Comparator.<Contribution>comparingLong(c -> -c.of(side))
						.thenComparing(c -> c.name.toLowerCase(Locale.ROOT)))
				.limit(count)
				.map(c -> new TallyPayload.Contributor(c.id, c.name, c.of(side)))
				.toList();
	}

	private void broadcast(MinecraftServer server) {
		var payload = snapshot();
		// Sends the same payload object to each online player.
		for (class_3222 player : server.method_3760().method_14571()) {
			ServerPlayNetworking.send(player, payload);
		}
	}

	public void reset(MinecraftServer server) {
		// Wipes both totals and every entry, fakes included.
		acolyteTotal = 0;
		forsakenTotal = 0;
		contributions.clear();
		this.method_80();
		broadcast(server);
	}

	/** Spawns synthetic contributors with a fixed seed. */
	public int addFakes(MinecraftServer server, int count) {
		// Removes earlier fakes first, so repeated calls replace them rather than pile up.
		clearFakesQuietly();
		// A fixed seed makes every call produce the same amounts.
		Random random = new Random(7L);
		for (int i = 0; i < count; i++) {
			// The UUID depends only on the index, so fake i gets the same id on every call.
			Contribution fake = new Contribution(new UUID(0xFA4E_0000L, i), "Fake " + (i + 1), true);
			// Amounts fall in 1..60; even indices give to ACOLYTE and odd ones to FORSAKEN, so a
			// count of 3 yields two acolyte fakes and one forsaken.
			long amount = 1 + random.nextInt(60);
			if (i % 2 == 0) fake.acolyte = amount;
			else fake.forsaken = amount;
			contributions.put(fake.id, fake);
		}
		// Only broadcasts; the spendable totals are unchanged.
		broadcast(server);
		// Returns count as given; a zero or negative count adds nothing.
		return count;
	}

	public int clearFakes(MinecraftServer server) {
		int removed = clearFakesQuietly();
		broadcast(server);
		return removed;
	}

	private int clearFakesQuietly() {
		// The removed count is the drop in map size, so 12 entries with 5 fakes returns 5.
		int before = contributions.size();
		contributions.values().removeIf(c -> c.fake);
		return before - contributions.size();
	}

	private static FaithTally load(class_2487 tag, class_7225.class_7874 registries) {
		FaithTally tally = new FaithTally();
		tally.acolyteTotal = tag.method_10537("Acolyte");
		tally.forsakenTotal = tag.method_10537("Forsaken");
		class_2499 list = tag.method_10554("Players", 10);
		for (int i = 0; i < list.size(); i++) {
			class_2487 playerTag = list.method_10602(i);
			UUID id = class_2512.method_25930(playerTag.method_10580("Id"));
			// Loaded entries are always real, since method_75 writes no fakes.
			Contribution c = new Contribution(id, playerTag.method_10558("Name"), false);
			c.acolyte = playerTag.method_10537("Acolyte");
			c.forsaken = playerTag.method_10537("Forsaken");
			tally.contributions.put(id, c);
		}
		return tally;
	}

	/**
	 * Writes both side totals and a Players list holding Id, Name, Acolyte and Forsaken for each
	 * real entry, the same keys load reads back.
	 */
	@Override
	public class_2487 method_75(class_2487 tag, class_7225.class_7874 registries) {
		tag.method_10544("Acolyte", acolyteTotal);
		tag.method_10544("Forsaken", forsakenTotal);
		class_2499 list = new class_2499();
		for (Contribution c : contributions.values()) {
			if (c.fake) continue; // Synthetic entries are never saved.
			class_2487 playerTag = new class_2487();
			playerTag.method_10566("Id", class_2512.method_25929(c.id));
			playerTag.method_10582("Name", c.name);
			playerTag.method_10544("Acolyte", c.acolyte);
			playerTag.method_10544("Forsaken", c.forsaken);
			list.add(playerTag);
		}
		tag.method_10566("Players", list);
		return tag;
	}
}
