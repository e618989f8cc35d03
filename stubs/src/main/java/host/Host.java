// Stand-in for the game itself (Forge's loader, the integrated server and the client): loads the mod
// as Forge does, then takes one action a line from standard input and prints what happens.
package host;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Stream;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.lwjgl.glfw.GLFW;

import net.minecraft.client.Camera;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.DeathScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

public class Host {
    static final String MODID = "daswordartonmine";
    private static final String[] STAND_IN_PACKAGES = { "net/minecraft/", "net/minecraftforge/", "com/mojang/", "host/" };

    private final MinecraftServer server = new MinecraftServer();
    private final ServerLevel level = server.m_129783_();
    private final Minecraft mc = Minecraft.m_91087_();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final Map<String, Map<ResourceLocation, Tag>> savedCaps = new HashMap<>();
    private final Set<String> ops = new HashSet<>();
    private final List<KeyMapping> keyMappings = new ArrayList<>();
    private final List<NamedGuiOverlay> overlays = new ArrayList<>();
    private String localName;
    private int mouseX = -1, mouseY = -1;
    private boolean failed;

    public static void main(String[] args) throws Exception {
        System.setProperty("org.slf4j.simpleLogger.logFile", "System.out");
        Host host = new Host();
        host.load();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            try {
                host.act(line.split(" +"));
            } catch (RuntimeException e) {
                host.failed = true;
                System.out.println("[error] " + e);
                e.printStackTrace(System.out);
            }
        }
        System.exit(host.failed ? 1 : 0);
    }

    // ── Loading, in Forge's order ────────────────────────────────────────────

    void load() throws Exception {
        URL modsToml = Host.class.getClassLoader().getResource("META-INF/mods.toml");
        if (modsToml == null) throw new IllegalStateException("Refused: no META-INF/mods.toml");
        CommentedConfig toml;
        try (Reader r = new InputStreamReader(modsToml.openStream(), StandardCharsets.UTF_8)) {
            toml = new TomlParser().parse(r);
        }
        List<Config> mods = toml.get("mods");
        if (mods == null || mods.stream().noneMatch(m -> MODID.equals(m.get("modId")))) {
            throw new IllegalStateException("Refused: mods.toml does not name mod id " + MODID);
        }

        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        Class<?> modClass = null;
        for (Class<?> c : modClasses(modsToml)) {
            Mod mod = c.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(MODID)) modClass = c;
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            // The host is client and server at once, so subscribers of either side are loaded.
            if (sub != null && (sub.modid().isEmpty() || sub.modid().equals(MODID)) && List.of(sub.value()).contains(Dist.CLIENT)) {
                (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
            }
        }
        if (modClass == null) throw new IllegalStateException("Refused: no @Mod(\"" + MODID + "\") class");
        modClass.getConstructor().newInstance();

        modBus.post(new RegisterEvent());
        loadConfigs();
        FMLCommonSetupEvent setup = new FMLCommonSetupEvent();
        modBus.post(setup);
        setup.enqueued.forEach(Runnable::run);
        modBus.post(new FMLClientSetupEvent());
        RegisterKeyMappingsEvent keys = new RegisterKeyMappingsEvent();
        modBus.post(keys);
        keyMappings.addAll(keys.mappings);
        RegisterGuiOverlaysEvent guiOverlays = new RegisterGuiOverlaysEvent(MODID);
        modBus.post(guiOverlays);
        overlays.addAll(guiOverlays.overlays);

        mc.setServer(server);
        level.biome = biome("plains");
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));

        int messages = NetworkRegistry.CHANNELS.stream().mapToInt(SimpleChannel::messageCount).sum();
        System.out.println("[load] " + MODID + ": " + ForgeRegistries.ITEMS.getValues().size() + " items, "
                + ForgeRegistries.of(Registries.f_279569_).getValues().size() + " creative tabs, "
                + messages + " network messages, " + keyMappings.size() + " key mappings, " + overlays.size() + " HUD overlays");
    }

    private List<Class<?>> modClasses(URL modsToml) throws Exception {
        List<String> names = new ArrayList<>();
        String url = modsToml.toString();
        FileSystem jar = null;
        Path root;
        if (url.startsWith("jar:")) {
            jar = FileSystems.newFileSystem(Path.of(new URL(url.substring(4, url.indexOf("!/"))).toURI()));
            root = jar.getPath("/");
        } else {
            root = Path.of(modsToml.toURI()).getParent().getParent();
        }
        try (Stream<Path> files = Files.walk(root)) {
            files.map(p -> root.relativize(p).toString().replace('\\', '/'))
                    .filter(n -> n.endsWith(".class") && Stream.of(STAND_IN_PACKAGES).noneMatch(n::startsWith))
                    .forEach(n -> names.add(n.substring(0, n.length() - 6).replace('/', '.')));
        } finally {
            if (jar != null) jar.close();
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String n : names) classes.add(Class.forName(n, false, Host.class.getClassLoader()));
        return classes;
    }

    private void loadConfigs() throws Exception {
        // Every config type, SERVER included, is read from the config folder and skipped when its
        // file is missing. Forge keeps SERVER configs per world under serverconfig and writes
        // default files for missing ones.
        for (Map.Entry<ModConfig.Type, ForgeConfigSpec> e : ModLoadingContext.get().configs.entrySet()) {
            Path file = Path.of("config", MODID + "-" + e.getKey().name().toLowerCase(Locale.ROOT) + ".toml");
            if (!Files.exists(file)) continue;
            try (Reader r = Files.newBufferedReader(file)) {
                e.getValue().setConfig(new TomlParser().parse(r));
            }
            System.out.println("[load] config " + file);
        }
    }

    // ── Actions ──────────────────────────────────────────────────────────────

    void act(String[] a) {
        if (a.length > 1 && a[1].startsWith("/")) {
            command(a[0], String.join(" ", List.of(a).subList(1, a.length)).substring(1));
            return;
        }
        switch (a[0]) {
            case "join" -> join(a[1]);
            case "quit" -> quit(player(a[1]));
            case "op" -> {
                ops.add(a[1]);
                // Opping grants permission level 2 here, while a dedicated server's default
                // op-permission-level is 4.
                player(a[1]).permissionLevel = 2;
            }
            case "kill" -> {
                ServerPlayer p = player(a[1]);
                Mob mob = new Mob(level, a[2], Float.parseFloat(a[3]));
                mob.m_6034_(p.m_20185_() + 1, p.m_20186_(), p.m_20189_());
                // The mob takes the damage straight from a player source. No player attack runs,
                // so weapons and attack strength play no part as they would in the game.
                mob.m_6469_(new DamageSource(p), Float.parseFloat(a[3]));
                System.out.println(mob.m_21224_() ? "[kill] " + a[1] + " killed " + a[2] : "[hurt] " + a[2] + " " + mob.m_21223_());
            }
            case "hit" -> hit(player(a[1]), player(a[2]), Float.parseFloat(a[3]), a.length > 4 && a[4].equals("crit"));
            case "respawn" -> {
                ServerPlayer p = player(a[1]);
                if (!p.m_21224_() || a[1].equals(localName)) throw new IllegalArgumentException(a[1] + " cannot respawn from here");
                server.m_6846_().m_11236_(p, false);
                System.out.println("[respawn] " + a[1]);
            }
            case "use" -> use(player(a[1]), a[2]);
            case "move" -> player(a[1]).m_6034_(Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]));
            case "spawnpoint" -> player(a[1]).respawnPosition = new BlockPos(Integer.parseInt(a[2]), Integer.parseInt(a[3]), Integer.parseInt(a[4]));
            case "biome" -> level.biome = biome(a[1]);
            case "tick" -> tick(a.length > 1 ? Integer.parseInt(a[1]) : 1);
            case "key" -> key(a[1]);
            case "click" -> click(Integer.parseInt(a[1]), Integer.parseInt(a[2]));
            case "screen" -> screen();
            case "hud" -> hud();
            case "world" -> world();
            case "tab" -> tabs();
            case "tooltip" -> tooltip(item(a[1]));
            default -> throw new IllegalArgumentException("Unknown action " + a[0]);
        }
    }

    private void command(String who, String command) {
        ServerPlayer p = who.equals("console") ? null : player(who);
        CommandSourceStack source = new CommandSourceStack(server, p, who, p == null ? 4 : p.permissionLevel);
        try {
            dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            System.out.println("[" + who + "] error: " + e.getMessage());
        }
    }

    private void join(String name) {
        ServerPlayer p = new ServerPlayer(level, name, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
        BlockPos spawn = level.m_220360_();
        p.m_6034_(spawn.m_123341_() + 0.5, spawn.m_123342_(), spawn.m_123343_() + 0.5);
        p.permissionLevel = ops.contains(name) ? 2 : 0;
        // Saved capabilities are read back, as the game loads player data.
        Map<ResourceLocation, Tag> saved = savedCaps.remove(name);
        if (saved != null) {
            p.capabilities.forEach((key, provider) -> {
                if (saved.containsKey(key) && provider instanceof INBTSerializable<?> s) deserialize(s, saved.get(key));
            });
        }
        server.m_6846_().m_11314_().add(p);
        if (localName == null) localName = name;
        if (name.equals(localName)) mc.f_91074_ = new LocalPlayer(p);
        System.out.println("[join] " + name);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(p));
    }

    @SuppressWarnings("unchecked")
    private static void deserialize(INBTSerializable<?> target, Tag tag) {
        ((INBTSerializable<Tag>) target).deserializeNBT(tag);
    }

    private void quit(ServerPlayer p) {
        Map<ResourceLocation, Tag> saved = new HashMap<>();
        for (Map.Entry<ResourceLocation, ICapabilityProvider> e : p.capabilities.entrySet()) {
            if (e.getValue() instanceof INBTSerializable<?> s) saved.put(e.getKey(), s.serializeNBT());
        }
        String name = p.m_7755_().getString();
        // Only capability data outlives a quit, and only in memory for this process. Unlike the
        // game's saved player data, position, health and inventory start fresh at the next join.
        savedCaps.put(name, saved);
        server.m_6846_().m_11314_().remove(p);
        if (name.equals(localName)) {
            mc.f_91074_ = null;
            mc.f_91080_ = null;
        }
        System.out.println("[quit] " + name);
    }

    private void hit(ServerPlayer attacker, ServerPlayer target, float damage, boolean crit) {
        float before = target.m_21223_();
        if (crit) {
            // A critical hit is a falling one.
            attacker.f_19789_ = 1.5f;
            attacker.m_6853_(false);
        }
        boolean hurt = target.m_6469_(new DamageSource(attacker), damage);
        attacker.f_19789_ = 0f;
        attacker.m_6853_(true);
        String name = target.m_7755_().getString();
        System.out.println("[hit] " + attacker.m_7755_().getString() + " -> " + name + ": "
                + (hurt ? before + " -> " + target.m_21223_() : "cancelled") + " (max " + target.m_21233_() + ")");
        if (target.m_21224_()) {
            System.out.println("[death] " + name);
            // The client of the player who died opens the death screen.
            if (name.equals(localName)) mc.m_91152_(new DeathScreen(null, false));
        }
    }

    private void use(ServerPlayer p, String itemName) {
        Item item = item(itemName);
        ItemStack hand = p.m_21120_(InteractionHand.MAIN_HAND);
        // Unlike the game, a use puts a new stack of the item, sized to its stack size, into the
        // main hand when the hand holds anything else.
        if (hand == null || hand.m_41619_() || hand.m_41720_() != item) {
            hand = new ItemStack(item, item.m_41459_());
            p.m_21008_(InteractionHand.MAIN_HAND, hand);
        }
        if (p.m_36335_().m_41519_(item)) {
            System.out.println("[use] " + itemName + " is cooling down");
            return;
        }
        InteractionResultHolder<ItemStack> result = item.m_7203_(level, p, InteractionHand.MAIN_HAND);
        System.out.println("[use] " + itemName + ": " + result.m_19089_() + ", " + hand.m_41613_() + " left, cooldown "
                + p.m_36335_().remaining(item) + ", health " + p.m_21223_() + "/" + p.m_21233_());
    }

    private void tick(int n) {
        // Besides cooldowns and game time, each tick posts only the client tick events; the game's
        // server and player tick events never fire here.
        for (int i = 0; i < n; i++) {
            level.gameTime++;
            server.m_6846_().m_11314_().forEach(p -> p.m_36335_().m_41518_());
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
            if (mc.f_91080_ != null) mc.f_91080_.m_86600_();
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        }
    }

    private void key(String name) {
        int code = name.equals("ESC") ? GLFW.GLFW_KEY_ESCAPE : GLFW.GLFW_KEY_A + (name.toUpperCase(Locale.ROOT).charAt(0) - 'A');
        if (mc.f_91080_ != null) {
            mc.f_91080_.m_7933_(code, 0, 0);
            return;
        }
        for (KeyMapping k : keyMappings) if (k.key() == code) k.press();
    }

    private void click(int x, int y) {
        if (mc.f_91080_ == null) throw new IllegalStateException("No screen to click");
        mouseX = x;
        mouseY = y;
        mc.f_91080_.m_88315_(new GuiGraphics(), x, y, 0f);
        mc.f_91080_.m_6375_(x, y, 0);
        if (mc.f_91080_ != null) mc.f_91080_.m_6348_(x, y, 0);
    }

    private void screen() {
        Screen screen = mc.f_91080_;
        System.out.println("[screen] " + (screen == null ? "none" : screen.getClass().getSimpleName()));
        if (screen == null) return;
        GuiGraphics g = new GuiGraphics();
        screen.m_88315_(g, mouseX, mouseY, 0f);
        g.lines.forEach(l -> System.out.println("  " + l));
    }

    private void hud() {
        for (VanillaGuiOverlay vanilla : VanillaGuiOverlay.values()) {
            if (!MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(vanilla.type()))) {
                System.out.println("  vanilla " + vanilla.type().id().m_135815_());
            }
        }
        for (NamedGuiOverlay overlay : overlays) {
            GuiGraphics g = new GuiGraphics();
            overlay.overlay().render(new ForgeGui(), g, 0f, Minecraft.GUI_WIDTH, Minecraft.GUI_HEIGHT);
            System.out.println("  overlay " + overlay.id());
            g.lines.forEach(l -> System.out.println("  " + l));
        }
    }

    private void world() {
        LocalPlayer p = mc.f_91074_;
        Vec3 eye = new Vec3(p.m_20185_(), p.m_20186_() + 1.62, p.m_20189_());
        Quaternionf rotation = new Quaternionf().rotationYXZ((float) Math.toRadians(-p.m_146908_()), (float) Math.toRadians(p.m_146909_()), 0f);
        Camera camera = new Camera(eye, rotation);
        // The view turns the world against the camera's rotation; inverting it recovers world positions.
        Matrix4f view = new Matrix4f().rotation(new Quaternionf(rotation).conjugate());
        // Only these three of the game's many render stages are posted.
        for (RenderLevelStageEvent.Stage stage : List.of(RenderLevelStageEvent.Stage.AFTER_SKY, RenderLevelStageEvent.Stage.AFTER_PARTICLES,
                RenderLevelStageEvent.Stage.AFTER_WEATHER)) {
            PoseStack pose = new PoseStack();
            pose.m_85850_().m_252922_().set(view);
            MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, pose, camera));
        }
        MultiBufferSource.BufferSource buffers = mc.m_91269_().m_110104_();
        Matrix4f toWorld = new Matrix4f(view).invert();
        for (MultiBufferSource.Text t : buffers.drawn) {
            Vector3f w = toWorld.transformPosition(new Vector3f(t.position()));
            System.out.printf(Locale.ROOT, "  text \"%s\" at %.2f,%.2f,%.2f #%08X %s%n", t.text(),
                    w.x + eye.f_82479_, w.y + eye.f_82480_, w.z + eye.f_82481_, t.color(), t.mode().name().toLowerCase(Locale.ROOT));
        }
        buffers.drawn.clear();
    }

    private void tabs() {
        for (CreativeModeTab tab : ForgeRegistries.of(Registries.f_279569_).getValues()) {
            StringBuilder line = new StringBuilder("[tab] " + tab.m_40786_().getString() + " (icon " + name(tab.m_40787_().m_41720_()) + "):");
            for (ItemStack stack : tab.m_261235_()) line.append(' ').append(name(stack.m_41720_()));
            System.out.println(line);
        }
    }

    private void tooltip(Item item) {
        ItemStack stack = new ItemStack(item, 1);
        List<Component> lines = new ArrayList<>();
        item.m_7373_(stack, level, lines, () -> false);
        for (Component c : lines) System.out.println("[tooltip] " + c.getString());
        System.out.println("[tooltip] stack size " + item.m_41459_() + (item.m_5812_(stack) ? ", glint" : ""));
    }

    // ── Lookups ──────────────────────────────────────────────────────────────

    private ServerPlayer player(String name) {
        ServerPlayer p = server.m_6846_().m_11255_(name);
        if (p == null) throw new IllegalArgumentException("No player " + name + " online");
        return p;
    }

    private static Item item(String name) {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(MODID, name));
        if (item == null) throw new IllegalArgumentException("No item " + name);
        return item;
    }

    private static String name(Item item) { return ForgeRegistries.ITEMS.getKey(item).m_135815_(); }

    private static net.minecraft.core.Holder<net.minecraft.world.level.biome.Biome> biome(String id) {
        return () -> Optional.of(ResourceKey.m_135785_(Registries.f_256952_, new ResourceLocation("minecraft", id)));
    }
}
