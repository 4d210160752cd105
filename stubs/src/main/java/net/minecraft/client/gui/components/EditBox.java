// Stand-in for Minecraft's EditBox: a text field that tells its responder each new value.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

import org.jspecify.annotations.Nullable;

/** A text field, shown as {@code [value_]} or {@code [hint]} when empty. */
public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private @Nullable Component hint;
    private @Nullable Consumer<String> responder;

    public EditBox(Font font, int width, int height, Component narration) {
        super(0, 0, width, height, narration);
        this.font = font;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) {
            setValue(value.substring(0, maxLength));
        }
    }

    public void setHint(Component hint) {
        this.hint = hint;
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    /** Replaces the text (cut to the max length); the responder hears of a change. */
    public void setValue(String text) {
        String newValue = text.length() > maxLength ? text.substring(0, maxLength) : text;
        // Minecraft's EditBox tells the responder even when the value is unchanged; this one does
        // not.
        if (!newValue.equals(value)) {
            value = newValue;
            if (responder != null) {
                responder.accept(value);
            }
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.text(font, "[" + (value.isEmpty() && hint != null ? hint.getString() : value + "_") + "]",
                getX(), getY(), 0xFFFFFFFF);
    }
}
