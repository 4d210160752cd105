// Stand-in for Minecraft's DimensionDataStorage: saved data read from and written to JSON files.
package net.minecraft.world.level.storage;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;
import com.mojang.serialization.JsonOps;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

import org.slf4j.Logger;

/** The saved data of one world, under its {@code data} folder. */
public class DimensionDataStorage {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private final Path dataFolder;
    private final Map<SavedDataType<?>, SavedData> cache = new HashMap<>();

    public DimensionDataStorage(Path dataFolder) {
        this.dataFolder = dataFolder;
    }

    private Path file(SavedDataType<?> type) {
        // Saved data is kept as JSON here, where vanilla writes compressed NBT .dat files.
        return dataFolder.resolve(type.id().getNamespace()).resolve(type.id().getPath() + ".json");
    }

    /** The stored data of this type, read from its file on first use, else a new one. */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
        return (T) cache.computeIfAbsent(type, t -> read(type));
    }

    private <T extends SavedData> T read(SavedDataType<T> type) {
        Path file = file(type);
        if (Files.exists(file)) {
            try {
                JsonElement json = JsonParser.parseString(Files.readString(file));
                var result = type.codec().parse(JsonOps.INSTANCE, json);
                if (result.result().isPresent()) {
                    return result.result().get();
                }
                LOGGER.error("Could not decode {}: {}", file, result.message().orElse(""));
            } catch (Exception e) {
                LOGGER.error("Could not read {}", file, e);
            }
        }
        return type.constructor().get();
    }

    /** Writes every dirty entry. */
    public void saveAndJoin() {
        // Dirty entries are written synchronously here, on the calling thread; vanilla schedules
        // the writes in the background and then waits for them.
        cache.forEach((type, data) -> {
            if (data.isDirty()) {
                write(type, data);
                data.setDirty(false);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private <T extends SavedData> void write(SavedDataType<T> type, SavedData data) {
        JsonElement json = type.codec().encodeStart(JsonOps.INSTANCE, (T) data)
                .getOrThrow(message -> new IllegalStateException("Could not encode " + type.id() + ": " + message));
        try {
            Files.createDirectories(file(type).getParent());
            Files.writeString(file(type), GSON.toJson(json));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
