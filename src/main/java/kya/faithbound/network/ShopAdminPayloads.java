/*
 * Defines the wire formats for a shop editor's traffic: the stock snapshot, the single-purpose
 * edit requests, and the replies to them. Each is a record that implements class_8710 with its own
 * TYPE id and a class_9139 CODEC. Most codecs combine the per-field codecs of class_9135 with
 * getters and the record constructor, so fields travel in the order their pairs are listed. Add
 * and Edit instead write and read their eight fields in hand-written encode and decode methods
 * that must stay in step. Team availability travels as one byte, converted to and from FaithSide
 * by teamByte and teamOf.
 */
package kya.faithbound.network;

import java.util.List;

import kya.faithbound.Faithbound;
import kya.faithbound.faith.FaithSide;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Payloads exchanged by the shop admin editor: the stock snapshot sent to the
 * editor, the edits it sends back, and the results of those edits.
 */
public final class ShopAdminPayloads {
    /**
     * The class only groups static helpers and nested payload records, so the private constructor
     * keeps it from being instantiated.
     */
    private ShopAdminPayloads() {}

    /** Team availability selector. */
    public static final byte TEAM_BOTH = 0, TEAM_ACOLYTE = 1, TEAM_FORSAKEN = 2;

    /**
     * Any value other than ACOLYTE or FORSAKEN, including null, becomes TEAM_BOTH. For example,
     * teamByte(FaithSide.FORSAKEN) returns 2 and teamByte(null) returns 0.
     */
    public static byte teamByte(FaithSide side) {
        return side == FaithSide.ACOLYTE ? TEAM_ACOLYTE : side == FaithSide.FORSAKEN ? TEAM_FORSAKEN : TEAM_BOTH;
    }

    /**
     * Only bytes 1 and 2 map to a side. Byte 0, and any other value such as 5 from a malformed
     * edit, yields null, so callers must read null as open to both teams. teamOf(teamByte(x))
     * gives back x for ACOLYTE, FORSAKEN and null.
     */
    public static FaithSide teamOf(byte b) {
        return b == TEAM_ACOLYTE ? FaithSide.ACOLYTE : b == TEAM_FORSAKEN ? FaithSide.FORSAKEN : null;
    }

    /** One row of the admin table. */
    public record AdminEntry(ShopPayloads.Entry entry, byte team, boolean enabled) {
        /**
         * Writes the nested Entry with ShopPayloads.Entry.CODEC, then the team byte, then the
         * enabled flag, and reads them back in that order. This row's format therefore changes
         * whenever Entry's codec does. The team byte is not checked here, so any decoded value is
         * kept as is.
         */
        public static final class_9139<class_9129, AdminEntry> CODEC = class_9139.method_56436(
                ShopPayloads.Entry.CODEC, AdminEntry::entry,
                class_9135.field_48548, AdminEntry::team,
                class_9135.field_48547, AdminEntry::enabled,
                AdminEntry::new);
    }

    /** The full stock for the admin table. */
    public record AdminSnapshot(List<AdminEntry> entries) implements class_8710 {
        /**
         * Each TYPE in this class uses a different path under Faithbound.id, and the receiver
         * tells payloads apart by that id.
         */
        public static final class_8710.class_9154<AdminSnapshot> TYPE =
                new class_8710.class_9154<>(Faithbound.id("shop_admin_snapshot"));
        /**
         * The row codec is wrapped by method_56433(method_56363()), the same wrapping used for
         * every List field in this class. Rows keep their list order on the wire.
         */
        public static final class_9139<class_9129, AdminSnapshot> CODEC = class_9139.method_56434(
                AdminEntry.CODEC.method_56433(class_9135.method_56363()), AdminSnapshot::entries, AdminSnapshot::new);
        /**
         * Returning TYPE ties the instance to its id; every record here overrides method_56479 the
         * same way.
         */
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }

    // ---- client → server edits ----

