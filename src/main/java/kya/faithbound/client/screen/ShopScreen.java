package kya.faithbound.client.screen;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import kya.faithbound.client.state.ClientTally;
import kya.faithbound.config.FaithboundTallyConfigManager;
import kya.faithbound.faith.FaithSide;
import kya.faithbound.network.ShopAdminPayloads;
import kya.faithbound.network.ShopPayloads;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_124;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_3532;
import net.minecraft.class_5481;

import org.lwjgl.glfw.GLFW;

/** Item shop: a themed item grid on the left and a 3D product preview + details + buy on the right. */
@Environment(EnvType.CLIENT)
public final class ShopScreen extends FaithboundScreen
{
	// ── Faithbound dark, neon-accented palette ─────────────────────────────────
	private static final int PANEL = 0xFF0C0C14, HEADER = 0xFF262632;
	private static final int TILE = 0xFF171722, TILE_HOVER = 0xFF23232F;
	private static final int TEXT = 0xFFEDEDF2, DIM = 0xFFA0A0AA, BAD = 0xFFE06666, GOOD = 0xFF7ED17E;
	/** Whether the optional Text Animator mod is present; effect tags are only prefixed when it is. */
	private static final boolean TEXT_ANIMATOR_LOADED = FabricLoader.getInstance().isModLoaded("textanimator");

	private static final int HEADER_H = 20, PAD = 8, PREVIEW_W = 150, GAP = 3, GROUP_HEADER_H = 13;
	private static final int TAB_H = 13;
	/** Featured / Daily / Clearance are pinned first and drawn larger than the category tabs,
	 * so they read as distinct "section" entry points rather than tiny filters. */
	private static final int BIG_TAB_H = 22;
	/** Virtual tab for products whose category is empty or no longer exists. */
	private static final String OTHER_TAB = "#other";
	/** Pinned virtual tab showing the featured group showcases. */
	private static final String FEATURED_TAB = "#featured";
	/** Discounted clearance tab. It is virtual, unlike admin-created product categories. */
	private static final String CLEARANCE_TAB = "#clearance";
	/** Rotating daily selection tab. */
	private static final String DAILY_TAB = "#daily";
	/** Featured accent: gold. */
	private static final int FEATURED_ACCENT = 0xFFE0C24A;
	/** Clearance accent: green, distinct from the gold Featured accent. */
	private static final int CLEARANCE_ACCENT = 0xFF57D68D;
	/** Daily accent: blue, its own colour so Daily reads as a separate accent from Featured/Clearance. */
	private static final int DAILY_ACCENT = 0xFF4AA8D8;
	/** How many fewer columns a featured set view shows vs the regular grid, so its items read
	 * larger. */
	private static final int SHOWCASE_COLUMN_REDUCTION = 2;
	/**
	 * Upper bound for showcase tiles; the lower bound is the regular tile size plus 16.
	 */
	private static final int SHOWCASE_TILE_MAX = 96;
	/** Default banner title gradient when a group has no saved colours. */
	private static final String DEFAULT_GRADIENT_FROM = "#FFC936";
	private static final String DEFAULT_GRADIENT_TO = "#FF5A36";

	/**
	 * Shop-area height. Admin mode adds ADMIN_H below it, and both are limited to the window
	 * height minus 16.
	 */
	private static final int SHOP_H = 320;
	private static final int ADMIN_H = 212;
	/** Admin strip height below the Daily Pool browser: it only holds the mode tabs. */
	private static final int DAILY_POOL_STRIP_H = 34;

	/** Mode tabs and common action controls. */
	private static final int MODE_TAB_H = 14;

	/** Inventory picker cell size and the fixed 9x4 player-inventory layout. */
	private static final int SLOT = 18;
	/**
	 * 9 x 4 = 36 cells, one per main-inventory or hotbar slot.
	 */
	private static final int INV_COLS = 9, INV_ROWS = 4;

	/** Height of the admin text fields. */
	private static final int FIELD_H = 14;

	/** Milliseconds an admin remove/delete stays armed waiting for its confirming second click. */
	private static final long CONFIRM_MS = 3000L;

	private static final int ADMIN_ACCENT = 0xFFE0C24A;

	private final ShopPayloads.Open data;
	private List<ShopPayloads.Entry> entries;
	private List<ShopPayloads.Category> categories;
	private ShopPayloads.Specials specials;
	private List<String> featuredGroups = List.of();
	/**
	 * Null while no showcase is open; when set, it drives filtering, row layout, the header and
	 * the bundle strips.
	 */
	private String showcaseGroup;
	private boolean showcaseViaClearance;
	private Rect showcaseBackButton;
	private final List<GroupHeaderHit> groupHeaderHits = new ArrayList<>();
	private final List<BannerHit> showcaseBannerHits = new ArrayList<>();
	private final List<BannerHit> showcaseRemoveHits = new ArrayList<>();
	/** Per featured-group gradient endpoints, fetched fresh on every {@link ShopPayloads.Refresh}
	 * (never baked into the entry list); see {@link ShopPayloads.GroupColor}. */
	private Map<String, ShopPayloads.GroupColor> groupColors = Map.of();
	/** Admin-only editor for the open showcase's banner gradient; null unless it is shown. */
	private class_342 fromColorBox, toColorBox;
	/**
	 * These texts outlive the boxes, which are recreated on every widget rebuild.
	 */
	private String fromColorText = "", toColorText = "";
	private Rect colorApplyButton, colorResetButton;
	/** Fetched fresh on every {@link ShopPayloads.Refresh} (never baked into entry prices), see
	 * {@link ShopPayloads.ClearanceItem}. */
	private Map<String, Long> clearanceDiscounted = Map.of();
	/** Discounted per-piece prices of the clearance set's members. */
	private Map<String, Long> setPieceDiscounted = Map.of();
	/** Featured-group bundle prices, fetched fresh on every {@link ShopPayloads.Refresh} (same
	 * pattern as {@link #clearanceDiscounted}/{@link #setPieceDiscounted}). See
	 * {@link ShopPayloads.BundlePrice}. */
	private Map<String, Long> bundlePrices = Map.of();
	/** Which bundle Buy control is armed for a second-click confirm. One confirm state shared by
	 * every bundle strip; {@link #confirmingBundleGroup} and {@link #confirmingBundleViaClearance}
	 * are checked together before reporting "confirming". */
	private String confirmingBundleGroup;
	private boolean confirmingBundleViaClearance;
	/** When the armed bundle confirm expires. Separate from individual-piece buy confirmation. */
	private long confirmBundleDeadline;
	/**
	 * Bundle price recorded at send time, for the success message.
	 */
	private long lastBuyBundlePrice;
	/** The whole-set buy strip below the showcase grid, or null when the open showcase has no
	 * bundle price. Recomputed every render. */
	private Rect showcaseBundleStrip;
	/** The current Clearance Set bundle, or null when there is none. */
	private ShopPayloads.ClearanceSetItem clearanceSetItem;
	/** The clearance set's buy strip in its showcase view, recomputed every render. See
	 * {@link #renderClearanceSetBanner}. */
	private Rect clearanceSetBanner;
	/** The Clearance tab's card for the clearance set; opens its showcase on click (see
	 * {@link #renderClearanceCard}). */
	private Rect clearanceCard;
	/** The shop's current daily selection, snapshotted at open / refreshed alongside {@link #entries}. */
	private List<ShopPayloads.Entry> dailyEntries = List.of();

	private final int teamIndex;
	private final int teamFill, textOnTeam;
	/**
	 * Entry id to remaining count. A negative count means unlimited and 0 means sold out. Seeded
	 * from entries and dailyEntries, then updated by onStock and onResult.
	 */
	private final Map<String, Integer> stock = new HashMap<>();
	private final ShopPreview preview = new ShopPreview();

	/** Local copy of whether the category tab bar is shown. */
	private boolean showCategoryTabsField;

	/**
	 * An empty category is the All tab; otherwise it holds a category id or one of the #-prefixed
	 * virtual tabs. selectedId may name a regular, daily or admin entry (see find).
	 */
	private String category, selectedId;
	/** Whether the current selection was picked on the Clearance tab and should be bought at its
	 * discounted price. */
	private boolean selectedViaClearance;
	/** The price sent with the last buy, shown in the success message. */
	private long lastBuyPrice;
	/**
	 * True while the preview shows the whole set; forced off when the selection has fewer than two
	 * members.
	 */
	private boolean setMode;
	/**
	 * Pixel offset shared by the item grid and the featured banners; clamped on every render.
	 */
	private int scrollPx;
	private String confirmingId;
	private long confirmDeadline;

	private class_2561 status;
	private int statusColour;
	private long statusUntil;

	// Layout.
	private int left, top, panelW, panelH;
	/** Bound of the item-grid click/scroll area. */
	private Rect grid = new Rect(0, 0, 0, 0);
	/** The grid area's configured columns/tile size, before showcase mode shrinks {@link #columns}/
	 * {@link #tileSize} below them (see {@link #SHOWCASE_COLUMN_REDUCTION}) -- render() reassigns
	 * the live values each frame from these, depending on whether a showcase is open, so switching
	 * out and back always goes to the original, not a compounded-down, size. */
	private int baseColumns, baseTileSize;
	private int columns, tileSize;
	private Rect previewBox, buyButton, setButton;

	@Environment(EnvType.CLIENT)
	private enum AdminSubMode
	{
		PRODUCTS,
		CATEGORIES,
		DAILY_POOL
	}

	private record Rect(int x, int y, int w, int h)
	{
		boolean contains(double px, double py)
		{
			// Half-open bounds: Rect(10, 10, 5, 5) contains x and y from 10 through 14.
			return px >= x && px < x + w && py >= y && py < y + h;
		}
	}

	/** One row in the vertically scrolling grid: a group header, or a slice of a group's items. */
	private record Row(String header, boolean major, boolean isGroup, int first, int count)
	{
	}

	private record TileHit(Rect rect, ShopPayloads.Entry entry)
	{
	}

	private record TabHit(Rect rect, String categoryId)
	{
	}

	private record AdminTileHit(Rect edit, Rect remove, String id)
	{
	}

	/** A clickable "toggle this group's Featured membership" pill in admin mode, rendered to the
	 * right of its group divider (see {@link #renderGroupHeader}). */
	private record GroupHeaderHit(Rect rect, String group)
	{
	}

	private record BannerHit(Rect rect, String group)
	{
	}

	private record FeaturedSet(String group, List<ShopPayloads.Entry> members)
	{
	}

	private record InvSlotHit(Rect rect, int slot)
	{
	}

	/** Per-category row hit regions in the admin "Categories" panel: reorder, rename, delete, and a
	 * tap-to-cycle target for this id's pending orphan move-to choice on delete. */
	private record CategoryRowHit(Rect up, Rect down, Rect rename, Rect delete, Rect moveToCycle, String id)
	{
	}

	/** Whether this player may switch the shop into admin mode. */
	private final boolean canAdmin;
	private boolean adminMode;
	private AdminSubMode adminSubMode = AdminSubMode.PRODUCTS;
	/**
	 * Keyed by entry id in snapshot order; empty until the first admin snapshot.
	 */
	private Map<String, ShopAdminPayloads.AdminEntry> adminEntries = new LinkedHashMap<>();
	private int shopBottom;

	/** Admin product form fields. */
	private class_342 priceBox, stockBox, categoryBox, groupBox;
	/**
	 * Kept outside the text boxes so typed values survive rebuilds.
	 */
	private String priceText = "", stockText = "", categoryText = "", groupText = "";
	private boolean unlimitedStock = true;
	/**
	 * 0 = both teams, 1 = Acolyte only, 2 = Forsaken only; the team button cycles 0, 1, 2, 0.
	 */
	private byte teamField = 0;
	private boolean enabledField = true;

	private String editingId;
	/**
	 * Player-inventory indices 0-35 in click order; only used while adding, not editing.
	 */
	private final Set<Integer> selectedSlots = new LinkedHashSet<>();
	private String adminStatus;
	private int adminStatusColour;
	private long adminStatusUntil;
	private String confirmRemoveId;
	private long confirmRemoveUntil;

	/** New-category creation field plus existing-category rename field / delete confirmation. The delete
	 * control cycles through admin-created categories only; virtual tabs such as Other are never stored. */
	private class_342 categoryNameBox, categoryRenameBox;
	private String renamingCategoryId;
	private String confirmDeleteCategoryId;
	private long confirmDeleteCategoryUntil;
	/**
	 * Index into the move-to options; 0 is always uncategorised.
	 */
	private int deleteMoveToIndex;
	private int categoryListScroll;

	/** One cell in the Daily Pool browser grid. For a group ({@code isSet == true}), {@code key}
	 * is the group's name and {@code pieceCount} its piece count (for the badge); for a
	 * standalone product it's the item id and {@code pieceCount} is 1 (no badge). {@code label} is
	 * shown under the tile (group name, or the item's display name). */
	@Environment(EnvType.CLIENT)
	private record PoolTile(Rect rect, String key, boolean isSet, ShopPayloads.Entry icon, int pieceCount, String label) {}

	/** Daily pool eligibility, mirrored from the server's snapshot; only used by the Daily Pool tab. */
	private List<String> dailyPoolSets = List.of();
	private List<String> dailyPoolItems = List.of();
	private final List<PoolTile> dailyPoolTileHits = new ArrayList<>();
	/** The Daily Pool browser's own scrollable tile-grid area, laid out in {@link #init} --
	 * separate from the regular product {@link #grid}. */
	private Rect dailyPoolGrid;
	private int dailyPoolScroll;
	private static final int POOL_TILE = 56, POOL_LABEL_H = 20;

	private Rect adminToggle, adminAddTab, adminCategoriesTab, adminDailyPoolTab, invGrid, adminActionButton, adminCancelButton, teamCycleButton, enabledCheckbox, unlimitedCheckbox;
	/** The category-chip row on the add form, recomputed every render frame -- clicking a chip
	 * fills the category field. */
	private final List<Rect> categoryChipHits = new ArrayList<>();
	private final List<String> categoryChipNames = new ArrayList<>();
	/** Admin "Categories" panel: clipped scrollable area listing the real categories (stored order)
	 * with per-row controls, plus a "New category" field + add button underneath. These rects are
	 * recomputed each time {@link #initAdminPanel} runs. */
	private Rect categoryListArea, categoryAddButton, categoryTabsToggle;
	private final List<TileHit> tileHits = new ArrayList<>();
	private final List<TabHit> tabHits = new ArrayList<>();
	private final List<AdminTileHit> adminTileHits = new ArrayList<>();
	private final List<InvSlotHit> invSlotHits = new ArrayList<>();
	private final List<CategoryRowHit> categoryRowHits = new ArrayList<>();

	/** Opens the shop modal for {@code data}. */
	public static void open(ShopPayloads.Open data)
	{
		class_310.method_1551().method_1507(new ShopScreen(data));
	}

	private ShopScreen(ShopPayloads.Open data)
	{
		super(class_2561.method_43471("faithbound.shop.title"));
		this.data = data;
		this.canAdmin = data.admin();
		this.entries = data.entries();
		this.categories = data.categories();
		this.specials = data.specials();
		this.featuredGroups = this.specials.featuredGroups();
		this.clearanceDiscounted = clearanceMap(this.specials.clearance());
		this.groupColors = groupColorMap(this.specials.groupColors());
		this.bundlePrices = bundlePriceMap(this.specials.bundlePrices());
		// The clearance set list holds at most one set; take the first only.
		this.clearanceSetItem = first(this.specials.clearanceSet());
		this.setPieceDiscounted = clearanceSetItem == null ? Map.of() : clearanceMap(clearanceSetItem.pieces());
		this.dailyEntries = this.specials.dailyEntries();
		this.showCategoryTabsField = data.ui().showCategoryTabs();
		// Shops with category tabs start on All products; shops without them start on Featured.
		this.category = defaultTab();

		boolean acolyte = data.team() == FaithSide.ACOLYTE;
		this.teamIndex = acolyte ? 0 : 1;
		// teamFill is always fully opaque; teamIndex picks the tally read by balance().
		this.teamFill = 0xFF000000 | (acolyte ? 0xFFC936 : 0x5A3382);
		this.textOnTeam = acolyte ? 0xFF2A1F00 : 0xFFFFFFFF;

		// Daily entries are written after regular ones, so an id present in both keeps the daily
		// entry's stock count.
		for (ShopPayloads.Entry e : this.entries) this.stock.put(e.id(), e.stockLeft());
		for (ShopPayloads.Entry e : this.dailyEntries) this.stock.put(e.id(), e.stockLeft());
		// With no entries, nothing is selected and the details pane shows the hint.
		if (!this.entries.isEmpty()) this.selectedId = this.entries.get(0).id();
	}

	@Override
	public boolean method_25421()
	{
		return false;
	}

	/**
	 * Recomputes every layout rect and field position for the current panel mode (normal vs.
	 * admin). Runs again on every widget rebuild.
	 */
	@Override
	protected void method_25426()
	{
		boolean dailyPoolBrowser = adminMode && adminSubMode == AdminSubMode.DAILY_POOL;
		// The pool browser widens the panel to at most 620 px, the normal shop to at most 480;
		// both keep an 8 px margin each side of the window.
		panelW = Math.min(field_22789 - 16, dailyPoolBrowser ? 620 : 480);
		// The shorter daily-pool strip reserves less panel height than the full ADMIN_H form, so
		// opening it doesn't bottom-clamp a tall panel on a small window.
		int adminStripH = dailyPoolBrowser ? DAILY_POOL_STRIP_H : ADMIN_H;
		panelH = Math.min(field_22790 - 16, SHOP_H + (adminMode ? ADMIN_H : 0));
		left = (field_22789 - panelW) / 2;
		top = (field_22790 - panelH) / 2;
		// The admin panel is a strip attached below the shop area, so it doesn't reflow the shop.
		shopBottom = top + panelH - (adminMode ? adminStripH : 0);

		if (dailyPoolBrowser)
		{
			// The modal content area below the header becomes the pool browser's scrollable grid.
			int gridTop = top + HEADER_H + PAD + 11;
			dailyPoolGrid = new Rect(left + PAD, gridTop, panelW - PAD * 2, shopBottom - PAD - gridTop);
			initAdminPanel();
			return;
		}

		// Item grid uses the regular counts while preview/buy take the fixed right side. Showcase mode
		// derives its larger live tiles from this base during render.
		int gridW = panelW - PREVIEW_W - PAD * 3;
		// Configured columns clamp to 3-8 and tiles to 28-52 px. Example: 480 px panel gives gridW
		// 480 - 150 - 24 = 306; 6 columns give (306 - 15) / 6 = 48 px tiles.
		baseColumns = class_3532.method_15340(data.ui().columns(), 3, 8);
		baseTileSize = class_3532.method_15340((gridW - (baseColumns - 1) * GAP) / baseColumns, 28, 52);
		columns = baseColumns;
		tileSize = baseTileSize;

		// Preview pane: a framed 3D figure on the right.
		int rightX = left + panelW - PAD - PREVIEW_W;
		// The preview shrinks first on short panels but stays between 100 and 210 px. The 122 px
		// subtracted leaves room for the details and the Buy button below it.
		int previewH = class_3532.method_15340(shopBottom - (top + HEADER_H + PAD) - PAD - 122, 100, 210);
		previewBox = new Rect(rightX, top + HEADER_H + PAD, PREVIEW_W, previewH);

		buyButton = new Rect(rightX, shopBottom - PAD - 17, PREVIEW_W, 17);

		if (adminMode) initAdminPanel();

		// The gradient editor only exists for an admin viewing a featured showcase.
		this.fromColorBox = null;
		this.toColorBox = null;
		this.colorApplyButton = this.colorResetButton = null;
		if (adminMode && this.showcaseGroup != null && !this.showcaseViaClearance) initShowcaseColorEditor();
	}

