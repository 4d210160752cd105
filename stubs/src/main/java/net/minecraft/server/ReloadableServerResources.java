// Stand-in for Minecraft's ReloadableServerResources: what a data reload makes anew.
package net.minecraft.server;

import net.minecraft.world.item.crafting.RecipeManager;

/** The reloadable server data: here, the recipes. */
public class ReloadableServerResources {
    private final RecipeManager recipeManager = new RecipeManager();

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }
}
