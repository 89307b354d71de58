// Stand-in for Minecraft's mutable text component (class_5250): literal or translatable content,
// a style and appended siblings; not the real game code.
package net.minecraft;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.function.BiConsumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class class_5250 implements class_2561 {
    /**
     * Only %s and %% are matched here, so another specifier such as %d stays as plain text; the
     * game's pattern also matches other letters and rejects them as an unsupported format.
     */
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([s%])");

    private final String literal;
    private final String key;
    private final Object[] args;
    private final List<class_2561> siblings = new ArrayList<>();
    private class_2583 style = class_2583.field_24360;

    private class_5250(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    static class_5250 literal(String text) {
        return new class_5250(text, null, null);
    }

    static class_5250 translatable(String key, Object[] args) {
        return new class_5250(null, key, args.clone());
    }

    public class_5250 method_10852(class_2561 sibling) {
        siblings.add(sibling);
        return this;
    }

    public class_5250 method_10862(class_2583 style) {
        this.style = style;
        return this;
    }

    public class_5250 method_27696(class_2583 fill) {
        this.style = fill.inherit(style);
        return this;
    }

    public class_5250 method_27692(class_124 formatting) {
        this.style = style.method_10949(formatting);
        return this;
    }

    public class_5250 method_54663(int rgb) {
        this.style = style.method_36139(rgb);
        return this;
    }

    @Override
    public class_2583 method_10866() {
        return style;
    }

    @Override
    public List<class_2561> method_10855() {
        return siblings;
    }

    @Override
    public class_5250 method_27661() {
        class_5250 copy = new class_5250(literal, key, args);
        copy.style = style;
        copy.siblings.addAll(siblings);
        return copy;
    }

    @Override
    public void forEachSegment(BiConsumer<class_2583, String> visitor) {
        visit(class_2583.field_24360, visitor);
    }

    private void visit(class_2583 parent, BiConsumer<class_2583, String> visitor) {
        class_2583 own = style.inherit(parent);
        if (literal != null) {
            if (!literal.isEmpty()) {
                visitor.accept(own, literal);
            }
        } else {
            visitTranslation(own, visitor);
        }
        for (class_2561 sibling : siblings) {
            if (sibling instanceof class_5250 mutable) {
                mutable.visit(own, visitor);
            } else {
                sibling.forEachSegment((s, part) -> visitor.accept(s.inherit(own), part));
            }
        }
    }

    /** Splits the translated pattern at %s, %N$s and %%, handing text arguments their own styles. */
    private void visitTranslation(class_2583 own, BiConsumer<class_2583, String> visitor) {
        String pattern = class_2477.method_10517().method_48307(key);
        Matcher m = ARG.matcher(pattern);
        int last = 0;
        int next = 0;
        while (m.find()) {
            emit(own, pattern.substring(last, m.start()), visitor);
            last = m.end();
            if (m.group(2).equals("%")) {
                emit(own, "%", visitor);
                continue;
            }
            int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
            if (index < 0 || index >= args.length) {
                emit(own, m.group(), visitor);
            } else if (args[index] instanceof class_5250 text) {
                text.visit(own, visitor);
            } else if (args[index] instanceof class_2561 text) {
                text.forEachSegment((s, part) -> visitor.accept(s.inherit(own), part));
            } else {
                emit(own, String.valueOf(args[index]), visitor);
            }
        }
        emit(own, pattern.substring(last), visitor);
    }

    private static void emit(class_2583 style, String part, BiConsumer<class_2583, String> visitor) {
        if (!part.isEmpty()) {
            visitor.accept(style, part);
        }
    }

    /** Texts are equal by content (literal or key and arguments), style and siblings. */
    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof class_5250 text && Objects.equals(literal, text.literal)
                && Objects.equals(key, text.key) && Arrays.equals(args, text.args)
                && style.equals(text.style) && siblings.equals(text.siblings);
    }

    @Override
    public int hashCode() {
        return Objects.hash(literal, key, Arrays.hashCode(args), style, siblings);
    }

    @Override
    public String toString() {
        return getString();
    }
}
