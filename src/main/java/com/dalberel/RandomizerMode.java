package com.dalberel;

import com.mojang.serialization.Codec;

import net.minecraft.network.chat.Component;
import net.minecraft.util.StringRepresentable;

/**
 * SEED: mappings are a pure function of (world seed, filters) — never persisted, recomputed on
 * load. Two worlds with the same seed randomize identically. RANDOM: mappings are rolled and
 * persisted; they change only on reroll, output filter change, or reset — never on a simple
 * category toggle.
 */
public enum RandomizerMode implements StringRepresentable {
    /**
     * Also the fallback when the saved data has no mode field.
     */
    SEED("seed"),
    RANDOM("random");

    /**
     * Encodes by serialized name, so renaming a constant's string would break existing saves.
     */
    public static final Codec<RandomizerMode> CODEC = StringRepresentable.fromEnum(RandomizerMode::values);

    private final String name;

    RandomizerMode(String name) {
        this.name = name;
    }

    @Override
    public String getSerializedName() {
        return name;
    }

    public Component displayName() {
        return Component.translatable("everything_randomizer.mode." + name);
    }
}
