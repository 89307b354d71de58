/*
 * Runs whole scripted game sessions through Game.play, in which the first player to join is the
 * local client. Each test either checks the text the session prints, or keeps the session's class
 * loader through Launcher.lastGame and reads client state by reflection. Every test gets a fresh
 * world directory, and some run two sessions in turn so the second reads what the first saved. All
 * reflective helpers feed into one lookup that matches a public method by name and argument count,
 * so game classes are reached only by name.
 */
package kya.faithbound.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import kya.faithbound.Game;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Launcher;

/** The local client is the first player to join (Alice). */
class ClientTest {
    /**
     * The roster checks look players up by these ids, so they must equal the ids the session gives
     * the players joined as Alice and Bob.
     */
    private static final UUID ALICE = offline("Alice");
    private static final UUID BOB = offline("Bob");

    /**
     * JUnit supplies a new directory per test; sessions save into it, so two Game.play calls in
     * one test share one world.
     */
    @TempDir
    Path world;

    @Test
    void announcementsAndCatchLinesReachTheLocalClientsChat() {
        String out = Game.play(world, "cobblemon", "join Alice", "join Bob", "hold Bob faithbound:the_answer",
                "useitem Bob", "capture Bob mewtwo shiny legendary", "capture Bob pikachu shiny");
        assertTrue(out.contains("[Alice] Bob has answered The Calling and awaits the rite."), out);
        // Chat reaches the client with its markup tags intact; the shiny legendary Mewtwo catch
        // wraps the whole sentence in a one-colour #C77DFF gradient.
        assertTrue(out.contains("[Alice] <typewriter><grad from=#C77DFF to=#C77DFF f=0.5 sp=20>"
                + "Bob caught a shiny legendary Mewtwo!</grad>\n"), out);
        // The shiny-only catch is matched by shape: [^<\n]* keeps the match on one line with no
        // markup, and Bob and Pikachu may come in either order, so the exact wording stays open.
        assertTrue(out.matches("(?s).*\\[Alice] <typewriter>[^<\n]*(Bob[^<\n]*Pikachu|Pikachu[^<\n]*Bob)[^<\n]*\n.*"), out);
    }

    @Test
    void scholarOutsideTheTestedRangeOnlyWarns() {
        // 1.2.6 lies inside >=1.2.5 <1.3.0, so there is no warning; 1.3.0 fails the exclusive
        // upper bound and warns, yet the join line shows the session still runs.
        String out = Game.play(world, "scholar@1.2.6", "join Alice", "stop");
        assertFalse(out.contains("Scholar 1.2.6 is installed"), out);
        out = Game.play(world, "scholar@1.3.0", "join Alice", "stop");
        assertTrue(out.contains("WARN faithbound - Scholar 1.3.0 is installed, outside the range (>=1.2.5 <1.3.0)"), out);
        assertTrue(out.contains("[Alice] Alice joined the game"), out);
    }

    /** Needs the mod's mixins applied: Scholar's icon frame gives way to the game's plain tooltip. */
    @Test
    void scholarsBookTooltipOnTheHudIsThePlainOneBesideTheCentre() {
        // With Scholar present, the screen dump shows no screen open plus the held book's plain
        // tooltip at 268,126; without Scholar no text line follows before the host output.
        String out = Game.play(world, "scholar@1.2.6", "join Alice", "hold Alice minecraft:written_book", "screen", "stop");
        assertTrue(out.contains("[screen] none\n[screen text] 268,126 Written Book\n[host]"), out);
        out = Game.play(world, null, "join Alice", "hold Alice minecraft:written_book", "screen", "stop");
        assertTrue(out.contains("[screen] none\n[host]"), out);
    }

