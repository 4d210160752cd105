// Stand-in for Mojang DataFixerUpper's Codec: a two-way conversion between a value and JSON, with
// the combinators the mod uses (lists, maps, xmap, record fields).
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/** Encodes values of {@code A} to JSON and decodes them back, failing with a message. */
public interface Codec<A> {

    Codec<Boolean> BOOL = of(value -> DataResult.success(new JsonPrimitive(value)),
            json -> json instanceof JsonPrimitive p && p.isBoolean()
                    ? DataResult.success(p.getAsBoolean())
                    : DataResult.error("Not a boolean: " + json));

    Codec<String> STRING = of(value -> DataResult.success(new JsonPrimitive(value)),
            json -> json instanceof JsonPrimitive p && p.isString()
                    ? DataResult.success(p.getAsString())
                    : DataResult.error("Not a string: " + json));

    /**
     * Unlike DataFixerUpper, whose codecs work through any DynamicOps, this one only encodes to
     * and decodes from Gson JSON; encodeStart and parse convert through the ops.
     */
    DataResult<JsonElement> encode(A input);

    DataResult<A> decode(JsonElement input);

    static <A> Codec<A> of(Function<A, DataResult<JsonElement>> encoder, Function<JsonElement, DataResult<A>> decoder) {
        return new Codec<>() {
            @Override
            public DataResult<JsonElement> encode(A input) {
                return encoder.apply(input);
            }

            @Override
            public DataResult<A> decode(JsonElement input) {
                return decoder.apply(input);
            }
        };
    }

    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) {
        return encode(input).map(ops::fromJson);
    }

    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        return decode(ops.toJson(input));
    }

    /**
     * Stops at the first element that fails and returns only its message. DataFixerUpper's list
     * codec instead keeps the elements that did decode as a partial result.
     */
    default Codec<List<A>> listOf() {
        return of(list -> {
            JsonArray array = new JsonArray();
            for (A element : list) {
                DataResult<JsonElement> encoded = encode(element);
                if (encoded.isError()) {
                    return encoded;
                }
                encoded.result().ifPresent(array::add);
            }
            return DataResult.success(array);
        }, json -> {
            if (!(json instanceof JsonArray array)) {
                return DataResult.error("Not a list: " + json);
            }
            List<A> list = new ArrayList<>();
            for (JsonElement element : array) {
                DataResult<A> decoded = decode(element);
                if (decoded.isError()) {
                    return DataResult.error(decoded.message().orElseThrow());
                }
                list.add(decoded.result().orElseThrow());
            }
            return DataResult.success(list);
        });
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return of(value -> encode(from.apply(value)), json -> decode(json).map(to));
    }

    /** A required field. */
    default MapCodec<A> fieldOf(String name) {
        return MapCodec.field(name, this, false, null);
    }

    /** A field that falls back to {@code defaultValue} when absent, and is left out when equal to it. */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return MapCodec.field(name, this, true, defaultValue);
    }

    /** A JSON object whose keys encode to strings. */
    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> valueCodec) {
        return of(map -> {
            JsonObject object = new JsonObject();
            for (Map.Entry<K, V> entry : map.entrySet()) {
                DataResult<JsonElement> key = keyCodec.encode(entry.getKey());
                DataResult<JsonElement> value = valueCodec.encode(entry.getValue());
                if (key.isError() || value.isError()) {
                    return key.isError() ? key : value;
                }
                if (!(key.result().orElseThrow() instanceof JsonPrimitive k) || !k.isString()) {
                    return DataResult.error("Map key is not a string: " + entry.getKey());
                }
                object.add(k.getAsString(), value.result().orElseThrow());
            }
            return DataResult.success(object);
        }, json -> {
            if (!(json instanceof JsonObject object)) {
                return DataResult.error("Not a map: " + json);
            }
            Map<K, V> map = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                DataResult<K> key = keyCodec.decode(new JsonPrimitive(entry.getKey()));
                DataResult<V> value = valueCodec.decode(entry.getValue());
                if (key.isError() || value.isError()) {
                    return DataResult.error(key.message().or(value::message).orElseThrow());
                }
                map.put(key.result().orElseThrow(), value.result().orElseThrow());
            }
            return DataResult.success(map);
        });
    }
}
