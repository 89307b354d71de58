// Stand-in for DataFixerUpper's DynamicOps; not the real library.
package com.mojang.serialization;

import java.util.Map;
import java.util.stream.Stream;

/** One serialized form (JSON, NBT, ...): how to build and take apart its values. */
public interface DynamicOps<T> {
    T empty();

    T createNumeric(Number value);

    T createString(String value);

    T createBoolean(boolean value);

    T createList(Stream<T> values);

    /** A map value with these entries, in this order. */
    T createMap(Map<String, T> entries);

    DataResult<Number> getNumberValue(T input);

    DataResult<String> getStringValue(T input);

    DataResult<Boolean> getBooleanValue(T input);

    DataResult<Stream<T>> getStream(T input);

    DataResult<Map<String, T>> getMap(T input);
}
