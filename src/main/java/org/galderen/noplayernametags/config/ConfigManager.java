package org.galderen.noplayernametags.config;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;

import org.galderen.noplayernametags.NoPlayerNameTagsMod;
import org.galderen.noplayernametags.mode.NameTagMode;

/**
 * The mod's config file, read once when the mod starts. A missing file or key keeps the default.
 */
public final class ConfigManager {
    public static String DEFAULT_MODE;
    public static int DEFAULT_DISTANCE_LIMIT;
    public static boolean USE_QUANTIFIED_TASK_HANDLER;

    static {
        apply(new Values());
    }

    private ConfigManager() {
    }

    public static void load(Path file) {
        Values read = readJson(file, Values.class);
        apply(read != null ? read : new Values());
    }

    /**
     * Null when the file is missing, empty or unreadable; the caller then uses its defaults.
     */
    static <T> T readJson(Path file, Class<T> type) {
        if (Files.exists(file)) {
            try (Reader reader = Files.newBufferedReader(file)) {
                return new Gson().fromJson(reader, type);
            } catch (IOException | RuntimeException e) {
                NoPlayerNameTagsMod.LOGGER.warn("[NPNT] Could not read {}, using defaults: {}", file, e.getMessage());
            }
        }
        return null;
    }

    private static void apply(Values values) {
        DEFAULT_MODE = values.defaultMode;
        DEFAULT_DISTANCE_LIMIT = values.defaultDistanceLimit;
        USE_QUANTIFIED_TASK_HANDLER = values.useQuantifiedTaskHandler;
    }

    // The defaults, kept for each key the file lacks.
    private static final class Values {
        String defaultMode = NameTagMode.VISUAL.id();
        int defaultDistanceLimit = 0;
        boolean useQuantifiedTaskHandler = true;
    }
}
