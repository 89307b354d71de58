// The stand-in host (plays Fabric Loader and the game for one process); not the real loader or game.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.fabric.impl.networking.StandInNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1934;
import net.minecraft.class_1838;
import net.minecraft.class_2170;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_268;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_287;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_327;
import net.minecraft.class_3324;
import net.minecraft.class_332;
import net.minecraft.class_3965;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5321;
import net.minecraft.class_5616;
import net.minecraft.class_638;
import net.minecraft.class_7225;
import net.minecraft.class_7923;
import net.minecraft.class_8111;
import net.minecraft.class_827;
import net.minecraft.class_8779;
import net.minecraft.class_897;
import net.minecraft.class_918;
import net.minecraft.class_9062;
import net.minecraft.server.MinecraftServer;

import org.ladysnake.cca.api.v3.entity.EntityComponentInitializer;
import org.ladysnake.cca.internal.StandInComponents;

/**
 * One game: loads the mods named by fabric.mod.json, starts a server on a world folder, then
 * takes one action a line and prints what players would see (shared/STANDIN.md, "The launcher").
 */
public final class Host {
    private static final String MOD_STAND_INS = "standin.mods.";

    private final PrintStream out;
    private final MinecraftServer server;
    private final class_3218 world;
    private final class_7225.class_7874 registries = new class_7225.class_7874() { };
    private int chatSeen;

