/*
 * Registers the regionportal command through Fabric's command callback and lets it edit the
 * per-region teleport destinations held by RegionPortalConfigManager. setdest parses a region id
 * and coordinates, overwrites that region's entry in the destinations map keyed by region id and
 * saves the config at once, while getdest and listdest only read the same map. setdest and getdest
 * resolve the region through parseRegion, so an unknown id fails the command with a syntax error.
 */
package kya.faithbound.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import kya.faithbound.Faithbound;
import kya.faithbound.regionportal.Region;
import kya.faithbound.regionportal.RegionPortalConfig;
import kya.faithbound.regionportal.RegionPortalConfigManager;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2172;
import net.minecraft.class_2561;

/**
 * /regionportal setdest <region> <x> <y> <z> [yaw] [pitch] sets the teleport
 * target of a region and saves it to the config; getdest and listdest show the
 * stored targets.
 */
public final class RegionPortalCommand {
    /**
     * Created once and reused; each failed lookup creates a fresh exception from it.
     */
    private static final SimpleCommandExceptionType UNKNOWN_REGION =
            new SimpleCommandExceptionType(class_2561.method_43470("Unknown region. Valid: "
                    + "kanto, johto, hoenn, sinnoh, spawn"));

    private RegionPortalCommand() {
    }

    public static void register() {
        // The callback ignores the registry access and environment arguments, so the same tree is
        // added whenever commands are registered.
        CommandRegistrationCallback.EVENT.register(
                (dispatcher, registryAccess, environment) -> registerCommands(dispatcher));
    }

    private static void registerCommands(CommandDispatcher<class_2168> dispatcher) {
        // The tree is built from the innermost argument outwards: pitch hangs under yaw, yaw under
        // z, and z under y and x. Only z, yaw and pitch execute, so all three coordinates are
        // required while yaw and pitch are optional and default to 0; e.g. setdest spawn 0 64 0 90
        // runs setDest with yaw 90 and pitch 0.
        ArgumentBuilder<class_2168, ?> pitchArg = class_2170.method_9244("pitch", FloatArgumentType.floatArg(-90f, 90f))
                .executes(ctx -> setDest(ctx, FloatArgumentType.getFloat(ctx, "yaw"),
                        FloatArgumentType.getFloat(ctx, "pitch")));
        ArgumentBuilder<class_2168, ?> yawArg = class_2170.method_9244("yaw", FloatArgumentType.floatArg(-180f, 180f))
                .executes(ctx -> setDest(ctx, FloatArgumentType.getFloat(ctx, "yaw"), 0f))
                .then(pitchArg);
        ArgumentBuilder<class_2168, ?> zArg = class_2170.method_9244("z", DoubleArgumentType.doubleArg())
                .executes(ctx -> setDest(ctx, 0f, 0f))
                .then(yawArg);
        ArgumentBuilder<class_2168, ?> yArg = class_2170.method_9244("y", DoubleArgumentType.doubleArg())
                .then(zArg);
        ArgumentBuilder<class_2168, ?> xArg = class_2170.method_9244("x", DoubleArgumentType.doubleArg())
                .then(yArg);
        ArgumentBuilder<class_2168, ?> setDestRegionArg = class_2170.method_9244("region", StringArgumentType.word())
                .suggests(RegionPortalCommand::suggestRegions)
                .then(xArg);

        dispatcher.register(class_2170.method_9247("regionportal")
                .requires(source -> source.method_9259(2))
                .then(class_2170.method_9247("setdest")
                        .then(setDestRegionArg))
                .then(class_2170.method_9247("getdest")
                        .then(class_2170.method_9244("region", StringArgumentType.word())
                                .suggests(RegionPortalCommand::suggestRegions)
                                .executes(RegionPortalCommand::getDest)))
                .then(class_2170.method_9247("listdest")
                        .executes(RegionPortalCommand::listDest)));
    }

