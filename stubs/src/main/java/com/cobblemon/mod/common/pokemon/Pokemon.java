// Stand-in for Cobblemon's Pokemon (species, shininess, owner); not the real mod.
package com.cobblemon.mod.common.pokemon;

import net.minecraft.class_3222;

public final class Pokemon {
    /**
     * Species and shininess are fixed here; Cobblemon's Pokemon lets both be changed.
     */
    private final Species species;
    private final boolean shiny;
    private class_3222 owner;

    public Pokemon(Species species, boolean shiny) {
        this.species = species;
        this.shiny = shiny;
    }

    public Species getSpecies() {
        return species;
    }

    public boolean getShiny() {
        return shiny;
    }

    public boolean isLegendary() {
        return species.legendary();
    }

    public boolean isMythical() {
        return species.mythical();
    }

    public class_3222 getOwnerPlayer() {
        return owner;
    }

    public void setOwner(class_3222 owner) {
        this.owner = owner;
    }
}
