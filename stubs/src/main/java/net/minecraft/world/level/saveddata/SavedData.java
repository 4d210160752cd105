// Stand-in for Minecraft's SavedData: per-world data that is written when marked dirty.
package net.minecraft.world.level.saveddata;

/** Per-world data. */
public abstract class SavedData {
    private boolean dirty;

    public void setDirty() {
        setDirty(true);
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public boolean isDirty() {
        return dirty;
    }
}
