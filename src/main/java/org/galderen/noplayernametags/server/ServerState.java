/*
 * Keeps the server-wide name tag settings in static memory, loads them from and saves them to
 * per-world data, and pushes every change to clients. Each setter updates memory first; when given
 * a server, it then starts an asynchronous save and broadcasts the new settings to all players.
 * The getters read the same static fields the packets are built from.
 */
package org.galderen.noplayernametags.server;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.MinecraftServer;

import org.galderen.noplayernametags.config.ConfigManager;
import org.galderen.noplayernametags.config.WorldDataManager;
import org.galderen.noplayernametags.mode.NameTagMode;
import org.galderen.noplayernametags.network.NetworkHandler;
import org.galderen.noplayernametags.quantified.NpntTaskManager;

public final class ServerState {
    /**
     * Volatile so that reads on other threads, such as the asynchronous save, see the latest
     * value.
     */
    private static volatile NameTagMode currentMode = NameTagMode.VISUAL;
    private static volatile int distanceLimit = 0;
    private static final ConcurrentHashMap<UUID, NameTagMode> overrides = new ConcurrentHashMap<>();

    private ServerState() {
    }

    public static void load(MinecraftServer server) {
        WorldDataManager.WorldData data = WorldDataManager.loadOrCreate(server);
        // Falls back to the configured default mode when the stored mode id does not resolve.
        currentMode = NameTagMode.fromId(data.mode);
        if (currentMode == null) {
            currentMode = NameTagMode.fromId(ConfigManager.DEFAULT_MODE);
        }
        // Negative stored limits are clamped, so -5 becomes 0.
        distanceLimit = Math.max(0, data.distanceLimit);
        // Clearing first means overrides from a previously loaded world do not carry over.
        overrides.clear();
        if (data.overrides != null) {
            for (Map.Entry<String, String> entry : data.overrides.entrySet()) {
                try {
                    UUID id = UUID.fromString(entry.getKey());
                    overrides.put(id, NameTagMode.fromId(entry.getValue()));
                } catch (Exception ignored) {
                    // Skip entries with an invalid UUID or an unknown mode.
                }
            }
        }
    }

    public static void save(MinecraftServer server) {
        // The default mode is used if currentMode is null; mode and overrides are stored by id
        // string, and UUIDs as strings.
        NameTagMode mode = currentMode != null ? currentMode : NameTagMode.fromId(ConfigManager.DEFAULT_MODE);
        WorldDataManager.WorldData data = new WorldDataManager.WorldData();
        data.mode = mode.id();
        data.distanceLimit = distanceLimit;
        data.overrides = new HashMap<>();
        overrides.forEach((id, overrideMode) -> data.overrides.put(id.toString(), overrideMode.id()));
        WorldDataManager.save(server, data);
    }

    public static NameTagMode getMode() {
        return currentMode;
    }

    public static int getDistanceLimit() {
        return distanceLimit;
    }

    public static Map<UUID, NameTagMode> getOverrides() {
        // The returned view is read-only but live, so later changes to overrides show through it.
        return Collections.unmodifiableMap(overrides);
    }

    public static NameTagMode getOverride(UUID id) {
        return overrides.get(id);
    }

    public static void setMode(MinecraftServer server, NameTagMode mode) {
        if (mode == null) {
            return;
        }
        currentMode = mode;
        // With a null server, only memory changes; nothing is saved or sent.
        if (server != null) {
            persistAndBroadcast(server);
        }
    }

    public static void setDistanceLimit(MinecraftServer server, int limit) {
        distanceLimit = Math.max(0, limit);
        if (server != null) {
            persistAndBroadcast(server);
        }
    }

    public static void setOverride(MinecraftServer server, UUID playerId, NameTagMode mode) {
        if (playerId == null || mode == null) {
            return;
        }
        overrides.put(playerId, mode);
        if (server != null) {
            persistAndBroadcast(server);
        }
    }

    public static void clearOverride(MinecraftServer server, UUID playerId) {
        if (playerId == null) {
            return;
        }
        overrides.remove(playerId);
        if (server != null) {
            persistAndBroadcast(server);
        }
    }

    private static void persistAndBroadcast(MinecraftServer server) {
        // The save's future is not awaited, so the broadcast below is sent without waiting for the
        // save to finish.
        NpntTaskManager.submit("npnt-save-world", () -> {
            save(server);
            return null;
        });
        // The live overrides map is passed, and SyncSettingsPacket copies its entries into mode id
        // strings when it is built.
        NetworkHandler.broadcastSettings(server, currentMode, distanceLimit, overrides);
    }
}
