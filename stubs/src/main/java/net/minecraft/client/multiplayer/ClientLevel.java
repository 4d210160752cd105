// Stand-in for Minecraft's ClientLevel: the world the client is in (nothing of it is simulated).
package net.minecraft.client.multiplayer;

/** The client's world. */
public class ClientLevel {
}
