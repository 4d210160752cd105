// Stand-in for Minecraft's CycleButton: a button that steps through values and reports each change.
package net.minecraft.client.gui.components;

import java.util.List;
import java.util.function.Function;

import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

import org.jspecify.annotations.Nullable;

/** Shows {@code Name: value} (or only the value); a click moves to the next value. */
public class CycleButton<T> extends AbstractWidget {
    private final List<T> values;
    private final Function<T, Component> valueStringifier;
    private final boolean displayOnlyValue;
    private final OnValueChange<T> onValueChange;
    private T value;

    private CycleButton(int x, int y, int width, int height, Component name, List<T> values, T value,
                        Function<T, Component> valueStringifier, boolean displayOnlyValue, OnValueChange<T> onValueChange) {
        super(x, y, width, height, name);
        this.values = values;
        this.value = value;
        this.valueStringifier = valueStringifier;
        this.displayOnlyValue = displayOnlyValue;
        this.onValueChange = onValueChange;
    }

    /** ON and OFF, starting at {@code initialValue}. */
    public static Builder<Boolean> onOffBuilder(boolean initialValue) {
        return new Builder<>(List.of(true, false), initialValue,
                on -> on ? CommonComponents.OPTION_ON : CommonComponents.OPTION_OFF);
    }

    @Override
    protected String label() {
        String shown = valueStringifier.apply(value).getString();
        return displayOnlyValue ? shown : message.getString() + ": " + shown;
    }

    @Override
    protected @Nullable Runnable clickAction() {
        return () -> {
            // A click always steps forward here, while in Minecraft a click with Shift held steps
            // back to the previous value.
            value = values.get((values.indexOf(value) + 1) % values.size());
            onValueChange.onValueChange(this, value);
        };
    }

    /** Told each new value. */
    public interface OnValueChange<T> {
        void onValueChange(CycleButton<T> button, T value);
    }

    /** Builds a cycle button. */
    public static class Builder<T> {
        private final List<T> values;
        private final T initialValue;
        private final Function<T, Component> valueStringifier;
        private boolean displayOnlyValue;

        private Builder(List<T> values, T initialValue, Function<T, Component> valueStringifier) {
            this.values = values;
            this.initialValue = initialValue;
            this.valueStringifier = valueStringifier;
        }

        public Builder<T> displayOnlyValue() {
            displayOnlyValue = true;
            return this;
        }

        public CycleButton<T> create(int x, int y, int width, int height, Component name, OnValueChange<T> onValueChange) {
            return new CycleButton<>(x, y, width, height, name, values, initialValue, valueStringifier,
                    displayOnlyValue, onValueChange);
        }
    }
}