    @Test
    void nameplatesTakeTheFaithColourAndTooltipsTheItemsLines() {
        // Bob and Carol set their own faiths while Dave never gets one, so his nameplate is plain;
        // Alice then holds three items in turn and each tooltip is printed.
        String out = Game.play(world, null, "join Alice op", "join Bob op", "join Carol op", "join Dave",
                "as Bob /faithbound setfaith acolyte", "as Carol /faithbound setfaith forsaken", "view",
                "hold Alice faithbound:eclipsed_sol", "tooltip Alice", "hold Alice faithbound:cracked_gemstone",
                "tooltip Alice", "hold Alice faithbound:sol", "tooltip Alice", "stop");
        assertTrue(out.contains("[nameplate] Bob Bob #FFC936\n[nameplate] Carol Carol #5A3382\n[nameplate] Dave Dave plain\n"),
                out);
        // Eclipsed Sol and Cracked Gemstone each carry a second lore line, while Sol has none, so
        // host output follows its name directly.
        assertTrue(out.contains("[Alice tooltip] Eclipsed Sol\n[Alice tooltip] Worth two Sol at your faith's altar\n"
                + "[Alice tooltip] Cracked Gemstone\n[Alice tooltip] Use on a Stardais to call a Blood Moon\n"
                + "[Alice tooltip] Sol\n[host]"), out);
    }

    /** What the nameplates and the chat draw with: the faith roster, and a join line coloured by faith. */
    @Test
    void faithRosterAndColouredLinesWhileConnectedAllClearedOnDisconnect() throws Exception {
        // This first session only stores faiths in the world; the second session rejoins without
        // setfaith and must read them back from the save.
        Game.play(world, null, "join Alice op", "as Alice /faithbound setfaith forsaken",
                "join Bob op", "as Bob /faithbound setfaith acolyte");
        // Alice is the client, so ClientFaithState holds her own faith while ClientFaithRoster
        // answers for any player id.
        ClassLoader game = playKeepingTheGame("join Alice", "join Bob");
        assertEquals("FORSAKEN", call(game, "kya.faithbound.client.state.ClientFaithState", "faith").toString());
        assertEquals("FORSAKEN", roster(game, ALICE));
        assertEquals("ACOLYTE", roster(game, BOB));
        // The client object comes from a static accessor, then its chat component, whose message
        // list ends with the newest line, Bob's join.
        Object client = call(game, "net.minecraft.class_310", "method_1551");
        Object hud = call(field(client, "field_1705"), "method_1743");
        List<?> messages = (List<?>) call(hud, "messages");
        Object bobJoined = messages.get(messages.size() - 1);
        assertEquals("Bob of the Acolytes joined the game", bobJoined.toString());
        List<String> segments = new ArrayList<>();
        // Each styled segment is recorded as text=hex colour; a segment without an Integer colour
        // would show as ffffffff, the hex of -1.
        call(bobJoined, "forEachSegment", (java.util.function.BiConsumer<Object, String>) (style, text) ->
                segments.add(text + "=" + Integer.toHexString(invoke(style, "color") instanceof Integer c ? c : -1)));
        // Bob's name takes FFC936, the same colour as an acolyte nameplate, and the rest of the
        // line takes BFA45B.
        assertEquals(List.of("Bob=ffc936", " of the Acolytes joined the game=bfa45b"), segments);

        // A new session in which Alice, the client, leaves: her own faith state becomes null and
        // the roster no longer knows Bob, answering UNCHOSEN.
        game = playKeepingTheGame("join Alice", "join Bob", "leave Alice");
        assertNull(call(game, "kya.faithbound.client.state.ClientFaithState", "get"));
        assertEquals("UNCHOSEN", roster(game, BOB));
    }

