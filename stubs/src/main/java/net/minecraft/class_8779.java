// Stand-in for Minecraft's advancement entry (class_8779); not the real game code.
package net.minecraft;

import java.util.List;

public record class_8779(class_2960 id, List<String> criteria, List<List<String>> requirements) {
}
