// Stand-in for Forge's RegistryObject: the id of an entry a DeferredRegister will register.
package net.minecraftforge.registries;

import net.minecraft.resources.Identifier;

/** A deferred registry entry. */
public final class RegistryObject<T> {
    @SuppressWarnings("unused")
    private final Identifier id;

    RegistryObject(Identifier id) {
        this.id = id;
    }
}
