// Stand-in for Minecraft's NarratableEntry: something the narrator can read (the stand-in has no narrator).
package net.minecraft.client.gui.narration;

/** Narratable. */
public interface NarratableEntry {
}
