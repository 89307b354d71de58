/*
 * Plays worlds with a starchart block at 4,64,5 and reads its pages from the world text lines that
 * each 'view' prints. Using the chart steps through three pages, the current state, the forecast
 * and the history, and then back to the state. The tests check that a reroll reaches the page at
 * once, that the pages follow a scheduled blood moon through the night and after it, and that
 * breaking needs creative mode. FMM is passed as the second argument of Game.play; a world played
 * with null instead shows 'No moons foreseen'.
 */
package kya.faithbound.starchart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kya.faithbound.Game;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StarchartTest {

    private static final String FMM = "faismythicalmonstrosities";

    @TempDir
    Path world;

    /** The chart's lines as `view` prints them. */
    private static String chart(String... lines) {
        StringBuilder chart = new StringBuilder();
        // Each expected line ends in a newline, so a match needs the lines adjacent and in this
        // order.
        for (String line : lines) chart.append("[world text] 4,64,5 ").append(line).append('\n');
        return chart.toString();
    }

    private static String capital(String moon) {
        // 'blood' becomes 'Blood'; an empty name would throw.
        return Character.toUpperCase(moon.charAt(0)) + moon.substring(1);
    }

    @Test
    void usingTheChartTurnsStateForecastHistoryAndOnlyCreativeMayBreakIt() {
        String out = Game.play(world, FMM, "setblock 4 64 5 faithbound:starchart", "tick 1", "join Alice", "view",
                "use Alice 4 64 5", "view", "/faithbound lunar reroll", "tick 1", "/faithbound lunar status", "view",
                "use Alice 4 64 5", "view", "use Alice 4 64 5", "view", "break Alice 4 64 5", "view",
                "gamemode Alice creative", "break Alice 4 64 5", "view", "stop");
        // Before any moon, the state page reads Clear skies.
        String state = chart("Starchart", "Clear skies");
        int first = out.indexOf(state);
        // The first tick drew the forecast; it came to Alice with her join.
        Matcher forecast = Pattern.compile("\\[world text] 4,64,5 (Blood|Harvest|Blue)\n"
                + "\\[world text] 4,64,5 in \\d+ nights?\n").matcher(out);
        assertTrue(first >= 0 && forecast.find(first), out);
        // A reroll's refill is sent at once: the page shows the forecast that status reports.
        Matcher status = Pattern.compile("Forecast: (\\w+) (in \\d+ nights?) \\(night \\d+\\), (\\w+) (in \\d+ nights?) "
                + "\\(night \\d+\\), (\\w+) (in \\d+ nights?) ").matcher(out);
        assertTrue(status.find(forecast.end()), out);
        // Moon names go through capital to match the chart's capitalised spelling.
        String rerolled = chart(capital(status.group(1)), status.group(2), capital(status.group(3)), status.group(4),
                capital(status.group(5)), status.group(6));
        // The first world text after the status reply must be the rerolled page itself, so no
        // older forecast is shown in between.
        assertEquals(out.indexOf("[world text]", status.end()), out.indexOf(rerolled, status.end()), out);
        int history = out.indexOf(chart("No moons have risen yet"), status.end());
        // Each search starts from the previous index, so the history page, the state page again,
        // the survival refusal and the still-standing chart must come in that order.
        int again = out.indexOf(state, history);
        int refused = out.indexOf("[Alice actionbar] The starchart can only be broken in creative mode.", again);
        int kept = out.indexOf(state, refused);
        assertTrue(history > 0 && again > 0 && refused > 0 && kept > 0, out);
        // In creative the chart breaks, and the next view shows nothing of it.
        assertTrue(out.indexOf("[world text]", kept + state.length()) < 0, out);
    }

    @Test
    void theChartFollowsTheLunarScheduleAndCountsNightsSinceTheLastMoon() {
        String out = Game.play(world, FMM, "join Alice op", "setblock 4 64 5 faithbound:starchart",
                "/faithbound lunar schedule blood", "view", "time 13000", "tick 1", "view", "time 24000", "tick 1",
                "use Alice 4 64 5", "use Alice 4 64 5", "view", "time 48000", "view",
                "setblock 0 64 5 faithbound:spawn_board", "break Alice 0 64 5", "stop");
        // Before nightfall the scheduled moon is announced as tonight, and at 13000 it reads
        // rising.
        int tonight = out.indexOf(chart("Starchart", "BLOOD MOON tonight"));
        int rising = out.indexOf(chart("Starchart", "BLOOD MOON rising"), tonight);
        // After 24000 and two uses the chart shows 0 nights since the last moon; at 48000 it shows
        // 1 night, in the singular.
        int ended = out.indexOf(chart("0 nights since the last moon", "Blood"), rising);
        int nextNight = out.indexOf(chart("1 night since the last moon", "Blood"), ended);
        assertTrue(tonight >= 0 && rising > 0 && ended > 0 && nextNight > 0, out);
        // Only the starchart is protected.
        assertFalse(out.contains("could not break"), out);

        // A separate folder under the temporary world, played with null, gives a chart with
        // nothing to forecast.
        String withoutFmm = Game.play(world.resolve("plain"), null, "join Alice",
                "setblock 4 64 5 faithbound:starchart", "use Alice 4 64 5", "view", "stop");
        assertTrue(withoutFmm.contains(chart("No moons foreseen")), withoutFmm);
    }
}
