// Stand-in for Minecraft's ContextKeySet: the parameters a kind of loot context allows.
package net.minecraft.util.context;

import java.util.Set;

/** A set of allowed parameters. */
public final class ContextKeySet {
    private final Set<ContextKey<?>> allowed;

    public ContextKeySet(Set<ContextKey<?>> allowed) {
        this.allowed = allowed;
    }

    public boolean isAllowed(ContextKey<?> key) {
        return allowed.contains(key);
    }
}
