// Stand-in for Minecraft's item-use-on-block result (class_9062); not the real game code.
package net.minecraft;

public enum class_9062 {
    field_47728,
    field_47731;

    /** Host-facing: field_47731 passes the click on to the block's plain use. */
    public boolean passesToBlock() {
        return this == field_47731;
    }

    /** Host-facing: the matching action result. */
    public class_1269 toActionResult() {
        return this == field_47728 ? class_1269.field_5812 : class_1269.field_5811;
    }
}
