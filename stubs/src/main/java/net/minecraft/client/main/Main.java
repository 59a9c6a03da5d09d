// Stand-in for Minecraft's client entry point: loads the mods as NeoForge does, then runs the game
// 20 ticks a second with standard input as its console (see the README for the inputs).
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.levelgen.presets.WorldPreset;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.ClientCommandHandler;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public class Main {
    private static final List<String> OUTPUT = Collections.synchronizedList(new ArrayList<>());
    private static volatile boolean quit;

    /** Prints one line of the game's output (and keeps it for whoever drives the host). */
    public static void print(String line) {
        OUTPUT.add(line);
        System.out.println(line);
    }

    /** The lines printed since the last clear. */
    public static List<String> output() { return new ArrayList<>(OUTPUT); }

    public static void clearOutput() { OUTPUT.clear(); }

    /**
     * Runs a headless loop fed by standard input, where the game's entry point parses launch
     * options and runs its windowed render loop.
     */
    public static void main(String[] args) throws Exception {
        int i = Arrays.asList(args).indexOf("--gameDir");
        Minecraft mc = boot(new File(i >= 0 ? args[i + 1] : "run"));
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String l; (l = in.readLine()) != null; ) lines.add(l);
            } catch (IOException ignored) {
            }
            lines.add("\0eof");
        }, "console");
        reader.setDaemon(true);
        reader.start();
        boolean autotest = Boolean.getBoolean("evrolio.autotest");
        boolean eof = false;
        while (!quit && mc.isRunning()) {
            // A tick runs only when no line arrives within 50 ms, so idle play gets about 20 ticks
            // a second while queued input runs without ticks between lines; the game's timer keeps
            // a steady 20 regardless of input.
            String line = eof ? null : lines.poll(50, TimeUnit.MILLISECONDS);
            if (line == null) {
                if (eof) Thread.sleep(50);
                mc.runTick();
            } else if (line.equals("\0eof")) {
                eof = true;
                if (!autotest) quit = true;
            } else {
                input(line);
            }
        }
        mc.leaveWorld();
        print("stopped");
    }

    // ---- loading, as the loader does it

    /** Finds and loads the mods, fires the registration, configs and client events, runs the first reload. */
    public static Minecraft boot(File gameDir) throws Exception {
        quit = false;
        Minecraft mc = new Minecraft(gameDir);
        registerVanilla();
        ClassLoader loader = Main.class.getClassLoader();
        List<IEventBus> modBuses = new ArrayList<>();
        List<ModContainer> containers = new ArrayList<>();
        // Mods are found by scanning the classpath for mod tomls and building every @Mod class
        // there, with one bus shared by all mods under one root; the loader reads mod ids from the
        // toml and gives each mod its own bus.
        for (URL url : Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
            List<Class<?>> classes = new ArrayList<>();
            for (String name : classNames(url)) classes.add(Class.forName(name, false, loader));
            IEventBus modBus = BusBuilder.builder().build();
            for (Class<?> c : classes) {
                Mod mod = c.getAnnotation(Mod.class);
                if (mod == null) continue;
                ModContainer container = new ModContainer(mod.value(), modBus, gameDir.toPath().resolve("config"));
                ModList.get().add(container);
                // Requires exactly an (IEventBus, ModContainer) constructor, while the loader also
                // accepts other combinations of the bus, the container and the Dist.
                Constructor<?> ctor = c.getConstructor(IEventBus.class, ModContainer.class);
                ctor.newInstance(modBus, container);
                containers.add(container);
                print("constructed mod " + mod.value() + " (" + c.getName() + ")");
            }
            for (Class<?> c : classes) {
                EventBusSubscriber sub = c.getAnnotation(EventBusSubscriber.class);
                if (sub == null || !Arrays.asList(sub.value()).contains(Dist.CLIENT)) continue;
                (sub.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(c);
                print("registered subscriber " + c.getSimpleName() + " on the " + sub.bus().name().toLowerCase() + " bus");
            }
            modBuses.add(modBus);
        }
        for (Registry<?> r : BuiltInRegistries.all()) {
            for (IEventBus bus : modBuses) bus.post(new RegisterEvent(r.key(), r));
        }
        for (ModContainer c : containers) c.loadConfigs();
        for (IEventBus bus : modBuses) {
            bus.post(new RegisterPayloadHandlersEvent());
            bus.post(new RegisterParticleProvidersEvent(mc.particleEngine));
            bus.post(new ModelEvent.RegisterAdditional(mc.getModelManager().additionalModels));
            bus.post(new RegisterKeyMappingsEvent(mc.options.keyMappings));
            bus.post(new RegisterGuiLayersEvent(mc.gui.layers));
            bus.post(new RegisterClientReloadListenersEvent(mc.reloadListeners));
            bus.post(new RegisterClientExtensionsEvent());
        }
        NeoForge.EVENT_BUS.post(new RegisterClientCommandsEvent(ClientCommandHandler.getDispatcher()));
        List<String> providers = new ArrayList<>();
        mc.particleEngine.registeredTypes().forEach(t -> providers.add(String.valueOf(BuiltInRegistries.PARTICLE_TYPE.getKey(t))));
        print("registered particle providers " + providers);
        print("registered additional models " + mc.getModelManager().additionalModels);
        print("registered key mappings " + mc.options.keyMappings.stream().skip(1).map(KeyMapping::getName).toList());
        print("registered GUI layers " + mc.gui.layers.keySet());
        print("registered reload listeners " + mc.reloadListeners.stream().map(l -> l.getClass().getSimpleName()).toList());
        print("registered item extensions " + IClientItemExtensions.REGISTERED.keySet());
        print("registered client commands " + ClientCommandHandler.getDispatcher().getRoot().getChildren().stream()
                .map(n -> n.getName()).toList());
        mc.reloadResources();
        print("resources reloaded");
        print("title screen");
        return mc;
    }

    private static void registerVanilla() {
        // Registers only a handful of vanilla items and the flat preset, where the game's
        // bootstrap registers all vanilla content; the air lookup makes a second boot in the same
        // process skip this.
        if (BuiltInRegistries.ITEM.get(ResourceLocation.withDefaultNamespace("air")) != null) return;
        Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace("air"), Items.AIR);
        Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace("glass_bottle"), Items.GLASS_BOTTLE);
        Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace("gunpowder"), Items.GUNPOWDER);
        Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace("flint_and_steel"), Items.FLINT_AND_STEEL);
        for (String id : List.of("torch", "ender_pearl", "glowstone")) {
            Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(id), new Item(new Item.Properties()));
        }
        Registry.register(BuiltInRegistries.WORLD_PRESET, ResourceLocation.withDefaultNamespace("flat"), new WorldPreset("flat"));
        MobEffects.CONFUSION.value();
    }

    /** The class names under a mod root (a directory or a jar) that holds META-INF/neoforge.mods.toml. */
    private static List<String> classNames(URL toml) throws Exception {
        List<String> out = new ArrayList<>();
        if ("jar".equals(toml.getProtocol())) {
            try (var jar = ((JarURLConnection) toml.openConnection()).getJarFile()) {
                jar.stream().map(e -> e.getName()).filter(n -> n.endsWith(".class") && !n.contains("module-info"))
                        .forEach(n -> out.add(n.substring(0, n.length() - 6).replace('/', '.')));
            }
            return out;
        }
        Path root = Paths.get(toml.toURI()).getParent().getParent();
        try (Stream<Path> files = Files.walk(root)) {
            files.filter(p -> p.toString().endsWith(".class")).forEach(p -> {
                String rel = root.relativize(p).toString();
                out.add(rel.substring(0, rel.length() - 6).replace(File.separatorChar, '.'));
            });
        }
        return out;
    }

    // ---- the console

    /** Applies one console input between ticks. */
    public static void input(String line) {
        Minecraft mc = Minecraft.getInstance();
        String[] w = line.trim().split("\\s+");
        if (w[0].isEmpty()) return;
        try {
            if (w[0].startsWith("/")) {
                if (mc.player == null) print("not in a world");
                else mc.sendChat(line.trim().substring(1));
                return;
            }
            switch (w[0]) {
                case "play" -> mc.loadWorld(w[1]);
                case "quit" -> quit = true;
                case "wait" -> {
                    for (int n = Integer.parseInt(w[1]); n > 0 && mc.isRunning(); n--) mc.runTick();
                }
                case "frame" -> mc.gameRenderer.renderFrame(true);
                case "creative" -> creative();
                case "key" -> {
                    KeyMapping key = mc.options.keyMappings.stream().filter(k -> k.getName().equals(w[1])).findFirst().orElse(null);
                    if (key == null) print("unknown key " + w[1]);
                    else key.click();
                }
                case "use" -> mc.options.keyUse.setDown(w[1].equals("down"));
                default -> inWorld(mc, w);
            }
        } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
            print("bad input: " + line);
        }
    }

    private static void inWorld(Minecraft mc, String[] w) {
        if (mc.player == null) {
            print(w[0] + ": not in a world");
            return;
        }
        ServerPlayer p = mc.getServerPlayer();
        Inventory inv = p.getInventory();
        switch (w[0]) {
            // Clamps to the nine hotbar slots, so "slot 12" selects 8 and "slot -1" selects 0.
            case "slot" -> inv.selected = Math.max(0, Math.min(8, Integer.parseInt(w[1])));
            case "swap" -> {
                ItemStack main = p.getMainHandItem();
                p.setItemInHand(InteractionHand.MAIN_HAND, p.getOffhandItem());
                p.setItemInHand(InteractionHand.OFF_HAND, main);
            }
            case "drop" -> {
                ItemStack held = p.getMainHandItem();
                if (held.isEmpty()) return;
                ItemStack one = held.copy();
                one.setCount(1);
                held.shrink(1);
                if (held.isEmpty()) p.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
                Vec3 look = p.getLookAngle();
                // The throw starts 0.3 below the eyes with 0.3 times the look vector plus 0.1
                // upward and no random spread, which the game adds to a dropped item's motion.
                p.serverLevel().addFreshEntity(new ItemEntity(p.level(), p.getX(), p.getEyeY() - 0.3, p.getZ(), one,
                        look.x * 0.3, look.y * 0.3 + 0.1, look.z * 0.3));
                print("dropped " + one);
            }
            // Sets the crosshair block directly instead of ray-casting from the camera as the game
            // does.
            case "target" -> mc.hitBlock = w[1].equals("none") ? null
                    : new BlockPos(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]));
            case "inv" -> inventory(p);
            default -> print("unknown input: " + w[0]);
        }
    }

    private static void inventory(ServerPlayer p) {
        Inventory inv = p.getInventory();
        print("main hand: " + describe(p.getMainHandItem()));
        print("off hand: " + describe(p.getOffhandItem()));
        for (int i = 0; i < inv.items.size(); i++) {
            if (!inv.items.get(i).isEmpty()) print("slot " + i + (i == inv.selected ? " (selected)" : "") + ": " + describe(inv.items.get(i)));
        }
        p.getActiveEffectsMap().forEach((effect, e) -> print("effect " + BuiltInRegistries.MOB_EFFECT.getKey(effect)
                + " level " + (e.getAmplifier() + 1) + " for " + e.getDuration() + " ticks"));
        print(String.format("speed %.4f food %d saturation %.2f", p.getAttributeValue(Attributes.MOVEMENT_SPEED),
                p.getFoodData().getFoodLevel(), p.getFoodData().getSaturationLevel()));
    }

    private static String describe(ItemStack s) {
        if (s.isEmpty()) return "empty";
        StringBuilder b = new StringBuilder(s.toString());
        if (s.isDamageableItem()) b.append(" damage ").append(s.getDamageValue()).append("/").append(s.getMaxDamage());
        if (!s.getComponents().isEmpty()) {
            List<String> c = new ArrayList<>();
            s.getComponents().forEach((k, v) -> c.add(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(k) + "=" + v));
            b.append(" components ").append(c);
        }
        b.append(" tooltip ").append(s.getTooltipLines(Item.TooltipContext.EMPTY, null, TooltipFlag.NORMAL).stream()
                .map(Component::getString).toList());
        if (s.isBarVisible()) b.append(String.format(" bar %d #%06x", s.getBarWidth(), s.getBarColor()));
        return b.toString();
    }

    private static void creative() {
        for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB) {
            print("tab " + BuiltInRegistries.CREATIVE_MODE_TAB.getKey(tab) + " \"" + tab.getDisplayName().getString() + "\": "
                    + tab.getDisplayItems().stream().map(s -> s.getItem().toString()).toList());
        }
    }
}
