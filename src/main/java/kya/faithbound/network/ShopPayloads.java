/*
 * Defines the shop screen's packets and the codecs that turn each one into bytes and back. Open
 * carries the shop block position, a FaithSide, an admin flag, the screen config, the catalogue
 * and the specials. Refresh, Stock, Result, BundleResult and Closed also go to the client. Buy and
 * BuyBundle come back, each naming a shop position. Category, Entry and Specials are shared
 * pieces, so Open and Refresh embed the same Specials layout, and changing it changes both
 * packets. Every codec writes its fields in a fixed order, and the reader must mirror that order
 * exactly.
 */
package kya.faithbound.network;

import java.util.List;

import kya.faithbound.Faithbound;
import kya.faithbound.faith.FaithSide;

import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Protocol of the shop screen. Server -> client carries the whole catalogue
 * plus the current specials (featured groups, clearance, bundle prices) and
 * the open screen's visual config; client -> server is a buy by entry id or
 * by bundle group.
 */
public final class ShopPayloads {
	/**
	 * Holder for the nested records only; nothing creates an instance.
	 */
	private ShopPayloads() {}

	/**
	 * Screen config, shipped with {@link Open} only (not per refresh): text
	 * animator effects and layout.
	 */
	public record Ui(boolean textAnimatorEnabled, String titleEffect, String balanceEffect,
	                 int columns, int spinMillis, int confirmMillis, int figurePercent,
	                 boolean showCategoryTabs) {
		/**
		 * Built from the hand-written encode and decode pair below because the record has eight
		 * fields, more than the two-to-four-pair builders used elsewhere in this file take.
		 */
		public static final class_9139<class_9129, Ui> CODEC = class_9139.method_56437(Ui::encode, Ui::decode);

		/**
		 * Writes a boolean, two strings, four ints and a boolean in declaration order, with no
		 * field tags between them, so the reader must consume exactly the same sequence.
		 */
		private static void encode(class_9129 buf, Ui ui) {
			class_9135.field_48547.encode(buf, ui.textAnimatorEnabled);
			class_9135.field_48554.encode(buf, ui.titleEffect);
			class_9135.field_48554.encode(buf, ui.balanceEffect);
			// The four ints go out as columns, spinMillis, confirmMillis, figurePercent; swapping
			// two of these writes would still decode without error but would, for example, hand
			// the client spinMillis as its column count.
			class_9135.field_48550.encode(buf, ui.columns);
			class_9135.field_48550.encode(buf, ui.spinMillis);
			class_9135.field_48550.encode(buf, ui.confirmMillis);
			class_9135.field_48550.encode(buf, ui.figurePercent);
			class_9135.field_48547.encode(buf, ui.showCategoryTabs);
		}

		private static Ui decode(class_9129 buf) {
			// Java evaluates constructor arguments left to right, so the eight reads happen in the
			// same order as the writes in encode and land in the matching components.
			return new Ui(class_9135.field_48547.decode(buf), class_9135.field_48554.decode(buf),
					class_9135.field_48554.decode(buf), class_9135.field_48550.decode(buf),
					class_9135.field_48550.decode(buf), class_9135.field_48550.decode(buf),
					class_9135.field_48550.decode(buf), class_9135.field_48547.decode(buf));
		}
	}

	/**
	 * A category as an id string and a name string.
	 */
	public record Category(String id, String name) {
		/**
		 * Built from two codec-and-getter pairs plus the constructor; the pair order fixes the
		 * byte order, id before name.
		 */
		public static final class_9139<class_9129, Category> CODEC = class_9139.method_56435(
				class_9135.field_48554, Category::id,
				class_9135.field_48554, Category::name,
				Category::new);
	}