    /**
     * Bulk-add of the items in the given slots, all with the same price, stock,
     * category, group, team and enabled settings. The outcome is reported in
     * {@link AddResult}.
     */
    public record Add(List<Integer> slots, long price, boolean unlimitedStock, int stock,
                      String category, String group, byte team, boolean enabled) implements class_8710 {
        public static final class_8710.class_9154<Add> TYPE =
                new class_8710.class_9154<>(Faithbound.id("shop_admin_add"));
        // Written by hand: eight fields are more than the composite codecs take.
        public static final class_9139<class_9129, Add> CODEC = class_9139.method_56437(Add::encode, Add::decode);

        /**
         * The field order is the wire format: slot list, price, unlimitedStock, stock, category,
         * group, team, enabled. stock is written even when unlimitedStock is true, so the message
         * layout does not depend on that flag.
         */
        private static void encode(class_9129 buf, Add a) {
            // Slots go through the int codec wrapped for lists. A request for slots 3, 4 and 9
            // writes that three-element list before any other field.
            class_9135.field_48550.method_56433(class_9135.method_56363()).encode(buf, a.slots);
            class_9135.field_48551.encode(buf, a.price);
            class_9135.field_48547.encode(buf, a.unlimitedStock);
            class_9135.field_48550.encode(buf, a.stock);
            class_9135.field_48554.encode(buf, a.category);
            class_9135.field_48554.encode(buf, a.group);
            class_9135.field_48548.encode(buf, a.team);
            class_9135.field_48547.encode(buf, a.enabled);
        }

        /**
         * Reads the fields in the order encode wrote them, relying on Java evaluating constructor
         * arguments left to right. Swapping two reads of the same type, such as category and
         * group, would not fail; it would silently store the category as the group. Any reorder
         * must therefore change encode and decode together.
         */
        private static Add decode(class_9129 buf) {
            return new Add(class_9135.field_48550.method_56433(class_9135.method_56363()).decode(buf),
                    class_9135.field_48551.decode(buf),
                    class_9135.field_48547.decode(buf),
                    class_9135.field_48550.decode(buf),
                    class_9135.field_48554.decode(buf),
                    class_9135.field_48554.decode(buf),
                    class_9135.field_48548.decode(buf),
                    class_9135.field_48547.decode(buf));
        }

        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }

    /**
     * Outcome of a bulk add: which ids were registered, which were skipped as
     * duplicates, and an {@code error} (sent as an empty string when null).
     */
    public record AddResult(List<String> added, List<String> duplicates, String error) implements class_8710 {
        public static final class_8710.class_9154<AddResult> TYPE =
                new class_8710.class_9154<>(Faithbound.id("shop_admin_add_result"));
        /**
         * Both id lists use the same string-list codec. On decode an empty error becomes null. As
         * a result, AddResult(["a"], [], "") arrives as AddResult(["a"], [], null) and cannot be
         * told apart from one sent with a null error.
         */
        public static final class_9139<class_9129, AddResult> CODEC = class_9139.method_56436(
                class_9135.field_48554.method_56433(class_9135.method_56363()), AddResult::added,
                class_9135.field_48554.method_56433(class_9135.method_56363()), AddResult::duplicates,
                class_9135.field_48554, r -> r.error() == null ? "" : r.error(),
                (added, dup, err) -> new AddResult(added, dup, err.isEmpty() ? null : err));
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }

    /**
     * The id string is the only field the codec writes.
     */
    public record Remove(String id) implements class_8710 {
        public static final class_8710.class_9154<Remove> TYPE =
                new class_8710.class_9154<>(Faithbound.id("shop_admin_remove"));
        public static final class_9139<class_9129, Remove> CODEC =
                class_9139.method_56434(class_9135.field_48554, Remove::id, Remove::new);
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }

    /**
     * Has the same fields as Add, except that a single id string replaces the slot list. From
     * price to enabled it uses Add's codecs in Add's order.
     */
    public record Edit(String id, long price, boolean unlimitedStock, int stock,
                       String category, String group, byte team, boolean enabled) implements class_8710 {
        public static final class_8710.class_9154<Edit> TYPE =
                new class_8710.class_9154<>(Faithbound.id("shop_admin_edit"));
        // Written by hand: eight fields are more than the composite codecs take.
        public static final class_9139<class_9129, Edit> CODEC = class_9139.method_56437(Edit::encode, Edit::decode);

        /**
         * Writes id first, then the same seven fields in the same order as Add.encode. stock is
         * written regardless of unlimitedStock.
         */
        private static void encode(class_9129 buf, Edit e) {
            class_9135.field_48554.encode(buf, e.id);
            class_9135.field_48551.encode(buf, e.price);
            class_9135.field_48547.encode(buf, e.unlimitedStock);
            class_9135.field_48550.encode(buf, e.stock);
            class_9135.field_48554.encode(buf, e.category);
            class_9135.field_48554.encode(buf, e.group);
            class_9135.field_48548.encode(buf, e.team);
            class_9135.field_48547.encode(buf, e.enabled);
        }

        /**
         * Reads in encode's order through left-to-right argument evaluation. As with Add, two
         * reads of one type, such as the two booleans or category and group, would swap silently
         * if only one side were reordered.
         */
        private static Edit decode(class_9129 buf) {
            return new Edit(class_9135.field_48554.decode(buf),
                    class_9135.field_48551.decode(buf),
                    class_9135.field_48547.decode(buf),
                    class_9135.field_48550.decode(buf),
                    class_9135.field_48554.decode(buf),
                    class_9135.field_48554.decode(buf),
                    class_9135.field_48548.decode(buf),
                    class_9135.field_48547.decode(buf));
        }

        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }

    /**
     * Writes the group string and then the flag. method_56435 takes two codec and getter pairs
     * plus the constructor.
     */
    public record SetFeaturedGroup(String group, boolean featured) implements class_8710 {
        public static final class_8710.class_9154<SetFeaturedGroup> TYPE =
                new class_8710.class_9154<>(Faithbound.id("shop_admin_set_featured_group"));
        public static final class_9139<class_9129, SetFeaturedGroup> CODEC = class_9139.method_56435(
                class_9135.field_48554, SetFeaturedGroup::group,
                class_9135.field_48547, SetFeaturedGroup::featured,
                SetFeaturedGroup::new);
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }

    /**
     * The bytes have the same layout as SetFeaturedGroup, a group and then a flag. Only the TYPE
     * id tells the receiver which request it is.
     */
    public record SetDailyPoolSet(String group, boolean inPool) implements class_8710 {
        public static final class_8710.class_9154<SetDailyPoolSet> TYPE =
                new class_8710.class_9154<>(Faithbound.id("shop_admin_set_daily_pool_set"));
        public static final class_9139<class_9129, SetDailyPoolSet> CODEC = class_9139.method_56435(
                class_9135.field_48554, SetDailyPoolSet::group,
                class_9135.field_48547, SetDailyPoolSet::inPool,
                SetDailyPoolSet::new);
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }

    /**
     * Names one item id instead of a group. Its bytes match SetDailyPoolSet's layout, and only
     * TYPE distinguishes the two.
     */
    public record SetDailyPoolItem(String id, boolean inPool) implements class_8710 {
        public static final class_8710.class_9154<SetDailyPoolItem> TYPE =
                new class_8710.class_9154<>(Faithbound.id("shop_admin_set_daily_pool_item"));
        public static final class_9139<class_9129, SetDailyPoolItem> CODEC = class_9139.method_56435(
                class_9135.field_48554, SetDailyPoolItem::id,
                class_9135.field_48547, SetDailyPoolItem::inPool,
                SetDailyPoolItem::new);
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }

    /** Which sets/items are in the daily-deal pool. */
    public record DailyPoolSnapshot(List<String> setGroups, List<String> itemIds) implements class_8710 {
        public static final class_8710.class_9154<DailyPoolSnapshot> TYPE =
                new class_8710.class_9154<>(Faithbound.id("shop_admin_daily_pool_snapshot"));
        /**
         * setGroups is written before itemIds. Both are string lists, so swapping the two pairs
         * would exchange the lists without any decode error.
         */
        public static final class_9139<class_9129, DailyPoolSnapshot> CODEC = class_9139.method_56435(
                class_9135.field_48554.method_56433(class_9135.method_56363()), DailyPoolSnapshot::setGroups,
                class_9135.field_48554.method_56433(class_9135.method_56363()), DailyPoolSnapshot::itemIds,
                DailyPoolSnapshot::new);
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }

    // ---- category edits ----

