/*
 * Converts exclusion filters between three forms: sets of items or entity types, sets of
 * identifiers, and compact payloads of raw registry integer ids. When a set covers more than half
 * its registry, encoding flips to storing the complement and marks the payload inverted, and
 * decoding undoes that flip against the current registry. The identifier-level entry points pick
 * the entity registry for MOB_SOURCES and the item registry for every other kind.
 */
package com.dalberel;

import it.unimi.dsi.fastutil.ints.IntArrayList;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public final class RegistryIdSets {
	/**
	 * When inverted is false, ids lists the excluded entries; when true, it lists every registry
	 * entry that is not excluded.
	 */
	public record Payload(boolean inverted, int[] ids) {}

	private RegistryIdSets() {}

	/**
	 * Ids that resolve to AIR are dropped, so unknown item ids disappear rather than becoming air.
	 */
	public static Set<Item> resolveItems(Collection<Identifier> ids) {
		Set<Item> items = new HashSet<>();
		for (Identifier id : ids) {
			Item item = BuiltInRegistries.ITEM.getValue(id);
			if (item != Items.AIR) {
				items.add(item);
			}
		}
		return items;
	}

	/**
	 * The LinkedHashSet keeps the input's iteration order and collapses duplicates.
	 */
	public static Set<Identifier> itemIds(Collection<Item> items) {
		Set<Identifier> ids = new LinkedHashSet<>();
		for (Item item : items) {
			ids.add(BuiltInRegistries.ITEM.getKey(item));
		}
		return ids;
	}

	public static int itemCount() {
		int total = 0;
		for (Item item : BuiltInRegistries.ITEM) {
			if (item != Items.AIR) {
				total++;
			}
		}
		return total;
	}

	public static Payload encodeItems(Set<Item> excluded) {
		// With 1000 non-air items, excluding 600 inverts and stores the other 400 ids; excluding
		// exactly 500 does not invert, because 500 > 500 is false.
		boolean inverted = excluded.size() > itemCount() / 2;
		IntArrayList ids = new IntArrayList();
		if (inverted) {
			for (Item item : BuiltInRegistries.ITEM) {
				if (item != Items.AIR && !excluded.contains(item)) {
					ids.add(BuiltInRegistries.ITEM.getId(item));
				}
			}
		} else {
			for (Item item : excluded) {
				ids.add(BuiltInRegistries.ITEM.getId(item));
			}
		}
		return new Payload(inverted, ids.toIntArray());
	}

	/**
	 * Raw ids with no registry entry, or mapping to AIR, are skipped; an inverted payload yields
	 * every non-air item not listed.
	 */
	public static Set<Item> decodeItems(boolean inverted, int[] rawIds) {
		Set<Item> listed = new HashSet<>();
		for (int rawId : rawIds) {
			Item item = BuiltInRegistries.ITEM.byId(rawId);
			if (item != null && item != Items.AIR) {
				listed.add(item);
			}
		}
		if (!inverted) {
			return listed;
		}
		Set<Item> excluded = new HashSet<>();
		for (Item item : BuiltInRegistries.ITEM) {
			if (item != Items.AIR && !listed.contains(item)) {
				excluded.add(item);
			}
		}
		return excluded;
	}

	public static Set<EntityType<?>> resolveEntities(Collection<Identifier> ids) {
		Set<EntityType<?>> types = new HashSet<>();
		for (Identifier id : ids) {
			EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.getValue(id);
			// Only types whose key maps back to the same id are kept, which drops ids that
			// resolved to some other entry.
			if (BuiltInRegistries.ENTITY_TYPE.getKey(type).equals(id)) {
				types.add(type);
			}
		}
		return types;
	}

	public static Set<Identifier> entityIds(Collection<EntityType<?>> types) {
		Set<Identifier> ids = new LinkedHashSet<>();
		for (EntityType<?> type : types) {
			ids.add(BuiltInRegistries.ENTITY_TYPE.getKey(type));
		}
		return ids;
	}

	public static Payload encodeEntities(Set<EntityType<?>> excluded) {
		// Unlike the item half, this threshold and the inverted walk count every entity type, with
		// no entry left out.
		boolean inverted = excluded.size() > BuiltInRegistries.ENTITY_TYPE.size() / 2;
		IntArrayList ids = new IntArrayList();
		if (inverted) {
			for (EntityType<?> type : BuiltInRegistries.ENTITY_TYPE) {
				if (!excluded.contains(type)) {
					ids.add(BuiltInRegistries.ENTITY_TYPE.getId(type));
				}
			}
		} else {
			for (EntityType<?> type : excluded) {
				ids.add(BuiltInRegistries.ENTITY_TYPE.getId(type));
			}
		}
		return new Payload(inverted, ids.toIntArray());
	}

	public static Set<EntityType<?>> decodeEntities(boolean inverted, int[] rawIds) {
		Set<EntityType<?>> listed = new HashSet<>();
		for (int rawId : rawIds) {
			EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.byId(rawId);
			if (type != null) {
				listed.add(type);
			}
		}
		if (!inverted) {
			return listed;
		}
		Set<EntityType<?>> excluded = new HashSet<>();
		for (EntityType<?> type : BuiltInRegistries.ENTITY_TYPE) {
			if (!listed.contains(type)) {
				excluded.add(type);
			}
		}
		return excluded;
	}

	public static Set<Identifier> decodeToIds(FilterKind kind, boolean inverted, int[] rawIds) {
		return kind == FilterKind.MOB_SOURCES
				? entityIds(decodeEntities(inverted, rawIds))
				: itemIds(decodeItems(inverted, rawIds));
	}

	/**
	 * Ids that do not resolve are lost here, since the payload can only carry registry raw ids.
	 */
	public static Payload encodeFromIds(FilterKind kind, Set<Identifier> excludedIds) {
		return kind == FilterKind.MOB_SOURCES
				? encodeEntities(resolveEntities(excludedIds))
				: encodeItems(resolveItems(excludedIds));
	}

	/**
	 * Starts from newIds and re-adds any old id that does not resolve in the current registry, so
	 * it survives a pass through the raw-id payload.
	 */
	public static Set<Identifier> preserveUnresolvable(FilterKind kind, Set<Identifier> oldIds, Set<Identifier> newIds) {
		Set<Identifier> out = new LinkedHashSet<>(newIds);
		for (Identifier id : oldIds) {
			boolean resolvable = kind == FilterKind.MOB_SOURCES
					? BuiltInRegistries.ENTITY_TYPE.getKey(BuiltInRegistries.ENTITY_TYPE.getValue(id)).equals(id)
					: BuiltInRegistries.ITEM.getValue(id) != Items.AIR;
			if (!resolvable) {
				out.add(id);
			}
		}
		return out;
	}
}