	private List<ShopPayloads.Entry> filtered()
	{
		List<ShopPayloads.Entry> source = visibleEntries();
		// A showcased group's full product list, regardless of its normal category/tab.
		if (this.showcaseGroup != null)
		{
			List<ShopPayloads.Entry> out = new ArrayList<>();
			// In a showcase, category and tab filters are ignored; every visible entry of the
			// group is listed in its stored order.
			for (ShopPayloads.Entry e : source) if (e.group().equals(this.showcaseGroup)) out.add(e);
			return out;
		}

		if (this.category.equals(CLEARANCE_TAB))
		{
			// Order follows clearanceDiscounted, a LinkedHashMap in server order. Discounted ids
			// with no visible entry are skipped.
			return byId(source, this.clearanceDiscounted.keySet());
		}

		if (this.category.equals(DAILY_TAB))
		{
			// Daily entries are grouped but not filtered by category, and do not come from
			// visibleEntries.
			return groupedFirst(this.dailyEntries);
		}

		List<ShopPayloads.Entry> out = new ArrayList<>();
		// The empty category id is the All products tab. It lists real categories in stored order,
		// then everything without a live category.
		if (this.category.isEmpty())
		{
			for (ShopPayloads.Category c : this.categories)
			{
				List<ShopPayloads.Entry> in = new ArrayList<>();
				for (ShopPayloads.Entry e : source) if (e.category().equals(c.id())) in.add(e);
				out.addAll(groupedFirst(in));
			}
			// Orphans and intentionally uncategorised products are both shown here.
			List<ShopPayloads.Entry> loose = new ArrayList<>();
			for (ShopPayloads.Entry e : source) if (!knownCategory(e.category())) loose.add(e);
			out.addAll(groupedFirst(loose));
			return out;
		}
		List<ShopPayloads.Entry> base = new ArrayList<>();
		for (ShopPayloads.Entry e : source) if (this.category.equals(OTHER_TAB) ? !knownCategory(e.category()) : e.category().equals(this.category)) base.add(e);
		return groupedFirst(base);
	}

	private static List<ShopPayloads.Entry> byId(List<ShopPayloads.Entry> source, Collection<String> ids)
	{
		Map<String, ShopPayloads.Entry> lookup = new HashMap<>();
		// If ids repeat in source, the last entry wins the lookup.
		for (ShopPayloads.Entry e : source) lookup.put(e.id(), e);
		List<ShopPayloads.Entry> out = new ArrayList<>();
		for (String id : ids) { ShopPayloads.Entry e = lookup.get(id); if (e != null) out.add(e); }
		return out;
	}

	private static Map<String, Long> clearanceMap(List<ShopPayloads.ClearanceItem> items)
	{
		Map<String, Long> out = new LinkedHashMap<>();
		// A repeated entry id keeps its first position but the last discounted price.
		for (ShopPayloads.ClearanceItem item : items) out.put(item.entryId(), item.discountedPrice());
		return out;
	}

	private static Map<String, ShopPayloads.GroupColor> groupColorMap(List<ShopPayloads.GroupColor> items)
	{
		Map<String, ShopPayloads.GroupColor> out = new LinkedHashMap<>();
		for (ShopPayloads.GroupColor item : items) out.put(item.group(), item);
		return out;
	}

	private static Map<String, Long> bundlePriceMap(List<ShopPayloads.BundlePrice> items)
	{
		Map<String, Long> out = new LinkedHashMap<>();
		for (ShopPayloads.BundlePrice item : items) out.put(item.group(), item.price());
		return out;
	}

	private static <T> T first(List<T> list)
	{
		return list.isEmpty() ? null : list.get(0);
	}

	/** The normal first-visible tab: shops with category tabs enabled default to All products;
	 * shops with category tabs disabled default to the pinned Featured tab. */
	private String defaultTab()
	{
		return this.showCategoryTabsField ? "" : FEATURED_TAB;
	}

	/** The gradient tag for a featured group's banner title -- uses whatever the admin set in the
	 * color editor, else a warm orange-to-red default. */
	private String titleGradientTag(String group)
	{
		ShopPayloads.GroupColor colour = this.groupColors.get(group);
		String from = colour != null ? colour.from() : DEFAULT_GRADIENT_FROM;
		String to = colour != null ? colour.to() : DEFAULT_GRADIENT_TO;
		// These tags only take effect through animated(); without Text Animator the group name is
		// drawn plain.
		return "<neon p=5 r=1 a=0.3><grad from=" + from + " to=" + to + " f=0.55 sp=22>";
	}

	/** Draws text without a shadow, scaled about its top-left corner. */
	private void drawScaledString(class_332 g, String text, int x, int y, float scale, int colour)
	{
		// Push/pop keeps the translate and scale from leaking into later draws.
		g.method_51448().method_22903();
		g.method_51448().method_46416(x, y, 0.0F);
		g.method_51448().method_22905(scale, scale, 1.0F);
		g.method_51433(this.field_22793, text, 0, 0, colour, false);
		g.method_51448().method_22909();
	}

	private List<ShopPayloads.Entry> visibleEntries()
	{
		// In admin mode the list comes from the admin snapshot instead, so hidden products also
		// show.
		if (!this.adminMode) return this.entries;
		List<ShopPayloads.Entry> out = new ArrayList<>();
		// Until the first admin snapshot arrives, adminEntries is empty and the admin view shows
		// no products.
		for (ShopAdminPayloads.AdminEntry e : this.adminEntries.values()) out.add(e.entry());
		return out;
	}

	private static List<ShopPayloads.Entry> groupedFirst(List<ShopPayloads.Entry> base)
	{
		Map<String, List<ShopPayloads.Entry>> byGroup = new LinkedHashMap<>();
		List<ShopPayloads.Entry> ungrouped = new ArrayList<>();
		for (ShopPayloads.Entry e : base)
		{
			// Stable grouping: groups keep their first-seen order, members keep their relative
			// order, and ungrouped entries go last. Example: [a(g1), b, c(g2), d(g1)] becomes [a,
			// d, c, b].
			if (e.group().isEmpty()) { ungrouped.add(e); continue; }
			byGroup.computeIfAbsent(e.group(), g -> new ArrayList<>()).add(e);
		}
		List<ShopPayloads.Entry> out = new ArrayList<>();
		byGroup.values().forEach(out::addAll);
		out.addAll(ungrouped);
		return out;
	}

	/** True when {@code id} is one of the live category ids (stale ids fall into the Other tab). */
	private boolean knownCategory(String id)
	{
		// An empty id never counts as known, so uncategorised products land with orphans in Other.
		if (id.isEmpty()) return false;
		for (ShopPayloads.Category c : this.categories) if (c.id().equals(id)) return true;
		return false;
	}

	private ShopPayloads.Entry find(String id)
	{
		if (id == null) return null;
		// Lookup order is regular entries, then daily entries, then admin entries (admin mode
		// only). The first match wins, and a null id finds nothing.
		for (ShopPayloads.Entry e : this.entries) if (e.id().equals(id)) return e;
		for (ShopPayloads.Entry e : this.dailyEntries) if (e.id().equals(id)) return e;
		if (this.adminMode)
		{
			ShopAdminPayloads.AdminEntry admin = this.adminEntries.get(id);
			if (admin != null) return admin.entry();
		}
		return null;
	}

	private static String nameOf(ShopPayloads.Entry e)
	{
		// A blank name falls back to the first given stack's display name, which needs a non-empty
		// give list.
		return e.name().isBlank() ? e.give().get(0).method_7964().getString() : e.name();
	}

	private long balance()
	{
		return ClientTally.total(this.teamIndex);
	}

	private boolean stockOut(ShopPayloads.Entry e)
	{
		// Only an exact 0 means sold out; negative counts are unlimited. Ids missing from the map
		// fall back to the entry's own count.
		return this.stock.getOrDefault(e.id(), e.stockLeft()) == 0;
	}

	/** True when any product in {@code group} is currently sold out -- used to disable a bundle
	 * strip's Buy button the same way a sold-out single item's purchase action is disabled. */
	private boolean bundleSoldOut(String group)
	{
		// Only regular entries are checked; daily-only members never mark a bundle sold out.
		for (ShopPayloads.Entry e : this.entries) if (e.group().equals(group) && stockOut(e)) return true;
		return false;
	}

	/** Every entry sharing {@code e}'s group, or an empty list when ungrouped. The group is looked
	 * up in {@link #entries} first and falls back to {@link #dailyEntries}. */
	private List<ShopPayloads.Entry> setMembers(ShopPayloads.Entry e)
	{
		List<ShopPayloads.Entry> out = new ArrayList<>();
		if (!e.group().isEmpty())
		{
			for (ShopPayloads.Entry other : this.entries) if (other.group().equals(e.group())) out.add(other);
			// The daily list is searched only when the regular list has no member of the group.
			if (out.isEmpty())
			{
				for (ShopPayloads.Entry other : this.dailyEntries) if (other.group().equals(e.group())) out.add(other);
			}
		}
		return out;
	}

	private boolean affordable(long price)
	{
		return balance() >= price;
	}

	/** The price shown/purchased for {@code e}: the entry's own price normally, or its clearance
	 * (or clearance-set piece) discounted price when bought via clearance. */
	private long priceFor(ShopPayloads.Entry e, boolean viaClearance)
	{
		// Clearance prices are looked up first, then clearance-set piece prices, then the entry's
		// own price. Without viaClearance the list price is always used.
		return viaClearance ? this.clearanceDiscounted.getOrDefault(e.id(), this.setPieceDiscounted.getOrDefault(e.id(), e.price())) : e.price();
	}

	private static String number(long value)
	{
		// The ROOT locale always groups with commas, e.g. 1234567 becomes "1,234,567".
		return String.format(Locale.ROOT, "%,d", value);
	}

	/** Prefixes a text effect only when Text Animator is present and enabled and an effect is set. */
	private String animated(String text, String effect)
	{
		// The effect string is prefixed to the text, so an effect with markup passes straight
		// through. Null or blank effects return the text unchanged.
		return TEXT_ANIMATOR_LOADED && data.ui().textAnimatorEnabled() && effect != null && !effect.isBlank() ? effect + text : text;
	}

	/** Lays the current item list into vertically scrolling grid rows. A showcase is one divider-free
	 * section; the normal shop separates authored groups and they never share a row. */
	private List<Row> layoutRows(List<ShopPayloads.Entry> list)
	{
		// A showcased set or the clearance view are each one complete item list.
		if (this.showcaseGroup != null || this.category.equals(CLEARANCE_TAB))
		{
			List<Row> rows = new ArrayList<>();
			// Example: 10 items with 4 columns give rows of 4, 4 and 2 starting at 0, 4 and 8,
			// with no headers.
			for (int start = 0; start < list.size(); start += this.columns) rows.add(new Row(null, false, false, start, Math.min(this.columns, list.size() - start)));
			return rows;
		}

		boolean showCategories = this.category.isEmpty();
		if (showCategories)
		{
			// Category headers only appear on the All tab, and only when at least one listed
			// product has a live category. Otherwise everything would sit under one Other header.
			showCategories = false;
			for (ShopPayloads.Entry e : list) showCategories |= knownCategory(e.category());
		}
		// On the Daily tab, the ungrouped tail gets the daily extras label instead of the generic
		// one.
		String otherLabel = class_2561.method_43471(this.category.equals(DAILY_TAB) ? "faithbound.shop.daily.extras" : "faithbound.shop.group_other").getString();

		List<Row> rows = new ArrayList<>();
		for (int i = 0; i < list.size(); )
		{
			// The list arrives grouped by category (see filtered), so each section is one
			// contiguous run. With category headers off, the whole list counts as one section.
			String cat = sectionOf(list.get(i));
			int sectionEnd = i;
			while (sectionEnd < list.size() && (!showCategories || sectionOf(list.get(sectionEnd)).equals(cat))) sectionEnd++;
			if (showCategories) rows.add(new Row(cat.isEmpty() ? class_2561.method_43471("faithbound.shop.tab.other").getString() : categoryName(cat), true, false, 0, 0));

			boolean anyGrouped = false;
			for (int k = i; k < sectionEnd; k++) anyGrouped |= !list.get(k).group().isEmpty();
			for (; i < sectionEnd; )
			{
				String group = list.get(i).group();
				// Runs of one group become one block; rows never mix groups. The ungrouped run
				// only gets a header when the section also has grouped items.
				int end = i;
				while (end < sectionEnd && list.get(end).group().equals(group)) end++;
				String header = group.isEmpty() ? (anyGrouped ? otherLabel : null) : group;
				// isGroup is true only for an authored group's header, which is what puts the
				// admin Featured pill on it.
				if (header != null) rows.add(new Row(header, false, !group.isEmpty(), 0, 0));
				for (int start = i; start < end; start += this.columns) rows.add(new Row(null, false, false, start, Math.min(this.columns, end - start)));
				i = end;
			}
		}
		return rows;
	}

	/** The top-level category shown before group dividers (empty when unknown/none). */
	private String sectionOf(ShopPayloads.Entry e)
	{
		return knownCategory(e.category()) ? e.category() : "";
	}

	/** Display name for a live category id (the id itself if it no longer exists -- stale orphan). */
	private String categoryName(String id)
	{
		for (ShopPayloads.Category c : this.categories) if (c.id().equals(id)) return c.name();
		return id;
	}

	@Override
	public void method_25394(class_332 g, int mouseX, int mouseY, float partialTick)
	{
		g.method_25294(0, 0, this.field_22789, this.field_22790, 0xB0000000);
		g.method_25294(this.left - 1, this.top - 1, this.left + this.panelW + 1, this.top + this.panelH + 1, this.teamFill);
		g.method_25294(this.left, this.top, this.left + this.panelW, this.top + this.panelH, PANEL);

		renderHeader(g);

		if (this.adminMode && this.adminSubMode == AdminSubMode.DAILY_POOL)
		{
			// These hit lists are only refilled by the grid, tab and banner renderers, which this
			// branch skips. Clearing them stops last frame's tiles, tabs and pills from still
			// matching clicks while the pool browser covers the panel.
			this.tileHits.clear();
			this.tabHits.clear();
			this.adminTileHits.clear();
			this.groupHeaderHits.clear();
			this.showcaseBannerHits.clear();
			this.showcaseRemoveHits.clear();
			renderDailyPoolBrowser(g, mouseX, mouseY);
			g.method_25294(this.left, this.shopBottom, this.left + this.panelW, this.shopBottom + 1, ADMIN_ACCENT);
			renderAdminPanel(g, mouseX, mouseY);
			super.method_25394(g, mouseX, mouseY, partialTick);
			return;
		}

		// Category filter tabs.
		boolean featuredTab = this.category.equals(FEATURED_TAB) && this.showcaseGroup == null;
		boolean clearanceTab = this.category.equals(CLEARANCE_TAB);
		boolean dailyTab = this.category.equals(DAILY_TAB);
		boolean showcase = this.showcaseGroup != null;
		int tabsBottom = showcase ? renderShowcaseHeader(g, mouseX, mouseY) : renderTabs(g, mouseX, mouseY);
		// Clearance and Daily each add a two-line countdown under the tabs; other views start
		// right below them.
		int contentTop = showcase ? tabsBottom + 1 : clearanceTab ? renderClearanceHeader(g, tabsBottom) : dailyTab ? renderDailyHeader(g, tabsBottom) : tabsBottom + 1;

		// Item grid.
		int gridW = this.panelW - PREVIEW_W - PAD * 3;
		if (showcase)
		{
			// Showcase tiles come from the base layout every frame, never from the previous
			// frame's values. Example: gridW 306 with 6 base columns gives 48 px base tiles. The
			// showcase uses 4 columns of (306 - 9) / 4 = 74 px, inside the [64, 96] clamp.
			this.columns = Math.max(2, this.baseColumns - SHOWCASE_COLUMN_REDUCTION);
			this.tileSize = class_3532.method_15340((gridW - (this.columns - 1) * GAP) / this.columns, this.baseTileSize + 16, SHOWCASE_TILE_MAX);
		}
		else
		{
			this.columns = this.baseColumns;
			this.tileSize = this.baseTileSize;
		}
		int gridTop = contentTop + 4;
		this.grid = new Rect(this.left + PAD, gridTop, gridW, this.shopBottom - PAD - gridTop);
		// A showcase with a bundle price shows the whole-set buy entry point as a reserved strip at
		// the bottom of the grid area (never a grid slot -- see {@link #renderBundleStrip}), shrinking
		// this.grid so tiles never render underneath it.
		Long bundlePriceValue = showcase && !this.showcaseViaClearance ? this.bundlePrices.get(this.showcaseGroup) : null;
		this.showcaseBundleStrip = null;
		if (bundlePriceValue != null)
		{
			int stripH = 38;
			// The strip's 38 px plus one GAP come off the bottom of the grid, so scroll limits and
			// tile clipping both use the shortened height.
			this.grid = new Rect(this.grid.x, this.grid.y, this.grid.w, this.grid.h - stripH - GAP);
			this.showcaseBundleStrip = new Rect(this.grid.x, this.grid.y + this.grid.h + GAP, this.grid.w, stripH);
		}
		// The clearance set's showcase uses the same buy-strip affordance as every other featured bundle.
		this.clearanceSetBanner = null;
		this.clearanceCard = null;
		if (showcase && this.showcaseViaClearance && this.clearanceSetItem != null)
		{
			int stripH = 38;
			this.grid = new Rect(this.grid.x, this.grid.y, this.grid.w, this.grid.h - stripH - GAP);
			this.clearanceSetBanner = new Rect(this.grid.x, this.grid.y + this.grid.h + GAP, this.grid.w, stripH);
		}
		// The Clearance tab shows its Clearance Set as a card directly above its discounted item grid.
		else if (clearanceTab && !showcase && this.clearanceSetItem != null)
		{
			int cardH = 48;
			this.clearanceCard = new Rect(this.grid.x, this.grid.y, this.grid.w, cardH);
			// The card takes the top 48 px plus a GAP, and the discounted grid starts below it.
			this.grid = new Rect(this.grid.x, this.grid.y + cardH + GAP, this.grid.w, this.grid.h - cardH - GAP);
		}

		if (featuredTab) renderShowcaseBanners(g, mouseX, mouseY);
		else
		{
			List<ShopPayloads.Entry> list = filtered();
			renderGrid(g, list, mouseX, mouseY);
			// The clearance-empty message only shows when the shop has products, because the
			// shop-wide empty message covers the other case.
			if (list.isEmpty() && clearanceTab && !showcase && !visibleEntries().isEmpty())
				g.method_27534(this.field_22793, class_2561.method_43471("faithbound.shop.clearance.empty"), this.grid.x + this.grid.w / 2, this.grid.y + this.grid.h / 2, DIM);
			else if (list.isEmpty() && dailyTab)
				g.method_27534(this.field_22793, class_2561.method_43471("faithbound.shop.daily.empty"), this.grid.x + this.grid.w / 2, this.grid.y + this.grid.h / 2, DIM);
		}

		if (this.showcaseBundleStrip != null)
			renderBundleStrip(g, this.showcaseBundleStrip, this.showcaseGroup, bundlePriceValue, bundleOriginalSum(this.showcaseGroup), mouseX, mouseY);
		if (this.clearanceSetBanner != null) renderClearanceSetBanner(g, mouseX, mouseY);
		if (this.clearanceCard != null) renderClearanceCard(g, mouseX, mouseY);

		ShopPayloads.Entry selected = find(this.selectedId);
		renderDetails(g, selected, mouseX, mouseY);

		if (visibleEntries().isEmpty())
		{
			g.method_27534(this.field_22793, class_2561.method_43471("faithbound.shop.empty"), this.left + this.panelW / 2, (this.top + this.shopBottom) / 2, DIM);
		}

		if (this.adminMode)
		{
			g.method_25294(this.left, this.shopBottom, this.left + this.panelW, this.shopBottom + 1, ADMIN_ACCENT);
			renderAdminPanel(g, mouseX, mouseY);
		}

		super.method_25394(g, mouseX, mouseY, partialTick);
	}