	/**
	 * One catalogue item: four strings, the price as a long, the stacks to give as a list and the
	 * remaining stock as an int.
	 */
	public record Entry(String id, String name, String category, String group,
	                    long price, List<class_1799> give, int stockLeft) {
		/**
		 * List codec wrapped around the single-stack codec, built once and reused for both
		 * directions.
		 */
		private static final class_9139<class_9129, List<class_1799>> GIVE =
				class_1799.field_48349.method_56433(class_9135.method_56363());
		/**
		 * Seven fields, so it uses the hand-written pair below rather than a field-pair builder.
		 */
		public static final class_9139<class_9129, Entry> CODEC = class_9139.method_56437(Entry::encode, Entry::decode);

		/**
		 * Wire order is id, name, category, group, price, give, stockLeft; decode reads them back
		 * in that same sequence.
		 */
		private static void encode(class_9129 buf, Entry e) {
			class_9135.field_48554.encode(buf, e.id);
			class_9135.field_48554.encode(buf, e.name);
			class_9135.field_48554.encode(buf, e.category);
			class_9135.field_48554.encode(buf, e.group);
			class_9135.field_48551.encode(buf, e.price);
			GIVE.encode(buf, e.give);
			class_9135.field_48550.encode(buf, e.stockLeft);
		}

		private static Entry decode(class_9129 buf) {
			// The same left-to-right argument evaluation as in Ui.decode keeps the seven reads
			// aligned with encode.
			return new Entry(class_9135.field_48554.decode(buf), class_9135.field_48554.decode(buf),
					class_9135.field_48554.decode(buf), class_9135.field_48554.decode(buf),
					class_9135.field_48551.decode(buf), GIVE.decode(buf), class_9135.field_48550.decode(buf));
		}
	}

	/**
	 * A discounted entry, keyed by its entry id string, with the reduced price as a long.
	 */
	public record ClearanceItem(String entryId, long discountedPrice) {
		public static final class_9139<class_9129, ClearanceItem> CODEC = class_9139.method_56435(
				class_9135.field_48554, ClearanceItem::entryId,
				class_9135.field_48551, ClearanceItem::discountedPrice,
				ClearanceItem::new);
	}

	/** Gradient colour stops for one group. */
	public record GroupColor(String group, String from, String to) {
		/**
		 * Three string pairs, written group, from, to.
		 */
		public static final class_9139<class_9129, GroupColor> CODEC = class_9139.method_56436(
				class_9135.field_48554, GroupColor::group,
				class_9135.field_48554, GroupColor::from,
				class_9135.field_48554, GroupColor::to,
				GroupColor::new);
	}

	/**
	 * The price for buying a whole group at once, keyed by group name.
	 */
	public record BundlePrice(String group, long price) {
		public static final class_9139<class_9129, BundlePrice> CODEC = class_9139.method_56435(
				class_9135.field_48554, BundlePrice::group,
				class_9135.field_48551, BundlePrice::price,
				BundlePrice::new);
	}

	/** A clearance bundle: the group's pieces at one price. */
	public record ClearanceSetItem(String group, long price, List<ClearanceItem> pieces) {
		/**
		 * The pieces list reuses ClearanceItem.CODEC wrapped as a list, so each piece carries its
		 * own entry id and discounted price next to the set's single price.
		 */
		public static final class_9139<class_9129, ClearanceSetItem> CODEC = class_9139.method_56436(
				class_9135.field_48554, ClearanceSetItem::group,
				class_9135.field_48551, ClearanceSetItem::price,
				ClearanceItem.CODEC.method_56433(class_9135.method_56363()), ClearanceSetItem::pieces,
				ClearanceSetItem::new);
	}

	/**
	 * Current specials: the featured groups, the clearance items and sets,
	 * the real-time clearance reset, the group gradient colours, the bundle
	 * prices and the deals of the day.
	 */
	public record Specials(List<String> featuredGroups, List<ClearanceItem> clearance,
	                       List<ClearanceSetItem> clearanceSet, long clearanceResetsAtMillis,
	                       List<GroupColor> groupColors, List<BundlePrice> bundlePrices,
	                       List<Entry> dailyEntries) {
		/**
		 * Hand-written pair because the record has seven components.
		 */
		public static final class_9139<class_9129, Specials> CODEC = class_9139.method_56437(Specials::encode, Specials::decode);

		/**
		 * Wire order is featuredGroups, clearance, clearanceSet, clearanceResetsAtMillis,
		 * groupColors, bundlePrices, dailyEntries; the lone long sits between list sections, so
		 * moving it on one side only would make the reader take list bytes as the timestamp.
		 */
		private static void encode(class_9129 buf, Specials s) {
			// Each list codec is wrapped from its element codec at the call, rather than kept in a
			// field like Entry.GIVE.
			class_9135.field_48554.method_56433(class_9135.method_56363()).encode(buf, s.featuredGroups);
			ClearanceItem.CODEC.method_56433(class_9135.method_56363()).encode(buf, s.clearance);
			ClearanceSetItem.CODEC.method_56433(class_9135.method_56363()).encode(buf, s.clearanceSet);
			class_9135.field_48551.encode(buf, s.clearanceResetsAtMillis);
			GroupColor.CODEC.method_56433(class_9135.method_56363()).encode(buf, s.groupColors);
			BundlePrice.CODEC.method_56433(class_9135.method_56363()).encode(buf, s.bundlePrices);
			// Daily deals reuse the full Entry codec, so each one carries its own price, stacks
			// and stock like a catalogue entry.
			Entry.CODEC.method_56433(class_9135.method_56363()).encode(buf, s.dailyEntries);
		}

		private static Specials decode(class_9129 buf) {
			// Arguments are evaluated left to right, matching encode's seven writes one for one.
			return new Specials(class_9135.field_48554.method_56433(class_9135.method_56363()).decode(buf),
					ClearanceItem.CODEC.method_56433(class_9135.method_56363()).decode(buf),
					ClearanceSetItem.CODEC.method_56433(class_9135.method_56363()).decode(buf),
					class_9135.field_48551.decode(buf),
					GroupColor.CODEC.method_56433(class_9135.method_56363()).decode(buf),
					BundlePrice.CODEC.method_56433(class_9135.method_56363()).decode(buf),
					Entry.CODEC.method_56433(class_9135.method_56363()).decode(buf));
		}
	}

