/*
 * Entry point the Fabric loader runs once through ModInitializer.onInitialize, which sets up every
 * subsystem of the mod by calling its static register or init method in a fixed order and then
 * logs one line. Most steps run in sequence on the calling thread. In the listed order sounds,
 * blocks, block entities and items come before the creative tab, and each registry init comes
 * before the service that shares its area, such as ShopRegistry before ShopService or
 * PrayerWallRegistry before PrayerService.
 */
package kya.faithbound;

import kya.faithbound.advancement.FaithboundAdvancements;
import kya.faithbound.block.JoinEffectPlayer;
import kya.faithbound.block.SwapEffectPlayer;
import kya.faithbound.board.FaithRoster;
import kya.faithbound.bookcovers.BookEditorService;
import kya.faithbound.cobblemon.CaptureAnnouncementCompat;
import kya.faithbound.command.FaithboundCommand;
import kya.faithbound.command.RegionPortalCommand;
import kya.faithbound.config.FaithboundAnnouncementConfigManager;
import kya.faithbound.config.FaithboundCallingConfigManager;
import kya.faithbound.faith.CallingGranter;
import kya.faithbound.faith.JoinLeaveMessages;
import kya.faithbound.haunted.HauntedGhostGate;
import kya.faithbound.lunar.FmmLunarCompat;
import kya.faithbound.lunar.FmmStardaisCompat;
import kya.faithbound.lunar.FmmStardaisInterceptor;
import kya.faithbound.lunar.FmmStardaisProtection;
import kya.faithbound.lunar.LunarStarchart;
import kya.faithbound.network.FaithboundNetworking;
import kya.faithbound.prayer.PrayerService;
import kya.faithbound.regionportal.RegionPortalComponents;
import kya.faithbound.regionportal.RegionPortalParticles;
import kya.faithbound.regionportal.RegionPortalTeleporter;
import kya.faithbound.registry.FaithboundBlockEntities;
import kya.faithbound.registry.FaithboundBlocks;
import kya.faithbound.registry.FaithboundCreativeTab;
import kya.faithbound.registry.FaithboundItems;
import kya.faithbound.registry.FaithboundSounds;
import kya.faithbound.registry.PrayerWallRegistry;
import kya.faithbound.registry.QuestItems;
import kya.faithbound.registry.QuestItemsCreativeTab;
import kya.faithbound.registry.RegionPortalBlocks;
import kya.faithbound.registry.RegionPortalItems;
import kya.faithbound.registry.ShopRegistry;
import kya.faithbound.registry.SpawnBoardRegistry;
import kya.faithbound.registry.StarchartRegistry;
import kya.faithbound.registry.TallyBoardRegistry;
import kya.faithbound.shop.ShopAdminService;
import kya.faithbound.shop.ShopService;
import kya.faithbound.tally.FaithTally;

import net.fabricmc.api.ModInitializer;
import net.minecraft.class_2960;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Faithbound implements ModInitializer {

    /**
     * Namespace passed to id() for every identifier it builds, and also the name of the shared
     * logger.
     */
    public static final String MOD_ID = "faithbound";
    /**
     * Shared logger that other classes use directly, for example CobblemonAdvancementCompat writes
     * its warnings through Faithbound.LOGGER.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Builds a class_2960 that pairs MOD_ID with the given path, so callers pass only the path
     * part.
     */
    public static class_2960 id(String path) {
        return class_2960.method_60655(MOD_ID, path);
    }

    @Override
    public void onInitialize() {
        // Networking is registered before any other subsystem.
        FaithboundNetworking.register();
        // The returned config objects are discarded, so these two calls count only for what get()
        // does when it is first called, and both run before CallingGranter registers.
        FaithboundAnnouncementConfigManager.get();
        FaithboundCallingConfigManager.get();
        CallingGranter.register();
        FmmLunarCompat.register();
        FmmStardaisCompat.register();
        FmmStardaisInterceptor.register();
        FmmStardaisProtection.register();
        JoinLeaveMessages.register();
        SwapEffectPlayer.register();
        JoinEffectPlayer.register();
        // Sounds, blocks, block entities and items are initialised in this order, and all four
        // come before the creative tab is registered.
        FaithboundSounds.init();
        FaithboundBlocks.init();
        FaithboundBlockEntities.init();
        FaithboundItems.init();
        FaithboundCreativeTab.register();
        FaithboundCommand.register();
        // The region portal components, particles, blocks and items are all set up before the
        // portal command and the teleporter register.
        RegionPortalComponents.init();
        RegionPortalParticles.init();
        RegionPortalBlocks.init();
        RegionPortalItems.init();
        RegionPortalCommand.register();
        RegionPortalTeleporter.register();
        QuestItems.init();
        QuestItemsCreativeTab.register();
        SpawnBoardRegistry.init();
        FaithRoster.register();
        TallyBoardRegistry.init();
        FaithTally.register();
        // The starchart registry is initialised before its protection hook and before the lunar
        // join sync are registered.
        StarchartRegistry.init();
        StarchartRegistry.registerProtection();
        LunarStarchart.registerJoinSync();
        ShopRegistry.init();
        ShopService.register();
        ShopAdminService.register();
        PrayerWallRegistry.init();
        PrayerService.register();
        BookEditorService.register();
        CaptureAnnouncementCompat.register();
        HauntedGhostGate.register();
        FaithboundAdvancements.register();
        // This line runs only if every call above returns normally, because an exception from any
        // step leaves the method before it is reached.
        LOGGER.info("Faithbound initialized.");
    }
}
