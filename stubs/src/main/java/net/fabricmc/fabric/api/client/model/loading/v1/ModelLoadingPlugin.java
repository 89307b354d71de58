// Stand-in for Fabric API's ModelLoadingPlugin; not the real library.
package net.fabricmc.fabric.api.client.model.loading.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.impl.client.StandInClientRegistrations;

/** Plugins are kept; the host runs them through StandInClientRegistrations.modifyModelAfterBake. */
@FunctionalInterface
public interface ModelLoadingPlugin {
    static void register(ModelLoadingPlugin plugin) {
        StandInClientRegistrations.MODEL_LOADING_PLUGINS.add(plugin);
    }

    void onInitializeModelLoader(Context pluginContext);

    @FunctionalInterface
    interface Context {
        Event<ModelModifier.AfterBake> modifyModelAfterBake();
    }
}
