/*
 * Drives the book editor by clicking at fixed points of the launcher's GUI and checks the covers
 * the server applies. The bookcolor and bookemblem commands and the editor's Apply all act on the
 * book in Alice's main hand. Each editor Apply that the server accepts logs one line naming the
 * colour and the emblem. Presets are kept in faithbound-book-presets.json in the world's config
 * folder, which the third test writes before its game and reads back after.
 */
package kya.faithbound.bookcovers;

import static kya.faithbound.Game.count;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import kya.faithbound.Game;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The book editor at the launcher's 480x270 GUI: emblem tiles on the left, colour and presets on the right. */
class BookCoversTest {
    private static final String MOON_TILE = "click 90 60";
    private static final String RED_SWATCH = "click 382 194";
    private static final String HEX_BOX = "click 330 165";
    private static final String FIRST_PRESET = "click 300 225";
    private static final String DELETE_FIRST_PRESET = "click 458 225";
    private static final String PRESET_NAME_BOX = "click 300 217";
    private static final String SAVE = "click 440 220";
    private static final String CANCEL = "click 350 240";
    private static final String APPLY = "click 420 240";

    @TempDir
    Path world;

    @Test
    void colourByCommandAndEmblemByEditorStayOnTheBookAfterARestart() {
        // The colour comes from the command and the emblem from the editor. The editor's screen
        // dump must show the held item and that colour.
        String out = Game.play(world, null, "join Alice op", "hold Alice minecraft:writable_book",
                "as Alice /faithbound bookcolor #FFAA00", "as Alice /faithbound bookeditor", "screen",
                MOON_TILE, APPLY, "screen");
        assertTrue(out.contains("[Alice] Set held book's colour to #FFAA00."), out);
        assertTrue(out.contains(" Writable book\n") && out.contains(" FFAA00\n"), out);
        assertTrue(out.contains("Alice set held book colour to #FFAA00 and emblem to moon via the book editor"), out);
        // Apply closes the editor, so the last screen check finds none.
        assertTrue(out.contains("[screen] none"), out);

        // A second game only reopens the editor and applies. It logs the same colour and emblem,
        // so both stayed on the book across the restart.
        out = Game.play(world, null, "join Alice op", "as Alice /faithbound bookeditor", APPLY);
        assertTrue(out.contains("Alice set held book colour to #FFAA00 and emblem to moon via the book editor"), out);
    }

    @Test
    void bookCommandsRefuseWhatIsNoBookNoColourOrNoEmblem() {
        // Alice opens the editor with an empty hand and later holds a diamond, and both are
        // refused. FFF, FFAA00 x and #ffaa0g are the three bad colours, while the written book
        // itself is accepted. Bob is not an operator and does not get the command.
        String out = Game.play(world, null, "join Alice op", "join Bob",
                "as Alice /faithbound bookeditor", "screen",
                "hold Alice minecraft:diamond", "as Alice /faithbound bookcolor FFAA00",
                "hold Alice minecraft:written_book", "as Alice /faithbound bookcolor FFF",
                "as Alice /faithbound bookcolor FFAA00 x", "as Alice /faithbound bookcolor #ffaa0g",
                "as Alice /faithbound bookemblem nonsense", "as Alice /faithbound bookemblem zombie",
                "hold Bob minecraft:writable_book", "as Bob /faithbound bookcolor FFAA00");
        assertTrue(count(out, "[Alice] You must be holding a writable or written book.") == 2, out);
        assertTrue(out.contains("[screen] none"), out);
        assertTrue(count(out, "[Alice] Invalid hex colour — expected 6 hex digits, e.g. FFAA00 or #FFAA00.") == 3, out);
        assertTrue(out.contains("[Alice] Unknown emblem. Valid: none, moon, corruption,"), out);
        assertTrue(out.contains("[Alice] Set held book's emblem to zombie."), out);
        assertTrue(out.contains("[Bob] Unknown or incomplete command"), out);
        // This is the same check as Game.assertClean: no [host] line other than the final save.
        assertFalse(out.replace("[host] saved and stopped", "").contains("[host]"), out);
    }

    @Test
    void editorKeepsTheLastValidColourAndReportsWhatTheServerRefuses() throws IOException {
        Files.createDirectories(world.resolve("config"));
        Path presets = world.resolve("config/faithbound-book-presets.json");
        // The single preset names an emblem the server does not know.
        Files.writeString(presets, "[{\"name\": \"Odd\", \"rgb\": 1193046, \"emblem\": \"bogus\"}]");
        // The swatch gives #B02E26. If the hex box then holds those six digits, End, two
        // Backspaces and a 7 leave five, which is not a colour, so Apply still sends the swatch
        // colour.
        String out = Game.play(world, null, "join Alice op", "hold Alice minecraft:writable_book",
                "as Alice /faithbound bookeditor", "screen",
                // A swatch sets the colour; a half-typed hex leaves it as it was.
                RED_SWATCH, HEX_BOX, "key end", "key backspace", "key backspace", "type 7", APPLY,
                "as Alice /faithbound bookeditor",
                // A preset naming an emblem the server does not know is refused and the editor stays open.
                FIRST_PRESET, APPLY, "screen", DELETE_FIRST_PRESET,
                PRESET_NAME_BOX, "type  Red Moon ", RED_SWATCH, MOON_TILE, SAVE,
                // The book left the hand while the editor was open.
                "hold Alice minecraft:diamond", APPLY, "screen", CANCEL, "screen");
        // Before any change the editor shows FFFFFF and the preset read from the file.
        assertTrue(out.contains(" FFFFFF\n") && out.contains(" Odd\n"), out);
        assertTrue(out.contains("Alice set held book colour to #B02E26 and emblem to none via the book editor"), out);
        assertTrue(out.contains(" Unknown emblem.\n"), out);
        assertFalse(out.contains("emblem to bogus"), out);
        // With a diamond in hand the server refuses Apply with this message, and Cancel then
        // closes the screen.
        assertTrue(out.contains(" Hold a book and quill or a written book in your main hand.\n"), out);
        assertTrue(out.endsWith("[screen] none\n[host] saved and stopped\n"), out);
        // Only the first Apply succeeded; the preset Apply and the Apply with the diamond add no
        // line.
        assertTrue(count(out, "via the book editor") == 1, out);
        String saved = Files.readString(presets);
        // The saved preset keeps the typed name without its outer spaces and stores the colour as
        // a decimal number. The deleted Odd preset is gone.
        assertTrue(saved.contains("\"name\": \"Red Moon\"") && saved.contains("\"rgb\": " + 0xB02E26)
                && saved.contains("\"emblem\": \"moon\"") && !saved.contains("Odd"), saved);
    }
}
