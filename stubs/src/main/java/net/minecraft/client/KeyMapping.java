// Stand-in for Minecraft's KeyMapping: a key binding that counts presses until they are consumed.
package net.minecraft.client;

import net.minecraft.resources.Identifier;

/** A key binding; its name and category only label it on the controls screen, which the stand-in lacks. */
public class KeyMapping {
    private final int key;
    private int clickCount;

    public KeyMapping(String name, int key, Category category) {
        this.key = key;
    }

    public int getKey() {
        return key;
    }

    /** A press of the key. */
    public void click() {
        clickCount++;
    }

    /** True once for each press not yet consumed. */
    public boolean consumeClick() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    /** A key category of the controls screen, shown as {@code key.category.<namespace>.<path>}. */
    public record Category(Identifier id) {
        public static Category register(Identifier id) {
            return new Category(id);
        }
    }
}
