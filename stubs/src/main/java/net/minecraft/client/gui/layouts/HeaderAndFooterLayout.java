// Stand-in for Minecraft's HeaderAndFooterLayout: a screen's header, contents and footer bands.
package net.minecraft.client.gui.layouts;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** Three bands across the screen; each element is centred in its band. */
public class HeaderAndFooterLayout {
    private final Screen screen;
    private final int headerHeight;
    private final int footerHeight;
    private final List<LayoutElement> header = new ArrayList<>();
    private final List<LayoutElement> contents = new ArrayList<>();
    private final List<LayoutElement> footer = new ArrayList<>();

    public HeaderAndFooterLayout(Screen screen) {
        this(screen, 33, 33);
    }

    public HeaderAndFooterLayout(Screen screen, int headerHeight, int footerHeight) {
        this.screen = screen;
        this.headerHeight = headerHeight;
        this.footerHeight = footerHeight;
    }

    public void addTitleHeader(Component title, Font font) {
        addToHeader(new StringWidget(title, font));
    }

    public <T extends LayoutElement> T addToHeader(T element) {
        header.add(element);
        return element;
    }

    public <T extends LayoutElement> T addToContents(T element) {
        contents.add(element);
        return element;
    }

    public <T extends LayoutElement> T addToFooter(T element) {
        footer.add(element);
        return element;
    }

    public int getHeaderHeight() {
        return headerHeight;
    }

    public int getContentHeight() {
        return screen.height - headerHeight - footerHeight;
    }

    public void arrangeElements() {
        place(header, 0, headerHeight);
        place(contents, headerHeight, getContentHeight());
        place(footer, screen.height - footerHeight, footerHeight);
    }

    private void place(List<LayoutElement> band, int top, int height) {
        for (LayoutElement element : band) {
            element.setPosition((screen.width - element.getWidth()) / 2, top + Math.max(0, (height - element.getHeight()) / 2));
            if (element instanceof LinearLayout layout) {
                layout.arrangeElements();
            }
        }
    }

    public void visitWidgets(Consumer<AbstractWidget> visitor) {
        for (List<LayoutElement> band : List.of(header, contents, footer)) {
            band.forEach(element -> element.visitWidgets(visitor));
        }
    }
}
