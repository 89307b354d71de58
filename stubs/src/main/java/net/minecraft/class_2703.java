// Stand-in for Minecraft's player-list packet (class_2703); not the real game code.
package net.minecraft;

import java.util.EnumSet;
import java.util.List;
import java.util.UUID;

public class class_2703 implements class_2596<class_2602> {
    private final EnumSet<class_5893> actions;
    private final List<Entry> entries;

    public class_2703(class_5893 action, class_3222 player) {
        this.actions = EnumSet.of(action);
        this.entries = List.of(new Entry(player.method_5667(), player.method_7334().getName(), player.method_14206()));
    }

    public EnumSet<class_5893> getActions() {
        return actions;
    }

    public List<Entry> getEntries() {
        return entries;
    }

    /** One player's entry; a null display name means the tab list shows the profile name. */
    public record Entry(UUID profileId, String name, class_2561 displayName) {
    }

    public enum class_5893 {
        /** Updates the display name shown in the tab list. */
        field_29139
    }
}
