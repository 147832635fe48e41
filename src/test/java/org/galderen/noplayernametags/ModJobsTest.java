/*
 * Runs each job of the mod as the game would. Before each test the mod is loaded, the config and
 * client state are reset, and an ExampleHost world with a wall and four players is started, which
 * posts the server start and one login per player. Tests then post Forge events (name tag render,
 * client tick, level render stage) or call the packet handlers and ServerState directly. They read
 * back client state, the visibility cache, the npnt_hidden team and the saved world file.
 * ServerState, ClientState, VisibilityCache and ConfigManager are static and shared between tests,
 * so startGame must restore them in order.
 */
package org.galderen.noplayernametags;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;

import host.ExampleHost;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Team;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.RenderNameTagEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.Event.Result;

import org.galderen.noplayernametags.client.ClientPacketHandler;
import org.galderen.noplayernametags.client.ClientState;
import org.galderen.noplayernametags.client.VisibilityCache;
import org.galderen.noplayernametags.config.ConfigManager;
import org.galderen.noplayernametags.mode.NameTagMode;
import org.galderen.noplayernametags.network.NetworkHandler;
import org.galderen.noplayernametags.quantified.NpntTaskManager;
import org.galderen.noplayernametags.server.ServerState;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each job of the mod, started as the game starts it, on the example host's world. */
class ModJobsTest {
    /**
     * A new folder for each test, used as the world folder, so one test's saved world file never
     * reaches the next.
     */
    @TempDir
    Path world;
    ExampleHost host;
    /**
     * The client singleton is shared by all tests; tests reassign its level and crosshair fields,
     * and each new ExampleHost sets them back.
     */
    final Minecraft mc = Minecraft.m_91087_();

    @BeforeEach
    void startGame() throws Exception {
        // Loads and registers only on the first call, so handlers are never registered twice
        // across tests.
        ExampleHost.loadMod();
        // A missing file restores the built-in defaults (visual, limit 0, library task handler
        // on), undoing any config a previous test loaded or flag it changed.
        ConfigManager.load(world.resolve("absent.json"));
        // Must follow the config load, because the client copies the config defaults.
        ClientState.resetToConfig();
        host = new ExampleHost(world);
        // The start event loads the empty temp world, so ServerState begins at the config defaults
        // before the logins send it.
        host.start();
    }

    /**
     * DENY means the mod hid the tag; DEFAULT leaves the decision to the game.
     */
    private Result render(Entity entity) {
        RenderNameTagEvent event = new RenderNameTagEvent(entity, Component.m_237113_("tag"));
        MinecraftForge.EVENT_BUS.post(event);
        return event.getResult();
    }

    /**
     * Calls the client handler directly, as if a settings packet had arrived, passing the mode by
     * its id.
     */
    private static void sync(NameTagMode mode, int limit, Map<UUID, String> overrides) {
        ClientPacketHandler.handleSettingsSync(mode.id(), limit, overrides);
    }

    /**
     * The END phase is the one whose handler prunes or drops the visibility cache.
     */
    private static void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    @Test
    void modStartJoinsChannelAndServerHooks() {
        // Already true here because the login of host.self during start delivered the settings.
        assertTrue(ClientState.isSyncedFromServer());
        // The packet takes effect on ClientState before the call returns, so the assertion needs
        // no wait.
        NetworkHandler.sendDebugRaysTo(host.self, true);
        assertTrue(ClientState.isDebugRaysEnabled());
    }

