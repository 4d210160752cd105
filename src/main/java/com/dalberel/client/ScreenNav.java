package com.dalberel.client;

import com.mojang.logging.LogUtils;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.reflect.Field;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

import org.jspecify.annotations.Nullable;
import org.slf4j.Logger;

/**
 * All calls into the client's screen handling live here, resolved
 * reflectively to match the installed Minecraft version:
 * <ul>
 *   <li>26.2+: {@code screen} and {@code setScreen} live on the {@code Gui}
 *       reached through {@code Minecraft.gui}.
 *   <li>26.1: fallback, reached only when the {@code Gui} lookup above
 *       fails; both live directly on {@code Minecraft}.
 * </ul>
 */
public final class ScreenNav {
    private static final Logger LOGGER = LogUtils.getLogger();

    private static final @Nullable MethodHandle GET;
    private static final @Nullable MethodHandle SET;
    /** The {@code Minecraft.gui} field on 26.2+; null means the handles target {@code Minecraft} itself. */
    private static final @Nullable Field GUI_FIELD;

    static {
        MethodHandle get = null;
        MethodHandle set = null;
        Field gui = null;
        MethodHandles.Lookup lookup = MethodHandles.publicLookup();

        // 26.2+: both resolve off the Gui, never Minecraft directly.
        try {
            // getField only finds public fields, so a missing or non-public gui drops to the
            // Minecraft fallback.
            Field guiField = Minecraft.class.getField("gui");
            Class<?> guiClass = guiField.getType();
            get = lookup.findVirtual(guiClass, "screen", MethodType.methodType(Screen.class));
            set = lookup.findVirtual(guiClass, "setScreen", MethodType.methodType(void.class, Screen.class));
            // Assigned only after both Gui handles resolve. That is why a non-null GUI_FIELD marks
            // the Gui path.
            gui = guiField;
        } catch (ReflectiveOperationException newMissing) {
            // 26.1: both live directly on Minecraft.
            try {
                // Here screen is read as a field on Minecraft, not called as a method.
                get = lookup.findGetter(Minecraft.class, "screen", Screen.class);
                set = lookup.findVirtual(Minecraft.class, "setScreen", MethodType.methodType(void.class, Screen.class));
            } catch (ReflectiveOperationException oldMissing) {
                LOGGER.error("Could not resolve screen navigation for this Minecraft version", oldMissing);
            }
        }

        GET = get;
        SET = set;
        GUI_FIELD = gui;
        // Nothing is logged here if neither lookup resolved. That failure was already logged
        // above.
        if (SET != null) LOGGER.info("Screen navigation mode: {}", GUI_FIELD != null ? "26.2+ (Gui)" : "26.1 (Minecraft)");
    }

    private ScreenNav() {
    }

    /** Calling this forces the static initializer to run. */
    public static void init() {
        // Handles resolved in <clinit> above.
    }

    private static Object receiver(Minecraft minecraft) throws Exception {
        // The Gui is read from the field on every call, not cached.
        return GUI_FIELD != null ? GUI_FIELD.get(minecraft) : minecraft;
    }

    public static void setScreen(Minecraft minecraft, @Nullable Screen screen) {
        try {
            // If SET never resolved, this call fails and is rethrown as an IllegalStateException.
            // Any Throwable raised while switching screens is wrapped the same way.
            SET.invoke(receiver(minecraft), screen);
        } catch (Throwable t) {
            throw new IllegalStateException("Screen navigation failed", t);
        }
    }

    public static @Nullable Screen current(Minecraft minecraft) {
        try {
            // On the 26.1 path this reads the field; on the Gui path it calls screen().
            return (Screen) GET.invoke(receiver(minecraft));
        } catch (Throwable t) {
            throw new IllegalStateException("Screen navigation failed", t);
        }
    }
}
