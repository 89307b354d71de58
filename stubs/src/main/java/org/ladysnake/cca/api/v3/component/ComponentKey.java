// Stand-in for Cardinal Components' ComponentKey; not the real library.
package org.ladysnake.cca.api.v3.component;

import net.minecraft.class_2960;
import org.ladysnake.cca.internal.StandInComponents;

public final class ComponentKey<C extends Component> {
    private final class_2960 id;
    private final Class<C> componentClass;

    ComponentKey(class_2960 id, Class<C> componentClass) {
        this.id = id;
        this.componentClass = componentClass;
    }

    public class_2960 getId() {
        return id;
    }

    public Class<C> getComponentClass() {
        return componentClass;
    }

    /** The provider's component under this key; fails if it has none. */
    public C get(Object provider) {
        return componentClass.cast(StandInComponents.get(provider, this));
    }

    @Override
    public String toString() {
        return "ComponentKey[" + id + "]";
    }
}