	/**
	 * Opening packet: shop block position, a FaithSide, the admin flag, the screen config, and the
	 * full catalogue with specials.
	 */
	public record Open(class_2338 shop, FaithSide team, boolean admin, Ui ui,
	                   List<Category> categories, List<Entry> entries,
	                   Specials specials) implements class_8710 {
		/**
		 * Type keyed by Faithbound.id("shop_open"); each payload in these files uses a different
		 * id string.
		 */
		public static final class_8710.class_9154<Open> TYPE =
				new class_8710.class_9154(Faithbound.id("shop_open"));
		/**
		 * Encoder and decoder are inline lambdas here; the decoder reads its constructor arguments
		 * left to right, in the order the encoder writes them.
		 */
		public static final class_9139<class_9129, Open> CODEC = class_9139.method_56437(
				(buf, open) -> { class_2338.field_48404.encode(buf, open.shop);
						// The side goes through FaithSide's own STREAM_CODEC, which defines its
						// byte layout.
						FaithSide.STREAM_CODEC.encode(buf, open.team);
						class_9135.field_48547.encode(buf, open.admin);
						// Refresh has no Ui component, so this is the only packet here that
						// carries screen config.
						Ui.CODEC.encode(buf, open.ui);
						Category.CODEC.method_56433(class_9135.method_56363()).encode(buf, open.categories);
						Entry.CODEC.method_56433(class_9135.method_56363()).encode(buf, open.entries);
						Specials.CODEC.encode(buf, open.specials); },
				buf -> new Open(class_2338.field_48404.decode(buf), FaithSide.STREAM_CODEC.decode(buf),
						class_9135.field_48547.decode(buf), Ui.CODEC.decode(buf),
						Category.CODEC.method_56433(class_9135.method_56363()).decode(buf),
						Entry.CODEC.method_56433(class_9135.method_56363()).decode(buf),
						Specials.CODEC.decode(buf)));

		/**
		 * Returns TYPE for every instance; the same pattern repeats in each payload below.
		 */
		@Override
		public class_8710.class_9154<? extends class_8710> method_56479() {
			return TYPE;
		}
	}

	/**
	 * A purchase by entry id, with the price the client expects to pay and a flag for the
	 * clearance offer.
	 */
	public record Buy(class_2338 shop, String entryId, long expectedPrice,
	                  boolean viaClearance) implements class_8710 {
		public static final class_8710.class_9154<Buy> TYPE =
				new class_8710.class_9154(Faithbound.id("shop_buy"));
		/**
		 * Four codec-and-getter pairs, in the order shop, entryId, expectedPrice, viaClearance.
		 */
		public static final class_9139<class_9129, Buy> CODEC = class_9139.method_56905(
				class_2338.field_48404, Buy::shop,
				class_9135.field_48554, Buy::entryId,
				class_9135.field_48551, Buy::expectedPrice,
				class_9135.field_48547, Buy::viaClearance,
				Buy::new);

		@Override
		public class_8710.class_9154<? extends class_8710> method_56479() {
			return TYPE;
		}
	}

