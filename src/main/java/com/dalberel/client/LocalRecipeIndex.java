package com.dalberel.client;

import com.dalberel.RecipeInfo;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.mojang.logging.LogUtils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.VanillaPackResources;
import net.minecraft.server.packs.repository.ServerPacksSource;
import net.minecraft.server.packs.resources.IoSupplier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.forgespi.language.IModFileInfo;

import org.jspecify.annotations.Nullable;
import org.slf4j.Logger;

/**
 * An index of recipe id to result item, built once per client session for the
 * defaults editor: for every recipe in the shipped data (vanilla + all loaded
 * mods) the result item, read straight from the JSON so every recipe type
 * contributes.
 *
 * <p>Two scanners feed one index: vanilla recipes are read through the vanilla
 * pack resources, mods are read as raw files from their own files
 * ({@code findResource}).
 *
 * <p>Entries are keyed by recipe id and resolved in order (vanilla first, then
 * mods in mod-file order): later recipes overwrite earlier ones.
 */
public final class LocalRecipeIndex {
    /**
     * The cached index, or null until the first get() call.
     */
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final String RECIPE_DIR = "recipe";

    private static @Nullable List<RecipeInfo> cached;

    private LocalRecipeIndex() {
    }

    /** Scanned once per client session on first use and reused after. */
    public static List<RecipeInfo> get() {
        // scan() catches its own failures, so whatever it returns, even an empty list, is cached
        // and never rescanned this session.
        if (cached == null) cached = scan();
        return cached;
    }

    private static List<RecipeInfo> scan() {
        // LinkedHashMap keeps the order in which each recipe id was first seen. A later put for
        // the same id replaces the value but keeps that original position.
        Map<Identifier, RecipeInfo> found = new LinkedHashMap<>();
        // Vanilla must run before mods so that a mod file with the same recipe id overwrites the
        // vanilla entry.
        scanVanilla(found);
        scanMods(found);
        LOGGER.info("Indexed {} local recipes for the defaults editor", found.size());
        // The copy is unmodifiable, so callers sharing the cached list cannot change it.
        return List.copyOf(found.values());
    }

    private static void scanVanilla(Map<Identifier, RecipeInfo> found) {
        // One try around the whole vanilla pass: if it fails, no vanilla entries are added, but
        // mods are still scanned.
        try {
            VanillaPackResources vanilla = ServerPacksSource.createVanillaPackSource();
            for (String namespace : vanilla.getNamespaces(PackType.SERVER_DATA)) {
                vanilla.listResources(PackType.SERVER_DATA, namespace, RECIPE_DIR, (fileId, supplier) -> {
                    // fileId still carries the directory prefix, for example "recipe/stick.json".
                    // toRecipeId strips it.
                    Identifier recipeId = toRecipeId(fileId);
                    if (recipeId != null) {
                        try (InputStream in = supplier.get()) {
                            parse(found, recipeId, in);
                        } catch (Exception e) {
                            // A recipe file that won't parse is quietly
                            // left out of the index.
                        }
                    }
                });
            }
        } catch (Exception e) {
            LOGGER.warn("Could not scan vanilla recipes for the defaults editor", e);
        }
    }

    /**
     * Every mod's data tree, as raw files. The index is best-effort by nature:
     * any mod whose files can't be walked simply contributes no entries this
     * session.
     */
    private static void scanMods(Map<Identifier, RecipeInfo> found) {
        for (IModFileInfo fileInfo : ModList.getModFiles()) {
            try {
                Path data = fileInfo.getFile().findResource("data");
                // A mod file without a data directory contributes nothing.
                if (!Files.isDirectory(data)) continue;
                try (Stream<Path> namespaces = Files.list(data)) {
                    // toList() reads the whole listing before the try-with-resources closes the
                    // stream.
                    for (Path namespaceDir : namespaces.toList()) {
                        Path recipes = namespaceDir.resolve(RECIPE_DIR);
                        if (!Files.isDirectory(recipes)) continue;
                        String namespace = namespaceDir.getFileName().toString();
                        try (Stream<Path> files = Files.walk(recipes)) {
                            for (Path file : files.filter(p -> p.toString().endsWith(".json")).toList()) {
                                // relativize uses the platform separator, so backslashes are
                                // turned into slashes. For example, "tools\stick.json" becomes
                                // "tools/stick.json", giving the id namespace:tools/stick.
                                String path = recipes.relativize(file).toString().replace('\\', '/');
                                // tryBuild returns null for a path that is not a valid identifier
                                // path, and that file is skipped.
                                Identifier recipeId = Identifier.tryBuild(
                                        namespace, path.substring(0, path.length() - ".json".length()));
                                if (recipeId == null) continue;
                                try (InputStream in = Files.newInputStream(file)) {
                                    parse(found, recipeId, in);
                                } catch (Exception e) {
                                    // One broken recipe file must not cost the rest.
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // This mod's files are unreadable: it contributes nothing.
            }
        }
    }

    /** Accepts namespace:recipe/<recipe>.json only. */
    private static @Nullable Identifier toRecipeId(Identifier fileId) {
        String path = fileId.getPath();
        // Example: "recipe/oak_planks.json" gives the path "oak_planks". Anything outside recipe/
        // or not ending in .json yields null.
        if (!path.startsWith(RECIPE_DIR + "/") || !path.endsWith(".json")) return null;
        return Identifier.tryBuild(
                fileId.getNamespace(),
                path.substring(RECIPE_DIR.length() + 1, path.length() - ".json".length()));
    }

    private static void parse(Map<Identifier, RecipeInfo> found, Identifier recipeId, InputStream in) {
        // The caller owns and closes the stream. Malformed JSON throws here and is caught by the
        // caller's per-file catch.
        JsonElement root = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        // Top-level arrays or primitives carry no result and add nothing.
        if (!(root instanceof JsonObject json)) return;

        // Both result forms exist: {"result":{"id":"minecraft:stick",...}} and
        // bare "result":"minecraft:stick". Anything else carries no item id
        // and is skipped.
        JsonElement resultEl = json.get("result");
        if (resultEl == null) return;
        String idString;
        if (resultEl.isJsonObject()) {
            // This fails both when "id" is absent and when it is an object, array or non-string
            // primitive.
            if (!(resultEl.getAsJsonObject().get("id") instanceof JsonPrimitive id)
                    || !id.isString()) return;
            idString = id.getAsString();
        } else if (resultEl.isJsonPrimitive() && resultEl.getAsJsonPrimitive().isString()) {
            idString = resultEl.getAsString();
        } else {
            return;
        }
        Identifier itemId = Identifier.tryParse(idString);
        if (itemId == null) return;
        Item item = BuiltInRegistries.ITEM.getValue(itemId);
        if (item == Items.AIR) return; // result not present in this installation
        // A later file with the same recipe id replaces this entry.
        found.put(recipeId, new RecipeInfo(recipeId, item));
    }
}
