// Stand-in for Brigadier's Suggestions; not the real library.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class Suggestions {
    private static final Suggestions EMPTY = new Suggestions(List.of());

    private final List<Suggestion> suggestions;

    public Suggestions(List<Suggestion> suggestions) {
        this.suggestions = suggestions;
    }

    public List<Suggestion> getList() {
        return suggestions;
    }

    public boolean isEmpty() {
        return suggestions.isEmpty();
    }

    public static CompletableFuture<Suggestions> empty() {
        return CompletableFuture.completedFuture(EMPTY);
    }

    /** All distinct suggestions, sorted by text (case-insensitive), as the client lists them. */
    public static Suggestions merge(Collection<Suggestions> all) {
        // Each suggestion keeps its own start here. Brigadier instead widens every merged
        // suggestion to the span they all share.
        LinkedHashSet<Suggestion> merged = new LinkedHashSet<>();
        all.forEach(s -> merged.addAll(s.suggestions));
        List<Suggestion> sorted = new ArrayList<>(merged);
        sorted.sort(Comparator.comparing(s -> s.text().toLowerCase()));
        return new Suggestions(sorted);
    }
}
