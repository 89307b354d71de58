// Stand-in for DataFixerUpper's Codec; not the real library.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Stream;

/** Turns an A into a serialized T through some ops, and back. */
public interface Codec<A> {
    Codec<String> STRING = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, String input) {
            return DataResult.success(ops.createString(input));
        }

        @Override
        public <T> DataResult<String> parse(DynamicOps<T> ops, T input) {
            return ops.getStringValue(input);
        }
    };
    Codec<Boolean> BOOL = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Boolean input) {
            return DataResult.success(ops.createBoolean(input));
        }

        @Override
        public <T> DataResult<Boolean> parse(DynamicOps<T> ops, T input) {
            return ops.getBooleanValue(input);
        }
    };
    Codec<Integer> INT = number(Number::intValue);
    Codec<Float> FLOAT = number(Number::floatValue);

    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input);

    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    private static <N extends Number> Codec<N> number(Function<Number, N> convert) {
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, N input) {
                return DataResult.success(ops.createNumeric(input));
            }

            @Override
            public <T> DataResult<N> parse(DynamicOps<T> ops, T input) {
                return ops.getNumberValue(input).map(convert);
            }
        };
    }

    /** Decodes through {@code to}, which may fail; encodes through {@code from}. */
    default <S> Codec<S> comapFlatMap(Function<A, DataResult<S>> to, Function<S, A> from) {
        Codec<A> base = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, S input) {
                return base.encodeStart(ops, from.apply(input));
            }

            @Override
            public <T> DataResult<S> parse(DynamicOps<T> ops, T input) {
                return base.parse(ops, input).flatMap(to);
            }
        };
    }

    default Codec<List<A>> listOf() {
        Codec<A> element = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, List<A> input) {
                return all(input.stream().map(value -> element.encodeStart(ops, value)))
                        .map(values -> ops.createList(values.stream()));
            }

            @Override
            public <T> DataResult<List<A>> parse(DynamicOps<T> ops, T input) {
                return ops.getStream(input).flatMap(values -> all(values.map(value -> element.parse(ops, value))));
            }
        };
    }

    /** Every value, or the first error. */
    private static <R> DataResult<List<R>> all(Stream<DataResult<R>> results) {
        List<R> out = new ArrayList<>();
        for (DataResult<R> result : (Iterable<DataResult<R>>) results::iterator) {
            // Returns at the first failing element and keeps no partial list, unlike
            // DataFixerUpper's list codec, which reads every element, joins their errors and keeps
            // the decoded ones as a partial result.
            if (result instanceof DataResult.Error<R> error) {
                return DataResult.error(error.messageSupplier());
            }
            out.add(result.getOrThrow());
        }
        return DataResult.success(List.copyOf(out));
    }

    /** This codec as the value under key {@code name} of a map; the key must be present. */
    default MapCodec<A> fieldOf(String name) {
        return optionalField(name, null);
    }

    /** Like {@link #fieldOf}, but a missing key decodes as {@code defaultValue}, which is not written. */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return optionalField(name, defaultValue);
    }

    private MapCodec<A> optionalField(String name, A defaultValue) {
        Codec<A> codec = this;
        return new MapCodec<>() {
            @Override
            public <T> DataResult<Map<String, T>> encode(A input, DynamicOps<T> ops, Map<String, T> prefix) {
                if (defaultValue != null && defaultValue.equals(input)) {
                    return DataResult.success(prefix);
                }
                return codec.encodeStart(ops, input).map(value -> {
                    prefix.put(name, value);
                    return prefix;
                });
            }

            @Override
            public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input) {
                T value = input.get(name);
                if (value == null) {
                    return defaultValue != null ? DataResult.success(defaultValue)
                            : DataResult.error(() -> "No key " + name + " in " + input);
                }
                return codec.parse(ops, value);
            }
        };
    }
}