	/** Bundle purchase of a whole group at its expected price. */
	public record BuyBundle(class_2338 shop, String group, long expectedPrice,
	                        boolean viaClearance) implements class_8710 {
		public static final class_8710.class_9154<BuyBundle> TYPE =
				new class_8710.class_9154(Faithbound.id("shop_buy_bundle"));
		/**
		 * Same layout as Buy with group in place of entryId; the two packets are told apart only
		 * by their distinct types.
		 */
		public static final class_9139<class_9129, BuyBundle> CODEC = class_9139.method_56905(
				class_2338.field_48404, BuyBundle::shop,
				class_9135.field_48554, BuyBundle::group,
				class_9135.field_48551, BuyBundle::expectedPrice,
				class_9135.field_48547, BuyBundle::viaClearance,
				BuyBundle::new);

		@Override
		public class_8710.class_9154<? extends class_8710> method_56479() {
			return TYPE;
		}
	}

	/** Fresh catalogue + specials for the open screen. */
	public record Refresh(List<Category> categories, List<Entry> entries,
	                      Specials specials) implements class_8710 {
		public static final class_8710.class_9154<Refresh> TYPE =
				new class_8710.class_9154(Faithbound.id("shop_refresh"));
		/**
		 * Three pairs: categories, entries, specials; unlike Open, there is no shop position,
		 * side, admin flag or Ui.
		 */
		public static final class_9139<class_9129, Refresh> CODEC = class_9139.method_56436(
				Category.CODEC.method_56433(class_9135.method_56363()), Refresh::categories,
				Entry.CODEC.method_56433(class_9135.method_56363()), Refresh::entries,
				Specials.CODEC, Refresh::specials,
				Refresh::new);

		@Override
		public class_8710.class_9154<? extends class_8710> method_56479() {
			return TYPE;
		}
	}

	/**
	 * No components; this packet is a bare signal.
	 */
	public record Closed() implements class_8710 {
		public static final class_8710.class_9154<Closed> TYPE =
				new class_8710.class_9154(Faithbound.id("shop_closed"));
		/**
		 * Built from one shared instance, since a record with no fields has nothing to read.
		 */
		public static final class_9139<class_9129, Closed> CODEC = class_9139.method_56431(new Closed());

		@Override
		public class_8710.class_9154<? extends class_8710> method_56479() {
			return TYPE;
		}
	}

	/**
	 * Outcome of a single-entry purchase: a success flag, a message key with string arguments, and
	 * the entry id it refers to.
	 */
	public record Result(boolean success, String messageKey, List<String> messageArgs,
	                     String entryId) implements class_8710 {
		public static final class_8710.class_9154<Result> TYPE =
				new class_8710.class_9154(Faithbound.id("shop_result"));
		/**
		 * Order is success, messageKey, messageArgs as a string list, entryId.
		 */
		public static final class_9139<class_9129, Result> CODEC = class_9139.method_56905(
				class_9135.field_48547, Result::success,
				class_9135.field_48554, Result::messageKey,
				class_9135.field_48554.method_56433(class_9135.method_56363()), Result::messageArgs,
				class_9135.field_48554, Result::entryId,
				Result::new);

		@Override
		public class_8710.class_9154<? extends class_8710> method_56479() {
			return TYPE;
		}
	}

	/**
	 * Same layout as Result, but it carries a group name instead of an entry id.
	 */
	public record BundleResult(boolean success, String messageKey, List<String> messageArgs,
	                           String group) implements class_8710 {
		public static final class_8710.class_9154<BundleResult> TYPE =
				new class_8710.class_9154(Faithbound.id("shop_bundle_result"));
		public static final class_9139<class_9129, BundleResult> CODEC = class_9139.method_56905(
				class_9135.field_48547, BundleResult::success,
				class_9135.field_48554, BundleResult::messageKey,
				class_9135.field_48554.method_56433(class_9135.method_56363()), BundleResult::messageArgs,
				class_9135.field_48554, BundleResult::group,
				BundleResult::new);

		@Override
		public class_8710.class_9154<? extends class_8710> method_56479() {
			return TYPE;
		}
	}

	/** Stock update for one entry of the open screen. */
	public record Stock(String entryId, int stockLeft) implements class_8710 {
		public static final class_8710.class_9154<Stock> TYPE =
				new class_8710.class_9154(Faithbound.id("shop_stock"));
		/**
		 * Two pairs: the entry id string, then the remaining stock as an int.
		 */
		public static final class_9139<class_9129, Stock> CODEC = class_9139.method_56435(
				class_9135.field_48554, Stock::entryId,
				class_9135.field_48550, Stock::stockLeft,
				Stock::new);

		@Override
		public class_8710.class_9154<? extends class_8710> method_56479() {
			return TYPE;
		}
	}
}
