package kya.faithbound.bookcovers;

import java.util.Optional;

import net.minecraft.class_1799;
import net.minecraft.class_1802;

/** Shared checks of the book cover editor and the book commands. */
public final class BookCoverEditing {

    private BookCoverEditing() {
    }

    /** Whether the stack is a writable or a written book, the only stacks a cover applies to. */
    public static boolean isBook(class_1799 stack) {
        return stack.method_31574(class_1802.field_8674) || stack.method_31574(class_1802.field_8360);
    }

    /**
     * Six hex digits, with or without a leading '#', as 0..0xFFFFFF: "FFAA00" and "#ffaa00" give
     * 0xFFAA00. Anything else, such as "#FFF" or "FFAA00 ", is empty.
     */
    public static Optional<Integer> parseHex(String raw) {
        String hex = raw != null && raw.startsWith("#") ? raw.substring(1) : raw;
        if (hex == null || !hex.matches("[0-9A-Fa-f]{6}")) return Optional.empty();
        return Optional.of(Integer.parseInt(hex, 16));
    }
}