	private void renderHeader(class_332 g)
	{
		g.method_25294(this.left, this.top, this.left + this.panelW, this.top + HEADER_H, HEADER);
		g.method_25294(this.left, this.top + HEADER_H, this.left + this.panelW, this.top + HEADER_H + 1, this.teamFill);
		String title = class_2561.method_43471("faithbound.shop.title").getString();
		g.method_51433(this.field_22793, animated(title, this.data.ui().titleEffect()), this.left + PAD, this.top + 6, TEXT, false);

		String teamName = class_2561.method_43471(this.data.team().getTranslationKey()).getString();
		// The pill shows ClientTally.displayed, while affordability uses balance(), which reads
		// ClientTally.total.
		String balance = class_2561.method_43469("faithbound.shop.balance", teamName, number(ClientTally.displayed(this.teamIndex, FaithboundTallyConfigManager.get()))).getString();
		int pillW = this.field_22793.method_1727(balance) + 12;
		int pillX = this.left + this.panelW - PAD - pillW;
		g.method_25294(pillX, this.top + 3, pillX + pillW, this.top + HEADER_H - 4, this.teamFill);
		g.method_51433(this.field_22793, animated(balance, this.data.ui().balanceEffect()), pillX + 6, this.top + 6, this.textOnTeam, false);

		// Visible only to players who may administer the shop.
		this.adminToggle = null;
		if (this.canAdmin)
		{
			String label = "Admin";
			int w = this.field_22793.method_1727(label) + 12;
			// The admin toggle sits 4 px left of the balance pill, so its position follows the
			// balance text width.
			int x = pillX - 4 - w;
			this.adminToggle = new Rect(x, this.top + 3, w, TAB_H);
			g.method_25294(x, this.top + 3, x + w, this.top + HEADER_H - 4, this.adminMode ? ADMIN_ACCENT : HEADER);
			g.method_49601(x, this.top + 3, w, TAB_H, ADMIN_ACCENT);
			g.method_51433(this.field_22793, label, x + 6, this.top + 5, this.adminMode ? 0xFF2A1F00 : ADMIN_ACCENT, false);
		}
	}

	private static final String[] BIG_TAB_IDS =
	{
		FEATURED_TAB, DAILY_TAB, CLEARANCE_TAB
	};
	private static final String[] BIG_TAB_KEYS =
	{
		"faithbound.shop.tab.featured", "faithbound.shop.tab.daily", "faithbound.shop.tab.clearance"
	};
	private static final float SHOWCASE_TITLE_SCALE = 1.4F;

	private int renderTabs(class_332 g, int mouseX, int mouseY)
	{
		this.tabHits.clear();
		int startX = this.left + PAD;
		int maxX = this.left + PAD + (this.panelW - PREVIEW_W - PAD * 3);
		int y = this.top + HEADER_H + PAD;

		// Big special-tab row first: Featured, Daily and Clearance, larger and pinned, so hiding the
		// category tabs never removes these entry points.
		int fullW = maxX - startX;
		int[] bigAccents =
		{
			FEATURED_ACCENT, DAILY_ACCENT, CLEARANCE_ACCENT
		};
		// Each big tab gets an equal share and the last one takes the remainder. Example: fullW
		// 299 gives two 97 px tabs and a 99 px last tab.
		int bigW = (fullW - GAP * (BIG_TAB_IDS.length - 1)) / BIG_TAB_IDS.length;
		int bx = startX;
		for (int i = 0; i < BIG_TAB_IDS.length; i++)
		{
			boolean last = i == BIG_TAB_IDS.length - 1;
			Rect r = new Rect(bx, y, last ? startX + fullW - bx : bigW, BIG_TAB_H);
			this.tabHits.add(new TabHit(r, BIG_TAB_IDS[i]));
			boolean on = BIG_TAB_IDS[i].equals(this.category);
			boolean hover = r.contains(mouseX, mouseY);
			// Active = solid accent fill with dark text; inactive = tile fill with the accent ring +
			// accent text, so each tab keeps its identity at rest.
			g.method_25294(r.x, r.y, r.x + r.w, r.y + r.h, on ? bigAccents[i] : hover ? TILE_HOVER : TILE);
			g.method_49601(r.x, r.y, r.w, r.h, bigAccents[i]);
			// The active tab's label draws without a shadow on its accent fill.
			String label = class_2561.method_43471(BIG_TAB_KEYS[i]).getString();
			int textColour = on ? 0xFF2A1F00 : bigAccents[i];
			int labelY = r.y + (r.h - 7) / 2 + 1;
			if (on) drawCenteredNoShadow(g, label, r.x + r.w / 2, labelY, textColour);
			else g.method_25300(this.field_22793, label, r.x + r.w / 2, labelY, textColour);
			bx += r.w + GAP;
		}
		int bigTabsBottom = y + BIG_TAB_H;
		// With category tabs hidden, only the pinned row shows and content starts 2 px below it.
		if (!this.showCategoryTabsField) return bigTabsBottom + 2;
		y = bigTabsBottom + GAP + 1;

		List<ShopPayloads.Entry> source = visibleEntries();
		List<String> ids = new ArrayList<>();
		List<String> names = new ArrayList<>();
		ids.add("");
		names.add(class_2561.method_43471("faithbound.shop.tab.all").getString());
		int beforeCategories = ids.size();
		for (ShopPayloads.Category c : this.categories)
		{
			for (ShopPayloads.Entry e : source)
				if (e.category().equals(c.id()))
				{
					ids.add(c.id());
					names.add(c.name());
					break;
				}
		}
		// Products without a live category are exposed through the virtual Other tab.
		if (ids.size() > beforeCategories)
		{
			for (ShopPayloads.Entry e : source) if (!knownCategory(e.category()))
			{
				ids.add(OTHER_TAB);
				names.add(class_2561.method_43471("faithbound.shop.tab.other").getString());
				break;
			}
		}

		int x = startX;
		for (int i = 0; i < names.size(); i++)
		{
			int w = this.field_22793.method_1727(names.get(i)) + 12;
			// A tab wraps to a new line only when it is not already first on its line, so an
			// over-wide label still gets placed.
			if (x + w > maxX && x > startX)
			{
				x = startX;
				y += TAB_H + 2;
			}
			Rect r = new Rect(x, y, w, TAB_H);
			this.tabHits.add(new TabHit(r, ids.get(i)));
			boolean on = ids.get(i).equals(this.category);
			boolean hover = r.contains(mouseX, mouseY);
			g.method_25294(r.x, r.y, r.x + r.w, r.y + r.h, on ? this.teamFill : hover ? TILE_HOVER : HEADER);
			int textColour = on ? this.textOnTeam : DIM;
			g.method_51433(this.field_22793, names.get(i), r.x + 6, r.y + 3, textColour, false);
			x += w + GAP;
		}
		return y + TAB_H;
	}

	private int renderClearanceHeader(class_332 g, int tabsBottom)
	{
		int y = tabsBottom + 1;
		g.method_51439(this.field_22793, class_2561.method_43471("faithbound.shop.clearance.resets"), this.left + PAD, y, DIM, false);
		y += 9;
		String remaining = countdown(this.specials.clearanceResetsAtMillis());
		g.method_51439(this.field_22793, class_2561.method_43469("faithbound.shop.clearance.countdown", remaining), this.left + PAD, y, CLEARANCE_ACCENT, false);
		return y + 9;
	}

	private int renderDailyHeader(class_332 g, int tabsBottom)
	{
		int y = tabsBottom + 1;
		g.method_51439(this.field_22793, class_2561.method_43471("faithbound.shop.daily.resets"), this.left + PAD, y, DIM, false);
		y += 9;
		String remaining = countdown(this.specials.clearanceResetsAtMillis());
		// Daily shares the clearance reset time and countdown key, drawn in the Daily accent.
		g.method_51439(this.field_22793, class_2561.method_43469("faithbound.shop.clearance.countdown", remaining), this.left + PAD, y, DAILY_ACCENT, false);
		return y + 9;
	}

	private static String countdown(long endsAtMillis)
	{
		// Past deadlines clamp to 0. Example: 3,725,000 ms left is 62 minutes, shown as "1h 2m".
		// Anything under a minute shows "<1m".
		long remaining = Math.max(0L, endsAtMillis - System.currentTimeMillis());
		long minutes = remaining / 60_000L;
		long hours = minutes / 60L;
		minutes %= 60L;
		if (hours > 0L) return hours + "h " + minutes + "m";
		if (minutes > 0L) return minutes + "m";
		return "<1m";
	}

	private int renderShowcaseHeader(class_332 g, int mouseX, int mouseY)
	{
		this.tabHits.clear();
		int y = this.top + HEADER_H + PAD;
		String back = "< " + class_2561.method_43471(this.showcaseViaClearance ? "faithbound.shop.tab.clearance" : "faithbound.shop.tab.featured").getString();
		int backW = this.field_22793.method_1727(back) + 12;
		this.showcaseBackButton = new Rect(this.left + PAD, y, backW, TAB_H);
		boolean hover = this.showcaseBackButton.contains(mouseX, mouseY);
		g.method_25294(this.showcaseBackButton.x, this.showcaseBackButton.y, this.showcaseBackButton.x + backW, this.showcaseBackButton.y + TAB_H, hover ? TILE_HOVER : HEADER);
		g.method_51433(this.field_22793, back, this.showcaseBackButton.x + 6, this.showcaseBackButton.y + 3, DIM, false);
		if (this.showcaseViaClearance)
		{
			String title = class_2561.method_43469("faithbound.shop.clearance_set", this.showcaseGroup).getString();
			drawScaledString(g, title, this.showcaseBackButton.x + backW + 10, y, 1.15F, CLEARANCE_ACCENT);
		}
		else
		{
			String title = animated(this.showcaseGroup, titleGradientTag(this.showcaseGroup));
			drawScaledString(g, title, this.showcaseBackButton.x + backW + 10, y, SHOWCASE_TITLE_SCALE, TEXT);
		}

		int bottom = y + TAB_H;
		if (this.adminMode && !this.showcaseViaClearance)
		{
			bottom = renderShowcaseColorEditor(g, mouseX, mouseY);
		}
		return bottom;
	}

	private int showcaseColorEditorTop()
	{
		return this.top + HEADER_H + PAD + TAB_H + 3;
	}

	/** Labels and Apply/Reset buttons of the admin gradient editor for the open showcase banner;
	 * returns the y just below the editor row. */
	private int renderShowcaseColorEditor(class_332 g, int mouseX, int mouseY)
	{
		int y = showcaseColorEditorTop();
		// Returns the same bottom edge when the boxes are absent, so grid placement does not jump
		// between frames.
		if (this.fromColorBox == null) return y + MODE_TAB_H + 4;
		g.method_51433(this.field_22793, "From", this.fromColorBox.method_46426() - 32, y + 3, DIM, false);
		g.method_51433(this.field_22793, "To", this.toColorBox.method_46426() - 18, y + 3, DIM, false);
		drawActionButton(g, this.colorApplyButton, "Apply", true, mouseX, mouseY);
		drawActionButton(g, this.colorResetButton, "Reset", true, mouseX, mouseY);
		return y + MODE_TAB_H + 4;
	}

	private void initShowcaseColorEditor()
	{
		int y = showcaseColorEditorTop();
		int fromX = this.left + PAD + 32;
		// Both boxes hold 9 characters, enough for a leading # plus eight hex digits, and write
		// back to the text fields so values survive rebuilds.
		this.fromColorBox = this.method_37063(new class_342(this.field_22793, fromX, y, 58, MODE_TAB_H, class_2561.method_43470("from")));
		this.fromColorBox.method_1880(9);
		this.fromColorBox.method_1852(this.fromColorText);
		this.fromColorBox.method_1863(s -> this.fromColorText = s);

		int toX = fromX + 58 + 18;
		this.toColorBox = this.method_37063(new class_342(this.field_22793, toX, y, 58, MODE_TAB_H, class_2561.method_43470("to")));
		this.toColorBox.method_1880(9);
		this.toColorBox.method_1852(this.toColorText);
		this.toColorBox.method_1863(s -> this.toColorText = s);

		int buttonsX = toX + 58 + PAD;
		this.colorApplyButton = new Rect(buttonsX, y, 42, MODE_TAB_H);
		this.colorResetButton = new Rect(buttonsX + 46, y, 42, MODE_TAB_H);
	}

	/** The currently-shown featured sets: one per configured group that still has at least one
	 * visible member. */
	private List<FeaturedSet> currentFeaturedSets()
	{
		List<FeaturedSet> out = new ArrayList<>();
		List<ShopPayloads.Entry> source = visibleEntries();
		for (String group : this.featuredGroups)
		{
			List<ShopPayloads.Entry> members = new ArrayList<>();
			for (ShopPayloads.Entry e : source) if (e.group().equals(group)) members.add(e);
			// Groups with no visible member are skipped, and featured order follows
			// featuredGroups.
			if (!members.isEmpty()) out.add(new FeaturedSet(group, members));
		}
		return out;
	}

	/** Featured showcase banners: each set is one wide clickable banner with a preview of its
	 * pieces and a View pill (scrolls vertically within the same {@link #grid} bounds and
	 * {@link #scrollPx} as the regular grid). */
	private void renderShowcaseBanners(class_332 g, int mouseX, int mouseY)
	{
		this.showcaseBannerHits.clear();
		this.showcaseRemoveHits.clear();
		this.tileHits.clear();
		this.adminTileHits.clear();
		this.groupHeaderHits.clear();

		List<FeaturedSet> sets = currentFeaturedSets();
		if (sets.isEmpty())
		{
			g.method_27534(this.field_22793, class_2561.method_43471("faithbound.shop.featured.empty"), this.grid.x + this.grid.w / 2, this.grid.y + this.grid.h / 2, DIM);
			return;
		}

		// Banners share the grid height but stay 56-100 px. Example: grid.h 200 with 3 sets gives
		// (200 - 6) / 3 = 64 px each.
		int bannerH = class_3532.method_15340((this.grid.h - GAP * (sets.size() - 1)) / sets.size(), 56, 100);
		int contentH = sets.size() * bannerH + GAP * (sets.size() - 1);
		// Clamping here keeps scrollPx valid after the content shrinks, e.g. when a set is
		// removed.
		this.scrollPx = class_3532.method_15340(this.scrollPx, 0, Math.max(0, contentH - this.grid.h));

		g.method_44379(this.grid.x, this.grid.y, this.grid.x + this.grid.w, this.grid.y + this.grid.h);
		int y = this.grid.y - this.scrollPx;
		for (FeaturedSet set : sets)
		{
			// Banners fully outside the grid are neither drawn nor registered for clicks.
			if (y + bannerH > this.grid.y && y < this.grid.y + this.grid.h)
			{
				Rect banner = new Rect(this.grid.x, y, this.grid.w, bannerH);
				renderShowcaseBanner(g, banner, set, banner.contains(mouseX, mouseY), mouseX, mouseY);
			}
			y += bannerH + GAP;
		}
		g.method_44380();

		if (contentH > this.grid.h)
		{
			int trackX = this.grid.x + this.grid.w + 2;
			g.method_25294(trackX, this.grid.y, trackX + 2, this.grid.y + this.grid.h, HEADER);
			// The handle is proportional but at least 10 px. Example: grid.h 200 and contentH 400
			// give a 100 px handle.
			int handleH = Math.max(10, this.grid.h * this.grid.h / contentH);
			int handleY = this.grid.y + (this.grid.h - handleH) * this.scrollPx / Math.max(1, contentH - this.grid.h);
			g.method_25294(trackX, handleY, trackX + 2, handleY + handleH, FEATURED_ACCENT);
		}
	}