    @Test
    void portalParticlesAltarGlowAndTheEmblemPackAreRegistered() throws Exception {
        // A session with no players still starts the client, so these registrations come from
        // start-up alone.
        ClassLoader game = playKeepingTheGame("stop");
        String registrations = "net.fabricmc.fabric.impl.client.StandInClientRegistrations";
        Map<?, ?> particles = (Map<?, ?>) staticField(game, registrations, "PARTICLE_FACTORIES");
        for (String type : new String[] {"REGION_PORTAL", "REGION_DRIP"}) {
            // Each particle type constant must be a key of the registered factory map.
            assertNotNull(particles.get(staticField(game, "kya.faithbound.regionportal.RegionPortalParticles", type)), type);
        }
        Object translucent = call(game, "net.minecraft.class_1921", "method_23583");
        // The portal block must map to the very layer object the static accessor returns, compared
        // by identity.
        assertSame(translucent, ((Map<?, ?>) staticField(game, registrations, "BLOCK_RENDER_LAYERS"))
                .get(staticField(game, "kya.faithbound.registry.RegionPortalBlocks", "REGION_PORTAL")));

        Class<?> bakedModel = game.loadClass("net.minecraft.class_1087");
        // A proxy whose every method returns null is enough input, since only the class of what
        // the bake hook returns is checked.
        Object model = Proxy.newProxyInstance(game, new Class<?>[] {bakedModel}, (proxy, method, args) -> null);
        for (String path : new String[] {"acolyte_altar", "forsaken_altar", "acolyte_altar_base"}) {
            Object id = call(game, "net.minecraft.class_2960", "method_60655", "faithbound", path);
            Object topLevelId = game.loadClass("net.minecraft.class_1091").getConstructors()[0].newInstance(id);
            Object baked = call(game, registrations, "modifyModelAfterBake", model, topLevelId);
            // Both altar models must come back wrapped as EmissiveLiquidBakedModel, while
            // acolyte_altar_base, ending in _base, must not.
            assertEquals(!path.endsWith("_base"), baked.getClass().getSimpleName().equals("EmissiveLiquidBakedModel"), path);
        }

        // Exactly one built-in pack is registered, enabled as NORMAL, and its pack.mcmeta must be
        // found on the game loader under the pack's path.
        List<?> packs = (List<?>) staticField(game, registrations, "BUILTIN_PACKS");
        assertEquals(1, packs.size());
        Object pack = packs.get(0);
        assertEquals("faithbound:faithbound_book_emblems", call(pack, "id").toString());
        assertEquals("NORMAL", call(pack, "activationType").toString());
        assertEquals("Faithbound: Book Cover Emblems", call(call(pack, "displayName"), "getString"));
        assertNotNull(game.getResource(call(pack, "path") + "/pack.mcmeta"));
    }

    /** Runs the launcher as Game.play does and keeps the game's class loader to read the client it leaves. */
    private ClassLoader playKeepingTheGame(String... lines) {
        // lastGame is read right after play returns, so it belongs to this session rather than an
        // earlier one.
        Game.play(world, null, lines);
        return Launcher.lastGame;
    }

    private static String roster(ClassLoader game, UUID player) throws Exception {
        return call(game, "kya.faithbound.client.state.ClientFaithRoster", "get", player).toString();
    }

    private static Object call(ClassLoader game, String className, String name, Object... args) throws Exception {
        return call(game.loadClass(className), null, name, args);
    }

    private static Object call(Object target, String name, Object... args) throws Exception {
        return call(target.getClass(), target, name, args);
    }

    /**
     * Takes the first public method, inherited ones included, with this name and parameter count;
     * overloads of equal arity are not told apart, and argument types are left for invoke to
     * check.
     */
    private static Object call(Class<?> type, Object target, String name, Object... args) throws Exception {
        for (Method method : type.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                return method.invoke(target, args);
            }
        }
        throw new NoSuchMethodException(type.getName() + "." + name);
    }

    /**
     * Turns checked exceptions into AssertionError so it can be called inside the BiConsumer
     * lambda given to forEachSegment.
     */
    private static Object invoke(Object target, String name) {
        try {
            return call(target, name);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static Object field(Object target, String name) throws Exception {
        // getField finds only public fields, inherited ones included.
        return target.getClass().getField(name).get(target);
    }

    private static Object staticField(ClassLoader game, String className, String name) throws Exception {
        return game.loadClass(className).getField(name).get(null);
    }

    /**
     * Builds a type-3 MD5 name-based UUID from OfflinePlayer: plus the name, the same form the
     * tests expect the session to use.
     */
    private static UUID offline(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }
}
