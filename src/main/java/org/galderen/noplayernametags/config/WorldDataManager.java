package org.galderen.noplayernametags.config;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;

import org.galderen.noplayernametags.NoPlayerNameTagsMod;

/**
 * The settings saved with a world, as one JSON file in the world's folder.
 */
public final class WorldDataManager {
    private static final String FILE_NAME = "noplayernametags.json";

    private WorldDataManager() {
    }

    public static class WorldData {
        public String mode = ConfigManager.DEFAULT_MODE;
        public int distanceLimit = ConfigManager.DEFAULT_DISTANCE_LIMIT;
        public Map<String, String> overrides = new HashMap<>();
    }

    private static Path file(MinecraftServer server) {
        return server.m_129843_(LevelResource.f_78182_).resolve(FILE_NAME);
    }

    /**
     * Fresh data with the config defaults when the world has no readable file.
     */
    public static WorldData loadOrCreate(MinecraftServer server) {
        WorldData data = ConfigManager.readJson(file(server), WorldData.class);
        return data != null ? data : new WorldData();
    }

    // Saves run on worker threads, so one at a time writes the file.
    public static synchronized void save(MinecraftServer server, WorldData data) {
        Path file = file(server);
        try (Writer writer = Files.newBufferedWriter(file)) {
            new Gson().toJson(data, writer);
        } catch (IOException e) {
            NoPlayerNameTagsMod.LOGGER.warn("[NPNT] Could not save {}: {}", file, e.getMessage());
        }
    }
}
