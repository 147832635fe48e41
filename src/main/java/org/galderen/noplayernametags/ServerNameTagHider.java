/*
 * Makes a server-side scoreboard team with NEVER name-tag visibility and pairs players with it by
 * name. This runs at server start for each player in the listed collection, and again at each
 * login. Both paths call ensureTeam first, so the team exists before any player name is handed to
 * the scoreboard with it.
 */
package org.galderen.noplayernametags;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;
import net.minecraft.world.scores.Team;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "noplayernametags")
public class ServerNameTagHider {

    /**
     * Both handlers reach the team only through this name, so they act on the same team.
     */
    private static final String TEAM_NAME = "npnt_hidden";

    // Gets or creates the shared team and makes its members' name tags never visible
    private static PlayerTeam ensureTeam(MinecraftServer server) {
        Scoreboard board = server.m_129896_();
        PlayerTeam team = board.m_83489_(TEAM_NAME);
        if (team == null) {
            team = board.m_83492_(TEAM_NAME);
        }
        // Set on every call, not only on creation, so a team already under this name is forced
        // back to NEVER.
        team.m_83346_(Team.Visibility.NEVER);
        return team;
    }

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        MinecraftServer server = event.getServer();
        PlayerTeam team = ensureTeam(server);
        server.m_6846_().m_11314_().forEach(p -> {
            server.m_129896_().m_6546_(p.m_6302_(), team);
        });
    }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // Returns early when there is no entity or no server behind it, so ensureTeam never
        // receives null.
        if (event.getEntity() == null || event.getEntity().m_20194_() == null) {
            return;
        }
        MinecraftServer server = event.getEntity().m_20194_();
        PlayerTeam team = ensureTeam(server);
        server.m_129896_().m_6546_(event.getEntity().m_6302_(), team);
    }
}