    private Host(Path worldDir, long seed, List<String> mods, PrintStream out) throws Exception {
        this.out = out;
        FabricLoader loader = FabricLoader.getInstance();
        loader.setGameDir(worldDir);
        loader.setConfigDir(worldDir.resolve("config"));
        // The game is always reported as version 1.21.1 here.
        loader.addMod("minecraft", "1.21.1");
        JsonObject modJson = readModJson();
        loader.addMod(modJson.get("id").getAsString(), modJson.get("version").getAsString());
        // A named mod's stand-in initialises before the project, as a dependency would.
        for (String mod : mods) {
            String[] idAndVersion = mod.split("@", 2);
            // A mod named without an @version is reported as 1.0.0.
            loader.addMod(idAndVersion[0], idAndVersion.length > 1 ? idAndVersion[1] : "1.0.0");
            initModStandIn(idAndVersion[0]);
        }
        JsonObject entrypoints = modJson.getAsJsonObject("entrypoints");
        for (Object entry : instances(entrypoints, "cardinal-components")) {
            StandInComponents.registerEntityComponentFactories((EntityComponentInitializer) entry);
        }
        for (Object entry : instances(entrypoints, "main")) ((ModInitializer) entry).onInitialize();
        for (Object entry : instances(entrypoints, "client")) ((ClientModInitializer) entry).onInitializeClient();

        server = new MinecraftServer(worldDir, seed, registries);
        world = server.method_30002();
        server.consoleOutput = text -> out.println("[console] " + text.getString());
        class_3222.messageSink = (player, message) -> out.println(
                "[" + player.method_5820() + (message.overlay() ? " actionbar] " : "] ") + message.text().getString());
        class_3218.entityLoadHook = (entity, entityWorld) ->
                ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(entity, entityWorld);
        class_3324.extraDataWriter = (player, nbt) -> StandInComponents.writeToPlayerData(player, nbt, registries);
        class_3324.extraDataReader = (player, nbt) -> StandInComponents.readFromPlayerData(player, nbt, registries);
        class_2170 commands = server.getCommandManager();
        CommandRegistrationCallback.EVENT.invoker().register(commands.getDispatcher(),
                server.getCommandRegistryAccess(), class_2170.class_5364.INTEGRATED);
        // Only SERVER_STARTED fires; Fabric API's SERVER_STARTING, which the game fires before it,
        // never does here.
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);
    }

    /** Runs a game: {@code --world DIR} (default run/world), {@code --seed N}, {@code --mods a,b@1.2}. */
    public static int run(String[] args, InputStream in, PrintStream out) throws Exception {
        Path worldDir = Path.of("run", "world");
        long seed = 0L;
        List<String> mods = new ArrayList<>();
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--world" -> worldDir = Path.of(args[i + 1]);
                case "--seed" -> seed = Long.parseLong(args[i + 1]);
                case "--mods" -> mods.addAll(List.of(args[i + 1].split(",")));
                default -> throw new IllegalArgumentException("unknown option " + args[i]);
            }
        }
        Files.createDirectories(worldDir);
        Host host = new Host(worldDir, seed, mods, out);
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        String line;
        while ((line = reader.readLine()) != null) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            if (line.equals("stop")) break;
            try {
                host.act(line);
            } catch (RuntimeException e) {
                out.println("[host] " + line + ": " + e);
            }
            host.printNewChat();
        }
        // Stopping only saves here: SERVER_STOPPING and SERVER_STOPPED never fire, and players
        // still online get no DISCONNECT event.
        host.server.save();
        out.println("[host] saved and stopped");
        return 0;
    }

    private void act(String line) throws Exception {
        if (line.startsWith("/")) {
            server.getCommandManager().execute(server.getCommandSource(), line);
            return;
        }
        String[] w = line.split("\\s+");
        switch (w[0]) {
            case "join" -> join(w[1], w.length > 2 && w[2].equals("op"));
            case "leave" -> leave(player(w[1]));
            case "as" -> server.getCommandManager().execute(player(w[1]).getCommandSource(),
                    line.substring(line.indexOf('/')));
            case "hold" -> player(w[1]).setStackInHand(class_1268.field_5808,
                    new class_1799(item(w[2]), w.length > 3 ? Integer.parseInt(w[3]) : 1));
            case "equip" -> player(w[1]).method_5673(armourSlot(w[2]), new class_1799(item(w[3]), 1));
            case "inv" -> inventory(player(w[1]));
            case "tooltip" -> tooltip(player(w[1]));
            case "die" -> die(player(w[1]), w.length > 2 ? w[2] : "generic");
            case "advancement" -> advancement(player(w[1]), w[2], w[3]);
            case "gamemode" -> player(w[1]).changeGameMode(class_1934.valueOf(w[2].toUpperCase(java.util.Locale.ROOT)));
            case "sneak" -> player(w[1]).setSneaking(w.length < 3 || !w[2].equals("off"));
            case "setblock" -> setBlock(w);
            case "use" -> use(player(w[1]), pos(w, 2), w.length > 5 ? direction(w[5]) : class_2350.field_11036);
            case "useitem" -> useItem(player(w[1]));
            case "break" -> breakBlock(player(w[1]), pos(w, 2));
            case "tp" -> teleport(player(w[1]), w);
            case "tick" -> tick(Integer.parseInt(w[1]));
            case "time" -> world.setTimeOfDay(Long.parseLong(w[1]));
            case "screen" -> printScreen();
            case "shot" -> ImageIO.write(class_310.method_1551().renderScreen().image(), "png", new File(w[1]));
            case "click" -> class_310.method_1551().click(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
            case "type" -> class_310.method_1551().type(line.substring(5));
            case "key" -> class_310.method_1551().pressKey(w[1]);
            case "scroll" -> class_310.method_1551().scroll(Integer.parseInt(w[1]), Integer.parseInt(w[2]),
                    Double.parseDouble(w[3]));
            case "close" -> class_310.method_1551().closeScreen();
            case "gui" -> class_310.method_1551().resizeGui(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
            case "attack" -> attack(player(w[1]));
            case "view" -> view();
            case "tablist" -> tabList();
            default -> modAction(w);
        }
    }

    private void join(String name, boolean op) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        class_3222 player = new class_3222(server, world, new GameProfile(id, name));
        // "op" is permission level 2, as shared/JOBS.md uses it.
        if (op) server.method_3760().setPermissionLevel(id, 2);
        StandInComponents.attach(player);
        boolean local = StandInNetworking.localPlayer() == null && server.method_3760().method_14571().isEmpty();
        if (local) {
            StandInNetworking.setLocalPlayer(player);
            class_310.method_1551().connect(player, new class_638(world));
        }
        server.method_3760().method_14570(player);
        // Fabric API's INIT event, which precedes JOIN in the game, never fires here.
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.field_13987,
                payload -> ServerPlayNetworking.send(player, payload), server);
    }

    /** {@code die NAME [CAUSE]}: the player dies of that damage type, then respawns as the game does. */
    private void die(class_3222 player, String cause) {
        class_2960 type = class_2960.method_12829(cause);
        // The message key is built from the damage type's id path, whereas the game uses the
        // type's own message id, which differs for types such as in_fire.
        server.method_3760().method_43514(
                class_2561.method_43469("death.attack." + type.method_12832(), player.method_5476()), false);
        // Only AFTER_DEATH fires here, so no ALLOW_DAMAGE or ALLOW_DEATH listener can stop the
        // death, unlike Fabric API in the game.
        ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(player,
                new class_1282(class_5321.method_29179(class_8111.REGISTRY, type)));
        class_3222 fresh = server.method_3760().respawn(player);
        // keepInventory is always passed false, whatever the game rule, whereas Cardinal
        // Components passes the keepInventory rule's value.
        StandInComponents.copyForRespawn(player, fresh, registries, false, false);
        if (StandInNetworking.localPlayer() == player) {
            StandInNetworking.setLocalPlayer(fresh);
            class_310.method_1551().field_1724 = fresh;
        }
        // ServerPlayerEvents.COPY_FROM, which the game fires before AFTER_RESPAWN, never fires
        // here.
        ServerPlayerEvents.AFTER_RESPAWN.invoker().afterRespawn(player, fresh, false);
    }

    /** {@code advancement NAME grant|revoke ID}: every criterion of the advancement, as the game's command does. */
    private void advancement(class_3222 player, String action, String id) {
        class_8779 entry = server.method_3851().method_12896(class_2960.method_12829(id));
        if (entry == null) throw new IllegalArgumentException("unknown advancement " + id);
        if (!action.equals("grant") && !action.equals("revoke")) throw new IllegalArgumentException("grant or revoke, not " + action);
        for (String criterion : entry.criteria()) {
            if (action.equals("grant")) player.method_14236().method_12878(entry, criterion);
            else player.method_14236().revoke(entry, criterion);
        }
    }

    private void leave(class_3222 player) {
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(player.field_13987, server);
        player.field_13987.method_52415();
        if (StandInNetworking.localPlayer() == player) {
            class_310 client = class_310.method_1551();
            ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(client.method_1562(), client);
            client.disconnect();
            StandInNetworking.setLocalPlayer(null);
        }
    }

    private void setBlock(String[] w) {
        class_2248 block = class_7923.field_41175.method_17966(class_2960.method_12829(w[4]))
                .orElseThrow(() -> new IllegalArgumentException("unknown block " + w[4]));
        class_2680 state = block.method_9564();
        for (int i = 5; i < w.length; i++) {
            String[] kv = w[i].split("=", 2);
            state = state.withValue(kv[0], kv[1]);
        }
        world.setBlockState(pos(w, 1), state);
    }

    /** The game's use of the held stack on a block: the event, the block with the item, the block, the item. */
    private void use(class_3222 player, class_2338 pos, class_2350 face) {
        class_3965 hit = new class_3965(new class_243(pos.method_10263() + 0.5,
                pos.method_10264() + 0.5, pos.method_10260() + 0.5), face, pos, false);
        class_1269 result = UseBlockCallback.EVENT.invoker().interact(player, world, class_1268.field_5808, hit);
        if (result != class_1269.field_5811) return;
        class_1799 stack = player.method_5998(class_1268.field_5808);
        class_2680 state = world.method_8320(pos);
        // The game also handles spectators first and skips the final item use while the item is on
        // cooldown; neither check is made here.
        if (!(player.method_5715() && !stack.method_7960())) {
            class_9062 withItem = state.useWithItem(stack, world, player, class_1268.field_5808, hit);
            if (!withItem.passesToBlock() && withItem.toActionResult().isAccepted()) return;
            if (withItem.passesToBlock() && state.use(world, player, hit).isAccepted()) return;
        }
        if (!stack.method_7960()) stack.method_7909().method_7884(new class_1838(player, class_1268.field_5808, hit));
    }

    private void useItem(class_3222 player) {
        class_1799 stack = player.method_5998(class_1268.field_5808);
        if (stack.method_7960()) return;
        // No UseItemCallback fires and no spectator or cooldown check is made, unlike the game
        // with Fabric API.
        class_1271<class_1799> result = stack.method_7909().method_7836(world, player, class_1268.field_5808);
        player.setStackInHand(class_1268.field_5808, result.value());
    }

    private void breakBlock(class_3222 player, class_2338 pos) {
        class_2680 state = world.method_8320(pos);
        class_2586 blockEntity = world.method_8321(pos);
        // Only BEFORE fires: a refusal raises no CANCELED event and a break raises no AFTER event,
        // unlike Fabric API in the game.
        if (!PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(world, player, pos, state, blockEntity)) {
            out.println("[host] " + player.method_5820() + " could not break " + state);
            return;
        }
        world.breakBlock(pos);
    }

    private void tick(int count) {
        for (int i = 0; i < count; i++) {
            // START_SERVER_TICK never fires here; ticking components run after the server's tick
            // and before END_SERVER_TICK, over a copy of the player list so changes to it during
            // the loop cannot disturb the iteration.
            server.tick();
            for (class_3222 player : List.copyOf(server.method_3760().method_14571())) {
                StandInComponents.serverTick(player);
            }
            ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
        }
    }

    /** The main-hand stack's tooltip as hovering shows it, a line each. */
    private void tooltip(class_3222 player) {
        class_1799 stack = player.method_6047();
        if (stack.method_7960()) return;
        for (class_2561 line : stack.method_7950(class_1792.class_9635.field_51353, player, class_1836.field_41070)) {
            out.println("[" + player.method_5820() + " tooltip] " + line.getString());
        }
    }

    private void inventory(class_3222 player) {
        StringBuilder line = new StringBuilder("[" + player.method_5820() + " inventory]");
        List<class_1799> main = player.method_31548().field_7547;
        for (int slot = 0; slot < main.size(); slot++) {
            class_1799 stack = main.get(slot);
            if (!stack.method_7960()) line.append(' ').append(slot).append(':').append(stack);
        }
        out.println(line);
    }

    /** {@code tp NAME X Y Z [YAW PITCH]}: moves a player, and turns them when a rotation is given. */
    private static void teleport(class_3222 player, String[] w) {
        player.setPosition(Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
        if (w.length > 6) player.setRotation(Float.parseFloat(w[5]), Float.parseFloat(w[6]));
    }

    /** The local client's attack key press (the player must be the local one). */
    private static void attack(class_3222 player) {
        if (player != StandInNetworking.localPlayer()) throw new IllegalArgumentException("not the local player");
        class_310.method_1551().method_1583();
    }

    /** Renders the other players and the block entities of the client's world and prints the text drawn into it. */
    @SuppressWarnings("unchecked")
    private void view() {
        if (class_310.method_1551().field_1687 == null) throw new IllegalStateException("no local player");
        try {
            class_897.nameplateSink = (entity, text) ->
                    out.println("[nameplate] " + entity.method_5820() + " " + text.getString() + " " + colorOf(text));
            class_897<class_1297> players = new class_897<>() { };
            for (class_3222 other : server.method_3760().method_14571()) {
                if (other != class_310.method_1551().field_1724) {
                    players.method_3936(other, 0f, 0f, new class_4587(), layer -> new class_287(null, null, null), 15728880);
                }
            }
            for (class_2586 blockEntity : List.copyOf(world.getBlockEntities().values())) {
                class_827<class_2586> renderer =
                        class_5616.createRenderer((class_2591<class_2586>) blockEntity.method_11017());
                if (renderer == null) continue;
                class_2338 pos = blockEntity.method_11016();
                String at = pos.method_10263() + "," + pos.method_10264() + "," + pos.method_10260();
                class_327.worldTextSink = text ->
                        out.println("[world text] " + at + " " + text.replaceAll("\u00a7.", ""));
                renderer.method_3569(blockEntity, 0f, new class_4587(), layer -> new class_287(null, null, null),
                        15728880, 655360);
            }
            // Then what is drawn after the entities, as a frame does.
            class_918.worldItemSink = stack -> out.println("[world item] " + stack);
            class_638 clientWorld = class_310.method_1551().field_1687;
            WorldRenderEvents.AFTER_ENTITIES.invoker().afterEntities(new WorldRenderContext() {
                public class_638 world() { return clientWorld; }
                public class_4184 camera() { return new class_4184(); }
                public class_4587 matrixStack() { return new class_4587(); }
                public class_4597 consumers() { return layer -> new class_287(null, null, null); }
            });
        } finally {
            class_897.nameplateSink = null;
            class_327.worldTextSink = null;
            class_918.worldItemSink = null;
        }
    }

    /** The tab list as players see it: each player's listed name with its colour, and their team. */
    private void tabList() {
        for (class_3222 player : server.method_3760().method_14571()) {
            class_2561 listed = player.method_14206() != null ? player.method_14206() : player.method_5476();
            class_268 team = server.getScoreboard().method_1164(player.method_5820());
            out.println("[tablist] " + listed.getString() + " " + colorOf(listed)
                    + " (display " + colorOf(player.method_5476()) + ", team " + (team == null ? "none" : team.method_1197()) + ")");
        }
    }

    private static String colorOf(class_2561 text) {
        StringBuilder colors = new StringBuilder();
        text.forEachSegment((style, part) -> {
            if (colors.length() == 0 && style.color() != null) colors.append(String.format("#%06X", style.color()));
        });
        return colors.length() == 0 ? "plain" : colors.toString();
    }

    /** The open screen's class and the texts it drew; with none open, the texts the HUD drew. */
    private void printScreen() {
        class_310 client = class_310.method_1551();
        class_332 context = client.renderScreen();
        out.println("[screen] " + (client.field_1755 == null ? "none" : client.field_1755.getClass().getName()));
        for (class_332.DrawnText text : context.texts()) {
            if (!text.text().isBlank()) out.println("[screen text] " + text.x() + "," + text.y() + " " + text.text());
        }
    }

    /** Lines the client's chat HUD got since the last action, as the local player sees them. */
    private void printNewChat() {
        class_310 client = class_310.method_1551();
        List<class_2561> messages = client.field_1705.method_1743().messages();
        for (; chatSeen < messages.size(); chatSeen++) {
            String name = client.field_1724 == null ? "client" : client.field_1724.method_5820();
            out.println("[" + name + "] " + messages.get(chatSeen).getString());
        }
    }

    /** Actions that a named mod's stand-in handles (capture, spawn …). */
    private void modAction(String[] w) throws Exception {
        for (String mod : List.of("cobblemon", "haunted_encounters")) {
            Class<?> standIn = modStandIn(mod);
            if (standIn == null || !FabricLoader.getInstance().isModLoaded(mod)) continue;
            Object handled;
            try {
                handled = standIn.getMethod("hostAction", MinecraftServer.class, String[].class).invoke(null, server, w);
            } catch (java.lang.reflect.InvocationTargetException e) {
                throw e.getCause() instanceof RuntimeException cause ? cause : e;
            }
            if (Boolean.TRUE.equals(handled)) return;
        }
        throw new IllegalArgumentException("unknown action " + w[0]);
    }

    private class_3222 player(String name) {
        class_3222 player = server.method_3760().getPlayer(name);
        if (player == null) throw new IllegalArgumentException("no player " + name);
        return player;
    }

    private static class_1792 item(String id) {
        return class_7923.field_41178.method_17966(class_2960.method_12829(id))
                .orElseThrow(() -> new IllegalArgumentException("unknown item " + id));
    }

    private static class_1304 armourSlot(String name) {
        return switch (name) {
            case "head" -> class_1304.field_6169;
            case "chest" -> class_1304.field_6174;
            case "legs" -> class_1304.field_6172;
            case "feet" -> class_1304.field_6166;
            default -> throw new IllegalArgumentException("unknown armour slot " + name);
        };
    }

    private static class_2338 pos(String[] w, int from) {
        return new class_2338(Integer.parseInt(w[from]), Integer.parseInt(w[from + 1]), Integer.parseInt(w[from + 2]));
    }

    private static class_2350 direction(String name) {
        for (class_2350 direction : class_2350.values()) {
            if (direction.toString().equalsIgnoreCase(name)) return direction;
        }
        throw new IllegalArgumentException("unknown face " + name);
    }

    private static void initModStandIn(String mod) throws Exception {
        Class<?> standIn = modStandIn(mod);
        if (standIn != null) standIn.getMethod("init").invoke(null);
    }

    /** A mod's stand-in is standin.mods.&lt;id&gt;.StandIn, when there is one. */
    private static Class<?> modStandIn(String mod) {
        try {
            return Class.forName(MOD_STAND_INS + mod + ".StandIn", true, Host.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private static JsonObject readModJson() throws Exception {
        Enumeration<URL> found = Host.class.getClassLoader().getResources("fabric.mod.json");
        if (!found.hasMoreElements()) throw new IllegalStateException("no fabric.mod.json on the classpath");
        try (Reader reader = new InputStreamReader(found.nextElement().openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    /** Creates the entrypoints of one kind, as the loader does: by public no-argument constructor. */
    private static List<Object> instances(JsonObject entrypoints, String kind) throws Exception {
        List<Object> created = new ArrayList<>();
        if (entrypoints == null || !entrypoints.has(kind)) return created;
        // Each entry must be a plain class name; Fabric Loader also takes Class::member references
        // and objects naming an adapter, which fail here.
        for (JsonElement name : entrypoints.getAsJsonArray(kind)) {
            created.add(Class.forName(name.getAsString(), true, Host.class.getClassLoader())
                    .getConstructor().newInstance());
        }
        return created;
    }
}
