package kya.faithbound.client.board;

import kya.faithbound.board.BoardStage;
import kya.faithbound.board.SpawnBoardBlockEntity;
import kya.faithbound.config.FaithboundBoardConfig;
import kya.faithbound.config.FaithboundBoardConfigManager;
import kya.faithbound.network.ClearRitePayload;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2586;
import net.minecraft.class_2818;
import net.minecraft.class_310;

/**
 * Resolves a crouch + attack on the spawn board locally and, when a row that is
 * awaiting a rite is looked at, asks the server to clear it.
 */
@Environment(EnvType.CLIENT)
public final class BoardInteraction {

    /**
     * This is one timestamp for every board and row, so the cooldown is shared across all of them.
     */
    private static long lastClickMillis;

    private BoardInteraction() {
    }

    /**
     * Handles one attack press. Returns {@code true} when the swing should be
     * consumed, {@code false} to fall through to a normal attack.
     */
    public static boolean tryClick(class_310 mc) {
        // Only a crouching attack counts: with no world or player, with a screen open, or while
        // standing, the attack stays normal.
        if (mc.field_1687 == null || mc.field_1724 == null || mc.field_1755 != null || !mc.field_1724.method_5715()) {
            return false;
        }

        FaithboundBoardConfig cfg = FaithboundBoardConfigManager.get();
        BoardLayout.Snapshot snap = BoardLayout.snapshot(cfg);
        if (snap.rows().isEmpty()) {
            return false;
        }

        class_243 eye = mc.field_1724.method_33571();
        class_243 dir = mc.field_1724.method_5828(1.0F);

        // Nearest intersected spawn board in the chunks around the player.
        BoardLayout.Hit best = null;
        class_2338 bestBoard = null;
        int chunkX = mc.field_1724.method_31476().field_9181;
        int chunkZ = mc.field_1724.method_31476().field_9180;
        // This covers a 5×5 chunk square, ±32 blocks, so boards farther away are never found even
        // if interactReach is larger.
        for (int cx = chunkX - 2; cx <= chunkX + 2; cx++) {
            for (int cz = chunkZ - 2; cz <= chunkZ + 2; cz++) {
                class_2818 chunk = mc.field_1687.method_2935().method_21730(cx, cz);
                // Unloaded chunks are skipped.
                if (chunk == null) continue;
                for (class_2586 be : chunk.method_12214().values()) {
                    if (!(be instanceof SpawnBoardBlockEntity)) continue;
                    BoardLayout.Hit hit = BoardLayout.raycast(eye, dir, be.method_11016(), snap, cfg);
                    if (hit != null && (best == null || hit.distance() < best.distance())) {
                        best = hit;
                        bestBoard = be.method_11016();
                    }
                }
            }
        }
        // A row of -1 means the header, a gap or a border was hit, and this falls through to a
        // normal attack.
        if (best == null || best.row() < 0) {
            return false;
        }

        // A solid block nearer than the board wins.
        class_239 block = mc.field_1765;
        // There is a 0.05-block tolerance, so a block face only just in front of the board, such
        // as one it sits flush against, does not win.
        if (block != null && block.method_17783() == class_239.class_240.field_1332
                && block.method_17784().method_1022(eye) < best.distance() - 0.05) {
            return false;
        }

        ClientBoardRoster.Row row = snap.rows().get(best.row());
        if (row.stage != BoardStage.AWAITING_RITE) {
            return false; // not a seat with a rite to clear: fall through
        }

        long now = System.currentTimeMillis();
        // lastClickMillis only moves on a send, so presses within 250 ms of the last send are
        // swallowed without sending.
        if (now - lastClickMillis > 250) {
            lastClickMillis = now;
            ClientPlayNetworking.send(new ClearRitePayload(row.id, bestBoard));
        }
        return true; // consume the swing even on cooldown — it was aimed at the board
    }
}
