// Stand-in for Minecraft's ConfirmScreen: a question with Yes and No buttons.
package net.minecraft.client.gui.screens;

import it.unimi.dsi.fastutil.booleans.BooleanConsumer;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

/** Asks; the callback hears Yes as true and No (or Escape) as false. */
public class ConfirmScreen extends Screen {
    private final BooleanConsumer callback;
    private final Component message;

    public ConfirmScreen(BooleanConsumer callback, Component title, Component message) {
        super(title);
        this.callback = callback;
        this.message = message;
    }

    @Override
    protected void init() {
        StringWidget titleWidget = addRenderableWidget(new StringWidget(title, font));
        titleWidget.setPosition((width - titleWidget.getWidth()) / 2, 70);
        // The message here is a single unwrapped line; Minecraft's ConfirmScreen wraps a long
        // message over several lines to fit the screen width.
        StringWidget messageWidget = addRenderableWidget(new StringWidget(message, font));
        messageWidget.setPosition((width - messageWidget.getWidth()) / 2, 90);
        addRenderableWidget(Button.builder(CommonComponents.GUI_YES, b -> callback.accept(true))
                .bounds(width / 2 - 155, 120, 150, 20).build());
        addRenderableWidget(Button.builder(CommonComponents.GUI_NO, b -> callback.accept(false))
                .bounds(width / 2 + 5, 120, 150, 20).build());
    }

    @Override
    public boolean keyPressed(int keyCode) {
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            callback.accept(false);
            return true;
        }
        return super.keyPressed(keyCode);
    }
}
