package kya.faithbound;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import standin.Launcher;

/** Runs the launcher in-process, as the README's start command does, and returns what it printed. */
public final class Game {

    static {
        System.setProperty("org.slf4j.simpleLogger.logFile", "System.out");
    }

    private Game() {
    }

    /** One game on {@code world} with the given launcher lines; {@code mods} as for --mods, or null. */
    public static String play(Path world, String mods, String... lines) {
        List<String> args = new ArrayList<>(List.of("--world", world.toString()));
        if (mods != null) args.addAll(List.of("--mods", mods));
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        PrintStream capture = new PrintStream(buffer, true, StandardCharsets.UTF_8);
        PrintStream console = System.out;
        System.setOut(capture);
        try {
            Launcher.run(args.toArray(String[]::new),
                    new ByteArrayInputStream(String.join("\n", lines).getBytes(StandardCharsets.UTF_8)), capture);
        } catch (Exception e) {
            throw new AssertionError(e);
        } finally {
            System.setOut(console);
        }
        String printed = buffer.toString(StandardCharsets.UTF_8);
        console.print(printed);
        return printed;
    }

    /** Fails when the launcher reported an action that threw (any [host] line but the last). */
    public static void assertClean(String out) {
        assertFalse(out.lines().anyMatch(line -> line.startsWith("[host]") && !line.equals("[host] saved and stopped")),
                out);
    }

    /** How often {@code part} stands in {@code text}. */
    public static int count(String text, String part) {
        return text.split(Pattern.quote(part), -1).length - 1;
    }
}
