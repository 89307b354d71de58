// Stand-in for Minecraft's simple particle type (class_2400), a type that is its own effect; not the real game code.
package net.minecraft;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import java.util.Map;

public class class_2400 extends class_2396<class_2400> implements class_2394 {
    private final MapCodec<class_2400> codec = new MapCodec<>() {
        @Override
        public <T> DataResult<Map<String, T>> encode(class_2400 input, DynamicOps<T> ops, Map<String, T> prefix) {
            return DataResult.success(prefix);
        }

        @Override
        public <T> DataResult<class_2400> decode(DynamicOps<T> ops, Map<String, T> input) {
            return DataResult.success(class_2400.this);
        }
    };
    private final class_9139<class_9129, class_2400> packetCodec = class_9139.method_56431(this);

    protected class_2400(boolean alwaysShow) {
        super(alwaysShow);
    }

    @Override
    public class_2400 method_10295() {
        return this;
    }

    @Override
    public MapCodec<class_2400> method_29138() {
        return codec;
    }

    @Override
    public class_9139<class_9129, class_2400> method_56179() {
        return packetCodec;
    }
}
