// Stand-in for Fabric Loader's VersionPredicate; not the real loader.
package net.fabricmc.loader.api.metadata.version;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntPredicate;
import java.util.function.Predicate;

import net.fabricmc.loader.api.SemanticVersion;
import net.fabricmc.loader.api.Version;
import net.fabricmc.loader.api.VersionParsingException;

/** Space-separated terms that must all hold: "*", "=V", "V", ">V", ">=V", "<V", "<=V". */
public final class VersionPredicate implements Predicate<Version> {
    private final String source;
    private final List<Predicate<Version>> terms;

    private VersionPredicate(String source, List<Predicate<Version>> terms) {
        this.source = source;
        this.terms = terms;
    }

    public static VersionPredicate parse(String predicate) throws VersionParsingException {
        List<Predicate<Version>> terms = new ArrayList<>();
        for (String term : predicate.trim().split("\\s+")) {
            if (term.equals("*")) {
                continue;
            }
            // Unlike Fabric Loader, only the >=, <=, >, < and = prefixes are recognised here, so a
            // "~" or "^" term, or an x wildcard, goes unchanged to SemanticVersion.parse.
            String op = term.startsWith(">=") || term.startsWith("<=") ? term.substring(0, 2)
                    : term.startsWith(">") || term.startsWith("<") || term.startsWith("=") ? term.substring(0, 1) : "";
            Version bound = SemanticVersion.parse(term.substring(op.length()));
            IntPredicate accept = switch (op) {
                case ">=" -> c -> c >= 0;
                case "<=" -> c -> c <= 0;
                case ">" -> c -> c > 0;
                case "<" -> c -> c < 0;
                default -> c -> c == 0;
            };
            terms.add(version -> accept.test(version.compareTo(bound)));
        }
        return new VersionPredicate(predicate, terms);
    }

    @Override
    public boolean test(Version version) {
        return terms.stream().allMatch(term -> term.test(version));
    }

    @Override
    public String toString() {
        return source;
    }
}
