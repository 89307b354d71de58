// Stand-in store for what the mod hands Fabric API's client registries; not the real library.
package net.fabricmc.fabric.impl.client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.client.model.loading.v1.ModelLoadingPlugin;
import net.fabricmc.fabric.api.client.model.loading.v1.ModelModifier;
import net.fabricmc.fabric.api.client.particle.v1.ParticleFactoryRegistry;
import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.fabricmc.fabric.api.resource.ResourcePackActivationType;
import net.fabricmc.loader.api.ModContainer;
import net.minecraft.class_1087;
import net.minecraft.class_1091;
import net.minecraft.class_1921;
import net.minecraft.class_2248;
import net.minecraft.class_2396;
import net.minecraft.class_2561;
import net.minecraft.class_2960;

/** Host-facing: the registrations kept for reading, and the after-bake model pass. */
public final class StandInClientRegistrations {
    /**
     * Plugins run only once, on the first modifyModelAfterBake call, and the after-bake event they
     * fill is kept for good, unlike Fabric API, which runs them again on each model reload; a
     * plugin added after that first call is never run.
     */
    public static final Map<class_2248, class_1921> BLOCK_RENDER_LAYERS = new HashMap<>();
    public static final Map<class_2396<?>, ParticleFactoryRegistry.PendingParticleFactory<?>> PARTICLE_FACTORIES =
            new HashMap<>();
    public static final List<ModelLoadingPlugin> MODEL_LOADING_PLUGINS = new ArrayList<>();
    public static final List<BuiltinPack> BUILTIN_PACKS = new ArrayList<>();

    private static Event<ModelModifier.AfterBake> afterBake;

    private StandInClientRegistrations() {
    }

    public record BuiltinPack(class_2960 id, ModContainer container, String path, class_2561 displayName,
            ResourcePackActivationType activationType) {
    }

    /** Runs the plugins on first use, then passes a baked model through every after-bake modifier. */
    public static class_1087 modifyModelAfterBake(class_1087 model, class_1091 topLevelId) {
        if (afterBake == null) {
            Event<ModelModifier.AfterBake> event = EventFactory.createArrayBacked(ModelModifier.AfterBake.class,
                    modifiers -> (current, context) -> {
                        for (ModelModifier.AfterBake modifier : modifiers) {
                            current = modifier.modifyModelAfterBake(current, context);
                        }
                        return current;
                    });
            for (ModelLoadingPlugin plugin : MODEL_LOADING_PLUGINS) {
                plugin.onInitializeModelLoader(() -> event);
            }
            afterBake = event;
        }
        return afterBake.invoker().modifyModelAfterBake(model, () -> topLevelId);
    }
}
