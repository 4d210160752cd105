// Stand-in for Minecraft's GuiGraphicsExtractor: instead of drawing, it records the text drawn and
// what each drawn widget does when clicked, so that a screen prints as lines.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/** Records a frame as text. */
public class GuiGraphicsExtractor {
    private record Drawn(String line, int x, String text, boolean widget, @Nullable Runnable click) {
    }

    /** A frame as text, and what clicking each numbered widget does. */
    private record Frame(List<String> lines, List<Runnable> clicks) {
    }

    private final List<Drawn> drawn = new ArrayList<>();
    private int rows;
    private @Nullable String row;

    public void text(Font font, Component text, int x, int y, int color) {
        text(font, text.getString(), x, y, color);
    }

    public void text(Font font, String text, int x, int y, int color) {
        drawn.add(new Drawn(line(y), x, text, false, null));
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        String string = text.getString();
        text(font, string, x - font.width(string) / 2, y, color);
    }

    /** Item icons are not text: nothing is recorded. */
    public void fakeItem(ItemStack stack, int x, int y) {
    }

    /** A widget's label; {@code click} is what clicking it does, null when it is inactive. */
    public void widget(int x, int y, String label, @Nullable Runnable click) {
        drawn.add(new Drawn(line(y), x, label, true, click));
    }

    /** Everything drawn until {@link #endRow()} is one line: one row of a list. */
    public void beginRow() {
        row = "row " + rows++;
    }

    public void endRow() {
        row = null;
    }

    private String line(int y) {
        return row != null ? row : "y " + y;
    }

    /**
     * The frame as lines, top to bottom in drawing order, each left to right. A clickable widget
     * shows as {@code [n] label}, numbered from 1 in that order; an inactive one as {@code (label)}.
     */
    public List<String> lines() {
        return frame().lines();
    }

    /** What clicking each numbered widget of {@link #lines()} does. */
    public List<Runnable> clicks() {
        return frame().clicks();
    }

    private Frame frame() {
        Map<String, List<Drawn>> byLine = new LinkedHashMap<>();
        for (Drawn d : drawn) {
            byLine.computeIfAbsent(d.line(), k -> new ArrayList<>()).add(d);
        }
        List<Runnable> clicks = new ArrayList<>();
        List<String> lines = new ArrayList<>();
        for (List<Drawn> line : byLine.values()) {
            StringBuilder out = new StringBuilder();
            String number = "";
            for (Drawn d : line.stream().sorted(Comparator.comparingInt(Drawn::x)).toList()) {
                String text = d.widget() && d.click() == null ? "(" + d.text() + ")" : d.text();
                if (d.click() != null) {
                    clicks.add(d.click());
                    number = "[" + clicks.size() + "] ";
                }
                if (!text.isEmpty()) {
                    out.append(out.length() > 0 ? "  " : "").append(number).append(text);
                    number = "";
                }
            }
            if (out.length() > 0) {
                lines.add(out.toString());
            }
        }
        return new Frame(lines, clicks);
    }
}
