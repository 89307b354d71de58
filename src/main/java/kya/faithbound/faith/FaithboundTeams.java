package kya.faithbound.faith;

import net.minecraft.class_268;
import net.minecraft.class_269;
import net.minecraft.class_270;
import net.minecraft.class_3222;

public final class FaithboundTeams {
    /**
     * isOurs recognises only these exact names. Renaming them leaves existing teams unmanaged, and
     * assign will then refuse to move players off them.
     */
    private static final String ACOLYTE_TEAM = "0_acolyte";
    private static final String FORSAKEN_TEAM = "1_forsaken";

    private FaithboundTeams() {
    }

    /**
     * Assign the player to the Faithbound team for {@code faith}. Creates
     * the team lazily on first use. If the player is already on an
     * unmanaged team (i.e. someone else's), the call is a no-op to avoid
     * stomping on third-party scoreboard configuration.
     */
    public static void assign(class_3222 player, Faith faith) {
        // UNCHOSEN does not remove the player from a current team.
        if (faith == Faith.UNCHOSEN) return;
        class_269 scoreboard = player.method_7327();
        class_268 current = scoreboard.method_1164(player.method_5820());
        // A team not named by this class is left untouched.
        if (current != null && !isOurs(current)) return;
        String teamName = faith == Faith.ACOLYTE ? ACOLYTE_TEAM : FORSAKEN_TEAM;
        // Already on the right team, so nothing changes.
        if (current != null && current.method_1197().equals(teamName)) return;
        class_268 team = scoreboard.method_1153(teamName);
        // Team options are set only when the team is created, so later edits to an existing team
        // are kept.
        if (team == null) {
            team = scoreboard.method_1171(teamName);
            team.method_1135(true);
            team.method_1143(true);
            team.method_1149(class_270.class_272.field_1442);
            team.method_1145(class_270.class_271.field_1437);
        }
        scoreboard.method_1172(player.method_5820(), team);
    }

    private static boolean isOurs(class_268 team) {
        return team.method_1197().equals(ACOLYTE_TEAM) || team.method_1197().equals(FORSAKEN_TEAM);
    }
}
