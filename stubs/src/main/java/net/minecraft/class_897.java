// Stand-in for Minecraft's entity renderer (class_897): the nametag path only, drawing nothing;
// not the real game code.
package net.minecraft;

import java.util.function.BiConsumer;

public abstract class class_897<T extends class_1297> {
    /** Host-facing: where each drawn nametag (entity, text) is handed (null: nowhere). */
    public static BiConsumer<class_1297, class_2561> nameplateSink;

    protected class_897() {
    }

    /** Renders the entity: here only its nametag, with the entity's display name. */
    public void method_3936(T entity, float yaw, float tickDelta, class_4587 matrices,
            class_4597 vertexConsumers, int light) {
        method_3926(entity, entity.method_5476(), matrices, vertexConsumers, light, tickDelta);
    }

    /** Draws the nametag above the entity; the stand-in paints nothing and hands it to the sink. */
    protected void method_3926(T entity, class_2561 text, class_4587 matrices,
            class_4597 vertexConsumers, int light, float tickDelta) {
        if (nameplateSink != null) {
            nameplateSink.accept(entity, text);
        }
    }
}