	private void renderShowcaseBanner(class_332 g, Rect banner, FeaturedSet set, boolean hover, int mouseX, int mouseY)
	{
		// Hit regions are only ever registered/matched for what's actually still on-screen, so a
		// partially-scrolled banner stays clickable only by its visible portion.
		Rect clippedHit = new Rect(banner.x, Math.max(banner.y, this.grid.y), banner.w, Math.min(banner.y + banner.h, this.grid.y + this.grid.h) - Math.max(banner.y, this.grid.y));
		if (clippedHit.h > 0) this.showcaseBannerHits.add(new BannerHit(clippedHit, set.group()));

		g.method_25294(banner.x, banner.y, banner.x + banner.w, banner.y + banner.h, hover ? TILE_HOVER : TILE);
		g.method_49601(banner.x, banner.y, banner.w, banner.h, FEATURED_ACCENT);
		// A faint accent highlight along the top edge.
		g.method_25294(banner.x + 2, banner.y + 2, banner.x + banner.w - 2, banner.y + 3, 0x33E0C24A);

		// Up to four member icons in a small grid on the banner's left.
		int iconAreaW = banner.h;
		int shown = Math.min(set.members().size(), 4);
		// Up to four icons fill a 1x1 or 2x2 grid; cells are at least 16 px, the item size.
		int cols = shown <= 1 ? 1 : 2;
		int rows = Math.max(1, (shown + cols - 1) / cols);
		int cellSize = Math.max(16, Math.min((iconAreaW - PAD) / cols, (banner.h - PAD) / rows));
		int startX = banner.x + GAP + 1 + Math.max(0, (iconAreaW - PAD - cols * cellSize) / 2);
		int startY = banner.y + GAP + 1 + Math.max(0, (banner.h - PAD - rows * cellSize) / 2);
		for (int i = 0; i < shown; i++)
		{
			int cx = startX + (i % cols) * cellSize + Math.max(0, (cellSize - 16) / 2);
			int cy = startY + (i / cols) * cellSize + Math.max(0, (cellSize - 16) / 2);
			g.method_51427(set.members().get(i).give().get(0), cx, cy);
		}

		// Title + "N pieces" on the right of the preview; the View pill confirms the drill-in.
		int textX = banner.x + iconAreaW + 10;
		String title = animated(set.group(), titleGradientTag(set.group()));
		drawScaledString(g, title, textX, banner.y + 7, 1.15F, TEXT);
		String subtitle = class_2561.method_43469("faithbound.shop.featured.piece_count", set.members().size()).getString();
		g.method_51433(this.field_22793, subtitle, textX, banner.y + 22, DIM, false);

		String cta = class_2561.method_43471("faithbound.shop.featured.view").getString();
		int ctaW = this.field_22793.method_1727(cta) + 14;
		int ctaX = banner.x + banner.w - ctaW - PAD;
		int ctaY = banner.y + banner.h - 17;
		// The View pill highlights with the whole banner, because the whole banner is the click
		// target.
		g.method_25294(ctaX, ctaY, ctaX + ctaW, ctaY + 13, hover ? lighten(this.teamFill) : this.teamFill);
		drawCenteredNoShadow(g, cta, ctaX + ctaW / 2, ctaY + 3, this.textOnTeam);

		// Admin-only control removing the group from Featured.
		if (this.adminMode)
		{
			Rect remove = new Rect(banner.x + banner.w - 16, banner.y + 2, 13, 11);
			// Only register the hit when the button is fully on-screen.
			if (remove.y >= this.grid.y && remove.y + remove.h <= this.grid.y + this.grid.h)
				this.showcaseRemoveHits.add(new BannerHit(remove, set.group()));
			g.method_25294(remove.x, remove.y, remove.x + remove.w, remove.y + remove.h, 0xCC000000);
			g.method_51433(this.field_22793, "x", remove.x + 3, remove.y + 1, BAD, false);
		}
	}

	/** Draws the scrollable grid and returns the hovered entry. */
	private ShopPayloads.Entry renderGrid(class_332 g, List<ShopPayloads.Entry> list, int mouseX, int mouseY)
	{
		this.tileHits.clear();
		this.adminTileHits.clear();
		this.groupHeaderHits.clear();
		this.showcaseBannerHits.clear();
		this.showcaseRemoveHits.clear();
		List<Row> rows = layoutRows(list);
		int contentH = 0;
		// Header rows take GROUP_HEADER_H; tile rows take a tile plus GAP.
		for (Row row : rows) contentH += row.header() != null ? GROUP_HEADER_H : this.tileSize + GAP;
		// scrollPx is clamped on every draw, so the scroll handlers can move it freely.
		this.scrollPx = class_3532.method_15340(this.scrollPx, 0, Math.max(0, contentH - this.grid.h));

		ShopPayloads.Entry hoveredEntry = null;
		g.method_44379(this.grid.x, this.grid.y, this.grid.x + this.grid.w, this.grid.y + this.grid.h);
		int y = this.grid.y - this.scrollPx;
		for (Row row : rows)
		{
			int rowH = row.header() != null ? GROUP_HEADER_H : this.tileSize + GAP;
			if (y + rowH > this.grid.y && y < this.grid.y + this.grid.h)
			{
				if (row.header() != null) renderGroupHeader(g, row.header(), row.major(), row.isGroup(), this.grid.x, y);
				else for (int col = 0; col < row.count(); col++)
				{
					ShopPayloads.Entry e = list.get(row.first() + col);
					int x = this.grid.x + col * (this.tileSize + GAP);
					// Hover needs the cursor inside both the tile's visible part and the grid, so
					// a tile scrolled half out only reacts in its visible part.
					boolean hover = mouseX >= x && mouseX < x + this.tileSize && mouseY >= Math.max(y, this.grid.y) && mouseY < Math.min(y + this.tileSize, this.grid.y + this.grid.h) && this.grid.contains(mouseX, mouseY);
					if (hover) hoveredEntry = e;
					renderTile(g, e, x, y, hover);
					Rect clipped = new Rect(x, Math.max(y, this.grid.y), this.tileSize, Math.min(y + this.tileSize, this.grid.y + this.grid.h) - Math.max(y, this.grid.y));
					// Tiles scrolled fully out of view get no hit region.
					if (clipped.h > 0)
					{
						this.tileHits.add(new TileHit(clipped, e));
						// Edit/remove icons are left off in a showcase.
						if (this.adminMode && this.showcaseGroup == null) renderAdminTileIcons(g, e, x, y);
					}
				}
			}
			y += rowH;
		}
		g.method_44380();

		if (contentH > this.grid.h)
		{
			int trackX = this.grid.x + this.grid.w + 2;
			g.method_25294(trackX, this.grid.y, trackX + 2, this.grid.y + this.grid.h, HEADER);
			int handleH = Math.max(10, this.grid.h * this.grid.h / contentH);
			int handleY = this.grid.y + (this.grid.h - handleH) * this.scrollPx / Math.max(1, contentH - this.grid.h);
			g.method_25294(trackX, handleY, trackX + 2, handleY + handleH, this.teamFill);
		}
		return hoveredEntry;
	}

	private void renderGroupHeader(class_332 g, String name, boolean major, boolean isGroup, int x, int y)
	{
		g.method_51433(this.field_22793, name, x, y + 3, major ? this.teamFill : TEXT, false);
		int lineEndX = x + this.grid.w;

		// Admin-only Featured toggle on group headers, except on the Daily tab.
		if (this.adminMode && isGroup && !this.category.equals(DAILY_TAB))
		{
			// The pill shows the current membership and its click sends the inverse.
			boolean featured = this.featuredGroups.contains(name);
			String label = (featured ? "★ " : "☆ ") + class_2561.method_43471(featured ? "faithbound.shop.featured.unfeature" : "faithbound.shop.featured.feature").getString();
			int pillW = this.field_22793.method_1727(label) + 10;
			Rect pill = new Rect(lineEndX - pillW, y, pillW, 12);
			this.groupHeaderHits.add(new GroupHeaderHit(pill, name));
			g.method_25294(pill.x, pill.y, pill.x + pill.w, pill.y + pill.h, featured ? ADMIN_ACCENT : TILE);
			g.method_51433(this.field_22793, label, pill.x + 5, pill.y + 2, featured ? 0xFF2A1F00 : ADMIN_ACCENT, false);
			lineEndX = pill.x - 4;
		}

		int lineX = x + this.field_22793.method_1727(name) + 6;
		g.method_25294(lineX, y + 7, lineEndX, y + 8, major ? this.teamFill : HEADER);
	}

	/** One grid tile: the item render, its price label, and a selection ring for the selected entry. */
	private void renderTile(class_332 g, ShopPayloads.Entry e, int x, int y, boolean hover)
	{
		boolean selected = e.id().equals(this.selectedId);
		boolean gone = stockOut(e);
		boolean showcase = this.showcaseGroup != null;
		boolean clearanceTab = this.category.equals(CLEARANCE_TAB);
		// On the Clearance tab, tiles show the discounted price; elsewhere they show the list
		// price.
		long price = clearanceTab ? priceFor(e, true) : e.price();

		g.method_25294(x, y, x + this.tileSize, y + this.tileSize, hover ? TILE_HOVER : TILE);
		if (showcase) g.method_49601(x, y, this.tileSize, this.tileSize, selected ? this.teamFill : FEATURED_ACCENT);
		else if (selected) g.method_49601(x, y, this.tileSize, this.tileSize, this.teamFill);

		if (showcase) renderFeaturedIcon(g, e, x, y);
		else
		{
			class_1799 icon = e.give().get(0);
			g.method_51427(icon, x + (this.tileSize - 16) / 2, y + Math.max(2, (this.tileSize - 16 - 9) / 2));
			if (e.give().size() > 1)
			{
				String count = "×" + e.give().size();
				g.method_51433(this.field_22793, count, x + this.tileSize - this.field_22793.method_1727(count) - 2, y + 2, DIM, false);
			}
		}

		if (clearanceTab)
		{
			class_2561 original = class_2561.method_43470(number(e.price())).method_27692(class_124.field_1055);
			g.method_51439(this.field_22793, original, x + this.tileSize - this.field_22793.method_27525(original) - 2, y + 2, DIM, false);
		}

		// The price label shrinks to fit the tile width; a too-wide number is first compacted.
		// Sold-out and unaffordable prices both draw red.
		String priceText = gone ? class_2561.method_43471("faithbound.shop.sold_out_short").getString() : number(price);
		// The number is compacted only when it is too wide for the tile; drawCentredFitted shrinks
		// whatever still does not fit.
		if (!gone && this.field_22793.method_1727(priceText) - 1 > this.tileSize - 2) priceText = compact(price);
		int priceColour = gone ? BAD : !affordable(price) ? BAD : clearanceTab ? CLEARANCE_ACCENT : TEXT;
		drawCentredFitted(g, priceText, x + this.tileSize / 2f, y + this.tileSize - 10, this.tileSize - 2, priceColour);
		if (gone || !affordable(price))
		{
			// Sold-out dims the whole tile; unaffordability stops just above the price label so the
			// label itself stays readable. Raised in z so it covers the item render.
			g.method_51448().method_22903();
			g.method_51448().method_46416(0.0F, 0.0F, 200.0F);
			// Z 200 places the overlay above the item render. Sold out dims the whole tile;
			// unaffordable leaves the bottom 11 px for the price.
			g.method_25294(x, y, x + this.tileSize, y + this.tileSize - (gone ? 0 : 11), gone ? 0xA00C0C14 : 0x88000000);
			g.method_51448().method_22909();
		}
	}

	/** A showcase tile's art: a single stack drawn enlarged, or a small grid of every stack the
	 * entry gives. */
	private void renderFeaturedIcon(class_332 g, ShopPayloads.Entry e, int x, int y)
	{
		List<class_1799> stacks = e.give();
		if (stacks.size() == 1)
		{
			// At 1.8x the 16 px item becomes 28.8 px, centred, with 12 px kept for the price
			// label.
			float scale = 1.8f;
			float pixels = 16 * scale;
			g.method_51448().method_22903();
			g.method_51448().method_46416(x + (this.tileSize - pixels) / 2f, y + Math.max(2, (this.tileSize - pixels - 12) / 2f), 0.0F);
			g.method_51448().method_22905(scale, scale, 1.0F);
			g.method_51427(stacks.get(0), 0, 0);
			g.method_51448().method_22909();
			return;
		}
		// Multi-stack entries use a near-square grid: 5 stacks give 3 columns and 2 rows.
		int cols = (int) Math.ceil(Math.sqrt(stacks.size()));
		int rows = (int) Math.ceil(stacks.size() / (double) cols);
		int cell = Math.max(16, (this.tileSize - 4) / Math.max(cols, rows));
		int startX = x + (this.tileSize - cols * cell) / 2;
		int startY = y + Math.max(2, (this.tileSize - rows * cell - 12) / 2);
		for (int i = 0; i < stacks.size(); i++)
		{
			int cx = startX + (i % cols) * cell + (cell - 16) / 2;
			int cy = startY + (i / cols) * cell + (cell - 16) / 2;
			g.method_51427(stacks.get(i), cx, cy);
		}
	}

	private void renderAdminTileIcons(class_332 g, ShopPayloads.Entry e, int x, int y)
	{
		Rect edit = new Rect(x + 1, y + 1, 8, 8);
		Rect remove = new Rect(x + 10, y + 1, 8, 8);
		this.adminTileHits.add(new AdminTileHit(edit, remove, e.id()));
		// The remove icon shows the armed state only until the deadline, matching what the click
		// handler accepts.
		boolean confirming = e.id().equals(this.confirmRemoveId) && System.currentTimeMillis() < this.confirmRemoveUntil;
		ShopAdminPayloads.AdminEntry admin = this.adminEntries.get(e.id());
		boolean hidden = admin != null && !admin.enabled();
		g.method_51448().method_22903();
		// Z 210 sits above the 200 unaffordable/sold-out overlay, so the admin icons stay visible
		// on dimmed tiles.
		g.method_51448().method_46416(0.0F, 0.0F, 210.0F);
		if (hidden) g.method_25294(x, y, x + this.tileSize, y + this.tileSize, 0x99000000);
		g.method_25294(edit.x, edit.y, edit.x + edit.w, edit.y + edit.h, 0xCC000000);
		g.method_25294(remove.x, remove.y, remove.x + remove.w, remove.y + remove.h, confirming ? 0xCCE06666 : 0xCC000000);
		g.method_51433(this.field_22793, "E", edit.x + 2, edit.y, ADMIN_ACCENT, false);
		g.method_51433(this.field_22793, "x", remove.x + 2, remove.y, confirming ? 0xFFFFFFFF : BAD, false);
		if (hidden) g.method_25300(this.field_22793, "HIDDEN", x + this.tileSize / 2, y + this.tileSize / 2 - 3, 0xFFFFFFFF);
		g.method_51448().method_22909();
	}

	/** Draws {@code text} horizontally centered at {@code centreX}, scaled down proportionally when
	 * its natural width exceeds {@code maxWidth} (never scaled up). */
	private void drawCentredFitted(class_332 g, String text, float centreX, int y, int maxWidth, int colour)
	{
		int ink = Math.max(1, this.field_22793.method_1727(text) - 1); // minus the renderer's trailing pixel
		// The scale only ever shrinks the text. Example: ink 60 px with maxWidth 40 gives scale
		// 0.667. The y offset 3.5 * (1 - scale) keeps the smaller text on the same vertical
		// centre.
		float scale = ink > maxWidth ? (float) maxWidth / ink : 1.0f;
		g.method_51448().method_22903();
		g.method_51448().method_46416(centreX - ink * scale / 2f, y + 3.5f * (1 - scale), 0.0F);
		g.method_51448().method_22905(scale, scale, 1.0F);
		g.method_51433(this.field_22793, text, 0, 0, colour, false);
		g.method_51448().method_22909();
	}

	private static String compact(long value)
	{
		// Example: 2,400,000 becomes "2.4M" and 15,500 becomes "15.5k". The ROOT locale keeps the
		// decimal point a dot.
		return value >= 1_000_000 ? String.format(Locale.ROOT, "%.1fM", value / 1_000_000.0) : String.format(Locale.ROOT, "%.1fk", value / 1_000.0);
	}

	private void renderDetails(class_332 g, ShopPayloads.Entry active, int mouseX, int mouseY)
	{
		// --- 3D preview pane ---
		g.method_25294(this.previewBox.x, this.previewBox.y, this.previewBox.x + this.previewBox.w, this.previewBox.y + this.previewBox.h, 0xFF10101A);
		g.method_49601(this.previewBox.x, this.previewBox.y, this.previewBox.w, this.previewBox.h, HEADER);

		this.setButton = null;
		if (active != null)
		{
			List<ShopPayloads.Entry> members = setMembers(active);
			boolean inSet = members.size() >= 2;
			// A selection with fewer than two set members can never stay in whole-set mode.
			if (!inSet) this.setMode = false;

			// The whole set renders as ONE unit: all member stacks in one list, keyed by group so
			// model+spin live in one state.
			String key = active.id();
			List<class_1799> stacks = active.give();
			if (this.setMode)
			{
				// The "set:" prefix keeps the whole-set preview state separate from any single
				// item id.
				key = "set:" + active.group();
				stacks = new ArrayList<>();
				for (ShopPayloads.Entry member : members) stacks.addAll(member.give());
			}
			this.preview.render(g, this.previewBox.x + 1, this.previewBox.y + 1, this.previewBox.x + this.previewBox.w - 1, this.previewBox.y + this.previewBox.h - 1, key, stacks, this.data.ui().spinMillis(), this.data.ui().figurePercent());

			if (inSet) renderSetButton(g, mouseX, mouseY);
		}
		else g.method_27534(this.field_22793, class_2561.method_43471("faithbound.shop.hint"), this.previewBox.x + this.previewBox.w / 2, this.previewBox.y + this.previewBox.h / 2 - 4, DIM);

		// --- details below the pane ---
		int x = this.previewBox.x, y = this.previewBox.y + this.previewBox.h + 5;
		int maxW = this.previewBox.w;
		long activePrice = active != null ? priceFor(active, this.selectedViaClearance) : 0;

		if (active != null)
		{
			// A negative count reads as unlimited; 0 is drawn in the bad colour.
			int stockLeft = this.stock.getOrDefault(active.id(), active.stockLeft());
			if (stockLeft < 0) g.method_51439(this.field_22793, class_2561.method_43471("faithbound.shop.stock_unlimited"), x, y, DIM, false);
			else g.method_51439(this.field_22793, class_2561.method_43469("faithbound.shop.stock", stockLeft), x, y, stockLeft == 0 ? BAD : DIM, false);
			y += 12;

			// The name wraps over at most three lines.
			List<class_5481> lines = this.field_22793.method_1728(class_2561.method_43470(nameOf(active)), maxW);
			// The name is cut to its first three wrapped lines to keep room for price and
			// contents.
			for (int i = 0; i < Math.min(3, lines.size()); i++)
			{
				g.method_51430(this.field_22793, lines.get(i), x, y, TEXT, false);
				y += 10;
			}
			y += 2;

			// A clearance purchase shows the original price struck through above the discounted one.
			if (this.selectedViaClearance)
			{
				class_2561 original = class_2561.method_43470(number(active.price())).method_27692(class_124.field_1055);
				g.method_51439(this.field_22793, original, x, y, DIM, false);
				y += 9;
			}
			g.method_51439(this.field_22793, class_2561.method_43469("faithbound.shop.price", number(activePrice)), x, y, stockOut(active) ? DIM : !affordable(activePrice) ? BAD : this.selectedViaClearance ? CLEARANCE_ACCENT : teamText(), false);
			y += 11;

			// Group line and the first few included items.
			if (!active.group().isEmpty())
			{
				g.method_51433(this.field_22793, this.field_22793.method_27523(class_2561.method_43469("faithbound.shop.group", active.group()).getString(), maxW), x, y, DIM, false);
				y += 10;
			}
			if (active.give().size() > 1)
			{
				g.method_51439(this.field_22793, class_2561.method_43471("faithbound.shop.includes"), x, y, DIM, false);
				y += 10;
				// Only the first three given stacks are listed.
				int shown = Math.min(active.give().size(), 3);
				for (int i = 0; i < shown; i++)
				{
					g.method_51433(this.field_22793, this.field_22793.method_27523("• " + active.give().get(i).method_7964().getString(), maxW), x, y, TEXT, false);
					y += 9;
				}
			}
		}

		// Result + stock feedback.
		int bottomY = this.buyButton.y - 11;
		// A live status message takes the slot above Buy ahead of the sold-out note.
		if (this.status != null && System.currentTimeMillis() < this.statusUntil) g.method_51433(this.field_22793, this.field_22793.method_27523(this.status.getString(), maxW), x, bottomY, this.statusColour, false);
		else if (active != null && stockOut(active)) g.method_51439(this.field_22793, class_2561.method_43471("faithbound.shop.sold_out_tile"), x, bottomY, BAD, false);

		// Clearance-set showcase entries are inspection-only; their whole bundle has the dedicated
		// strip, while this column says that individual purchase is unavailable.
		if (this.showcaseGroup != null && this.showcaseViaClearance)
		{
			g.method_25294(this.buyButton.x, this.buyButton.y, this.buyButton.x + this.buyButton.w, this.buyButton.y + this.buyButton.h, HEADER);
			drawCentredFitted(g, class_2561.method_43471("faithbound.shop.clearance_set_no_piece").getString(), this.buyButton.x + this.buyButton.w / 2f, this.buyButton.y + (this.buyButton.h - 7) / 2 + 1, this.buyButton.w - 4, DIM);
		}
		// Buy button (two-click confirm).
		else renderBuyButton(g, active, activePrice, mouseX, mouseY);
	}

