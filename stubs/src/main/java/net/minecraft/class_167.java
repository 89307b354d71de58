// Stand-in for Minecraft's advancement progress (class_167); not the real game code.
package net.minecraft;

import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class class_167 {
    private final class_8779 advancement;
    private final Map<String, Instant> obtained = new LinkedHashMap<>();

    public class_167(class_8779 advancement) {
        this.advancement = advancement;
    }

    /** Done when every requirement group has an obtained criterion. */
    public boolean method_740() {
        if (advancement.requirements().isEmpty()) {
            return false;
        }
        for (List<String> group : advancement.requirements()) {
            if (group.stream().noneMatch(obtained::containsKey)) {
                return false;
            }
        }
        return true;
    }

    public Iterable<String> method_731() {
        List<String> missing = new ArrayList<>();
        for (String criterion : advancement.criteria()) {
            if (!obtained.containsKey(criterion)) {
                missing.add(criterion);
            }
        }
        return missing;
    }

    /** Marks a known, not yet obtained criterion as obtained at {@code when}. */
    public boolean obtain(String criterion, Instant when) {
        return advancement.criteria().contains(criterion) && obtained.putIfAbsent(criterion, when) == null;
    }

    /** Host-facing: takes an obtained criterion back; false if it was not obtained. */
    public boolean revoke(String criterion) {
        return obtained.remove(criterion) != null;
    }

    public Map<String, Instant> getObtained() {
        return obtained;
    }
}
