/*
 * Builds the admin prayers subtree: list reads one wall's newest prayers from the server's
 * PrayerWalls data and prints each with its real author, while delete asks PrayerService to remove
 * a prayer by id from whichever wall holds it. build returns an unregistered literal node, so a
 * parent command has to attach it, and each handler returns how many prayers it printed or
 * removed.
 */
package kya.faithbound.command;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.LongArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import java.util.List;

import kya.faithbound.faith.FaithSide;
import kya.faithbound.prayer.PrayerService;
import kya.faithbound.prayer.PrayerWalls;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;

/**
 * Admin view of the prayer walls. {@code /faithbound prayers list <side> [count]} shows
 * the newest prayers on a wall together with the real author of each prayer,
 * anonymous ones included.
 * {@code /faithbound prayers delete <id>} removes one regardless of which wall holds it.
 */
public final class PrayerCommand {
    /**
     * Maximum characters of prayer text shown per line; a 100-character prayer prints its first 70
     * characters followed by an ellipsis.
     */
    private static final int PREVIEW = 70;

    private PrayerCommand() {
    }

    /**
     * Each side has two branches: the bare side literal lists 10 prayers, and an optional count
     * from 1 to 50 overrides that; delete needs an id of at least 1.
     */
    public static LiteralArgumentBuilder<class_2168> build() {
        return class_2170.method_9247("prayers")
                .then(class_2170.method_9247("list")
                        .then(class_2170.method_9247("acolyte")
                                .executes(context -> list(context, FaithSide.ACOLYTE, 10))
                                .then(class_2170.method_9244("count", IntegerArgumentType.integer(1, 50))
                                        .executes(context -> list(context, FaithSide.ACOLYTE,
                                                IntegerArgumentType.getInteger(context, "count")))))
                        .then(class_2170.method_9247("forsaken")
                                .executes(context -> list(context, FaithSide.FORSAKEN, 10))
                                .then(class_2170.method_9244("count", IntegerArgumentType.integer(1, 50))
                                        .executes(context -> list(context, FaithSide.FORSAKEN,
                                                IntegerArgumentType.getInteger(context, "count"))))))
                .then(class_2170.method_9247("delete")
                        .then(class_2170.method_9244("id", LongArgumentType.longArg(1L))
                                .executes(PrayerCommand::delete)));
    }

    /**
     * The header gives the wall's total and how many were fetched; the result is the fetched
     * number, which drops below count when the wall is smaller, e.g. 0 for an empty wall with only
     * the header printed.
     */
    private static int list(CommandContext<class_2168> context, FaithSide side, int count) {
        class_2168 source = context.getSource();
        PrayerWalls data = PrayerWalls.get(source.method_9211());
        List<PrayerWalls.Prayer> newest = data.newest(side, count);
        source.method_9226(() -> class_2561.method_43470("The " + side.getId()
                + " wall has " + data.count(side) + " prayer(s); newest "
                + newest.size() + ", real authors shown:"), false);
        for (PrayerWalls.Prayer p : newest) {
            // Newlines are flattened so each prayer stays on one line.
            String text = p.text().replace('\n', ' ');
            if (text.length() > PREVIEW) {
                text = text.substring(0, PREVIEW) + "…";
            }
            // The author name is always printed, and the anonymous flag only appends a marker
            // beside it.
            String line = "#" + p.id() + "  " + p.authorName()
                    + (p.anonymous() ? " (anonymous)" : "") + ": " + text;
            // line is its own local because the message lambda may only capture effectively final
            // variables, and text is reassigned above.
            source.method_9226(() -> class_2561.method_43470(line), false);
        }
        return newest.size();
    }

    private static int delete(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        long id = LongArgumentType.getLong(context, "id");
        // The source's name is passed along with the id; a null result means neither wall holds
        // that id, which gives an error message and result 0.
        PrayerWalls.Located removed = PrayerService.remove(source.method_9211(), id, source.method_9214());
        if (removed == null) {
            source.method_9213(class_2561.method_43470("There is no prayer #" + id
                    + " on either wall."));
            return 0;
        }
        source.method_9226(() -> class_2561.method_43470("Removed prayer #" + id
                + " from the " + removed.side().getId() + " wall."), true);
        return 1;
    }
}
