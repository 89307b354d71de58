package kya.faithbound.network;

import kya.faithbound.Faithbound;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * The book editor's three packets: open the screen ({@link Open}), apply a colour and emblem
 * ({@link Apply}), and the resulting status ({@link Result}).
 */
public final class BookEditorPayloads {
    /**
     * This class only groups the three records and is never instantiated.
     */
    private BookEditorPayloads() {
    }

    /** Opens the book editor. */
    public record Open() implements class_8710 {
        /**
         * Each packet has its own id, so the three are told apart on the wire.
         */
        public static final class_8710.class_9154<Open> TYPE = new class_8710.class_9154<>(Faithbound.id("book_editor_open"));
        /**
         * Open has no fields, so nothing is written. Decoding always yields this one shared
         * instance.
         */
        public static final class_9139<class_9129, Open> CODEC = class_9139.method_56431(new Open());

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }

    /** Applies the base colour and emblem to the book. */
    public record Apply(int rgb, String emblem) implements class_8710 {
        public static final class_8710.class_9154<Apply> TYPE = new class_8710.class_9154<>(Faithbound.id("book_editor_apply"));
        /**
         * Wire order is rgb, then emblem. Encoder and decoder share this order through one codec.
         */
        public static final class_9139<class_9129, Apply> CODEC = class_9139.method_56435(
                class_9135.field_49675, Apply::rgb,
                class_9135.field_48554, Apply::emblem,
                Apply::new);

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }

    /** The outcome of an apply, with {@code messageKey} describing it. */
    public record Result(boolean success, String messageKey) implements class_8710 {
        public static final class_8710.class_9154<Result> TYPE = new class_8710.class_9154<>(Faithbound.id("book_editor_result"));
        /**
         * Wire order is success, then messageKey. The key is sent as a string, not as resolved
         * text.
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
}
