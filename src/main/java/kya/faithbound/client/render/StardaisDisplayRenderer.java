/*
 * Each frame after entities render, draws a spinning, pulsing item above the block position held
 * by ClientStardaisDisplay and occasionally emits a rising particle there. Drawing is skipped
 * unless the display is present, the world and position exist, method_8477 accepts the position,
 * and the point lies within 64 of the camera. Animation comes from wall-clock milliseconds, so
 * spin and pulse do not depend on frame rate. The static lastParticleMillis throttles particles
 * across all frames.
 */
package kya.faithbound.client.render;

import kya.faithbound.client.state.ClientStardaisDisplay;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5819;
import net.minecraft.class_638;
import net.minecraft.class_811;
import net.minecraft.class_918;

import org.joml.Quaternionf;

@Environment(EnvType.CLIENT)
public final class StardaisDisplayRenderer {
    private static final double HEIGHT_OFFSET = 2.2;
    private static final float SCALE = 0.45f;
    private static final float PULSE_AMPLITUDE = 0.08f;
    private static final long PULSE_PERIOD_MILLIS = 1900L;
    private static final float REST_TILT_DEGREES = -12.0f;
    private static final long SPIN_PERIOD_MILLIS = 9000L;
    private static final long PARTICLE_INTERVAL_MILLIS = 900L;
    /**
     * This is compared with a squared distance, so the cutoff is 64 without taking a square root.
     */
    private static final double MAX_RENDER_DISTANCE_SQ = 64.0 * 64.0;

    private static long lastParticleMillis;

    private StardaisDisplayRenderer() {
    }

    public static void register() {
        WorldRenderEvents.AFTER_ENTITIES.register(StardaisDisplayRenderer::render);
    }

    private static void render(WorldRenderContext context) {
        if (!ClientStardaisDisplay.isPresent()) {
            return;
        }

        class_2338 pos = ClientStardaisDisplay.pos();
        class_638 level = context.world();

        if (level == null || pos == null || !level.method_8477(pos)) {
            return;
        }

        class_243 camera = context.camera().method_19326();
        // The item sits centered over the block, 2.2 above the position's corner.
        double baseX = pos.method_10263() + 0.5,
                baseY = pos.method_10264() + HEIGHT_OFFSET,
                baseZ = pos.method_10260() + 0.5;

        if (camera.method_1028(baseX, baseY, baseZ) > MAX_RENDER_DISTANCE_SQ) {
            return;
        }

        long now = System.currentTimeMillis();

        // Example: now % 9000 = 2250 gives phase 0.25, a 90-degree turn; a full turn takes 9000
        // ms.
        float spinPhase = (now % SPIN_PERIOD_MILLIS) / (float) SPIN_PERIOD_MILLIS;

        float spinDegrees = spinPhase * 360f;

        float pulsePhase = (now % PULSE_PERIOD_MILLIS) / (float) PULSE_PERIOD_MILLIS;

        // Scale is 0.45 times 1 + 0.08 times method_15374 of the phase in radians, repeating every
        // 1900 ms.
        float scale = SCALE * (1f + PULSE_AMPLITUDE * class_3532.method_15374(pulsePhase * (float) (Math.PI * 2)));

        class_4587 poseStack = context.matrixStack();
        class_4597 consumers = context.consumers();

        if (poseStack == null || consumers == null) {
            return;
        }

        class_1799 stack = ClientStardaisDisplay.stack();
        class_918 itemRenderer = class_310.method_1551().method_1480();

        // Push and pop bracket the translation, rotation and scale so they do not carry into later
        // world rendering.
        poseStack.method_22903();
        // The base point is shifted by the camera position, so the item is placed relative to the
        // camera.
        poseStack.method_22904(baseX - camera.field_1352, baseY - camera.field_1351, baseZ - camera.field_1350);
        // The quaternion applies the -12-degree X tilt in the item's own frame before the Y spin,
        // so the tilt turns along with the item.
        poseStack.method_22907(new Quaternionf()
            .rotateY((float) Math.toRadians(spinDegrees))
            .rotateX((float) Math.toRadians(REST_TILT_DEGREES)));
        poseStack.method_22905(scale, scale, scale);

        // 15728880 is full-bright packed light
        itemRenderer.method_23178(stack, class_811.field_4319, 15728880, class_4608.field_21444, poseStack, consumers, level, 0);
        poseStack.method_22909();

        // Particles are attempted only on frames that passed every check and drew the item.
        spawnAmbientParticles(level, baseX, baseY, baseZ, now);
    }

    private static void spawnAmbientParticles(class_638 level, double x, double y, double z, long now) {
        // lastParticleMillis starts at 0, so the first drawn frame spawns a particle; after that,
        // at most one spawns every 900 ms.
        if (now - lastParticleMillis < PARTICLE_INTERVAL_MILLIS) {
            return;
        }

        lastParticleMillis = now;

        class_5819 random = level.method_8409();

        // Each horizontal offset is (r - 0.5) * 0.4, and the particle gets only an upward value of
        // 0.008.
        double ox = (random.method_43058() - 0.5) * 0.4,
                oz = (random.method_43058() - 0.5) * 0.4;
        level.method_8406(class_2398.field_23114, x + ox, y, z + oz, 0.0, 0.008, 0.0);
    }
}
