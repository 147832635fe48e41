/*
 * Holds the client's copy of the name-tag settings: a global mode, a distance limit, per-player
 * mode overrides and a debug-ray flag. The values start from the ConfigManager defaults, are
 * overwritten by server syncs through the apply methods, and go back to the defaults through
 * resetToConfig. Every change to the mode or the overrides clears VisibilityCache, because cached
 * visibility was worked out under the old settings. The fields are volatile or a
 * ConcurrentHashMap, so a write from one thread becomes visible to readers on other threads.
 */
package org.galderen.noplayernametags.client;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.galderen.noplayernametags.config.ConfigManager;
import org.galderen.noplayernametags.mode.NameTagMode;

public final class ClientState {
    private static volatile NameTagMode currentMode = NameTagMode.fromId(ConfigManager.DEFAULT_MODE);
    private static volatile int distanceLimit = ConfigManager.DEFAULT_DISTANCE_LIMIT;
    private static final ConcurrentHashMap<UUID, NameTagMode> overrides = new ConcurrentHashMap<>();
    /**
     * Either server apply method sets this, and resetToConfig clears it; false means the values
     * still come from config.
     */
    private static volatile boolean syncedFromServer = false;
    private static volatile boolean debugRaysEnabled = false;

    private ClientState() {
    }

    public static NameTagMode getMode() {
        return currentMode;
    }

    public static int getDistanceLimit() {
        return distanceLimit;
    }

    /**
     * Returns null when the player has no override, and NameTagRenderLogic then falls back to the
     * global mode.
     */
    public static NameTagMode getOverride(UUID id) {
        return overrides.get(id);
    }

    /**
     * Changes only the global mode; the distance limit and the overrides keep their last synced
     * values.
     */
    public static void applyServerMode(NameTagMode mode) {
        if (mode == null) {
            return;
        }
        currentMode = mode;
        VisibilityCache.clear();
        syncedFromServer = true;
    }

    public static boolean isDebugRaysEnabled() {
        return debugRaysEnabled;
    }

    public static void applyDebugRays(boolean enabled) {
        debugRaysEnabled = enabled;
    }

    /**
     * Replaces every synced setting at once. A negative limit becomes 0, which means no limit, and
     * a null mode falls back to the config default. Overrides with an unknown mode id are skipped.
     */
    public static void applyServerSettings(NameTagMode mode, int limit, Map<UUID, String> incoming) {
        currentMode = mode != null ? mode : NameTagMode.fromId(ConfigManager.DEFAULT_MODE);
        distanceLimit = Math.max(0, limit);
        // The map is cleared before refilling, so an override the server no longer sends does not
        // survive.
        overrides.clear();
        if (incoming != null) {
            incoming.forEach((id, modeId) -> {
                NameTagMode overrideMode = NameTagMode.fromId(modeId);
                // An unknown mode id is skipped, as a concurrent map holds no null value.
                if (overrideMode != null) {
                    overrides.put(id, overrideMode);
                }
            });
        }
        VisibilityCache.clear();
        syncedFromServer = true;
    }

    public static void resetToConfig() {
        currentMode = NameTagMode.fromId(ConfigManager.DEFAULT_MODE);
        distanceLimit = ConfigManager.DEFAULT_DISTANCE_LIMIT;
        overrides.clear();
        VisibilityCache.clear();
        debugRaysEnabled = false;
        syncedFromServer = false;
    }

    public static boolean isSyncedFromServer() {
        return syncedFromServer;
    }
}
