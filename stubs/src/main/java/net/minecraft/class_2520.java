// Stand-in for Minecraft's NBT element (class_2520); not the real game code.
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;

public interface class_2520 {
    /** The binary type id (1 byte, 3 int, 4 long, 8 string, 9 list, 10 compound, 11 int array). */
    byte method_10711();

    class_2520 method_10707();

    /** Writes the payload in the binary NBT format (host-facing; used by class_2507). */
    void write(DataOutput out) throws IOException;
}
