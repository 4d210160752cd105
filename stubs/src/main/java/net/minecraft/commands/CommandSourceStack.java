// Stand-in for Minecraft's CommandSourceStack: who runs a command, with what level, and where its
// feedback goes.
package net.minecraft.commands;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

/** The source of a command. */
public class CommandSourceStack {
    private final Consumer<Component> output;
    private final int permissionLevel;

    public CommandSourceStack(Consumer<Component> output, int permissionLevel) {
        this.output = output;
        this.permissionLevel = permissionLevel;
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        output.accept(message.get());
    }

    public void sendFailure(Component message) {
        output.accept(message);
    }
}
