// Stand-in for Fabric API's ModelModifier; not the real library.
package net.fabricmc.fabric.api.client.model.loading.v1;

import net.minecraft.class_1087;
import net.minecraft.class_1091;
import org.jetbrains.annotations.Nullable;

public final class ModelModifier {
    private ModelModifier() {
    }

    /** Each modifier receives the model returned by the one before it. */
    @FunctionalInterface
    public interface AfterBake {
        @Nullable
        class_1087 modifyModelAfterBake(@Nullable class_1087 model, Context context);

        @FunctionalInterface
        interface Context {
            @Nullable
            class_1091 topLevelId();
        }
    }
}
