/*
 * Binds each server-to-client payload to its client-side handling. State payloads replace entries
 * in static caches, and message payloads become chat lines built from the client's own
 * translations. Screen payloads either open a screen or, as follow-ups, reach a screen only if it
 * is the one showing now; otherwise they are dropped. The disconnect hook clears the caches so
 * state does not carry into the next connection. register must run before any of these payloads
 * arrive, or they have no receiver.
 */
package kya.faithbound.client.network;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kya.faithbound.Faithbound;
import kya.faithbound.client.board.ClientBoardRoster;
import kya.faithbound.client.screen.BookEditorScreen;
import kya.faithbound.client.screen.PrayerWallScreen;
import kya.faithbound.client.screen.ShopScreen;
import kya.faithbound.client.state.ClientFaithRoster;
import kya.faithbound.client.state.ClientFaithState;
import kya.faithbound.client.state.ClientStarchart;
import kya.faithbound.client.state.ClientStardaisDisplay;
import kya.faithbound.client.state.ClientTally;
import kya.faithbound.config.FaithboundTallyConfigManager;
import kya.faithbound.network.BoardRosterPayload;
import kya.faithbound.network.BookEditorPayloads;
import kya.faithbound.network.CatchAnnouncementPayload;
import kya.faithbound.network.FaithAnnouncementPayload;
import kya.faithbound.network.FaithBroadcastPayload;
import kya.faithbound.network.FaithSyncPayload;
import kya.faithbound.network.NameColoredMessagePayload;
import kya.faithbound.network.PrayerPayloads;
import kya.faithbound.network.ShopAdminPayloads;
import kya.faithbound.network.ShopPayloads;
import kya.faithbound.network.StarchartPayload;
import kya.faithbound.network.StardaisDisplayPayload;
import kya.faithbound.network.TallyPayload;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2477;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_5250;

/** Registers the client-only packet receivers and the disconnect cleanup. */
@Environment(EnvType.CLIENT)
public final class FaithboundClientNetworking {

    /** Tag prepended to catch announcement lines. */
    private static final String TYPEWRITER_TAG = "<typewriter>";

    private FaithboundClientNetworking() {
    }

