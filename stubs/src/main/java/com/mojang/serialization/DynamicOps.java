// Stand-in for Mojang DataFixerUpper's DynamicOps: here every format is carried as JSON, so an ops
// only converts its own values to and from Gson's JsonElement.
package com.mojang.serialization;

import com.google.gson.JsonElement;

/** A serialization format, seen through JSON. */
public interface DynamicOps<T> {

    T fromJson(JsonElement json);

    JsonElement toJson(T value);
}
