// Stand-in for Minecraft's PackRepository: which data packs are selected.
package net.minecraft.server.packs.repository;

import java.util.Collection;
import java.util.List;

/** The selected packs: vanilla and the mods' resources. */
public class PackRepository {
    private List<String> selected = List.of("vanilla", "mod_resources");

    public Collection<String> getSelectedIds() {
        return selected;
    }

    public void setSelected(Collection<String> ids) {
        selected = List.copyOf(ids);
    }
}
