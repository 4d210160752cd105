// Stand-in for Minecraft's StringRepresentable: values with a serialized name, and the enum codec.
package net.minecraft.util;

import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.function.Supplier;

/** A value known by its serialized name. */
public interface StringRepresentable {

    String getSerializedName();

    /** Codes an enum as its serialized name; an unknown name fails. */
    static <E extends Enum<E> & StringRepresentable> Codec<E> fromEnum(Supplier<E[]> values) {
        return Codec.of(value -> DataResult.success(new JsonPrimitive(value.getSerializedName())),
                json -> Codec.STRING.decode(json).flatMap(name -> {
                    for (E value : values.get()) {
                        if (value.getSerializedName().equals(name)) {
                            return DataResult.success(value);
                        }
                    }
                    return DataResult.error("Unknown element name: " + name);
                }));
    }
}
