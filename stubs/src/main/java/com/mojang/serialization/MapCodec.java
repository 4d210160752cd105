// Stand-in for Mojang DataFixerUpper's MapCodec: encodes a value as fields of a JSON object.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Objects;
import java.util.function.Function;

import org.jspecify.annotations.Nullable;

/** Reads and writes a value as one or more fields of a JSON object. */
public abstract class MapCodec<A> {

    /** Writes the value's fields into {@code into}. */
    public abstract DataResult<JsonObject> encode(A input, JsonObject into);

    public abstract DataResult<A> decode(JsonObject input);

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(getter, this);
    }

    /** This map codec as a codec of whole JSON objects. */
    public Codec<A> codec() {
        return Codec.of(value -> encode(value, new JsonObject()).map(object -> object),
                json -> json instanceof JsonObject object ? decode(object) : DataResult.error("Not an object: " + json));
    }

    static <A> MapCodec<A> field(String name, Codec<A> codec, boolean optional, @Nullable A defaultValue) {
        return new MapCodec<>() {
            @Override
            public DataResult<JsonObject> encode(A input, JsonObject into) {
                if (optional && Objects.equals(input, defaultValue)) {
                    return DataResult.success(into);
                }
                return codec.encode(input).map(json -> {
                    into.add(name, json);
                    return into;
                });
            }

            @Override
            public DataResult<A> decode(JsonObject input) {
                JsonElement json = input.get(name);
                if (json == null || json instanceof JsonNull) {
                    return optional ? DataResult.success(defaultValue) : DataResult.error("No key " + name + " in " + input);
                }
                DataResult<A> decoded = codec.decode(json);
                return decoded.isError() ? DataResult.error(name + ": " + decoded.message().orElseThrow()) : decoded;
            }
        };
    }
}
