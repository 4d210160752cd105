// Stand-in for Minecraft's SavedDataType: how a kind of saved data is named, made and coded.
package net.minecraft.world.level.saveddata;

import com.mojang.serialization.Codec;

import java.util.function.Supplier;

import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

/**
 * Stored at {@code data/<namespace>/<path>.json} in the world folder. The data fixer type is
 * kept for the mod's constructor call; the stand-in has no data fixers.
 */
public record SavedDataType<T extends SavedData>(Identifier id, Supplier<T> constructor, Codec<T> codec,
                                                 @Nullable Object dataFixType) {
}
