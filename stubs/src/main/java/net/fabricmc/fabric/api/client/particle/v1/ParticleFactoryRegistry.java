// Stand-in for Fabric API's ParticleFactoryRegistry; not the real library.
package net.fabricmc.fabric.api.client.particle.v1;

import net.fabricmc.fabric.impl.client.StandInClientRegistrations;
import net.minecraft.class_2394;
import net.minecraft.class_2396;
import net.minecraft.class_707;

/** Keeps each particle type's pending factory in StandInClientRegistrations.PARTICLE_FACTORIES. */
public final class ParticleFactoryRegistry {
    private static final ParticleFactoryRegistry INSTANCE = new ParticleFactoryRegistry();

    private ParticleFactoryRegistry() {
    }

    public static ParticleFactoryRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * Only this overload exists here, while Fabric API also accepts a plain particle factory.
     */
    public <T extends class_2394> void register(class_2396<T> type, PendingParticleFactory<T> factory) {
        StandInClientRegistrations.PARTICLE_FACTORIES.put(type, factory);
    }

    @FunctionalInterface
    public interface PendingParticleFactory<T extends class_2394> {
        class_707<T> create(FabricSpriteProvider provider);
    }
}
