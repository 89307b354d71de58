// Stand-in for Cardinal Components' EntityComponentInitializer; not the real library.
package org.ladysnake.cca.api.v3.entity;

public interface EntityComponentInitializer {
    void registerEntityComponentFactories(EntityComponentFactoryRegistry registry);
}
