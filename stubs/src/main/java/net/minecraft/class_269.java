// Stand-in for Minecraft's scoreboard (class_269); not the real game code.
package net.minecraft;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_269 {
    private final Map<String, class_268> teams = new LinkedHashMap<>();
    private final Map<String, class_268> teamByHolder = new HashMap<>();

    public class_268 method_1153(String name) {
        return teams.get(name);
    }

    /** Adds a new team; the name must be free. */
    public class_268 method_1171(String name) {
        if (teams.containsKey(name)) {
            throw new IllegalArgumentException("A team with the name '" + name + "' already exists!");
        }
        class_268 team = new class_268(name);
        teams.put(name, team);
        return team;
    }

    public class_268 method_1164(String holder) {
        return teamByHolder.get(holder);
    }

    /** Puts the holder on the team, leaving any team it was on. */
    public boolean method_1172(String holder, class_268 team) {
        class_268 previous = teamByHolder.put(holder, team);
        if (previous != null) {
            previous.getPlayerList().remove(holder);
        }
        team.getPlayerList().add(holder);
        return true;
    }
}
