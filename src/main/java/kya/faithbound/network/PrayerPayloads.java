/*
 * Defines the records exchanged with clients for the prayer wall, each with a type id built from
 * Faithbound.id and a stream codec. Requests from the client (More, Submit, Delete) name the wall
 * they act on, while most server replies (Page, Added, Removed, Open) carry a total next to the
 * entries they list, add or remove. Entry and Ui are plain values nested inside other payloads,
 * and the shared ENTRIES codec frames lists of entries for Open and Page. Each codec reads fields
 * in exactly the order it writes them, so any change to a record's components needs matching
 * changes on both sides.
 */
package kya.faithbound.network;

import java.util.List;

import kya.faithbound.Faithbound;
import kya.faithbound.faith.FaithSide;

import net.minecraft.class_2338;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Payloads for the prayer wall. */
public final class PrayerPayloads {

    /**
     * The private constructor keeps this holder of nested records and the shared list codec from
     * being created.
     */
    private PrayerPayloads() {}

    /** One prayer as it travels to a client. Carries the author's name regardless of the
     * anonymous flag. */
    public record Entry(long id, String author, boolean anonymous, String text, long time) {
        /**
         * Five fields in this order: id and time as long, author and text as String, anonymous as
         * boolean.
         */
        public static final class_9139<class_9129, Entry> CODEC = class_9139.method_56906(
                class_9135.field_48551, Entry::id,
                class_9135.field_48554, Entry::author,
                class_9135.field_48547, Entry::anonymous,
                class_9135.field_48554, Entry::text,
                class_9135.field_48551, Entry::time,
                Entry::new);
    }

    /**
     * Wraps Entry.CODEC into a codec for a whole List<Entry>, shared by Open and Page so both send
     * pages of prayers in the same framing.
     */
    private static final class_9139<class_9129, List<Entry>> ENTRIES =
            Entry.CODEC.method_56433(class_9135.method_56363());

    /** How the prayer UI should render; the text-effect names travel as plain strings. */
    public record Ui(boolean textAnimatorEnabled, String titleEffect, String anonymousEffect,
                     String signatureEffect, int maxLength, int maxLines,
                     int panelWidth, int panelHeight, int scrollStep) {
        /**
         * Built from the hand-written encode and decode methods below, not the field-pair form
         * Entry uses.
         */
        public static final class_9139<class_9129, Ui> CODEC = class_9139.method_56437(
                Ui::encode, Ui::decode);

        /**
         * Writes the boolean flag, then the three effect names as Strings, then the five ints from
         * maxLength to scrollStep; decode must read them back in this exact sequence.
         */
        private static void encode(class_9129 buf, Ui ui) {
            class_9135.field_48547.encode(buf, ui.textAnimatorEnabled);
            class_9135.field_48554.encode(buf, ui.titleEffect);
            class_9135.field_48554.encode(buf, ui.anonymousEffect);
            class_9135.field_48554.encode(buf, ui.signatureEffect);
            class_9135.field_48550.encode(buf, ui.maxLength);
            class_9135.field_48550.encode(buf, ui.maxLines);
            class_9135.field_48550.encode(buf, ui.panelWidth);
            class_9135.field_48550.encode(buf, ui.panelHeight);
            class_9135.field_48550.encode(buf, ui.scrollStep);
        }

        /**
         * Relies on Java evaluating constructor arguments left to right, so each decode call takes
         * the next field in the order encode wrote it; moving an argument would read the wrong
         * bytes into it.
         */
        private static Ui decode(class_9129 buf) {
            return new Ui(class_9135.field_48547.decode(buf), class_9135.field_48554.decode(buf),
                    class_9135.field_48554.decode(buf), class_9135.field_48554.decode(buf),
                    class_9135.field_48550.decode(buf), class_9135.field_48550.decode(buf),
                    class_9135.field_48550.decode(buf), class_9135.field_48550.decode(buf),
                    class_9135.field_48550.decode(buf));
        }
    }

    /** S→C: open the prayer screen with the first page. */
    public record Open(class_2338 wall, FaithSide side, boolean canWrite, boolean moderator,
                       Ui ui, int total, List<Entry> page) implements class_8710 {
        public static final class_8710.class_9154<Open> TYPE = new class_8710.class_9154<>(Faithbound.id("prayer_open"));
        /**
         * Open nests the Ui codec and the ENTRIES list codec, so it also uses a hand-written
         * encode and decode pair.
         */
        public static final class_9139<class_9129, Open> CODEC = class_9139.method_56437(
                Open::encode, Open::decode);

        /**
         * Wire order: wall, side through FaithSide.STREAM_CODEC, canWrite, moderator, the whole Ui
         * block, total, then the page list.
         */
        private static void encode(class_9129 buf, Open o) {
            class_2338.field_48404.encode(buf, o.wall);
            FaithSide.STREAM_CODEC.encode(buf, o.side);
            class_9135.field_48547.encode(buf, o.canWrite);
            class_9135.field_48547.encode(buf, o.moderator);
            Ui.CODEC.encode(buf, o.ui);
            class_9135.field_48550.encode(buf, o.total);
            ENTRIES.encode(buf, o.page);
        }

        /**
         * Same left-to-right argument order as Ui.decode; the Ui block and the entry list are read
         * whole by their own codecs at their place in the sequence.
         */
        private static Open decode(class_9129 buf) {
            return new Open(class_2338.field_48404.decode(buf), FaithSide.STREAM_CODEC.decode(buf),
                    class_9135.field_48547.decode(buf), class_9135.field_48547.decode(buf),
                    Ui.CODEC.decode(buf), class_9135.field_48550.decode(buf), ENTRIES.decode(buf));
        }

        /**
         * Returns this record's own TYPE, tying the payload to the prayer_open id.
         */
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }

