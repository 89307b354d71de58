package kya.faithbound.client.board;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.function.Supplier;

import kya.faithbound.board.BoardStage;
import kya.faithbound.network.BoardRosterPayload;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_8685;

import org.jetbrains.annotations.Nullable;

/**
 * The client's mirror of the board, built from {@link BoardRosterPayload}
 * pushes. Rows are kept by uuid across pushes unless a push replaces the
 * whole roster.
 */
@Environment(EnvType.CLIENT)
public final class ClientBoardRoster {

    /** One board row. */
    @Environment(EnvType.CLIENT)
    public static final class Row {
        public final UUID id;
        public final String name;
        public final BoardStage stage;
        /** The textures property value, or null when none was sent. */
        @Nullable final String textures;
        /** The skin supplier for this row's profile. */
        public final Supplier<class_8685> skin;

        Row(UUID id, String name, BoardStage stage,
            @Nullable String textures, Supplier<class_8685> skin) {
            this.id = id;
            this.name = name;
            this.stage = stage;
            this.textures = textures;
            this.skin = skin;
        }
    }

    /**
     * Re-putting an existing uuid keeps its original position, so join order survives updates.
     * Only a replacing push resets it.
     */
    private static final Map<UUID, Row> ROWS = new LinkedHashMap<>();
    /** The roster in insertion order, rebuilt only when a push lands. */
    private static List<Row> inJoinOrder = List.of();
    /** The roster sorted by stage then name, rebuilt only when a push lands. */
    private static List<Row> byStage = List.of();
    /**
     * apply sets this, and ordered rebuilds both lists lazily on its next call.
     */
    private static boolean dirty;

    private ClientBoardRoster() {
    }

    public static void apply(BoardRosterPayload payload) {
        // After a replace, no old rows remain, so every skin is looked up again.
        if (payload.replace()) ROWS.clear();
        for (BoardRosterPayload.Row incoming : payload.rows()) {
            String textures = incoming.textures().orElse(null);
            // Reuse the old skin supplier when the textures didn't change.
            Row old = ROWS.get(incoming.id());
            // Objects.equals treats two nulls as equal, so a row sent without textures keeps its
            // earlier supplier.
            Supplier<class_8685> skin = old != null && Objects.equals(old.textures, textures)
                    ? old.skin
                    : lookupSkin(incoming.id(), incoming.name(), textures);
            ROWS.put(incoming.id(), new Row(incoming.id(), incoming.name(), incoming.stage(), textures, skin));
        }
        // Any push marks the roster dirty, even one that changed nothing.
        dirty = true;
    }

    @Nullable
    public static Row get(UUID id) {
        return ROWS.get(id);
    }

    public static void clear() {
        ROWS.clear();
        inJoinOrder = List.of();
        byStage = List.of();
        // After clear, ordered returns empty lists until the next push.
        dirty = false;
    }

    /**
     * The roster in on-screen order. Both orders are computed once after a push
     * and handed out as plain lists here.
     *
     * @param sortByStage group by stage when true, insertion order when false.
     */
    public static List<Row> ordered(boolean sortByStage) {
        if (dirty) {
            inJoinOrder = List.copyOf(ROWS.values());
            List<Row> sorted = new ArrayList<>(ROWS.values());
            // List.sort is stable, so rows with the same priority and lowercase name keep their
            // join order.
            sorted.sort(Comparator.<Row>comparingInt(r -> r.stage.sortPriority())
                    .thenComparing(r -> r.name.toLowerCase(Locale.ROOT)));
            byStage = sorted;
            dirty = false;
        }
        return sortByStage ? byStage : inJoinOrder;
    }

    /**
     * Looks up the skin for a profile built from the uuid and name, with the
     * textures property added when we have it.
     */
    private static Supplier<class_8685> lookupSkin(UUID id, String name, @Nullable String textures) {
        GameProfile profile = new GameProfile(id, name);
        // With no textures, the profile is looked up with only its uuid and name.
        if (textures != null) {
            profile.getProperties().put("textures", new Property("textures", textures));
        }
        return class_310.method_1551().method_1582().method_52858(profile);
    }
}
