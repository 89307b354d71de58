// Stand-in for Minecraft's basic packet codecs (class_9135); not the real game code.
package net.minecraft;

import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.IntFunction;
import java.util.function.ToIntFunction;
import org.joml.Vector3f;

public final class class_9135 {
    public static final class_9139<ByteBuf, Boolean> field_48547 =
            class_9139.method_56437(ByteBuf::writeBoolean, ByteBuf::readBoolean);
    public static final class_9139<ByteBuf, Byte> field_48548 =
            class_9139.method_56437((buf, v) -> buf.writeByte(v), ByteBuf::readByte);
    public static final class_9139<ByteBuf, Integer> field_48550 =
            class_9139.method_56437((buf, v) -> writeVarLong(buf, v & 0xFFFFFFFFL), buf -> (int) readVarLong(buf, 5));
    public static final class_9139<ByteBuf, Integer> field_49675 =
            class_9139.method_56437(ByteBuf::writeInt, ByteBuf::readInt);
    public static final class_9139<ByteBuf, Long> field_48551 =
            class_9139.method_56437(class_9135::writeVarLong, buf -> readVarLong(buf, 10));
    public static final class_9139<ByteBuf, Float> field_48552 =
            class_9139.method_56437(ByteBuf::writeFloat, ByteBuf::readFloat);
    public static final class_9139<ByteBuf, String> field_48554 = method_56364(32767);
    public static final class_9139<ByteBuf, Vector3f> field_48558 = class_9139.method_56437(
            (buf, v) -> buf.writeFloat(v.x()).writeFloat(v.y()).writeFloat(v.z()),
            buf -> new Vector3f(buf.readFloat(), buf.readFloat(), buf.readFloat()));

    private class_9135() {
    }

    private static void writeVarLong(ByteBuf buf, long value) {
        while ((value & ~0x7FL) != 0) {
            buf.writeByte((int) (value & 0x7F) | 0x80);
            value >>>= 7;
        }
        buf.writeByte((int) value);
    }

    private static long readVarLong(ByteBuf buf, int maxBytes) {
        long value = 0;
        for (int i = 0; i < maxBytes; i++) {
            byte b = buf.readByte();
            value |= (long) (b & 0x7F) << (i * 7);
            if ((b & 0x80) == 0) {
                return value;
            }
        }
        throw new IllegalStateException("VarInt too big");
    }

    /** UTF-8 string with a var-int byte length, at most {@code maxLength} characters. */
    public static class_9139<ByteBuf, String> method_56364(int maxLength) {
        return class_9139.method_56437((buf, s) -> {
            if (s.length() > maxLength) {
                // A string over the limit fails here with IllegalArgumentException, while
                // Minecraft's string codec throws netty's EncoderException.
                throw new IllegalArgumentException("String too big (was " + s.length()
                        + " characters, max " + maxLength + ")");
            }
            byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
            writeVarLong(buf, bytes.length);
            buf.writeBytes(bytes);
        }, buf -> {
            int length = (int) readVarLong(buf, 5);
            if (length > maxLength * 3 || length > buf.readableBytes()) {
                // These read checks throw IllegalStateException, while Minecraft's string codec
                // throws netty's DecoderException.
                throw new IllegalStateException("String length " + length + " invalid");
            }
            String s = buf.readCharSequence(length, StandardCharsets.UTF_8).toString();
            if (s.length() > maxLength) {
                throw new IllegalStateException("String too big (was " + s.length() + " characters, max " + maxLength + ")");
            }
            return s;
        });
    }

    /** Values written as the var-int index {@code toIndex} gives and read back through {@code fromIndex}. */
    public static <T> class_9139<ByteBuf, T> method_56375(IntFunction<T> fromIndex, ToIntFunction<T> toIndex) {
        return class_9139.method_56437((buf, v) -> field_48550.encode(buf, toIndex.applyAsInt(v)),
                buf -> fromIndex.apply(field_48550.decode(buf)));
    }

    /** A var-int size followed by the elements; decoded into {@code factory}'s collection. */
    public static <B extends ByteBuf, V, C extends Collection<V>> class_9139<B, C> method_56376(
            IntFunction<C> factory, class_9139<? super B, V> elementCodec) {
        return class_9139.method_56437((buf, collection) -> {
            field_48550.encode(buf, collection.size());
            for (V element : collection) {
                elementCodec.encode(buf, element);
            }
        }, buf -> {
            int size = field_48550.decode(buf);
            C collection = factory.apply(size);
            for (int i = 0; i < size; i++) {
                collection.add(elementCodec.decode(buf));
            }
            return collection;
        });
    }

    /** Turns an element codec into a list codec (for {@link class_9139#method_56433}). */
    public static <B extends ByteBuf, V> Function<class_9139<B, V>, class_9139<B, List<V>>> method_56363() {
        return codec -> method_56376(ArrayList::new, codec);
    }

    /** A presence flag, then the value if present. */
    public static <B extends ByteBuf, V> class_9139<B, Optional<V>> method_56382(class_9139<? super B, V> codec) {
        return class_9139.method_56437((buf, optional) -> {
            buf.writeBoolean(optional.isPresent());
            optional.ifPresent(v -> codec.encode(buf, v));
        }, buf -> buf.readBoolean() ? Optional.of(codec.decode(buf)) : Optional.empty());
    }
}
