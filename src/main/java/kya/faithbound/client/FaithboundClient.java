/*
 * Client start-up: on client initialisation it wires up networking, model loading, portal
 * rendering and the book-cover resource pack, runs a version check for the scholar tooltip
 * integration, and binds renderer factories to the spawn, tally and starchart board block-entity
 * types. Every step is a one-off registration run in sequence inside onInitializeClient.
 */
package kya.faithbound.client;

import kya.faithbound.client.board.SpawnBoardRenderer;
import kya.faithbound.client.board.StarchartRenderer;
import kya.faithbound.client.board.TallyBoardRenderer;
import kya.faithbound.client.bookcovers.BookCoverResourcePack;
import kya.faithbound.client.network.FaithboundClientNetworking;
import kya.faithbound.client.render.FaithboundModelLoading;
import kya.faithbound.client.render.RegionPortalClientRendering;
import kya.faithbound.client.render.StardaisDisplayRenderer;
import kya.faithbound.client.scholar.ScholarTooltipCompat;
import kya.faithbound.registry.SpawnBoardRegistry;
import kya.faithbound.registry.StarchartRegistry;
import kya.faithbound.registry.TallyBoardRegistry;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_5616;

@Environment(EnvType.CLIENT)
public class FaithboundClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        FaithboundClientNetworking.register();
        FaithboundModelLoading.register();
        RegionPortalClientRendering.register();
        BookCoverResourcePack.register();

        ScholarTooltipCompat.checkVersion();

        // Block-entity renderers for the boards.
        class_5616.method_32144(SpawnBoardRegistry.SPAWN_BOARD_BLOCK_ENTITY, SpawnBoardRenderer::new);
        // Constructor references act as the renderer factories, so each board block-entity type
        // gets its own renderer class alongside the spawn board's.
        class_5616.method_32144(TallyBoardRegistry.TALLY_BOARD_BLOCK_ENTITY, TallyBoardRenderer::new);
        class_5616.method_32144(StarchartRegistry.STARCHART_BLOCK_ENTITY, StarchartRenderer::new);

        StardaisDisplayRenderer.register();
    }
}