	/** Toggle overlaying the preview viewport: single piece <-> whole set. */
	private void renderSetButton(class_332 g, int mouseX, int mouseY)
	{
		String label = class_2561.method_43471(this.setMode ? "faithbound.shop.view_piece" : "faithbound.shop.view_set").getString();
		int w = this.field_22793.method_1727(label) + 10;
		this.setButton = new Rect(this.previewBox.x + 4, this.previewBox.y + 4, w, 12);
		boolean hover = this.setButton.contains(mouseX, mouseY);
		g.method_51448().method_22903();
		// Z 100 keeps the toggle above the 3D preview render.
		g.method_51448().method_46416(0.0F, 0.0F, 100.0F);
		g.method_25294(this.setButton.x, this.setButton.y, this.setButton.x + w, this.setButton.y + 12, this.setMode ? this.teamFill : hover ? TILE_HOVER : HEADER);
		g.method_49601(this.setButton.x, this.setButton.y, w, 12, hover ? this.teamFill : TILE_HOVER);
		g.method_51433(this.field_22793, label, this.setButton.x + 5, this.setButton.y + 2, this.setMode ? this.textOnTeam : TEXT, false);
		g.method_51448().method_22909();
	}

	private int teamText()
	{
		// Acolyte reuses its fill colour; the other side gets a lighter violet, presumably for
		// contrast on the dark panel.
		return this.data.team() == FaithSide.ACOLYTE ? this.teamFill : 0xFFB48BE0;
	}

	private void renderBuyButton(class_332 g, ShopPayloads.Entry selected, long price, int mouseX, int mouseY)
	{
		class_2561 label;
		boolean enabled = false;
		// State order matters: no selection, then sold out, then unaffordable, then armed confirm,
		// then plain Buy. Only the last two enable the button.
		if (selected == null)
		{
			label = class_2561.method_43471("faithbound.shop.select");
		}
		else if (stockOut(selected))
		{
			label = class_2561.method_43471("faithbound.shop.unavailable");
		}
		else if (!affordable(price))
		{
			label = class_2561.method_43471("faithbound.shop.short");
		}
		else if (isConfirming(selected))
		{
			label = class_2561.method_43469("faithbound.shop.confirm", number(price));
			enabled = true;
		}
		else
		{
			label = class_2561.method_43469("faithbound.shop.buy", number(price));
			enabled = true;
		}

		boolean hover = enabled && this.buyButton.contains(mouseX, mouseY);
		g.method_25294(this.buyButton.x, this.buyButton.y, this.buyButton.x + this.buyButton.w, this.buyButton.y + this.buyButton.h, enabled ? (hover ? lighten(this.teamFill) : this.teamFill) : HEADER);
		if (enabled && isConfirming(selected)) g.method_49601(this.buyButton.x, this.buyButton.y, this.buyButton.w, this.buyButton.h, 0xFFFFFFFF);
		// Enabled Acolyte labels draw without a shadow on the gold fill.
		int labelX = this.buyButton.x + this.buyButton.w / 2;
		int labelY = this.buyButton.y + (this.buyButton.h - 7) / 2 + 1;
		if (enabled && this.data.team() == FaithSide.ACOLYTE) drawCenteredNoShadow(g, label, labelX, labelY, this.textOnTeam);
		else g.method_27534(this.field_22793, label, labelX, labelY, enabled ? this.textOnTeam : DIM);
	}

	/** Draws a featured-group showcase's whole-set buy strip (see {@link #showcaseBundleStrip}),
	 * with the same confirm-then-buy pattern as {@link #renderBuyButton} using the shared
	 * {@link #confirmingBundleGroup}/{@link #confirmingBundleViaClearance} state. The pieces'
	 * combined original price is shown struck through beside the bundle price. */
	private void renderBundleStrip(class_332 g, Rect strip, String group, long bundlePriceValue, long originalSum, int mouseX, int mouseY)
	{
		boolean confirming = isConfirmingBundle(group, false);
		boolean gone = bundleSoldOut(group);
		boolean afford = affordable(bundlePriceValue);
		boolean enabled = afford && !gone;
		boolean hover = enabled && strip.contains(mouseX, mouseY);
		// A disabled strip falls back to the plain tile fill; the white ring marks an armed
		// confirm.
		g.method_25294(strip.x, strip.y, strip.x + strip.w, strip.y + strip.h, enabled ? (hover ? lighten(FEATURED_ACCENT) : FEATURED_ACCENT) : TILE);
		g.method_49601(strip.x, strip.y, strip.w, strip.h, enabled && confirming ? 0xFFFFFFFF : FEATURED_ACCENT);
		int textColour = enabled ? 0xFF2A1F00 : DIM;
		// Plain text on the fill; greyed text when unavailable.
		String title = class_2561.method_43471("faithbound.shop.buy_whole_set").getString();
		g.method_51433(this.field_22793, title, strip.x + PAD, strip.y + 6, textColour, false);

		String subtitle = gone ? class_2561.method_43471("faithbound.shop.unavailable").getString()
			: !afford ? class_2561.method_43471("faithbound.shop.short").getString()
			: confirming ? class_2561.method_43469("faithbound.shop.confirm_set", number(bundlePriceValue)).getString()
			: class_2561.method_43471("faithbound.shop.buy_set_hint").getString();
		g.method_51433(this.field_22793, subtitle, strip.x + PAD, strip.y + 18, enabled ? 0xFF4A3A00 : DIM, false);

		int rightX = strip.x + strip.w - PAD;
		class_2561 original = class_2561.method_43470(number(originalSum)).method_27692(class_124.field_1055);
		int originalW = this.field_22793.method_27525(original);
		g.method_51439(this.field_22793, original, rightX - originalW, strip.y + 5, enabled ? 0xFF6B5400 : DIM, false);
		String nowText = class_2561.method_43469("faithbound.shop.price", number(bundlePriceValue)).getString();
		int nowW = this.field_22793.method_1727(nowText);
		g.method_51433(this.field_22793, nowText, rightX - nowW, strip.y + 17, textColour, false);
	}

	/** The clearance set's whole-set buy strip below its showcase grid, same confirm pattern as
	 * {@link #renderBundleStrip}. */
	private void renderClearanceSetBanner(class_332 g, int mouseX, int mouseY)
	{
		String group = this.clearanceSetItem.group();
		long price = this.clearanceSetItem.price();
		boolean confirming = isConfirmingBundle(group, true);
		boolean gone = bundleSoldOut(group);
		boolean afford = affordable(price);
		boolean enabled = afford && !gone;
		boolean hover = enabled && this.clearanceSetBanner.contains(mouseX, mouseY);
		Rect banner = this.clearanceSetBanner;
		g.method_25294(banner.x, banner.y, banner.x + banner.w, banner.y + banner.h, enabled ? (hover ? lighten(CLEARANCE_ACCENT) : CLEARANCE_ACCENT) : TILE);
		g.method_49601(banner.x, banner.y, banner.w, banner.h, enabled && confirming ? 0xFFFFFFFF : CLEARANCE_ACCENT);
		int textColour = enabled ? 0xFF0A2E1A : DIM;
		String title = class_2561.method_43469("faithbound.shop.clearance_set", group).getString();
		g.method_51433(this.field_22793, title, banner.x + PAD, banner.y + 6, textColour, false);
		String subtitle = gone ? class_2561.method_43471("faithbound.shop.unavailable").getString()
			: !afford ? class_2561.method_43471("faithbound.shop.short").getString()
			: confirming ? class_2561.method_43469("faithbound.shop.confirm_set", number(price)).getString()
			: class_2561.method_43471("faithbound.shop.clearance_set_hint").getString();
		g.method_51433(this.field_22793, subtitle, banner.x + PAD, banner.y + 18, enabled ? 0xFF1F5536 : DIM, false);

		int rightX = banner.x + banner.w - PAD;
		class_2561 original = class_2561.method_43470(number(bundleOriginalSum(group))).method_27692(class_124.field_1055);
		int originalW = this.field_22793.method_27525(original);
		g.method_51439(this.field_22793, original, rightX - originalW, banner.y + 5, enabled ? 0xFF2E6B46 : DIM, false);
		String nowText = class_2561.method_43469("faithbound.shop.price", number(price)).getString();
		int nowW = this.field_22793.method_1727(nowText);
		g.method_51433(this.field_22793, nowText, rightX - nowW, banner.y + 17, textColour, false);
	}

	/** The visible pieces of the current clearance set, drawn on the Clearance tab's card. */
	private List<ShopPayloads.Entry> clearanceSetMembers()
	{
		List<ShopPayloads.Entry> out = new ArrayList<>();
		if (this.clearanceSetItem == null) return out;
		for (ShopPayloads.Entry e : visibleEntries()) if (e.group().equals(this.clearanceSetItem.group())) out.add(e);
		return out;
	}

	/** The Clearance tab's card for the clearance set: member icons, title, piece count and a View pill. */
	private void renderClearanceCard(class_332 g, int mouseX, int mouseY)
	{
		Rect card = this.clearanceCard;
		boolean hover = card.contains(mouseX, mouseY);
		g.method_25294(card.x, card.y, card.x + card.w, card.y + card.h, hover ? TILE_HOVER : TILE);
		g.method_49601(card.x, card.y, card.w, card.h, CLEARANCE_ACCENT);

		List<ShopPayloads.Entry> members = clearanceSetMembers();
		int iconAreaW = card.h;
		int shown = Math.min(members.size(), 4);
		int cols = shown <= 1 ? 1 : 2;
		int rows = Math.max(1, (shown + cols - 1) / cols);
		int cellSize = Math.max(16, Math.min((iconAreaW - PAD) / cols, (card.h - PAD) / rows));
		int startX = card.x + GAP + 1 + Math.max(0, (iconAreaW - PAD - cols * cellSize) / 2);
		int startY = card.y + GAP + 1 + Math.max(0, (card.h - PAD - rows * cellSize) / 2);
		for (int i = 0; i < shown; i++)
		{
			int cx = startX + (i % cols) * cellSize + Math.max(0, (cellSize - 16) / 2);
			int cy = startY + (i / cols) * cellSize + Math.max(0, (cellSize - 16) / 2);
			g.method_51427(members.get(i).give().get(0), cx, cy);
		}

		int textX = card.x + iconAreaW + 10;
		String title = class_2561.method_43469("faithbound.shop.clearance_set", this.clearanceSetItem.group()).getString();
		g.method_51433(this.field_22793, title, textX, card.y + 8, CLEARANCE_ACCENT, false);
		String subtitle = class_2561.method_43469("faithbound.shop.featured.piece_count", members.size()).getString();
		g.method_51433(this.field_22793, subtitle, textX, card.y + 20, DIM, false);

		String cta = class_2561.method_43471("faithbound.shop.featured.view").getString();
		int ctaW = this.field_22793.method_1727(cta) + 14;
		int ctaX = card.x + card.w - ctaW - PAD;
		int ctaY = card.y + card.h - 16;
		g.method_25294(ctaX, ctaY, ctaX + ctaW, ctaY + 12, hover ? lighten(CLEARANCE_ACCENT) : CLEARANCE_ACCENT);
		drawCenteredNoShadow(g, cta, ctaX + ctaW / 2, ctaY + 2, 0xFF0A2E1A);
	}

	/** The per-bundle Buy confirm, same second-click pattern as {@link #renderBuyButton}. Works for
	 * both featured-group bundles and the clearance set (distinct by {@code viaClearance}, so a
	 * same-named group in both doesn't share confirm state). */
	private boolean isConfirmingBundle(String group, boolean viaClearance)
	{
		return group.equals(this.confirmingBundleGroup) && this.confirmingBundleViaClearance == viaClearance && System.currentTimeMillis() < this.confirmBundleDeadline;
	}

	/** A group's summed individual piece prices, for its crossed-out comparison. */
	private long bundleOriginalSum(String group)
	{
		long sum = 0L;
		// Only regular entries are summed, at list price, for the struck-through comparison.
		for (ShopPayloads.Entry e : this.entries) if (e.group().equals(group)) sum += e.price();
		return sum;
	}

	/** Text component centered at {@code centreX} without a shadow. */
	private void drawCenteredNoShadow(class_332 g, class_2561 label, int centreX, int y, int colour)
	{
		class_5481 visual = label.method_30937();
		g.method_51430(this.field_22793, visual, centreX - this.field_22793.method_30880(visual) / 2, y, colour, false);
	}

	/** Plain text centered at {@code centreX} without a shadow. */
	private void drawCenteredNoShadow(class_332 g, String label, int centreX, int y, int colour)
	{
		g.method_51433(this.field_22793, label, centreX - this.field_22793.method_1727(label) / 2, y, colour, false);
	}

	/** Lifts an RGB colour toward white for a clean hover highlight (per channel, clamped). */
	private static int lighten(int argb)
	{
		// Each channel gains 0x1C and is capped at 255; the input alpha is dropped and the result
		// is always opaque. Example: 0xFFE0C24A becomes 0xFFFCDE66.
		int r = Math.min(255, ((argb >> 16) & 0xFF) + 0x1C);
		int gr = Math.min(255, ((argb >> 8) & 0xFF) + 0x1C);
		int b = Math.min(255, (argb & 0xFF) + 0x1C);
		return 0xFF000000 | (r << 16) | (gr << 8) | b;
	}

	private boolean isConfirming(ShopPayloads.Entry e)
	{
		return e.id().equals(this.confirmingId) && System.currentTimeMillis() < this.confirmDeadline;
	}

	// ==================================================================================
	// Admin mode: a compact add/edit form below the shop area
	// ==================================================================================

	private void toggleAdmin()
	{
		// Guards against toggling without admin rights even if the header button were hit.
		if (!this.canAdmin) return;
		this.adminMode = !this.adminMode;
		this.editingId = null;
		this.selectedSlots.clear();
		this.confirmRemoveId = null;
		this.renamingCategoryId = null;
		this.confirmDeleteCategoryId = null;
		// Entering admin mode resets the stock, team and shown fields, but keeps typed price,
		// stock, category and group text.
		if (this.adminMode) resetProductFields();

		// Switching modes changes the source list, so an open showcase left empty is closed.
		if (this.showcaseGroup != null && filtered().isEmpty())
		{
			this.showcaseGroup = null;
			this.showcaseViaClearance = false;
		}
		// A regular category tab left empty by the mode toggle falls back to the default tab.
		else if (!this.category.isEmpty() && !this.category.equals(FEATURED_TAB) && !this.category.equals(CLEARANCE_TAB) && this.showcaseGroup == null && filtered().isEmpty())
			this.category = defaultTab();
		// Rebuilt once the view is settled, so a closed showcase leaves no colour editor behind.
		method_41843();
	}

	/** Opens {@code group}'s full item list as a showcase. {@code viaClearance} routes Back to the
	 * Clearance tab instead of Featured and swaps the bundle strip for the clearance set's. */
	private void openShowcase(String group, boolean viaClearance)
	{
		this.showcaseGroup = group;
		this.showcaseViaClearance = viaClearance;
		this.scrollPx = 0;
		this.confirmingId = null;
		// Pre-populate the color editor from a saved entry if one exists, else the defaults.
		ShopPayloads.GroupColor colour = this.groupColors.get(group);
		this.fromColorText = colour != null ? colour.from() : DEFAULT_GRADIENT_FROM;
		this.toColorText = colour != null ? colour.to() : DEFAULT_GRADIENT_TO;

		// Select the first member and show the whole set in the preview.
		List<ShopPayloads.Entry> members = filtered();
		if (!members.isEmpty())
		{
			this.selectedId = members.get(0).id();
			this.setMode = true;
			// Showcase selections always use list prices; the clearance set is bought only through
			// its strip.
			this.selectedViaClearance = false;
		}
		method_41843();
	}

