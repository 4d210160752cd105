// Stand-in for Minecraft's LinearLayout: children in a row or a column.
package net.minecraft.client.gui.layouts;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.ToIntFunction;

import net.minecraft.client.gui.components.AbstractWidget;

/** A row or column of elements with spacing between them. */
public class LinearLayout implements LayoutElement {
    private final boolean horizontal;
    private final List<LayoutElement> children = new ArrayList<>();
    private final LayoutSettings defaultCellSetting = new LayoutSettings();
    private int spacing;
    private int x;
    private int y;

    private LinearLayout(boolean horizontal) {
        this.horizontal = horizontal;
    }

    public static LinearLayout horizontal() {
        return new LinearLayout(true);
    }

    public static LinearLayout vertical() {
        return new LinearLayout(false);
    }

    public LinearLayout spacing(int spacing) {
        this.spacing = spacing;
        return this;
    }

    public LayoutSettings defaultCellSetting() {
        return defaultCellSetting;
    }

    public <T extends LayoutElement> T addChild(T child) {
        children.add(child);
        return child;
    }

    /** Places the children from this layout's position on. */
    public void arrangeElements() {
        int position = horizontal ? x : y;
        for (LayoutElement child : children) {
            if (horizontal) {
                child.setPosition(position, y);
            } else {
                // Of the cell settings, only horizontal centring is read, and only in a column,
                // while Minecraft applies padding and both alignments in either direction.
                child.setPosition(defaultCellSetting.centerHorizontally ? x + (getWidth() - child.getWidth()) / 2 : x, position);
            }
            if (child instanceof LinearLayout layout) {
                layout.arrangeElements();
            }
            position += (horizontal ? child.getWidth() : child.getHeight()) + spacing;
        }
    }

    private int extent(ToIntFunction<LayoutElement> size, boolean along) {
        int total = 0;
        for (LayoutElement child : children) {
            total = along ? total + size.applyAsInt(child) + spacing : Math.max(total, size.applyAsInt(child));
        }
        return along && !children.isEmpty() ? total - spacing : total;
    }

    @Override
    public int getWidth() {
        return extent(LayoutElement::getWidth, horizontal);
    }

    @Override
    public int getHeight() {
        return extent(LayoutElement::getHeight, !horizontal);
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
    public void visitWidgets(Consumer<AbstractWidget> visitor) {
        children.forEach(child -> child.visitWidgets(visitor));
    }
}