    private static CompletableFuture<Suggestions> suggestRegions(CommandContext<class_2168> context,
                                                                 SuggestionsBuilder builder) {
        // Offers every Region id as a completion for both region arguments.
        return class_2172.method_9264(
                Arrays.stream(Region.values()).map(Region::getId), builder);
    }

    /**
     * Compares the raw word with each Region id using exact, case-sensitive equals and throws
     * UNKNOWN_REGION when none matches.
     */
    private static Region parseRegion(CommandContext<class_2168> context) throws CommandSyntaxException {
        String raw = StringArgumentType.getString(context, "region");
        for (Region region : Region.values()) {
            if (region.getId().equals(raw)) {
                return region;
            }
        }
        throw UNKNOWN_REGION.create();
    }

    /**
     * yaw and pitch come from the caller because the branch decides which were typed; x, y and z
     * can always be read since every executing branch lies below z.
     */
    private static int setDest(CommandContext<class_2168> context, float yaw, float pitch)
            throws CommandSyntaxException {
        Region region = parseRegion(context);
        double x = DoubleArgumentType.getDouble(context, "x");
        double y = DoubleArgumentType.getDouble(context, "y");
        double z = DoubleArgumentType.getDouble(context, "z");
        RegionPortalConfig config = RegionPortalConfigManager.get();
        // put replaces any earlier destination for the region, and save follows straight away so
        // the change persists without another step.
        config.destinations.put(region.getId(), new RegionPortalConfig.Destination(x, y, z, yaw, pitch));
        RegionPortalConfigManager.save();
        // The feedback rounds coordinates to two decimals while the stored values keep full
        // precision, e.g. 100.456 is shown as 100.46.
        context.getSource().method_9226(() -> class_2561.method_43470(
                String.format("Set %s destination to (%.2f, %.2f, %.2f) yaw=%.1f pitch=%.1f",
                        region.getId(), x, y, z, yaw, pitch)), true);
        // Logs the source's name and the unrounded values alongside the feedback message.
        Faithbound.LOGGER.info("[regionportal] {} set {} destination to ({}, {}, {}, yaw={}, pitch={})",
                context.getSource().method_9214(), region.getId(), x, y, z, yaw, pitch);
        return 1;
    }

    private static int getDest(CommandContext<class_2168> context) throws CommandSyntaxException {
        Region region = parseRegion(context);
        RegionPortalConfig.Destination dest =
                RegionPortalConfigManager.get().destinations.get(region.getId());
        // A missing entry is reported to the sender and gives result 0; a stored one prints and
        // gives 1.
        if (dest == null) {
            context.getSource().method_9226(() -> class_2561.method_43470(
                    "No destination set for " + region.getId() + "."), false);
            return 0;
        }
        context.getSource().method_9226(() -> class_2561.method_43470(
                String.format("%s: (%.2f, %.2f, %.2f) yaw=%.1f pitch=%.1f",
                        region.getId(), dest.x, dest.y, dest.z, dest.yaw, dest.pitch)), false);
        return 1;
    }

    private static int listDest(CommandContext<class_2168> context) {
        Map<String, RegionPortalConfig.Destination> destinations =
                RegionPortalConfigManager.get().destinations;
        context.getSource().method_9226(() -> class_2561.method_43470("Region portal destinations:"), false);
        // Sorting by id makes the listing alphabetical whatever the enum's declaration order, and
        // regions without an entry print as not set.
        List<Region> regions = Arrays.stream(Region.values())
                .sorted(Comparator.comparing(Region::getId))
                .toList();
        for (Region region : regions) {
            RegionPortalConfig.Destination dest = destinations.get(region.getId());
            String line = dest == null
                    ? "  " + region.getId() + ": (not set)"
                    : String.format("  %s: (%.2f, %.2f, %.2f) yaw=%.1f pitch=%.1f",
                            region.getId(), dest.x, dest.y, dest.z, dest.yaw, dest.pitch);
            context.getSource().method_9226(() -> class_2561.method_43470(line), false);
        }
        // The result counts every region listed, set or not, rather than the number of stored
        // destinations.
        return regions.size();
    }
}
