// Stand-in for Brigadier's Suggestion; not the real library.
package com.mojang.brigadier.suggestion;

/** One completion: replace the input from {@code start} to its end with {@code text}. */
public record Suggestion(int start, String text) {
    public String getText() {
        return text;
    }
}
