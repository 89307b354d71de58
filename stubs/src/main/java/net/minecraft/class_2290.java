// Stand-in for Minecraft's item stack argument (class_2290): a parsed item; not the real game code.
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

public class class_2290 {
    private final class_1792 item;

    public class_2290(class_1792 item) {
        this.item = item;
    }

    /** A stack of {@code amount}; with the overstack check, more than the item's max count is refused. */
    public class_1799 method_9781(int amount, boolean checkOverstack) throws CommandSyntaxException {
        class_1799 stack = new class_1799(item, amount);
        if (checkOverstack && amount > stack.method_7914()) {
            throw new SimpleCommandExceptionType(class_2561.method_43470("Can't give more than "
                    + stack.method_7914() + " of " + stack.method_7964().getString())).create();
        }
        return stack;
    }
}
