/*
 * Turns synced mode ids into NameTagMode values through NameTagMode.fromId and passes them, with
 * the other synced values, straight to ClientState.
 */
package org.galderen.noplayernametags.client;

import java.util.Map;
import java.util.UUID;

import org.galderen.noplayernametags.mode.NameTagMode;

public final class ClientPacketHandler {
    private ClientPacketHandler() {
    }

    /**
     * If fromId yields null for the id, applyServerMode leaves the current mode in place.
     */
    public static void handleModeSync(String modeId) {
        ClientState.applyServerMode(NameTagMode.fromId(modeId));
    }

    public static void handleSettingsSync(String modeId, int distanceLimit, Map<UUID, String> overrides) {
        ClientState.applyServerSettings(NameTagMode.fromId(modeId), distanceLimit, overrides);
    }

    public static void handleDebugRaysSync(boolean enabled) {
        ClientState.applyDebugRays(enabled);
    }
}