	private void setAdminSubMode(AdminSubMode mode)
	{
		// Re-selecting the current sub-mode keeps the edit and confirm state and skips the
		// rebuild.
		if (this.adminSubMode == mode) return;
		this.adminSubMode = mode;
		this.editingId = null;
		this.renamingCategoryId = null;
		this.confirmDeleteCategoryId = null;
		// The Daily Pool sub-mode changes the panel size and layout, so rebuild the widgets.
		method_41843();
	}

	private void resetProductFields()
	{
		this.unlimitedStock = true;
		this.teamField = 0;
		this.enabledField = true;
	}

	/** Lays out every admin-panel widget rect/field for the current sub-mode. Called from
	 * {@link #method_25426} on every rebuild. */
	private void initAdminPanel()
	{
		// Sub-mode tabs sit just below the shop area.
		int stripTop = this.shopBottom + 5;
		int stripLeft = this.left + PAD;
		int stripRight = this.left + this.panelW - PAD;
		this.adminAddTab = new Rect(stripLeft, stripTop, 100, MODE_TAB_H);
		this.adminCategoriesTab = new Rect(stripLeft + 104, stripTop, 100, MODE_TAB_H);
		this.adminDailyPoolTab = new Rect(stripLeft + 208, stripTop, 100, MODE_TAB_H);
		int contentTop = stripTop + MODE_TAB_H + 6;

		if (this.adminSubMode == AdminSubMode.DAILY_POOL)
		{
			// The pool browser has no widgets; its grid bounds are laid out in init.
			return;
		}

		if (this.adminSubMode == AdminSubMode.PRODUCTS)
		{
			this.invGrid = new Rect(stripLeft, contentTop, INV_COLS * SLOT, INV_ROWS * SLOT);

			int fieldsX = stripLeft + INV_COLS * SLOT + 16;
			int labelW = 44;
			int boxW = Math.max(70, stripRight - fieldsX - labelW - 4);
			int fy = contentTop;

			this.priceBox = this.method_37063(new class_342(this.field_22793, fieldsX + labelW, fy, boxW, MODE_TAB_H, class_2561.method_43470("price")));
			this.priceBox.method_1880(9);
			this.priceBox.method_1852(this.priceText);
			this.priceBox.method_1863(s -> this.priceText = s);
			fy += FIELD_H + 4;

			int stockBoxW = Math.max(40, boxW - 65);
			this.stockBox = this.method_37063(new class_342(this.field_22793, fieldsX + labelW, fy, stockBoxW, MODE_TAB_H, class_2561.method_43470("stock")));
			this.stockBox.method_1880(6);
			this.stockBox.method_1852(this.stockText);
			this.stockBox.method_1863(s -> this.stockText = s);
			// The stock box is editable only while Unlimited is off.
			this.stockBox.method_1888(!this.unlimitedStock);
			this.unlimitedCheckbox = new Rect(fieldsX + labelW + stockBoxW + 4, fy + 2, 9, 9);
			fy += FIELD_H + 4;

			this.categoryBox = this.method_37063(new class_342(this.field_22793, fieldsX + labelW, fy, boxW, MODE_TAB_H, class_2561.method_43470("category")));
			this.categoryBox.method_1880(32);
			this.categoryBox.method_1852(this.categoryText);
			this.categoryBox.method_1863(s -> this.categoryText = s);
			// Extra room below for the category chip row.
			fy += FIELD_H + 12;

			this.groupBox = this.method_37063(new class_342(this.field_22793, fieldsX + labelW, fy, boxW, MODE_TAB_H, class_2561.method_43470("group")));
			this.groupBox.method_1880(32);
			this.groupBox.method_1852(this.groupText);
			this.groupBox.method_1863(s -> this.groupText = s);
			fy += FIELD_H + 4;

			this.teamCycleButton = new Rect(fieldsX + labelW, fy, boxW, MODE_TAB_H);
			fy += FIELD_H + 4;

			this.enabledCheckbox = new Rect(fieldsX + labelW, fy + 2, 9, 9);
			fy += FIELD_H + 6;

			int adminButtonW = 100;
			this.adminActionButton = new Rect(fieldsX, fy, adminButtonW, 16);
			// Cancel exists only while editing an existing product; clicks check it for null.
			this.adminCancelButton = this.editingId != null ? new Rect(fieldsX + adminButtonW + 6, fy, adminButtonW, 16) : null;
		}
		else
		{
			// The visibility toggle stays outside the category scroll because it changes the whole
			// shop, while the list below scrolls independently of the new-category input.
			this.categoryTabsToggle = new Rect(stripLeft, contentTop + 2, 9, 9);
			int listTop = contentTop + 12;
			// The list is 150 px narrower than the strip to make room for the rename box on its
			// right. Its height is what is left of ADMIN_H after the tabs, minus 40 px for the
			// new-category row.
			this.categoryListArea = new Rect(stripLeft, listTop, this.panelW - PAD * 2 - 150, ADMIN_H - (listTop - stripTop) - 40);
			int addX = stripLeft, addY = this.categoryListArea.y() + this.categoryListArea.h() + 6;
			this.categoryNameBox = this.method_37063(new class_342(this.field_22793, addX, addY, 160, MODE_TAB_H, class_2561.method_43470("new category")));
			this.categoryNameBox.method_1880(32);
			this.categoryAddButton = new Rect(addX + 164, addY, 60, MODE_TAB_H);
			// The rename box exists only while a rename is in progress and starts with the current
			// category name.
			if (this.renamingCategoryId != null)
			{
				int renameX = this.categoryListArea.x() + this.categoryListArea.w() + PAD + 2;
				int renameY = this.categoryListArea.y() + 12;
				this.categoryRenameBox = this.method_37063(new class_342(this.field_22793, renameX, renameY, 130, MODE_TAB_H, class_2561.method_43470("rename")));
				this.categoryRenameBox.method_1880(32);
				this.categoryRenameBox.method_1852(categoryName(this.renamingCategoryId));
			}
		}
	}

	/** Draws the admin panel chrome, fields, hit regions, and status below the shop area. */
	private void renderAdminPanel(class_332 g, int mouseX, int mouseY)
	{
		int stripTop = this.shopBottom + 5;
		drawTab(g, this.adminAddTab, "Add / Edit", this.adminSubMode == AdminSubMode.PRODUCTS, mouseX, mouseY);
		drawTab(g, this.adminCategoriesTab, "Categories", this.adminSubMode == AdminSubMode.CATEGORIES, mouseX, mouseY);
		drawTab(g, this.adminDailyPoolTab, "Daily Pool", this.adminSubMode == AdminSubMode.DAILY_POOL, mouseX, mouseY);

		if (this.adminSubMode == AdminSubMode.PRODUCTS)
		{
			renderInventoryGrid(g, mouseX, mouseY);
			renderProductFields(g, mouseX, mouseY);
		}
		else if (this.adminSubMode == AdminSubMode.CATEGORIES)
		{
			renderCategoriesPanel(g, mouseX, mouseY);
		}
		// The Daily Pool tile grid is drawn by renderDailyPoolBrowser from render; this only draws
		// the shared mode-tab strip for it.

		if (this.adminStatus != null && System.currentTimeMillis() < this.adminStatusUntil)
			g.method_51433(this.field_22793, this.field_22793.method_27523(this.adminStatus, this.panelW - PAD * 2), this.left + PAD, this.top + this.panelH - PAD - FIELD_H + 5, this.adminStatusColour, false);
	}

	private void drawTab(class_332 g, Rect r, String label, boolean on, int mouseX, int mouseY)
	{
		boolean hover = r.contains(mouseX, mouseY);
		g.method_25294(r.x, r.y, r.x + r.w, r.y + r.h, on ? ADMIN_ACCENT : hover ? TILE_HOVER : TILE);
		if (on) drawCenteredNoShadow(g, label, r.x + r.w / 2, r.y + 3, 0xFF2A1F00);
		else g.method_25300(this.field_22793, label, r.x + r.w / 2, r.y + 3, TEXT);
	}

	private void renderInventoryGrid(class_332 g, int mouseX, int mouseY)
	{
		this.invSlotHits.clear();
		class_1661 inventory = class_310.method_1551().field_1724.method_31548();
		// While editing an existing product, slots cannot be picked and get no hit regions.
		boolean pickable = this.editingId == null;
		for (int row = 0; row < INV_ROWS; row++) for (int col = 0; col < INV_COLS; col++)
		{
			// The shown rows are always: 27 main-inventory slots first, then the 9-slot hotbar.
			int slot = row == INV_ROWS - 1 ? col : (row + 1) * INV_COLS + col;
			// Worked mapping: row 0, column 0 is slot 9 and row 2, column 8 is slot 35. The bottom
			// row maps columns 0-8 straight to slots 0-8.
			int x = this.invGrid.x() + col * SLOT, y = this.invGrid.y() + row * SLOT;
			boolean selected = pickable && this.selectedSlots.contains(slot);
			boolean hover = pickable && mouseX >= x && mouseX < x + SLOT && mouseY >= y && mouseY < y + SLOT;
			g.method_25294(x + 1, y + 1, x + SLOT - 1, y + SLOT - 1, selected ? 0xFF3A3A20 : hover ? TILE_HOVER : 0xFF1A1A22);
			if (selected) g.method_49601(x + 1, y + 1, 16, 16, ADMIN_ACCENT);
			class_1799 stack = inventory.field_7547.get(slot);
			if (!stack.method_7960())
			{
				g.method_51427(stack, x + 1, y + 1);
				g.method_51431(this.field_22793, stack, x + 1, y + 1);
			}
			if (pickable) this.invSlotHits.add(new InvSlotHit(new Rect(x, y, SLOT, SLOT), slot));
		}
		if (!pickable)
		{
			g.method_25294(this.invGrid.x(), this.invGrid.y(), this.invGrid.x() + this.invGrid.w(), this.invGrid.y() + this.invGrid.h(), 0x99000000);
			g.method_25300(this.field_22793, "Editing an existing product", this.invGrid.x() + this.invGrid.w() / 2, this.invGrid.y() + this.invGrid.h() / 2 - 4, DIM);
		}
	}

	private void renderProductFields(class_332 g, int mouseX, int mouseY)
	{
		g.method_51433(this.field_22793, "Price", this.priceBox.method_46426() - 44, this.priceBox.method_46427() + 3, DIM, false);
		g.method_51433(this.field_22793, "Stock", this.stockBox.method_46426() - 44, this.stockBox.method_46427() + 3, DIM, false);
		drawCheckbox(g, this.unlimitedCheckbox, this.unlimitedStock, mouseX, mouseY);
		g.method_51433(this.field_22793, "Unlimited", this.unlimitedCheckbox.x + 12, this.unlimitedCheckbox.y - 1, DIM, false);

		g.method_51433(this.field_22793, "Category", this.categoryBox.method_46426() - 44, this.categoryBox.method_46427() + 3, DIM, false);
		g.method_51433(this.field_22793, "Group", this.groupBox.method_46426() - 44, this.groupBox.method_46427() + 3, DIM, false);

		this.categoryChipHits.clear();
		this.categoryChipNames.clear();
		int chipY = this.categoryBox.method_46427() + FIELD_H + 2;
		int chipX = this.categoryBox.method_46426();
		int maxX = this.groupBox.method_46426() + this.groupBox.method_25368();
		for (ShopPayloads.Category c : this.categories)
		{
			int w = this.field_22793.method_1727(c.name()) + 6;
			if (chipX + w > maxX) break;
			Rect r = new Rect(chipX, chipY, w, 9);
			boolean hover = r.contains(mouseX, mouseY);
			g.method_25294(r.x, r.y, r.x + r.w, r.y + r.h, hover ? TILE_HOVER : TILE);
			g.method_51433(this.field_22793, c.name(), r.x + 3, r.y + 1, DIM, false);
			this.categoryChipHits.add(r);
			this.categoryChipNames.add(c.name());
			chipX += w + GAP;
		}

		g.method_51433(this.field_22793, "Team", this.teamCycleButton.x - 44, this.teamCycleButton.y + 3, DIM, false);
		String teamLabel = this.teamField == 1 ? "Acolyte only" : this.teamField == 2 ? "Forsaken only" : "Both teams";
		boolean teamHover = this.teamCycleButton.contains(mouseX, mouseY);
		g.method_25294(this.teamCycleButton.x, this.teamCycleButton.y, this.teamCycleButton.x + this.teamCycleButton.w, this.teamCycleButton.y + this.teamCycleButton.h, teamHover ? TILE_HOVER : TILE);
		g.method_25300(this.field_22793, teamLabel, this.teamCycleButton.x + this.teamCycleButton.w / 2, this.teamCycleButton.y + 3, TEXT);

		drawCheckbox(g, this.enabledCheckbox, this.enabledField, mouseX, mouseY);
		g.method_51433(this.field_22793, "Shown in the shop", this.enabledCheckbox.x + 12, this.enabledCheckbox.y - 1, DIM, false);

		boolean adding = this.editingId == null;
		int selectedCount = this.selectedSlots.size();
		// Add needs at least one slot and a price; Save needs only a price. Both submit paths
		// still reject prices below 1.
		boolean canAct = adding ? selectedCount > 0 && !this.priceText.isBlank() : !this.priceText.isBlank();
		String actionLabel = adding ? "Add" + (selectedCount > 1 ? " (" + selectedCount + ")" : "") : "Save";
		drawActionButton(g, this.adminActionButton, actionLabel, canAct, mouseX, mouseY);
		if (this.adminCancelButton != null) drawActionButton(g, this.adminCancelButton, "Cancel", true, mouseX, mouseY);

		if (!adding)
		{
			ShopPayloads.Entry editing = find(this.editingId);
			String label = "Editing: " + (editing != null ? nameOf(editing) : this.editingId);
			g.method_51433(this.field_22793, this.field_22793.method_27523(label, this.panelW - PAD * 2), this.left + PAD, this.adminActionButton.y - 11, TEXT, false);
		}
	}

	private void drawCheckbox(class_332 g, Rect box, boolean checked, int mouseX, int mouseY)
	{
		boolean hover = box.contains(mouseX, mouseY);
		g.method_25294(box.x, box.y, box.x + box.w, box.y + box.h, checked ? ADMIN_ACCENT : hover ? TILE_HOVER : TILE);
		g.method_49601(box.x, box.y, box.w, box.h, DIM);
	}

	private void drawActionButton(class_332 g, Rect r, String label, boolean enabled, int mouseX, int mouseY)
	{
		boolean hover = enabled && r.contains(mouseX, mouseY);
		g.method_25294(r.x, r.y, r.x + r.w, r.y + r.h, enabled ? (hover ? lighten(ADMIN_ACCENT) : ADMIN_ACCENT) : HEADER);
		if (enabled) drawCenteredNoShadow(g, label, r.x + r.w / 2, r.y + 4, 0xFF2A1F00);
		else g.method_25300(this.field_22793, label, r.x + r.w / 2, r.y + 4, DIM);
	}

	/** The Categories sub-mode's content: a clipped scrollable list of the real categories in stored
	 * order, each with its 1-based position and reorder/rename/delete controls, and a
	 * "New category" row fixed underneath it. */
	private void renderCategoriesPanel(class_332 g, int mouseX, int mouseY)
	{
		drawCheckbox(g, this.categoryTabsToggle, this.showCategoryTabsField, mouseX, mouseY);
		g.method_51433(this.field_22793, "Show category tabs in the shop", this.categoryTabsToggle.x + 12, this.categoryTabsToggle.y - 1, DIM, false);

		this.categoryRowHits.clear();
		// Scissor the list area so long rows/many rows clip cleanly inside the panel.
		g.method_44379(this.categoryListArea.x(), this.categoryListArea.y(), this.categoryListArea.x() + this.categoryListArea.w(), this.categoryListArea.y() + this.categoryListArea.h());
		int rowH = FIELD_H;
		int contentH = this.categories.size() * rowH;
		this.categoryListScroll = class_3532.method_15340(this.categoryListScroll, 0, Math.max(0, contentH - this.categoryListArea.h()));
		int y = this.categoryListArea.y() - this.categoryListScroll;
		int position = 1;
		for (ShopPayloads.Category c : this.categories)
		{
			// Rows are drawn inside the scissor, and a row scrolled out of view registers no
			// controls.
			if (y + rowH >= this.categoryListArea.y() && y <= this.categoryListArea.y() + this.categoryListArea.h())
			{
				boolean confirming = c.id().equals(this.confirmDeleteCategoryId) && System.currentTimeMillis() < this.confirmDeleteCategoryUntil;
				g.method_51433(this.field_22793, position + ". " + c.name(), this.categoryListArea.x(), y + 3, TEXT, false);

				int bx = this.categoryListArea.x() + this.categoryListArea.w();
				Rect delete = new Rect(bx - 40, y + 1, 38, 11);
				Rect rename = new Rect(bx - 84, y + 1, 40, 11);
				Rect down = new Rect(bx - 100, y + 1, 12, 11);
				Rect up = new Rect(bx - 114, y + 1, 12, 11);
				drawSmallButton(g, up, "^", position > 1, mouseX, mouseY);
				drawSmallButton(g, down, "v", position < this.categories.size(), mouseX, mouseY);
				drawSmallButton(g, rename, "Ren", true, mouseX, mouseY);
				drawSmallButton(g, delete, confirming ? "Sure?" : "Del", true, mouseX, mouseY);

				// A zero-size rect stands in when no delete is armed; the click handler skips it
				// by checking its width.
				Rect moveToCycle = new Rect(0, 0, 0, 0);
				if (confirming)
				{
					String target = deleteMoveToTarget(c.id());
					String line = "  -> " + target;
					g.method_51433(this.field_22793, line, this.categoryListArea.x() + this.field_22793.method_1727(position + ". " + c.name()) + 4, y + 3, DIM, false);
					moveToCycle = new Rect(this.categoryListArea.x() + this.field_22793.method_1727(position + ". " + c.name()) + 4, y, this.field_22793.method_1727(line) + 4, rowH);
				}
				this.categoryRowHits.add(new CategoryRowHit(up, down, rename, delete, moveToCycle, c.id()));
			}
			y += rowH;
			position++;
		}
		g.method_44380();
		if (this.categories.isEmpty()) g.method_51433(this.field_22793, "No categories yet.", this.categoryListArea.x(), this.categoryListArea.y(), DIM, false);

		if (this.renamingCategoryId != null && this.categoryRenameBox != null)
			g.method_51433(this.field_22793, "Rename \"" + categoryName(this.renamingCategoryId) + "\" to:", this.categoryRenameBox.method_46426(), this.categoryRenameBox.method_46427() - 10, DIM, false);

		g.method_51433(this.field_22793, "New category", this.categoryNameBox.method_46426(), this.categoryNameBox.method_46427() - 10, DIM, false);
		drawActionButton(g, this.categoryAddButton, "Add", !this.categoryNameBox.method_1882().isBlank(), mouseX, mouseY);
	}

