// Stand-in for Forge's ChannelBuilder: names a mod's network channel.
package net.minecraftforge.network;

import net.minecraft.resources.Identifier;

/** Builds a channel; the stand-in's client and server always speak the same version. */
public final class ChannelBuilder {
    private final Identifier name;

    private ChannelBuilder(Identifier name) {
        this.name = name;
    }

    public static ChannelBuilder named(Identifier name) {
        return new ChannelBuilder(name);
    }

    public ChannelBuilder networkProtocolVersion(int version) {
        return this;
    }

    public ChannelBuilder optional() {
        return this;
    }

    public SimpleChannel simpleChannel() {
        return new SimpleChannel(name);
    }
}