    /** C→S: request the next page, counting back from the given prayer id. */
    public record More(class_2338 wall, long beforeId) implements class_8710 {
        public static final class_8710.class_9154<More> TYPE = new class_8710.class_9154<>(Faithbound.id("prayer_more"));
        /**
         * Writes the wall first, then beforeId as a long, the same width as Entry.id.
         */
        public static final class_9139<class_9129, More> CODEC = class_9139.method_56435(
                class_2338.field_48404, More::wall,
                class_9135.field_48551, More::beforeId,
                More::new);

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }

    /** S→C: an older page for the current wall. */
    public record Page(int total, List<Entry> entries) implements class_8710 {
        public static final class_8710.class_9154<Page> TYPE = new class_8710.class_9154<>(Faithbound.id("prayer_page"));
        /**
         * Writes total as an int, then the entries through the shared ENTRIES codec, the same list
         * framing Open uses.
         */
        public static final class_9139<class_9129, Page> CODEC = class_9139.method_56435(
                class_9135.field_48550, Page::total,
                ENTRIES, Page::entries,
                Page::new);

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }

    /** C→S: post a prayer. */
    public record Submit(class_2338 wall, String text, boolean anonymous) implements class_8710 {
        public static final class_8710.class_9154<Submit> TYPE = new class_8710.class_9154<>(Faithbound.id("prayer_submit"));
        /**
         * Three-field form: the wall, then text through a codec built by method_56364 with 4096
         * instead of the plain String codec used elsewhere in this file, then the anonymous flag.
         */
        public static final class_9139<class_9129, Submit> CODEC = class_9139.method_56436(
                class_2338.field_48404, Submit::wall,
                class_9135.method_56364(4096), Submit::text,
                class_9135.field_48547, Submit::anonymous,
                Submit::new);

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }

    /** S→C: the outcome of a request, with a translatable message key. */
    public record Result(boolean success, String messageKey) implements class_8710 {
        public static final class_8710.class_9154<Result> TYPE = new class_8710.class_9154<>(Faithbound.id("prayer_result"));
        /**
         * Both outcomes carry a messageKey string, written after the success flag.
         */
        public static final class_9139<class_9129, Result> CODEC = class_9139.method_56435(
                class_9135.field_48547, Result::success,
                class_9135.field_48554, Result::messageKey,
                Result::new);

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }

    /** S→C: a newly added prayer. */
    public record Added(int total, Entry entry) implements class_8710 {
        public static final class_8710.class_9154<Added> TYPE = new class_8710.class_9154<>(Faithbound.id("prayer_added"));
        /**
         * Sends a single prayer through Entry.CODEC directly, after total, rather than wrapping it
         * in a list.
         */
        public static final class_9139<class_9129, Added> CODEC = class_9139.method_56435(
                class_9135.field_48550, Added::total,
                Entry.CODEC, Added::entry,
                Added::new);

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }

    /** S→C: the prayer with this id was removed. */
    public record Removed(int total, long id) implements class_8710 {
        public static final class_8710.class_9154<Removed> TYPE = new class_8710.class_9154<>(Faithbound.id("prayer_removed"));
        /**
         * Identifies the removed prayer only by its long id, matching Entry.id, after total.
         */
        public static final class_9139<class_9129, Removed> CODEC = class_9139.method_56435(
                class_9135.field_48550, Removed::total,
                class_9135.field_48551, Removed::id,
                Removed::new);

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }

    /** C→S: remove a prayer. */
    public record Delete(class_2338 wall, long id) implements class_8710 {
        public static final class_8710.class_9154<Delete> TYPE = new class_8710.class_9154<>(Faithbound.id("prayer_delete"));
        /**
         * Names the wall first, then the long id of the prayer to remove.
         */
        public static final class_9139<class_9129, Delete> CODEC = class_9139.method_56435(
                class_2338.field_48404, Delete::wall,
                class_9135.field_48551, Delete::id,
                Delete::new);

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }

    /** S→C: the server closed the screen. */
    public record Closed() implements class_8710 {
        public static final class_8710.class_9154<Closed> TYPE = new class_8710.class_9154<>(Faithbound.id("prayer_closed"));
        /**
         * Closed has no components, so its codec is built from one new Closed() instance handed to
         * method_56431.
         */
        public static final class_9139<class_9129, Closed> CODEC = class_9139.method_56431(new Closed());

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }
}
