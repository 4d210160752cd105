// Stand-in for Minecraft's AbstractSelectionList: a scrolling list of rows; drawing records each
// visible row as one line.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.layouts.HeaderAndFooterLayout;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/** Rows of equal height, centred, scrolled by {@link #scrollAmount()}. */
public abstract class AbstractSelectionList<E extends AbstractSelectionList.Entry<E>> extends AbstractWidget {
    private final int itemHeight;
    private final List<E> children = new ArrayList<>();
    private double scrollAmount;

    /**
     * The minecraft argument is ignored here, while Minecraft's list keeps it in a field.
     */
    protected AbstractSelectionList(Minecraft minecraft, int width, int height, int y, int itemHeight) {
        super(0, y, width, height, Component.empty());
        this.itemHeight = itemHeight;
    }

    protected int addEntry(E entry) {
        children.add(entry);
        return children.size() - 1;
    }

    protected void clearEntries() {
        children.clear();
    }

    public int getRowWidth() {
        return 220;
    }

    /** Fits the list to the layout's contents band. */
    public void updateSize(int width, HeaderAndFooterLayout layout) {
        this.width = width;
        this.height = layout.getContentHeight();
        setPosition(0, layout.getHeaderHeight());
        refreshScrollAmount();
    }

    public double scrollAmount() {
        return scrollAmount;
    }

    public void setScrollAmount(double amount) {
        scrollAmount = Math.max(0, Math.min(amount, Math.max(0, children.size() * itemHeight + 4 - height)));
    }

    public void refreshScrollAmount() {
        setScrollAmount(scrollAmount);
    }

    /** Whether a click on a row selects it (rather than reaching the widgets in it). */
    protected boolean selectableRows() {
        return false;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        int left = getX() + width / 2 - getRowWidth() / 2;
        for (int i = 0; i < children.size(); i++) {
            int top = getY() + 4 + i * itemHeight - (int) scrollAmount;
            // Rows only partly inside the list are skipped here, while Minecraft draws them
            // clipped to the list's area.
            if (top < getY() || top + itemHeight > getY() + height) {
                continue;
            }
            E entry = children.get(i);
            Entry<E> bounds = entry;
            bounds.x = left;
            bounds.y = top;
            bounds.width = getRowWidth();
            bounds.height = itemHeight;
            graphics.beginRow();
            if (selectableRows()) {
                graphics.widget(left, top, "", () -> entry.mouseClicked(new MouseButtonEvent(left, top, 0), false));
            }
            entry.extractContent(graphics, mouseX, mouseY, false, partialTick);
            graphics.endRow();
        }
    }

    /** A row; its content area is inset by two pixels. */
    public abstract static class Entry<E extends Entry<E>> implements GuiEventListener {
        private int x;
        private int y;
        private int width;
        private int height;

        public abstract void extractContent(GuiGraphicsExtractor graphics, int mouseX, int mouseY, boolean hovered,
                                            float partialTick);

        public int getContentX() {
            return x + 2;
        }

        public int getContentY() {
            return y + 2;
        }

        public int getContentWidth() {
            return width - 4;
        }

        public int getContentYMiddle() {
            return getContentY() + (height - 4) / 2;
        }
    }
}
