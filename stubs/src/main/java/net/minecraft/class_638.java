// Stand-in for Minecraft's client world (class_638): a client-side view that shares the server
// world's blocks, block entities, entities and time (one process, one world); not the real game code.
package net.minecraft;

import java.util.List;
import java.util.Map;

public class class_638 extends class_1937 {
    private final class_1937 shared;
    private final class_631 chunkManager = new class_631(this);

    /** A client view of {@code shared} (host-facing). */
    public class_638(class_1937 shared) {
        super(shared.method_27983(), true, class_5819.method_43047());
        this.shared = shared;
    }

    public class_631 method_2935() {
        return chunkManager;
    }

    @Override
    public long method_8510() {
        return shared.method_8510();
    }

    @Override
    public long method_8532() {
        return shared.method_8532();
    }

    @Override
    public int method_30273() {
        return shared.method_30273();
    }

    @Override
    public boolean method_8477(class_2338 pos) {
        return shared.method_8477(pos);
    }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        return shared.method_8320(pos);
    }

    @Override
    public class_2586 method_8321(class_2338 pos) {
        return shared.method_8321(pos);
    }

    @Override
    public Map<class_2338, class_2586> getBlockEntities() {
        return shared.getBlockEntities();
    }

    @Override
    public List<class_1297> getEntities() {
        return shared.getEntities();
    }
}
