// Example host, not part of the mod: plays the loader's and the game's part around the stand-in.
// It builds a world with a wall, loads the mod, starts the server, logs the players in, ticks the
// client once and asks the mod about each other player's name tag.
package host;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderNameTagEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.common.Mod;

import org.galderen.noplayernametags.NoPlayerNameTagsMod;
import org.galderen.noplayernametags.client.ClientState;

public final class ExampleHost {
    private static boolean modLoaded;

    public final Level level = new Level();
    public final MinecraftServer server;
    /** The local client's player, as the server has it. */
    public final ServerPlayer self;
    public final ServerPlayer behindWall;
    public final ServerPlayer inOpen;
    public final ServerPlayer halfHidden;

    /**
     * At x = 5 a wall three blocks high for z -2..1 and one block high for z 2..6; the local
     * player stands at the origin looking along x.
     */
    public ExampleHost(Path worldFolder) {
        for (int z = -2; z <= 6; z++) {
            for (int y = 64; y < (z < 2 ? 67 : 65); y++) {
                level.setBlock(5, y, z);
            }
        }
        server = new MinecraftServer(worldFolder);
        self = new ServerPlayer(server, "Me", new Vec3(0, 64, 0));
        behindWall = new ServerPlayer(server, "Steve", new Vec3(8, 64, 0));
        inOpen = new ServerPlayer(server, "Alex", new Vec3(2, 64, -6));
        halfHidden = new ServerPlayer(server, "Kai", new Vec3(9, 64, 6));
        Minecraft mc = Minecraft.m_91087_();
        mc.f_91073_ = level;
        mc.f_91074_ = new LocalPlayer("Me", self.m_20182_());
        mc.f_91076_ = null;
        level.players.addAll(List.of(mc.f_91074_, behindWall, inOpen, halfHidden));
        Camera camera = mc.f_91063_.m_109153_();
        camera.position = mc.f_91074_.m_20299_(1.0f);
        camera.initialized = true;
    }

    /**
     * Constructs the mod as the loader does, then registers every @Mod.EventBusSubscriber class of
     * the mod for this side, the client. Only the first call loads.
     */
    public static synchronized void loadMod() throws Exception {
        if (modLoaded) {
            return;
        }
        modLoaded = true;
        new NoPlayerNameTagsMod();
        Path classes = Path.of(NoPlayerNameTagsMod.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        try (Stream<Path> files = Files.walk(classes.resolve("org/galderen/noplayernametags"))) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                Class<?> type = Class.forName(classes.relativize(file).toString().replace(File.separatorChar, '.').replaceFirst("\\.class$", ""));
                Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
                if (subscriber != null && subscriber.modid().equals("noplayernametags") && Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) {
                    MinecraftForge.EVENT_BUS.register(type);
                }
            }
        }
    }

    /** The server starts, then each player logs in. */
    public void start() {
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(server));
        for (ServerPlayer player : List.of(self, behindWall, inOpen, halfHidden)) {
            server.m_6846_().m_11314_().add(player);
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        }
    }

    public static void main(String[] args) throws Exception {
        Path world = Files.createTempDirectory("npnt-world");
        ExampleHost host = new ExampleHost(world);
        // The world was saved with a distance limit and an override that hides Alex's tag.
        Files.writeString(world.resolve("noplayernametags.json"),
            "{\"mode\":\"visual\",\"distanceLimit\":32,\"overrides\":{\"" + host.inOpen.m_20148_() + "\":\"hide_all\"}}");
        loadMod();
        host.start();
        System.out.printf("client settings: mode %s, distance limit %d, Alex's override %s%n",
            ClientState.getMode(), ClientState.getDistanceLimit(), ClientState.getOverride(host.inOpen.m_20148_()));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        for (ServerPlayer player : List.of(host.behindWall, host.inOpen, host.halfHidden)) {
            RenderNameTagEvent event = new RenderNameTagEvent(player, Component.m_237113_(player.m_6302_()));
            MinecraftForge.EVENT_BUS.post(event);
            System.out.printf("%s: tag %s, text \"%s\"%n", player.m_6302_(),
                event.getResult() == Event.Result.DENY ? "hidden" : "drawn", event.getContent().getString());
        }
    }
}
