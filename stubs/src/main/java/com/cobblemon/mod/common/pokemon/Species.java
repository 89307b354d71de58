// Stand-in for Cobblemon's species (name and legendary/mythical labels); not the real mod.
package com.cobblemon.mod.common.pokemon;

public final class Species {
    private final String name;
    private final boolean legendary;
    private final boolean mythical;

    public Species(String name, boolean legendary, boolean mythical) {
        this.name = name;
        this.legendary = legendary;
        this.mythical = mythical;
    }

    public String getName() {
        return name;
    }

    boolean legendary() {
        return legendary;
    }

    boolean mythical() {
        return mythical;
    }
}
