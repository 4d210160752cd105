// Stand-in for Minecraft's AbstractWidget: a positioned widget with a label; drawing records the
// label and what a click does.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.layouts.LayoutElement;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.network.chat.Component;

import org.jspecify.annotations.Nullable;

/** A widget; an inactive one is shown but can't be clicked. */
public abstract class AbstractWidget implements LayoutElement, GuiEventListener, NarratableEntry {
    public boolean active = true;
    protected int width;
    protected int height;
    private int x;
    private int y;
    protected Component message;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.widget(x, y, label(), active ? clickAction() : null);
    }

    /** The text shown. */
    protected String label() {
        return message.getString();
    }

    /** What a click does; null when clicking does nothing. */
    protected @Nullable Runnable clickAction() {
        return null;
    }

    /** Tooltips show on hover, which the text console has not. */
    public void setTooltip(@Nullable Tooltip tooltip) {
    }

    @Override
    public void setX(int x) {
        this.x = x;
    }

    @Override
    public void setY(int y) {
        this.y = y;
    }

    @Override
    public int getX() {
        return x;
    }

    @Override
    public int getY() {
        return y;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public void visitWidgets(Consumer<AbstractWidget> visitor) {
        visitor.accept(this);
    }
}