    /** Set a group's two colours, given as hex strings. */
    public record SetGroupColor(String group, String fromHex, String toHex) implements class_8710 {
        public static final class_8710.class_9154<SetGroupColor> TYPE =
                new class_8710.class_9154<>(Faithbound.id("shop_admin_set_group_color"));
        /**
         * Writes three strings in the order group, fromHex, toHex. The codec carries them as plain
         * text and does not check that they are hex.
         */
        public static final class_9139<class_9129, SetGroupColor> CODEC = class_9139.method_56436(
                class_9135.field_48554, SetGroupColor::group,
                class_9135.field_48554, SetGroupColor::fromHex,
                class_9135.field_48554, SetGroupColor::toHex,
                SetGroupColor::new);
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }

    /** Toggle whether the category tabs are shown. */
    public record SetShowCategoryTabs(boolean show) implements class_8710 {
        public static final class_8710.class_9154<SetShowCategoryTabs> TYPE =
                new class_8710.class_9154<>(Faithbound.id("shop_admin_set_show_category_tabs"));
        /**
         * A single boolean is the whole body of this payload.
         */
        public static final class_9139<class_9129, SetShowCategoryTabs> CODEC =
                class_9139.method_56434(class_9135.field_48547, SetShowCategoryTabs::show, SetShowCategoryTabs::new);
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }

    /**
     * Carries only the new name; no id is sent with it.
     */
    public record CategoryAdd(String name) implements class_8710 {
        public static final class_8710.class_9154<CategoryAdd> TYPE =
                new class_8710.class_9154<>(Faithbound.id("shop_admin_category_add"));
        public static final class_9139<class_9129, CategoryAdd> CODEC =
                class_9139.method_56434(class_9135.field_48554, CategoryAdd::name, CategoryAdd::new);
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }

    public record CategoryRename(String id, String name) implements class_8710 {
        public static final class_8710.class_9154<CategoryRename> TYPE =
                new class_8710.class_9154<>(Faithbound.id("shop_admin_category_rename"));
        /**
         * id comes first and name second. Both are strings, so only the pair order decides which
         * one is which on the wire.
         */
        public static final class_9139<class_9129, CategoryRename> CODEC = class_9139.method_56435(
                class_9135.field_48554, CategoryRename::id,
                class_9135.field_48554, CategoryRename::name,
                CategoryRename::new);
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }

    /** Delete a category, moving its items to {@code moveTo}. */
    public record CategoryDelete(String id, String moveTo) implements class_8710 {
        public static final class_8710.class_9154<CategoryDelete> TYPE =
                new class_8710.class_9154<>(Faithbound.id("shop_admin_category_delete"));
        /**
         * id is written before moveTo, both as strings, and decode passes them to the constructor
         * in that order.
         */
        public static final class_9139<class_9129, CategoryDelete> CODEC = class_9139.method_56435(
                class_9135.field_48554, CategoryDelete::id,
                class_9135.field_48554, CategoryDelete::moveTo,
                CategoryDelete::new);
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }

    /** Reorder a category: move category {@code id} to {@code position}. */
    public record CategoryMove(String id, int position) implements class_8710 {
        public static final class_8710.class_9154<CategoryMove> TYPE =
                new class_8710.class_9154<>(Faithbound.id("shop_admin_category_move"));
        /**
         * position uses the same int codec as Add's stock. Nothing here bounds it, so any index,
         * negative or past the end, reaches the receiver unchanged.
         */
        public static final class_9139<class_9129, CategoryMove> CODEC = class_9139.method_56435(
                class_9135.field_48554, CategoryMove::id,
                class_9135.field_48550, CategoryMove::position,
                CategoryMove::new);
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }

    public record Result(boolean ok, String message) implements class_8710 {
        public static final class_8710.class_9154<Result> TYPE =
                new class_8710.class_9154<>(Faithbound.id("shop_admin_result"));
        /**
         * Writes the ok flag first and the message second. Unlike AddResult's error, the message
         * gets no empty-string mapping.
         */
        public static final class_9139<class_9129, Result> CODEC = class_9139.method_56435(
                class_9135.field_48547, Result::ok,
                class_9135.field_48554, Result::message,
                Result::new);
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }
}