    /**
     * Fabric runs these payload receivers on the client thread, which is why they can read the
     * current screen and touch caches directly.
     */
    public static void register() {
        // The local player's own faith state, separate from the per-player roster that nametags
        // read.
        ClientPlayNetworking.registerGlobalReceiver(FaithSyncPayload.TYPE,
                (payload, context) -> ClientFaithState.update(payload));
        // One player's faith per packet; EntityNameplateMixin reads these entries by UUID when
        // drawing nametags.
        ClientPlayNetworking.registerGlobalReceiver(FaithBroadcastPayload.TYPE,
                (payload, context) -> ClientFaithRoster.update(payload.playerId(), payload.faith()));
        ClientPlayNetworking.registerGlobalReceiver(FaithAnnouncementPayload.TYPE,
                (payload, context) -> showAnnouncement(payload));
        ClientPlayNetworking.registerGlobalReceiver(NameColoredMessagePayload.TYPE,
                (payload, context) -> showNameColoredMessage(payload));
        ClientPlayNetworking.registerGlobalReceiver(CatchAnnouncementPayload.TYPE,
                (payload, context) -> showCatchAnnouncement(payload));
        ClientPlayNetworking.registerGlobalReceiver(BoardRosterPayload.TYPE,
                (payload, context) -> ClientBoardRoster.apply(payload));
        // The tally config is read when each packet arrives, so a config change takes effect from
        // the next tally update.
        ClientPlayNetworking.registerGlobalReceiver(TallyPayload.TYPE,
                (payload, context) -> ClientTally.update(payload, FaithboundTallyConfigManager.get()));
        ClientPlayNetworking.registerGlobalReceiver(StardaisDisplayPayload.TYPE,
                (payload, context) -> ClientStardaisDisplay.update(payload));
        ClientPlayNetworking.registerGlobalReceiver(StarchartPayload.TYPE,
                (payload, context) -> ClientStarchart.update(payload));
        // Open payloads create their screen; the follow-ups below need that screen to still be
        // showing.
        ClientPlayNetworking.registerGlobalReceiver(PrayerPayloads.Open.TYPE,
                (payload, context) -> PrayerWallScreen.open(payload));
        // If the player has closed the screen or switched to another, field_1755 is not a
        // PrayerWallScreen and the page is dropped without notice; the same pattern holds for
        // every follow-up receiver below.
        ClientPlayNetworking.registerGlobalReceiver(PrayerPayloads.Page.TYPE, (payload, context) -> {
            var screen = class_310.method_1551().field_1755;
            if (screen instanceof PrayerWallScreen ps) ps.onPage(payload);
        });
        ClientPlayNetworking.registerGlobalReceiver(PrayerPayloads.Added.TYPE, (payload, context) -> {
            var screen = class_310.method_1551().field_1755;
            if (screen instanceof PrayerWallScreen ps) ps.onAdded(payload);
        });
        ClientPlayNetworking.registerGlobalReceiver(PrayerPayloads.Removed.TYPE, (payload, context) -> {
            var screen = class_310.method_1551().field_1755;
            if (screen instanceof PrayerWallScreen ps) ps.onRemoved(payload);
        });
        ClientPlayNetworking.registerGlobalReceiver(PrayerPayloads.Result.TYPE, (payload, context) -> {
            var screen = class_310.method_1551().field_1755;
            if (screen instanceof PrayerWallScreen ps) ps.onResult(payload);
        });
        // Shop and shop admin follow-ups all go to the one ShopScreen type, each to its own
        // callback.
        ClientPlayNetworking.registerGlobalReceiver(ShopPayloads.Open.TYPE,
                (payload, context) -> ShopScreen.open(payload));
        ClientPlayNetworking.registerGlobalReceiver(ShopPayloads.Stock.TYPE, (payload, context) -> {
            var screen = class_310.method_1551().field_1755;
            if (screen instanceof ShopScreen shop) shop.onStock(payload);
        });
        ClientPlayNetworking.registerGlobalReceiver(ShopPayloads.Refresh.TYPE, (payload, context) -> {
            var screen = class_310.method_1551().field_1755;
            if (screen instanceof ShopScreen shop) shop.refresh(payload);
        });
        ClientPlayNetworking.registerGlobalReceiver(ShopPayloads.Result.TYPE, (payload, context) -> {
            var screen = class_310.method_1551().field_1755;
            if (screen instanceof ShopScreen shop) shop.onResult(payload);
        });
        ClientPlayNetworking.registerGlobalReceiver(ShopPayloads.BundleResult.TYPE, (payload, context) -> {
            var screen = class_310.method_1551().field_1755;
            if (screen instanceof ShopScreen shop) shop.onBundleResult(payload);
        });
        ClientPlayNetworking.registerGlobalReceiver(ShopAdminPayloads.AdminSnapshot.TYPE, (payload, context) -> {
            var screen = class_310.method_1551().field_1755;
            if (screen instanceof ShopScreen shop) shop.onAdminSnapshot(payload);
        });
        ClientPlayNetworking.registerGlobalReceiver(ShopAdminPayloads.AddResult.TYPE, (payload, context) -> {
            var screen = class_310.method_1551().field_1755;
            if (screen instanceof ShopScreen shop) shop.onAdminAddResult(payload);
        });
        ClientPlayNetworking.registerGlobalReceiver(ShopAdminPayloads.Result.TYPE, (payload, context) -> {
            var screen = class_310.method_1551().field_1755;
            if (screen instanceof ShopScreen shop) shop.onAdminResult(payload);
        });
        ClientPlayNetworking.registerGlobalReceiver(ShopAdminPayloads.DailyPoolSnapshot.TYPE, (payload, context) -> {
            var screen = class_310.method_1551().field_1755;
            if (screen instanceof ShopScreen shop) shop.onDailyPoolSnapshot(payload);
        });
        // The payload's content is not used; receiving it is enough to open the editor.
        ClientPlayNetworking.registerGlobalReceiver(BookEditorPayloads.Open.TYPE,
                (payload, context) -> BookEditorScreen.open());
        ClientPlayNetworking.registerGlobalReceiver(BookEditorPayloads.Result.TYPE, (payload, context) -> {
            var screen = class_310.method_1551().field_1755;
            if (screen instanceof BookEditorScreen ed) ed.onResult(payload);
        });

        // Clear cached client state on disconnect.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            // Open screens are not touched here; only these static caches are reset.
            ClientFaithState.clear();
            ClientFaithRoster.clear();
            ClientBoardRoster.clear();
            ClientTally.clear();
            ClientStardaisDisplay.clear();
            ClientStarchart.clear();
        });
    }

    /**
     * Builds the line on each client, so each player reads it in their own language. The arguments
     * are the player name, then each side key translated in payload order, and the translated
     * pattern is filled by String.format.
     */
    private static void showAnnouncement(FaithAnnouncementPayload payload) {
        class_2477 language = class_2477.method_10517();
        List<Object> args = new ArrayList<>();
        args.add(payload.playerName());
        for (String sideKey : payload.sideKeys()) {
            args.add(language.method_48307(sideKey));
        }
        // Example: the pattern "%1$s joined %2$s" with name PlayerOne and one side key that
        // translates to "the Light" gives "PlayerOne joined the Light". A pattern that needs more
        // arguments than the payload supplies makes String.format throw.
        String message = String.format(Locale.ROOT, language.method_48307(payload.key()), args.toArray());
        Faithbound.LOGGER.debug("Faith announcement text: {}", message);
        // The formatted string is wrapped as literal text so it is not translated a second time.
        class_2561 chatLine = class_2561.method_43470(message);
        // Appends the line to the in-game chat.
        class_310.method_1551().field_1705.method_1743().method_1812(chatLine);
    }

    /** Renders a translated message with the player's name and the rest of the line in separate
     *  colours; the text is split at the {@code %1$s} placeholder. */
    private static void showNameColoredMessage(NameColoredMessagePayload payload) {
        class_2477 language = class_2477.method_10517();
        // The name sits at index 0, so an explicit %1$s in either half still resolves to it.
        Object[] args = new Object[1 + payload.extraArgKeys().size()];
        args[0] = payload.playerName();
        for (int i = 0; i < payload.extraArgKeys().size(); i++) {
            args[i + 1] = language.method_48307(payload.extraArgKeys().get(i));
        }
        String pattern = language.method_48307(payload.key());
        // Only the first %1$s is used to split; a later %1$s is formatted into plain text with no
        // name colour.
        int nameSlot = pattern.indexOf("%1$s");
        // Example: "Welcome, %1$s, to %2$s!" splits into "Welcome, " and ", to %2$s!". With no
        // placeholder, the whole pattern is the prefix and the name is appended at the end.
        String before = nameSlot >= 0 ? pattern.substring(0, nameSlot) : pattern;
        String after = nameSlot >= 0 ? pattern.substring(nameSlot + "%1$s".length()) : "";
        // Each half is formatted separately with the full argument array, so explicit indices such
        // as %2$s work in either half, but a bare %s in the second half starts again from args[0].
        before = String.format(Locale.ROOT, before, args);
        after = String.format(Locale.ROOT, after, args);
        // A colour of -1 leaves that part unstyled.
        class_5250 out = class_2561.method_43470(before);
        // Appended siblings inherit this style, so a name whose colour is -1 shows in the rest
        // colour rather than the default.
        if (payload.restColor() != -1) out = out.method_54663(payload.restColor());
        // The name is its own component so it can carry a separate colour.
        class_5250 name = class_2561.method_43470(payload.playerName());
        if (payload.nameColor() != -1) name = name.method_54663(payload.nameColor());
        out.method_10852(name);
        class_5250 suffix = class_2561.method_43470(after);
        if (payload.restColor() != -1) suffix = suffix.method_54663(payload.restColor());
        out.method_10852(suffix);
        Faithbound.LOGGER.debug("Name-coloured message text: {}{}{}", before, payload.playerName(), after);
        class_310.method_1551().field_1705.method_1743().method_1812(out);
    }

    /** Renders a catch announcement as a typewriter line: style 1 paints the species name with a
     *  gradient of the payload's two colours, style 2 the whole line; otherwise the line takes the
     *  payload's flat line colour. */
    private static void showCatchAnnouncement(CatchAnnouncementPayload payload) {
        // The pattern comes from the client's own translation of the payload key.
        String pattern = class_2477.method_10517().method_48307(payload.key());
        // The tag is stripped if present and added back once when the chat line is built, so a pattern
        // ends with exactly one tag whether or not its translation included it.
        if (pattern.startsWith(TYPEWRITER_TAG)) {
            // The pattern ends up with exactly one tag either way, since it is added back in front
            // of the chat line below.
            pattern = pattern.substring(TYPEWRITER_TAG.length());
        }
        // %06X writes each colour as six uppercase, zero-padded hex digits: 0xFF8800 gives
        // #FF8800. A value with bits above 0xFFFFFF prints more than six digits.
        String gradStart = String.format(Locale.ROOT, "<grad from=#%06X to=#%06X f=0.5 sp=20>",
                payload.from(), payload.to());
        // Only style 1 wraps the species, so a style 2 line never nests gradient tags.
        String species = payload.style() == 1
                ? gradStart + payload.speciesName() + "</grad>" : payload.speciesName();
        // Plain string replacement, not String.format, so a % in a player or species name cannot
        // break the line. Example: "%1$s caught a %2$s!" with style 1 gives "PlayerOne caught a
        // <grad ...>Pike</grad>!". Any other specifier stays as literal text.
        String body = pattern.replace("%1$s", payload.playerName()).replace("%2$s", species);
        boolean wholeLineGradient = payload.style() == 2;
        // The typewriter tag always comes first, ahead of any whole-line gradient tag.
        class_5250 chatLine = class_2561.method_43470(TYPEWRITER_TAG + (wholeLineGradient ? gradStart + body + "</grad>" : body));
        // The flat line colour is skipped only for a whole-line gradient; in style 1 it still
        // colours the text around the tagged species.
        if (!wholeLineGradient) {
            chatLine = chatLine.method_54663(payload.lineColour());
        }
        // Logs the body before the tags are added around it.
        Faithbound.LOGGER.debug("Catch announcement: {}", body);
        class_310.method_1551().field_1705.method_1743().method_1812(chatLine);
    }
}