    @Test
    void serverStartLoadsWorldAndHidesPresentPlayers() throws Exception {
        // Written before a fresh server is started, so the start event reads it instead of the
        // defaults.
        Files.writeString(world.resolve("noplayernametags.json"), "{\"mode\":\"hide_all\",\"distanceLimit\":12}");
        MinecraftServer server = new MinecraftServer(world);
        // Steve is on the server's player list before the start event; the fresh server has no
        // other player, hence the team holds exactly {Steve}.
        server.m_6846_().m_11314_().add(host.behindWall);
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(server));
        assertEquals(NameTagMode.HIDE_ALL, ServerState.getMode());
        assertEquals(12, ServerState.getDistanceLimit());
        PlayerTeam team = server.m_129896_().m_83489_("npnt_hidden");
        assertEquals(Team.Visibility.NEVER, team.nameTagVisibility);
        assertEquals(Set.of("Steve"), team.players);
    }

    @Test
    void loginJoinsTeamAndSendsSettings() {
        UUID alex = host.inOpen.m_20148_();
        // A null server changes the state without a broadcast, which is why the client still reads
        // 0 below.
        ServerState.setDistanceLimit(null, 9);
        ServerState.setOverride(null, alex, NameTagMode.HIDE_ALL);
        assertEquals(0, ClientState.getDistanceLimit());
        PlayerTeam team = host.server.m_129896_().m_83489_("npnt_hidden");
        // Set to ALWAYS so the assertion below shows that the login puts NEVER back.
        team.m_83346_(Team.Visibility.ALWAYS);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(host.self));
        assertEquals(9, ClientState.getDistanceLimit());
        assertEquals(NameTagMode.HIDE_ALL, ClientState.getOverride(alex));
        assertEquals(Team.Visibility.NEVER, team.nameTagVisibility);
        assertTrue(team.players.contains("Me"));
    }

    @Test
    void settingChangeIsBroadcastAndSavedAsync() throws Exception {
        // With a real server the change reaches the client at once, while the file is written on a
        // worker thread.
        ServerState.setMode(host.server, NameTagMode.HIDE_ALL);
        assertEquals(NameTagMode.HIDE_ALL, ClientState.getMode());
        Path file = world.resolve("noplayernametags.json");
        // Polls up to 100 times 50 ms, about 5 seconds, for the async save.
        for (int i = 0; i < 100 && !(Files.exists(file) && Files.readString(file).contains("hide_all")); i++) {
            Thread.sleep(50);
        }
        assertTrue(Files.readString(file).contains("\"hide_all\""));
    }

    @Test
    void savedSettingsLoadBack() {
        UUID alex = host.inOpen.m_20148_();
        ServerState.setMode(null, NameTagMode.HIDE_ALL);
        ServerState.setDistanceLimit(null, 20);
        ServerState.setOverride(null, alex, NameTagMode.VISUAL);
        // Writes only the state set above; the null-server setters never save.
        ServerState.save(host.server);
        ServerState.setMode(null, NameTagMode.VISUAL);
        ServerState.clearOverride(null, alex);
        // Loading replaces the later changes, so Alex's cleared override comes back.
        ServerState.load(host.server);
        assertEquals(NameTagMode.HIDE_ALL, ServerState.getMode());
        assertEquals(20, ServerState.getDistanceLimit());
        assertEquals(Map.of(alex, NameTagMode.VISUAL), ServerState.getOverrides());
    }

    @Test
    void loadSkipsBadEntries() throws Exception {
        UUID steve = host.behindWall.m_20148_();
        // Four bad values: an unknown mode, a negative limit, a key that is not a UUID, and a
        // valid UUID whose mode is unknown.
        Files.writeString(world.resolve("noplayernametags.json"), "{\"mode\":\"bogus\",\"distanceLimit\":-4,\"overrides\":{"
            + "\"not-a-uuid\":\"visual\",\"" + host.inOpen.m_20148_() + "\":\"nope\",\"" + steve + "\":\"hide_all\"}}");
        // Set away from the default so that VISUAL below can only come from the load.
        ServerState.setMode(null, NameTagMode.HIDE_ALL);
        ServerState.load(host.server);
        // The unknown mode falls back to the config default, -4 is clamped to 0, and of the
        // overrides only Steve's valid entry survives.
        assertEquals(NameTagMode.VISUAL, ServerState.getMode());
        assertEquals(0, ServerState.getDistanceLimit());
        assertEquals(Map.of(steve, NameTagMode.HIDE_ALL), ServerState.getOverrides());
    }

    @Test
    void configDefaultsFillWhatTheWorldLacks() throws Exception {
        Path config = world.resolve("config.json");
        Files.writeString(config, "{\"defaultMode\":\"hide_all\",\"defaultDistanceLimit\":16}");
        ConfigManager.load(config);
        // The world data takes the config defaults for the fields it lacks, here mode hide_all and
        // limit 16.
        ServerState.load(host.server);
        assertEquals(NameTagMode.HIDE_ALL, ServerState.getMode());
        assertEquals(16, ServerState.getDistanceLimit());
        // Moves the client away from the config so that the reset below has something to undo.
        sync(NameTagMode.VISUAL, 0, Map.of());
        ClientState.resetToConfig();
        assertEquals(NameTagMode.HIDE_ALL, ClientState.getMode());
        assertEquals(16, ClientState.getDistanceLimit());
    }

    @Test
    void visualModeDeniesTagsBehindWalls() {
        // The viewer is at the origin and Steve at (8, 64, 0), so each ray crosses x = 5 at z 0,
        // where the wall is three blocks high, and every sample is blocked.
        assertEquals(Result.DENY, render(host.behindWall));
        assertEquals(Result.DEFAULT, render(host.inOpen));
        // Kai at (9, 64, 6) is seen through x = 5 at z 6 × 5 / 9 = 3.3, where the wall is one
        // block high, so the upper samples clear it.
        assertEquals(Result.DEFAULT, render(host.halfHidden));
    }

    @Test
    void overrideComesBeforeModeAndDistanceLimitApplies() {
        // Alex's visual override beats the global hide_all; Kai has no override and is hidden.
        sync(NameTagMode.HIDE_ALL, 0, Map.of(host.inOpen.m_20148_(), "visual"));
        assertEquals(Result.DEFAULT, render(host.inOpen));
        assertEquals(Result.DENY, render(host.halfHidden));
        // Limit 7: Alex is about √(2² + 6²) = 6.3 blocks away and shown; Kai is about √(9² + 6²) =
        // 10.8 away and denied, though not walled off.
        sync(NameTagMode.VISUAL, 7, Map.of());
        assertEquals(Result.DEFAULT, render(host.inOpen));
        assertEquals(Result.DENY, render(host.halfHidden));
    }

    @Test
    void visibilityCacheHoldsOneTickUnlessTheTargetKeyChanges() {
        host.level.gameTime = 100;
        assertEquals(Result.DEFAULT, render(host.inOpen));
        assertEquals(Result.DEFAULT, render(host.halfHidden));
        // Walls go up in front of Alex and at a spot further along Kai's line of sight, where Kai
        // then moves: same view angle, new target key.
        for (int y = 64; y < 67; y++) {
            for (int i = 0; i < 2; i++) {
                host.level.setBlock(i, y, -3);
                // Blocks at x 10..11, z 6..7 cover the line to Kai's new spot, which runs from z
                // 6.7 at x = 10 to z 8 at x = 12.
                host.level.setBlock(10 + i, y, 6);
                host.level.setBlock(10 + i, y, 7);
            }
        }
        // (13.5, 9) is 1.5 × (9, 6), so the view angle is unchanged and only the target key
        // differs.
        host.halfHidden.position = new Vec3(13.5, 64, 9);
        host.level.gameTime = 101;
        // Tick 101 still uses Alex's entry from tick 100 despite the new wall.
        assertEquals(Result.DEFAULT, render(host.inOpen));
        // Kai's new position gives a new key, forcing a fresh check that meets the new wall.
        assertEquals(Result.DENY, render(host.halfHidden));
        host.level.gameTime = 102;
        // At tick 102 the entry from tick 100 has expired, so Alex is checked again and the new
        // wall hides him.
        assertEquals(Result.DENY, render(host.inOpen));
    }

    @Test
    void localHidingBlanksRejectedPlayerTagsOnly() {
        RenderNameTagEvent shown = new RenderNameTagEvent(host.inOpen, Component.m_237113_("Alex"));
        MinecraftForge.EVENT_BUS.post(shown);
        assertEquals("Alex", shown.getContent().getString());
        sync(NameTagMode.HIDE_ALL, 0, Map.of());
        RenderNameTagEvent player = new RenderNameTagEvent(host.inOpen, Component.m_237113_("Alex"));
        MinecraftForge.EVENT_BUS.post(player);
        // Hiding replaces the text with an empty component as well as the result.
        assertEquals("", player.getContent().getString());
        RenderNameTagEvent pig = new RenderNameTagEvent(new Entity(UUID.randomUUID(), new Vec3(1, 64, 1)), Component.m_237113_("Pig"));
        MinecraftForge.EVENT_BUS.post(pig);
        assertEquals("Pig", pig.getContent().getString());
        assertEquals(Result.DEFAULT, pig.getResult());
        // Under hide_all the local player's own tag is still left to the game.
        assertEquals(Result.DEFAULT, render(mc.f_91074_));
    }

    @Test
    void clientTickDropsOrPrunesTheCache() {
        UUID old = UUID.randomUUID();
        UUID recent = UUID.randomUUID();
        sync(NameTagMode.HIDE_ALL, 5, Map.of());
        VisibilityCache.put(old, true, 0);
        // With no level, as when leaving a world, the tick empties the cache and resets the client
        // to the config defaults.
        mc.f_91073_ = null;
        tick();
        assertNull(VisibilityCache.get(old));
        assertEquals(NameTagMode.VISUAL, ClientState.getMode());
        assertEquals(0, ClientState.getDistanceLimit());
        mc.f_91073_ = host.level;
        host.level.gameTime = 1000;
        // At game time 1000, 879 is 121 ticks old and pruned, while 880 is exactly 120 old and
        // kept.
        VisibilityCache.put(old, true, 879);
        VisibilityCache.put(recent, true, 880);
        tick();
        assertNull(VisibilityCache.get(old));
        assertNotNull(VisibilityCache.get(recent));
        VisibilityCache.put(old, true, 0);
        // Pruning does not run on every tick: an entry from tick 0 survives tick 1039 but goes at
        // 1040.
        host.level.gameTime = 1039;
        tick();
        assertNotNull(VisibilityCache.get(old));
        host.level.gameTime = 1040;
        tick();
        assertNull(VisibilityCache.get(old));
        ClientPacketHandler.handleModeSync("hide_all");
        VisibilityCache.put(recent, true, 1040);
        // The entry is from the current tick, so age does not explain the drop; under hide_all a
        // tick empties the cache.
        tick();
        assertNull(VisibilityCache.get(recent));
    }

    @Test
    void debugRaysShowClearAndBlockedSamples() {
        List<float[]> drawn = mc.m_91269_().m_110104_().drawn;
        drawn.clear();
        NetworkHandler.sendDebugRaysTo(host.self, true);
        mc.f_91076_ = host.halfHidden;
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS, new PoseStack()));
        // Six samples per target, two vertices per ray line.
        assertEquals(12, drawn.size());
        // v[4] is the green channel of each recorded vertex; Kai's rays use both values.
        assertEquals(Set.of(40f, 230f), drawn.stream().map(v -> v[4]).collect(Collectors.toSet()));
        // Without a crosshair player the nearest one is picked: Alex, in the open.
        drawn.clear();
        mc.f_91076_ = null;
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS, new PoseStack()));
        // Alex in the open draws only 230, so that green value marks a clear ray and 40 a blocked
        // one.
        assertEquals(Set.of(230f), drawn.stream().map(v -> v[4]).collect(Collectors.toSet()));
        drawn.clear();
        NetworkHandler.sendDebugRaysTo(host.self, false);
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS, new PoseStack()));
        assertTrue(drawn.isEmpty());
    }

    @Test
    void clientSyncIgnoresUnknownModesAndClampsLimits() {
        VisibilityCache.put(host.inOpen.m_20148_(), true, 0);
        // A mode change also empties the cache.
        ClientPacketHandler.handleModeSync("hide_all");
        assertEquals(NameTagMode.HIDE_ALL, ClientState.getMode());
        assertNull(VisibilityCache.get(host.inOpen.m_20148_()));
        // An unknown id leaves the mode as it was.
        ClientPacketHandler.handleModeSync("nope");
        assertEquals(NameTagMode.HIDE_ALL, ClientState.getMode());
        ClientPacketHandler.handleSettingsSync("visual", 0, Map.of(host.inOpen.m_20148_(), "nope", host.halfHidden.m_20148_(), "hide_all"));
        assertNull(ClientState.getOverride(host.inOpen.m_20148_()));
        assertEquals(NameTagMode.HIDE_ALL, ClientState.getOverride(host.halfHidden.m_20148_()));
        // The unknown mode keeps VISUAL from the previous sync, -5 is clamped to 0, and null
        // overrides are accepted.
        ClientPacketHandler.handleSettingsSync("nope", -5, null);
        assertEquals(NameTagMode.VISUAL, ClientState.getMode());
        assertEquals(0, ClientState.getDistanceLimit());
    }

    @Test
    void tasksRunThroughTheLibraryOrTheModsOwnPool() {
        assertEquals("Quantified-Worker", NpntTaskManager.submit("t", () -> Thread.currentThread().getName()).join());
        // The next startGame reloads the config and turns the flag back on.
        ConfigManager.USE_QUANTIFIED_TASK_HANDLER = false;
        assertEquals("NPNT-Async", NpntTaskManager.submit("t", () -> Thread.currentThread().getName()).join());
        // A null task comes back as a future that has failed rather than as a thrown exception.
        assertTrue(NpntTaskManager.submit("t", null).isCompletedExceptionally());
    }
}
