// Stand-in for Minecraft's scoreboard team (class_268): name, members and options; not the real game code.
package net.minecraft;

import java.util.LinkedHashSet;
import java.util.Set;

public class class_268 extends class_270 {
    private final String name;
    private final Set<String> members = new LinkedHashSet<>();
    private boolean friendlyFire = true;
    private boolean showFriendlyInvisibles = true;
    /**
     * Both rules start as null in this stub, whereas Minecraft's Team starts them at ALWAYS, so
     * the getters give null until a setter is called.
     */
    private class_270.class_272 nameTagVisibility;
    private class_270.class_271 collisionRule;

    public class_268(String name) {
        this.name = name;
    }

    @Override
    public String method_1197() {
        return name;
    }

    /** The score holders (player names) on this team. */
    public Set<String> getPlayerList() {
        return members;
    }

    public void method_1135(boolean friendlyFire) {
        this.friendlyFire = friendlyFire;
    }

    public void method_1143(boolean showFriendlyInvisibles) {
        this.showFriendlyInvisibles = showFriendlyInvisibles;
    }

    public void method_1149(class_270.class_272 nameTagVisibility) {
        this.nameTagVisibility = nameTagVisibility;
    }

    public void method_1145(class_270.class_271 collisionRule) {
        this.collisionRule = collisionRule;
    }

    public boolean isFriendlyFireAllowed() {
        return friendlyFire;
    }

    public boolean shouldShowFriendlyInvisibles() {
        return showFriendlyInvisibles;
    }

    public class_270.class_272 getNameTagVisibility() {
        return nameTagVisibility;
    }

    public class_270.class_271 getCollisionRule() {
        return collisionRule;
    }
}
