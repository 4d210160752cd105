package com.dalberel;

import com.mojang.serialization.Codec;

import net.minecraft.util.StringRepresentable;

import org.jspecify.annotations.Nullable;

/**
 * Which exclusion list a filter edit targets. {@code MOB_SOURCES} is the mob source list;
 * {@code SOURCES}/{@code OUTPUTS} address a global list (scope {@code null}) or a category list
 * (scope non-null).
 */
public enum FilterKind implements StringRepresentable {
    SOURCES("sources"),
    OUTPUTS("outputs"),
    MOB_SOURCES("mob_sources");

    /**
     * Uses the serialized names, so renaming one breaks decoding of stored or sent values.
     */
    public static final Codec<FilterKind> CODEC = StringRepresentable.fromEnum(FilterKind::values);

    private final String name;

    FilterKind(String name) {
        this.name = name;
    }

    @Override
    public String getSerializedName() {
        return name;
    }

    /**
     * Out-of-range ordinals give null instead of throwing. Constant order defines the ordinal, so
     * reordering changes what a received ordinal decodes to.
     */
    public static @Nullable FilterKind byOrdinal(int ordinal) {
        return ordinal >= 0 && ordinal < values().length ? values()[ordinal] : null;
    }
}