	/** Every Daily Pool tile: one per group (in catalogue order) followed by one per ungrouped
	 * product. A grouped product appears only as part of its group's tile. */
	private List<PoolTile> poolCandidates()
	{
		List<PoolTile> out = new ArrayList<>();
		Map<String, List<ShopPayloads.Entry>> byGroup = new LinkedHashMap<>();
		List<ShopPayloads.Entry> ungrouped = new ArrayList<>();
		for (ShopAdminPayloads.AdminEntry e : this.adminEntries.values())
		{
			if (e.entry().group().isEmpty()) { ungrouped.add(e.entry()); continue; }
			byGroup.computeIfAbsent(e.entry().group(), g -> new ArrayList<>()).add(e.entry());
		}
		for (Map.Entry<String, List<ShopPayloads.Entry>> e : byGroup.entrySet())
		{
			List<ShopPayloads.Entry> members = e.getValue();
			// Each group's first member supplies the tile icon; groups with no members never reach
			// this map.
			out.add(new PoolTile(null, e.getKey(), true, members.get(0), members.size(), e.getKey()));
		}
		for (ShopPayloads.Entry e : ungrouped) out.add(new PoolTile(null, e.id(), false, e, 1, nameOf(e)));
		return out;
	}

	/** The Daily Pool sub-mode's content: a scrollable tile grid taking over the modal, with a
	 * star badge and blue border marking tiles already in the pool. Groups come before standalone
	 * products. */
	private void renderDailyPoolBrowser(class_332 g, int mouseX, int mouseY)
	{
		// A thin hint line just above the grid.
		g.method_51433(this.field_22793, "Click a tile to toggle whether it's in the Daily pool. Blue border + star = eligible.", this.dailyPoolGrid.x, this.dailyPoolGrid.y - 11, DIM, false);

		this.dailyPoolTileHits.clear();
		List<PoolTile> candidates = poolCandidates();
		// At least 4 columns even when narrow. Example: a 604 px grid gives 604 / 59 = 10 columns.
		int cols = Math.max(4, this.dailyPoolGrid.w / (POOL_TILE + 3));
		int rows = (candidates.size() + cols - 1) / Math.max(1, cols);
		int contentH = rows * (POOL_TILE + POOL_LABEL_H + GAP);
		this.dailyPoolScroll = class_3532.method_15340(this.dailyPoolScroll, 0, Math.max(0, contentH - this.dailyPoolGrid.h));

		g.method_44379(this.dailyPoolGrid.x, this.dailyPoolGrid.y, this.dailyPoolGrid.x + this.dailyPoolGrid.w, this.dailyPoolGrid.y + this.dailyPoolGrid.h);
		if (candidates.isEmpty()) g.method_25300(this.field_22793, "No products in the catalogue yet.", this.dailyPoolGrid.x + this.dailyPoolGrid.w / 2, this.dailyPoolGrid.y + 20, DIM);

		for (int i = 0; i < candidates.size(); i++)
		{
			PoolTile candidate = candidates.get(i);
			int col = i % cols, row = i / cols;
			int x = this.dailyPoolGrid.x + col * (POOL_TILE + GAP);
			int y = this.dailyPoolGrid.y - this.dailyPoolScroll + row * (POOL_TILE + POOL_LABEL_H + GAP);
			// Tiles fully outside the grid are skipped, including their hit regions.
			if (y + POOL_TILE + POOL_LABEL_H < this.dailyPoolGrid.y || y > this.dailyPoolGrid.y + this.dailyPoolGrid.h) continue;

			boolean inPool = candidate.isSet() ? this.dailyPoolSets.contains(candidate.key()) : this.dailyPoolItems.contains(candidate.key());
			boolean hover = mouseX >= x && mouseX < x + POOL_TILE && mouseY >= y && mouseY < y + POOL_TILE;
			g.method_25294(x, y, x + POOL_TILE, y + POOL_TILE, hover ? TILE_HOVER : TILE);
			g.method_49601(x, y, POOL_TILE, POOL_TILE, inPool ? DAILY_ACCENT : HEADER);
			g.method_51427(candidate.icon().give().get(0), x + (POOL_TILE - 16) / 2, y + 6);
			if (candidate.isSet())
			{
				String badge = "x" + candidate.pieceCount();
				g.method_51433(this.field_22793, badge, x + POOL_TILE - this.field_22793.method_1727(badge) - 2, y + 2, DIM, false);
			}
			if (inPool)
			{
				g.method_51448().method_22903();
				g.method_51448().method_46416(0.0F, 0.0F, 210.0F);
				g.method_25294(x + POOL_TILE - 11, y + POOL_TILE - 11, x + POOL_TILE - 1, y + POOL_TILE - 1, 0xCC000000);
				g.method_51433(this.field_22793, "★", x + POOL_TILE - 9, y + POOL_TILE - 9, DAILY_ACCENT, false);
				g.method_51448().method_22909();
			}
			// Label under the tile, truncated to its width.
			String label = candidate.isSet() ? candidate.label() : nameOf(candidate.icon());
			g.method_51433(this.field_22793, this.field_22793.method_27523(label, POOL_TILE), x, y + POOL_TILE + 2, hover ? TEXT : DIM, false);
			// Only drawn tiles are added to the hit list, each with its on-screen rect.
			this.dailyPoolTileHits.add(new PoolTile(new Rect(x, y, POOL_TILE, POOL_TILE), candidate.key(), candidate.isSet(), candidate.icon(), candidate.pieceCount(), candidate.label()));
		}
		g.method_44380();

		// Simple scroll bar, same style as the main product grid's.
		if (contentH > this.dailyPoolGrid.h)
		{
			int trackX = this.dailyPoolGrid.x + this.dailyPoolGrid.w + 2;
			g.method_25294(trackX, this.dailyPoolGrid.y, trackX + 2, this.dailyPoolGrid.y + this.dailyPoolGrid.h, HEADER);
			int handleH = Math.max(10, this.dailyPoolGrid.h * this.dailyPoolGrid.h / contentH);
			int handleY = this.dailyPoolGrid.y + (this.dailyPoolGrid.h - handleH) * this.dailyPoolScroll / Math.max(1, contentH - this.dailyPoolGrid.h);
			g.method_25294(trackX, handleY, trackX + 2, handleY + handleH, DAILY_ACCENT);
		}
	}

	private void drawSmallButton(class_332 g, Rect r, String label, boolean enabled, int mouseX, int mouseY)
	{
		boolean hover = enabled && r.contains(mouseX, mouseY);
		g.method_25294(r.x, r.y, r.x + r.w, r.y + r.h, enabled ? (hover ? TILE_HOVER : TILE) : HEADER);
		g.method_25300(this.field_22793, label, r.x + r.w / 2, r.y + 1, enabled ? TEXT : DIM);
	}

	/** Display name of the currently chosen move-to target for a category being deleted:
	 * "(uncategorised)" first, then every other category. */
	private String deleteMoveToTarget(String excludeId)
	{
		List<String> options = new ArrayList<>();
		options.add("(uncategorised)");
		for (ShopPayloads.Category c : this.categories) if (!c.id().equals(excludeId)) options.add(c.name());
		// This list and the one in deleteMoveToId are built in the same order with the same clamp,
		// so a shown label and the id sent on delete always match. Index 0 is always the
		// uncategorised choice.
		int index = class_3532.method_15340(this.deleteMoveToIndex, 0, options.size() - 1);
		return options.get(index);
	}

	private String deleteMoveToId(String excludeId)
	{
		List<String> ids = new ArrayList<>();
		// A null slot stands for "uncategorised"; the delete handler turns it into an empty string
		// before sending.
		ids.add(null);
		for (ShopPayloads.Category c : this.categories) if (!c.id().equals(excludeId)) ids.add(c.id());
		int index = class_3532.method_15340(this.deleteMoveToIndex, 0, ids.size() - 1);
		return ids.get(index);
	}

	// ==================================================================================
	// Admin actions
	// ==================================================================================

	private void startEdit(String id)
	{
		ShopAdminPayloads.AdminEntry admin = this.adminEntries.get(id);
		if (admin == null) return;
		this.editingId = id;
		this.adminSubMode = AdminSubMode.PRODUCTS;
		this.selectedSlots.clear();
		// Loads the product into the form. The text fields are rebuilt below, so these values
		// become their contents.
		this.priceText = Long.toString(admin.entry().price());
		// A negative stock count means unlimited and leaves the stock box empty.
		this.unlimitedStock = admin.entry().stockLeft() < 0;
		this.stockText = this.unlimitedStock ? "" : Integer.toString(admin.entry().stockLeft());
		this.categoryText = admin.entry().category();
		this.groupText = admin.entry().group();
		this.teamField = admin.team();
		this.enabledField = admin.enabled();
		this.renamingCategoryId = null;
		this.confirmDeleteCategoryId = null;
		method_41843();
	}

	private void cancelEdit()
	{
		this.editingId = null;
		this.priceText = "";
		this.stockText = "";
		this.categoryText = "";
		this.groupText = "";
		resetProductFields();
		method_41843();
	}

	private void submitAdd()
	{
		long price = parseLong(this.priceText, -1);
		// parseLong falls back to -1 on blank or malformed text, so the single "< 1" check rejects
		// blank, invalid, zero and negative prices. Nothing is sent without at least one picked
		// slot.
		if (price < 1 || this.selectedSlots.isEmpty()) return;
		// With Unlimited ticked, the count goes out as 0 next to the flag. Otherwise a blank or
		// non-numeric box parses to 0 and a negative number is raised to 0. The stock box accepts
		// at most 6 characters, so the cast to int cannot overflow.
		int stockValue = this.unlimitedStock ? 0 : Math.max(0, (int) parseLong(this.stockText, 0));
		// List.copyOf of the LinkedHashSet keeps the slots in the order they were clicked.
		ClientPlayNetworking.send(new ShopAdminPayloads.Add(List.copyOf(this.selectedSlots), price, this.unlimitedStock, stockValue, this.categoryText.trim(), this.groupText.trim(), this.teamField, this.enabledField));
		this.selectedSlots.clear();
	}

	private void submitEdit()
	{
		long price = parseLong(this.priceText, -1);
		if (price < 1 || this.editingId == null) return;
		// Same stock rules as submitAdd: the unlimited flag travels separately, and a blank or
		// negative count is sent as 0.
		int stockValue = this.unlimitedStock ? 0 : Math.max(0, (int) parseLong(this.stockText, 0));
		ClientPlayNetworking.send(new ShopAdminPayloads.Edit(this.editingId, price, this.unlimitedStock, stockValue, this.categoryText.trim(), this.groupText.trim(), this.teamField, this.enabledField));
		// The form leaves edit mode right after sending; the result arrives later as a status
		// message.
		this.editingId = null;
		method_41843();
	}

	private static long parseLong(String s, long fallback)
	{
		try
		{
			return Long.parseLong(s.trim());
		}
		catch (NumberFormatException e)
		{
			return fallback;
		}
	}

	private void adminStatus(String message, boolean ok)
	{
		this.adminStatus = message;
		this.adminStatusColour = ok ? GOOD : BAD;
		this.adminStatusUntil = System.currentTimeMillis() + 5000L;
	}

	/** Full authoritative list from the server -- wipes local state and rebuilds off it. */
	public void onAdminSnapshot(ShopAdminPayloads.AdminSnapshot snapshot)
	{
		// The snapshot replaces the admin list outright, so removed products disappear.
		this.adminEntries = new LinkedHashMap<>();
		for (ShopAdminPayloads.AdminEntry e : snapshot.entries()) this.adminEntries.put(e.entry().id(), e);

		// An edit whose product is no longer in the snapshot is cancelled.
		if (this.editingId != null && !this.adminEntries.containsKey(this.editingId)) cancelEdit();
	}

	/** Mirror of the server's daily-pool eligibility (see {@link ShopAdminPayloads.DailyPoolSnapshot}). */
	public void onDailyPoolSnapshot(ShopAdminPayloads.DailyPoolSnapshot snapshot)
	{
		this.dailyPoolSets = snapshot.setGroups();
		this.dailyPoolItems = snapshot.itemIds();
	}

	public void onAdminAddResult(ShopAdminPayloads.AddResult result)
	{
		if (result.error() != null)
		{
			adminStatus("Couldn't add: " + result.error(), false);
			return;
		}
		StringBuilder message = new StringBuilder();
		if (!result.added().isEmpty()) message.append("Added ").append(result.added().size()).append(": ").append(result.added());
		if (!result.duplicates().isEmpty())
		{
			if (!message.isEmpty()) message.append(" — ");
			message.append("already in the shop, skipped: ").append(result.duplicates());
		}
		// Success colour only when at least one product was actually added.
		if (message.isEmpty()) message.append("Nothing to add.");
		adminStatus(message.toString(), !result.added().isEmpty());
	}

	public void onAdminResult(ShopAdminPayloads.Result result)
	{
		adminStatus(result.message(), result.ok());
	}

	// ==================================================================================
	// Input
	// ==================================================================================

	@Override
	public boolean method_25402(double mouseX, double mouseY, int button)
	{
		// Only the left button drives the shop; other buttons go to the base screen.
		if (button != 0) return super.method_25402(mouseX, mouseY, button);

		// The admin toggle in the header always works.
		if (this.adminToggle != null && this.adminToggle.contains(mouseX, mouseY))
		{
			toggleAdmin();
			return true;
		}
		// The Daily Pool sub-mode takes over the whole panel -- every click goes to its own tile
		// grid and mode tabs.
		if (this.adminMode && this.adminSubMode == AdminSubMode.DAILY_POOL)
		{
			// In the pool browser every left click is consumed, even on empty space.
			adminPanelClicked(mouseX, mouseY);
			return true;
		}
		// The showcase's way back to whichever tab it was launched from.
		if (this.showcaseGroup != null && this.showcaseBackButton != null && this.showcaseBackButton.contains(mouseX, mouseY))
		{
			this.showcaseGroup = null;
			this.showcaseViaClearance = false;
			this.scrollPx = 0;
			method_41843();
			return true;
		}
		// Apply sends the typed colours as they are; Reset sends empty strings and puts the
		// defaults back into the editor.
		if (this.adminMode && this.showcaseGroup != null)
		{
			if (this.colorApplyButton != null && this.colorApplyButton.contains(mouseX, mouseY))
			{
				ClientPlayNetworking.send(new ShopAdminPayloads.SetGroupColor(this.showcaseGroup, this.fromColorText.trim(), this.toColorText.trim()));
				return true;
			}
			if (this.colorResetButton != null && this.colorResetButton.contains(mouseX, mouseY))
			{
				ClientPlayNetworking.send(new ShopAdminPayloads.SetGroupColor(this.showcaseGroup, "", ""));
				this.fromColorText = DEFAULT_GRADIENT_FROM;
				this.toColorText = DEFAULT_GRADIENT_TO;
				method_41843();
				return true;
			}
		}
		// Admin controls are checked before banner and tile hits because they overlap them.
		if (this.adminMode)
		{
			// The Featured pill on a group header toggles that group's Featured membership in place.
			for (GroupHeaderHit hit : this.groupHeaderHits)
				if (hit.rect().contains(mouseX, mouseY))
				{
					ClientPlayNetworking.send(new ShopAdminPayloads.SetFeaturedGroup(hit.group(), !this.featuredGroups.contains(hit.group())));
					return true;
				}
			for (BannerHit hit : this.showcaseRemoveHits)
				if (hit.rect().contains(mouseX, mouseY))
				{
					ClientPlayNetworking.send(new ShopAdminPayloads.SetFeaturedGroup(hit.group(), false));
					return true;
				}
			for (AdminTileHit hit : this.adminTileHits)
			{
				if (hit.edit().contains(mouseX, mouseY))
				{
					startEdit(hit.id());
					return true;
				}
				if (hit.remove().contains(mouseX, mouseY))
				{
					// The first click arms removal for CONFIRM_MS; a second click on the same
					// product within that time sends it.
					if (hit.id().equals(this.confirmRemoveId) && System.currentTimeMillis() < this.confirmRemoveUntil)
					{
						ClientPlayNetworking.send(new ShopAdminPayloads.Remove(hit.id()));
						this.confirmRemoveId = null;
					}
					else
					{
						this.confirmRemoveId = hit.id();
						this.confirmRemoveUntil = System.currentTimeMillis() + CONFIRM_MS;
					}
					return true;
				}
			}
		}
		// Clicking a banner's body opens that group's showcase rather than buying the bundle directly.
		for (BannerHit hit : this.showcaseBannerHits)
		{
			if (hit.rect().contains(mouseX, mouseY))
			{
				openShowcase(hit.group(), false);
				return true;
			}
		}
		// The clearance tab's set card opens the set's showcase, not a direct bundle purchase.
		if (this.clearanceCard != null && this.clearanceCard.contains(mouseX, mouseY))
		{
			openShowcase(this.clearanceSetItem.group(), true);
			return true;
		}
		// A tab switch does not rebuild the widgets; the next render recomputes everything.
		for (TabHit tab : this.tabHits) if (tab.rect().contains(mouseX, mouseY))
		{
			// Switch to the requested tab/category and leave any open showcase.
			this.category = tab.categoryId();
			this.showcaseGroup = null;
			this.showcaseViaClearance = false;
			this.scrollPx = 0;
			return true;
		}
		for (TileHit tile : this.tileHits) if (tile.rect().contains(mouseX, mouseY))
		{
			// Opening a different group's item defaults to its single-piece view; a same-group tile only
			// chooses which already-open bundle member is shown.
			ShopPayloads.Entry previous = find(this.selectedId);
			// Choosing a piece from another group, or an ungrouped one, leaves whole-set view; a
			// piece of the same group keeps it.
			if (previous == null || tile.entry().group().isEmpty() || !tile.entry().group().equals(previous.group())) this.setMode = false;
			this.selectedId = tile.entry().id();
			// Only a selection from the Clearance tab (outside a showcase) buys at the discounted price.
			this.selectedViaClearance = this.category.equals(CLEARANCE_TAB) && this.showcaseGroup == null;
			this.confirmingId = null;
			return true;
		}
		if (this.setButton != null && this.setButton.contains(mouseX, mouseY))
		{
			this.setMode = !this.setMode;
			return true;
		}

		ShopPayloads.Entry selected = find(this.selectedId);
		// The clearance-set showcase disables individual purchase; its bundle strip is the only buy.
		if (selected != null && (this.showcaseGroup == null || !this.showcaseViaClearance))
		{
			// The price sent is the one shown: discounted only when the selection was made on the
			// Clearance tab.
			long price = priceFor(selected, this.selectedViaClearance);
			// The Buy button is disabled when sold out or unaffordable, so those clicks fall
			// through to the handlers below.
			if (this.buyButton.contains(mouseX, mouseY) && !stockOut(selected) && affordable(price))
			{
				if (isConfirming(selected))
				{
					this.lastBuyPrice = price;
					ClientPlayNetworking.send(new ShopPayloads.Buy(this.data.shop(), selected.id(), price, this.selectedViaClearance));
					this.confirmingId = null;
				}
				else
				{
					this.confirmingId = selected.id();
					// The confirm window is at least 500 ms even if the configured value is
					// smaller or zero, so a second click can always land.
					this.confirmDeadline = System.currentTimeMillis() + Math.max(500, this.data.ui().confirmMillis());
				}
				return true;
			}
		}

		// A featured showcase's whole-set buy strip (see renderBundleStrip).
		if (this.showcaseBundleStrip != null && this.showcaseBundleStrip.contains(mouseX, mouseY))
		{
			long bundlePriceValue = this.bundlePrices.get(this.showcaseGroup);
			// Clicks on an unavailable strip are still consumed (return true below), so they never
			// reach the admin panel underneath.
			if (affordable(bundlePriceValue) && !bundleSoldOut(this.showcaseGroup))
			{
				if (isConfirmingBundle(this.showcaseGroup, false))
				{
					this.lastBuyBundlePrice = bundlePriceValue;
					ClientPlayNetworking.send(new ShopPayloads.BuyBundle(this.data.shop(), this.showcaseGroup, bundlePriceValue, false));
					this.confirmingBundleGroup = null;
				}
				else
				{
					this.confirmingBundleGroup = this.showcaseGroup;
					this.confirmingBundleViaClearance = false;
					// Arming records both the group and the non-clearance flag; isConfirmingBundle
					// needs both to match.
					this.confirmBundleDeadline = System.currentTimeMillis() + Math.max(500, this.data.ui().confirmMillis());
				}
			}
			return true;
		}
		// ...and the clearance set's buy strip, which only exists in the clearance-set showcase.
		if (this.clearanceSetBanner != null && this.clearanceSetBanner.contains(mouseX, mouseY))
		{
			String group = this.clearanceSetItem.group();
			long price = this.clearanceSetItem.price();
			if (affordable(price) && !bundleSoldOut(group))
			{
				if (isConfirmingBundle(group, true))
				{
					this.lastBuyBundlePrice = price;
					ClientPlayNetworking.send(new ShopPayloads.BuyBundle(this.data.shop(), group, price, true));
					this.confirmingBundleGroup = null;
				}
				else
				{
					this.confirmingBundleGroup = group;
					// The clearance flag keeps this arm separate from a featured bundle with the
					// same group name.
					this.confirmingBundleViaClearance = true;
					this.confirmBundleDeadline = System.currentTimeMillis() + Math.max(500, this.data.ui().confirmMillis());
				}
			}
			return true;
		}

		// Admin panel clicks come last, so the shop controls above take precedence.
		if (this.adminMode && adminPanelClicked(mouseX, mouseY)) return true;

		return super.method_25402(mouseX, mouseY, button);
	}

