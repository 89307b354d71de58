package kya.faithbound;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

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
}
