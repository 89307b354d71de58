// The host side of the Cardinal Components stand-in (attaching, ticking, saving, respawn copy); not the real library.
package org.ladysnake.cca.internal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.WeakHashMap;

import net.minecraft.class_1657;
import net.minecraft.class_2487;
import net.minecraft.class_7225;
import org.ladysnake.cca.api.v3.component.Component;
import org.ladysnake.cca.api.v3.component.ComponentFactory;
import org.ladysnake.cca.api.v3.component.ComponentKey;
import org.ladysnake.cca.api.v3.component.tick.ServerTickingComponent;
import org.ladysnake.cca.api.v3.entity.EntityComponentFactoryRegistry;
import org.ladysnake.cca.api.v3.entity.EntityComponentInitializer;
import org.ladysnake.cca.api.v3.entity.RespawnCopyStrategy;

/** The launcher's side of Cardinal Components (see /tmp/notes/LIB.md). A player gets its components on
 *  {@link #attach} or its first {@link ComponentKey#get}. */
public final class StandInComponents {
    private record PlayerFactory<C extends Component>(ComponentKey<C> key,
            ComponentFactory<class_1657, ? extends C> factory, RespawnCopyStrategy<? super C> strategy) {
        void copy(Map<ComponentKey<?>, Component> from, Map<ComponentKey<?>, Component> to,
                class_7225.class_7874 lookup, boolean lossless, boolean keepInventory) {
            Class<C> type = key.getComponentClass();
            strategy.copyForRespawn(type.cast(from.get(key)), type.cast(to.get(key)), lookup, lossless, keepInventory);
        }
    }

    private static final List<PlayerFactory<?>> PLAYER_FACTORIES = new ArrayList<>();
    /**
     * Components live in this weak map keyed by provider rather than on the entity as in Cardinal
     * Components, so an entry lasts until its player object is collected.
     */
    private static final Map<Object, Map<ComponentKey<?>, Component>> ATTACHED =
            Collections.synchronizedMap(new WeakHashMap<>());

    private StandInComponents() {
    }

    public static void registerEntityComponentFactories(EntityComponentInitializer initializer) {
        initializer.registerEntityComponentFactories(new EntityComponentFactoryRegistry() {
            @Override
            public <C extends Component, P extends C> void registerForPlayers(ComponentKey<C> key,
                    ComponentFactory<class_1657, P> factory, RespawnCopyStrategy<? super C> respawnStrategy) {
                PLAYER_FACTORIES.add(new PlayerFactory<C>(key, factory, respawnStrategy));
            }
        });
    }

    /** Creates the player's registered components unless it has them already. */
    public static Map<ComponentKey<?>, Component> attach(class_1657 player) {
        return ATTACHED.computeIfAbsent(player, p -> {
            Map<ComponentKey<?>, Component> components = new LinkedHashMap<>();
            for (PlayerFactory<?> entry : PLAYER_FACTORIES) {
                components.put(entry.key(), entry.factory().createComponent(player));
            }
            return components;
        });
    }

    public static Component get(Object provider, ComponentKey<?> key) {
        // Only players get components here, made on first use; any other provider finds none and
        // throws, since Cardinal Components' entity, world and chunk attachment is absent.
        Map<ComponentKey<?>, Component> components =
                provider instanceof class_1657 player ? attach(player) : ATTACHED.get(provider);
        Component component = components == null ? null : components.get(key);
        if (component == null) {
            throw new NoSuchElementException(provider + " has no component " + key.getId());
        }
        return component;
    }

    /** Calls serverTick on each of the player's ticking components. */
    public static void serverTick(class_1657 player) {
        for (Component component : attach(player).values()) {
            if (component instanceof ServerTickingComponent ticking) {
                ticking.serverTick();
            }
        }
    }

    /** Writes root["cardinal_components"]["&lt;key id&gt;"] = the component's NBT, for each component. */
    public static void writeToPlayerData(class_1657 player, class_2487 root, class_7225.class_7874 lookup) {
        class_2487 all = new class_2487();
        attach(player).forEach((key, component) -> {
            class_2487 tag = new class_2487();
            component.writeToNbt(tag, lookup);
            all.method_10566(key.getId().toString(), tag);
        });
        root.method_10566("cardinal_components", all);
    }

    /** Loads each component saved under root["cardinal_components"]; others keep their state. */
    public static void readFromPlayerData(class_1657 player, class_2487 root, class_7225.class_7874 lookup) {
        class_2487 all = root.method_10562("cardinal_components");
        attach(player).forEach((key, component) -> {
            String id = key.getId().toString();
            if (all.method_10545(id)) {
                component.readFromNbt(all.method_10562(id), lookup);
            }
        });
    }

    /** Carries components to the respawned player as each key's strategy says (lossless: not a death). */
    public static void copyForRespawn(class_1657 from, class_1657 to, class_7225.class_7874 lookup,
            boolean lossless, boolean keepInventory) {
        Map<ComponentKey<?>, Component> old = attach(from);
        Map<ComponentKey<?>, Component> fresh = attach(to);
        for (PlayerFactory<?> entry : PLAYER_FACTORIES) {
            entry.copy(old, fresh, lookup, lossless, keepInventory);
        }
    }
}