	private boolean adminPanelClicked(double mouseX, double mouseY)
	{
		// Sub-mode tabs first (they're outside the product-fields area below).
		if (this.adminAddTab.contains(mouseX, mouseY)) { setAdminSubMode(AdminSubMode.PRODUCTS); return true; }
		if (this.adminCategoriesTab.contains(mouseX, mouseY)) { setAdminSubMode(AdminSubMode.CATEGORIES); return true; }
		if (this.adminDailyPoolTab.contains(mouseX, mouseY)) { setAdminSubMode(AdminSubMode.DAILY_POOL); return true; }
		return switch (this.adminSubMode)
		{
			case PRODUCTS -> productFieldsClicked(mouseX, mouseY);
			case CATEGORIES -> categoriesPanelClicked(mouseX, mouseY);
			case DAILY_POOL -> dailyPoolPanelClicked(mouseX, mouseY);
		};
	}

	/** Daily Pool sub-mode clicks: clicking a tile toggles its pool eligibility. */
	private boolean dailyPoolPanelClicked(double mouseX, double mouseY)
	{
		for (PoolTile hit : this.dailyPoolTileHits) if (hit.rect().contains(mouseX, mouseY))
		{
			boolean inPool = hit.isSet() ? this.dailyPoolSets.contains(hit.key()) : this.dailyPoolItems.contains(hit.key());
			ClientPlayNetworking.send(hit.isSet() ? new ShopAdminPayloads.SetDailyPoolSet(hit.key(), !inPool) : new ShopAdminPayloads.SetDailyPoolItem(hit.key(), !inPool));
			return true;
		}
		return false;
	}

	/** The Add/Edit sub-mode's own click handling: inventory picking, field checkboxes, category
	 * chips, cycle buttons, and the submit/cancel actions. */
	private boolean productFieldsClicked(double mouseX, double mouseY)
	{
		if (this.editingId == null) for (InvSlotHit hit : this.invSlotHits) if (hit.rect().contains(mouseX, mouseY))
		{
			// Each click toggles the slot, so several slots can be picked at once.
			if (!this.selectedSlots.remove(hit.slot())) this.selectedSlots.add(hit.slot());
			return true;
		}
		if (this.unlimitedCheckbox.contains(mouseX, mouseY))
		{
			this.unlimitedStock = !this.unlimitedStock;
			this.stockBox.method_1888(!this.unlimitedStock);
			return true;
		}
		for (int i = 0; i < this.categoryChipHits.size(); i++) if (this.categoryChipHits.get(i).contains(mouseX, mouseY))
		{
			this.categoryBox.method_1852(this.categoryChipNames.get(i));
			return true;
		}
		if (this.teamCycleButton.contains(mouseX, mouseY))
		{
			this.teamField = this.teamField == 0 ? (byte) 1 : this.teamField == 1 ? (byte) 2 : (byte) 0;
			return true;
		}
		if (this.enabledCheckbox.contains(mouseX, mouseY))
		{
			this.enabledField = !this.enabledField;
			return true;
		}
		if (this.adminActionButton.contains(mouseX, mouseY))
		{
			if (this.editingId == null) submitAdd();
			else submitEdit();
			return true;
		}
		if (this.adminCancelButton != null && this.adminCancelButton.contains(mouseX, mouseY))
		{
			cancelEdit();
			return true;
		}
		return false;
	}

	/** The Categories sub-mode's own click handling: the tab-visibility toggle, per-row reorder
	 * (sent as the id and its new 1-based position), rename, confirm-then-delete with a move-to
	 * target for its products, and the Add button below the list. */
	private boolean categoriesPanelClicked(double mouseX, double mouseY)
	{
		if (this.categoryTabsToggle.contains(mouseX, mouseY))
		{
			this.showCategoryTabsField = !this.showCategoryTabsField;
			// Hiding the tabs while on All moves to Featured, since All has no tab without the
			// category row.
			if (this.category.isEmpty() && !this.showCategoryTabsField) this.category = FEATURED_TAB;
			ClientPlayNetworking.send(new ShopAdminPayloads.SetShowCategoryTabs(this.showCategoryTabsField));
			return true;
		}
		for (CategoryRowHit hit : this.categoryRowHits)
		{
			if (hit.up().contains(mouseX, mouseY))
			{
				int position = indexOfCategory(hit.id());
				// indexOfCategory is 0-based but CategoryMove takes the new 1-based position, so
				// moving up sends the index itself. The third row (index 2) asks for position 2.
				// An unknown id (-1) or the first row (0) sends nothing.
				if (position > 0) ClientPlayNetworking.send(new ShopAdminPayloads.CategoryMove(hit.id(), position));
				return true;
			}
			if (hit.down().contains(mouseX, mouseY))
			{
				int position = indexOfCategory(hit.id());
				// Moving down sends index + 2 in 1-based terms, so index 2 (position 3) asks for
				// position 4. The last row and unknown ids send nothing.
				if (position >= 0 && position < this.categories.size() - 1) ClientPlayNetworking.send(new ShopAdminPayloads.CategoryMove(hit.id(), position + 2));
				return true;
			}
			if (hit.rename().contains(mouseX, mouseY))
			{
				this.renamingCategoryId = hit.id();
				this.confirmDeleteCategoryId = null;
				method_41843();
				return true;
			}
			if (hit.delete().contains(mouseX, mouseY))
			{
				// First click arms the delete and resets the move-to choice to uncategorised; a
				// second click within CONFIRM_MS sends it.
				if (hit.id().equals(this.confirmDeleteCategoryId) && System.currentTimeMillis() < this.confirmDeleteCategoryUntil)
				{
					// The delete carries the chosen move-to destination (empty = uncategorised).
					String moveTo = deleteMoveToId(hit.id());
					// The uncategorised choice is sent as an empty string.
					ClientPlayNetworking.send(new ShopAdminPayloads.CategoryDelete(hit.id(), moveTo == null ? "" : moveTo));
					this.confirmDeleteCategoryId = null;
				}
				else
				{
					this.confirmDeleteCategoryId = hit.id();
					this.confirmDeleteCategoryUntil = System.currentTimeMillis() + CONFIRM_MS;
					this.deleteMoveToIndex = 0;
				}
				return true;
			}
			if (hit.moveToCycle().w() > 0 && hit.moveToCycle().contains(mouseX, mouseY))
			{
				int optionCount = this.categories.size();
				// Advances the pending move-to choice for a category delete. The option list is
				// "(uncategorised)" plus every category except the one being deleted, so it always
				// has exactly categories.size() entries. With three categories the index runs 0,
				// 1, 2, 0. Math.max keeps the modulus at least 1 when the list is empty.
				this.deleteMoveToIndex = (this.deleteMoveToIndex + 1) % Math.max(1, optionCount);
				return true;
			}
		}
		if (this.categoryAddButton.contains(mouseX, mouseY) && !this.categoryNameBox.method_1882().isBlank())
		{
			ClientPlayNetworking.send(new ShopAdminPayloads.CategoryAdd(this.categoryNameBox.method_1882().trim()));
			this.categoryNameBox.method_1852("");
			return true;
		}
		return false;
	}

	private int indexOfCategory(String id)
	{
		for (int i = 0; i < this.categories.size(); i++) if (this.categories.get(i).id().equals(id)) return i;
		return -1;
	}

	@Override
	public boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY)
	{
		if (this.grid.contains(mouseX, mouseY) && scrollY != 0)
		{
			// One notch moves one tile row (tileSize + GAP); the next render clamps the value to
			// the content.
			this.scrollPx -= (int) Math.signum(scrollY) * (this.tileSize + GAP);
			return true;
		}
		// The admin category list scrolls one row per notch.
		if (this.adminMode && this.adminSubMode == AdminSubMode.CATEGORIES && this.categoryListArea != null && this.categoryListArea.contains(mouseX, mouseY))
		{
			// One notch moves one row; renderCategoriesPanel clamps the result.
			this.categoryListScroll -= (int) Math.signum(scrollY) * FIELD_H;
			return true;
		}
		// Anywhere over the panel scrolls the Daily Pool browser, a third of a tile row per notch.
		if (this.adminMode && this.adminSubMode == AdminSubMode.DAILY_POOL && mouseX >= this.left && mouseX < this.left + this.panelW && mouseY >= this.top && mouseY < this.top + this.panelH)
		{
			// One notch moves a third of a pool row: (56 + 20 + 3) / 3 = 26 px, rounding toward
			// zero in both directions.
			this.dailyPoolScroll -= (int) Math.signum(scrollY) * (POOL_TILE + POOL_LABEL_H + GAP) / 3;
			return true;
		}
		return super.method_25401(mouseX, mouseY, scrollX, scrollY);
	}

	@Override
	public boolean method_25404(int keyCode, int scanCode, int modifiers)
	{
		if (this.adminMode && keyCode == GLFW.GLFW_KEY_ESCAPE)
		{
			// Escape first cancels an open edit, an in-progress rename, or a pending confirm arm
			// before it closes the shop.
			if (this.editingId != null)
			{
				cancelEdit();
				return true;
			}
			if (this.renamingCategoryId != null)
			{
				this.renamingCategoryId = null;
				method_41843();
				return true;
			}
			if (this.confirmRemoveId != null)
			{
				this.confirmRemoveId = null;
				return true;
			}
			if (this.confirmDeleteCategoryId != null)
			{
				this.confirmDeleteCategoryId = null;
				return true;
			}
		}
		if (this.adminMode && (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER))
		{
			// In Add/Edit, Enter behaves like the action button, including its price and slot
			// checks.
			if (this.adminSubMode == AdminSubMode.PRODUCTS)
			{
				if (this.editingId == null) submitAdd();
				else submitEdit();
				return true;
			}
			// Enter submits a non-blank rename first, else a non-blank new category name.
			if (this.renamingCategoryId != null && this.categoryRenameBox != null && !this.categoryRenameBox.method_1882().isBlank())
			{
				ClientPlayNetworking.send(new ShopAdminPayloads.CategoryRename(this.renamingCategoryId, this.categoryRenameBox.method_1882().trim()));
				this.renamingCategoryId = null;
				method_41843();
				return true;
			}
			if (this.categoryNameBox != null && !this.categoryNameBox.method_1882().isBlank())
			{
				ClientPlayNetworking.send(new ShopAdminPayloads.CategoryAdd(this.categoryNameBox.method_1882().trim()));
				this.categoryNameBox.method_1852("");
				return true;
			}
		}
		return super.method_25404(keyCode, scanCode, modifiers);
	}

	/** A purchase verdict from the server (the balance itself streams separately). */
	public void onResult(ShopPayloads.Result result)
	{
		ShopPayloads.Entry entry = find(result.entryId());
		if (result.success())
		{
			// The result packet does not carry the price, so the success message uses the price
			// recorded when the Buy was sent. That may be the clearance price rather than the
			// entry's list price.
			this.status = class_2561.method_43469(result.messageKey(), entry != null ? nameOf(entry) : result.entryId(), number(lastBuyPrice));
			this.statusColour = GOOD;
		}
		else
		{
			// A sold-out verdict means our local count was stale — record the truth.
			if (entry != null && "faithbound.shop.sold_out".equals(result.messageKey())) this.stock.put(entry.id(), 0);
			this.status = class_2561.method_43469(result.messageKey(), result.messageArgs().toArray());
			this.statusColour = BAD;
		}
		this.confirmingId = null;
		this.statusUntil = System.currentTimeMillis() + 5000L;
	}

	public void onBundleResult(ShopPayloads.BundleResult result)
	{
		if (result.success())
		{
			// Same idea as onResult: the bundle success message shows the price recorded at send
			// time.
			this.status = class_2561.method_43469(result.messageKey(), result.group(), number(lastBuyBundlePrice));
			this.statusColour = GOOD;
		}
		else
		{
			// A sold-out bundle drops its price, which hides its buy strip.
			if ("faithbound.shop.sold_out".equals(result.messageKey())) this.bundlePrices.remove(result.group());
			this.status = class_2561.method_43469(result.messageKey(), result.messageArgs().toArray());
			this.statusColour = BAD;
		}
		this.confirmingBundleGroup = null;
		this.statusUntil = System.currentTimeMillis() + 5000L;
	}

	/** A fresh copy of the whole shop state from the server; resyncs everything. */
	public void refresh(ShopPayloads.Refresh update)
	{
		this.entries = update.entries();
		this.categories = update.categories();
		this.specials = update.specials();
		this.featuredGroups = this.specials.featuredGroups();
		this.clearanceDiscounted = clearanceMap(this.specials.clearance());
		this.groupColors = groupColorMap(this.specials.groupColors());
		this.bundlePrices = bundlePriceMap(this.specials.bundlePrices());
		// The clearance set list holds at most one set; take the first only.
		this.clearanceSetItem = first(this.specials.clearanceSet());
		this.setPieceDiscounted = this.clearanceSetItem == null ? Map.of() : clearanceMap(this.clearanceSetItem.pieces());
		this.dailyEntries = this.specials.dailyEntries();
		// Stock is rebuilt from scratch, so counts from earlier stock updates are replaced by the
		// refreshed ones.
		this.stock.clear();
		for (ShopPayloads.Entry e : this.entries) this.stock.put(e.id(), e.stockLeft());
		for (ShopPayloads.Entry e : this.dailyEntries) this.stock.put(e.id(), e.stockLeft());
		// A showcase whose group no longer has entries closes rather than rendering an empty view.
		if (this.showcaseGroup != null && this.entries.stream().noneMatch(e -> e.group().equals(this.showcaseGroup)))
		{
			this.showcaseGroup = null;
			this.showcaseViaClearance = false;
			method_41843();
		}
		if (find(this.selectedId) == null)
		{
			// A vanished selection falls back to the first entry, or to nothing, with set mode and
			// clearance pricing off.
			this.selectedId = this.entries.isEmpty() ? null : this.entries.get(0).id();
			this.setMode = false;
			this.selectedViaClearance = false;
		}
		// A selection whose discount ended stops buying at the discounted price.
		else if (this.selectedViaClearance && !this.clearanceDiscounted.containsKey(this.selectedId) && !this.setPieceDiscounted.containsKey(this.selectedId))
			this.selectedViaClearance = false;
		// A category tab emptied by the refresh -> back to the default first-visible view.
		if (!this.category.isEmpty() && !this.category.equals(FEATURED_TAB) && !this.category.equals(CLEARANCE_TAB) && this.showcaseGroup == null && filtered().isEmpty()) this.category = defaultTab();
		// Both confirms are disarmed, because the prices and stock they were armed against may
		// have changed.
		this.confirmingId = null;
		this.confirmingBundleGroup = null;
	}

	@Override
	public void method_25432()
	{
		// The base close runs first; sending the notice is best-effort.
		super.method_25432();
		try
		{
			// Tell the server the shop closed, if it accepts that packet.
			if (class_310.method_1551().method_1562() != null && ClientPlayNetworking.canSend(ShopPayloads.Closed.TYPE)) ClientPlayNetworking.send(new ShopPayloads.Closed());
		}
		catch (RuntimeException ignored)
		{
			// The connection is already gone; there is nothing to tell.
		}
	}

	/** Server stock update for one entry. */
	public void onStock(ShopPayloads.Stock update)
	{
		this.stock.put(update.entryId(), update.stockLeft());
		// An armed confirm for an entry that just sold out is dropped, so a later click has to arm
		// it again.
		if (update.entryId().equals(this.confirmingId) && update.stockLeft() == 0) this.confirmingId = null;
	}
}
