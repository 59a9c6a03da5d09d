// Stand-in for Minecraft's client with its integrated server: one world, one player, 20 ticks a
// second driven by the host (see net.minecraft.client.main.Main).
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.Window;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Queue;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.worldselection.WorldOpenFlows;
import net.minecraft.client.main.Main;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.locale.Language;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ReloadableResourceManager;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.storage.LevelData;
import net.neoforged.neoforge.client.ClientCommandHandler;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class Minecraft {
    private static Minecraft instance;

    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen = new TitleScreen();
    public final Options options = new Options();
    public final Gui gui = new Gui();
    public final GameRenderer gameRenderer = new GameRenderer(this);
    public final Font font = new Font();
    public final File gameDirectory;
    public final ParticleEngine particleEngine = new ParticleEngine();
    /** The client reload listeners, in registration order. */
    public final List<PreparableReloadListener> reloadListeners = new ArrayList<>();
    /** The block under the crosshair, or null (the console's target). */
    public BlockPos hitBlock;

    private final SoundManager soundManager = new SoundManager();
    private final ModelManager modelManager = new ModelManager();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher();
    private final EntityModelSet entityModels = new EntityModelSet();
    private final RenderTarget mainRenderTarget = new RenderTarget(854, 480);
    private final Window window = new Window();
    private final ReloadableResourceManager resourceManager = new ReloadableResourceManager();
    private final Queue<Runnable> clientWork = new ArrayDeque<>();
    private MinecraftServer server;
    private ServerPlayer serverPlayer;
    private int rightClickDelay;
    private boolean running = true;

    /**
     * Takes only a game directory, where the game's client is built from a full launch
     * configuration.
     */
    public Minecraft(File gameDirectory) {
        this.gameDirectory = gameDirectory;
        instance = this;
    }

    public static Minecraft getInstance() { return instance; }

    /**
     * Always false here; the game pauses a single-player world while a pausing screen such as the
     * pause menu is open.
     */
    public boolean isPaused() { return false; }
    public boolean isRunning() { return running; }
    public SoundManager getSoundManager() { return soundManager; }
    public ModelManager getModelManager() { return modelManager; }
    public EntityRenderDispatcher getEntityRenderDispatcher() { return entityRenderDispatcher; }
    public BlockEntityRenderDispatcher getBlockEntityRenderDispatcher() { return blockEntityRenderDispatcher; }
    public EntityModelSet getEntityModels() { return entityModels; }
    public RenderTarget getMainRenderTarget() { return mainRenderTarget; }
    public Window getWindow() { return window; }
    public ServerPlayer getServerPlayer() { return serverPlayer; }
    public WorldOpenFlows createWorldOpenFlows() { return new WorldOpenFlows(this); }

    public void setScreen(Screen screen) { this.screen = screen; }

    /** Ends the game: the host leaves the world, saves and exits. */
    public void stop() { running = false; }

    /** The first and every later resource reload: language, particle sprites, the listeners. */
    public void reloadResources() {
        Language.reload(resourceManager);
        particleEngine.reload(resourceManager);
        for (PreparableReloadListener l : reloadListeners) l.reload(resourceManager);
    }

    /** Runs on the next client tick (payload work). */
    public void queueClientWork(Runnable work) { clientWork.add(work); }

    /** The client commands' source. */
    public CommandSourceStack clientCommandSource() { return new CommandSourceStack(null, null, 0); }

    public void runServerCommand(String command) {
        if (server != null) server.getCommands().performPrefixedCommand(server.createCommandSourceStack(serverPlayer), command);
    }

    /** Chat input: client commands first, then the server's. */
    public void sendChat(String command) {
        if (!ClientCommandHandler.runCommand(command)) runServerCommand(command);
    }

    // ---- worlds

    /** Opens or creates run/saves/<name> and joins it; the player shares inventory, food and effects. */
    public void loadWorld(String name) {
        if (level != null) {
            leaveWorld();
            tickClient(); // a tick at the title screen, as when leaving a world in the game
        }
        LevelData data = new LevelData();
        server = new MinecraftServer(name, gameDirectory.toPath().resolve("saves").resolve(name), data);
        ServerLevel sl = server.overworld();
        Inventory inventory = new Inventory();
        FoodData food = new FoodData();
        HashMap<MobEffect, MobEffectInstance> effects = new HashMap<>();
        serverPlayer = new ServerPlayer(sl, inventory, food, effects);
        sl.players().add(serverPlayer);
        level = new ClientLevel(sl);
        player = new LocalPlayer(level, new ClientPacketListener(this), inventory, food, effects);
        level.players().add(player);
        screen = null;
        rightClickDelay = 0;
        Main.print("joined world " + name);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(serverPlayer));
    }

    /** Saves the world's data and goes back to the title screen. */
    public void leaveWorld() {
        if (server == null) return;
        server.saveAll();
        Main.print("left world " + server.getWorldName());
        server = null;
        serverPlayer = null;
        level = null;
        player = null;
        hitBlock = null;
        particleEngine.clearParticles();
        clientWork.clear();
        screen = new TitleScreen();
    }

    // ---- ticks

    /** One game tick: the server, then the client. */
    public void runTick() {
        if (server != null) {
            server.tickServer();
            // The server's use state reaches the client through its entity data.
            if (!serverPlayer.isUsingItem() && player.isUsingItem()) player.stopUsingItem();
            else if (serverPlayer.isUsingItem() && !player.isUsingItem()) player.startUsingItem(serverPlayer.getUsedItemHand());
        }
        tickClient();
        // One frame is rendered per tick, whereas the game's loop runs as many ticks as its timer
        // allows and then renders a frame, so frames and ticks are decoupled there.
        gameRenderer.renderFrame(false);
    }

    private void tickClient() {
        if (rightClickDelay > 0) rightClickDelay--;
        if (player != null) {
            handleKeybinds();
            player.tick();
        }
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        particleEngine.tick();
        soundManager.tick();
        for (int n = clientWork.size(); n > 0; n--) clientWork.poll().run();
    }

    private void handleKeybinds() {
        if (player.isUsingItem()) {
            if (!options.keyUse.isDown()) {
                player.releaseUsingItem();
                // The server side is released by a direct call; the game's client sends this to
                // the server as a packet.
                serverPlayer.releaseUsingItem();
            }
        } else if (options.keyUse.isDown() && rightClickDelay == 0) {
            startUseItem();
        }
    }

    /** Right click: on a targeted block useOn on both sides; on PASS use on both sides, client first. */
    private void startUseItem() {
        rightClickDelay = 4;
        ServerLevel sl = server.overworld();
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = player.getItemInHand(hand);
            if (hitBlock != null && !stack.isEmpty()) {
                // Only the item's useOn runs on a targeted block, and only with a non-empty stack;
                // the game also lets the block itself react, even with an empty hand, and reaches
                // the server through packets rather than calling both sides here.
                InteractionResult client = stack.getItem().useOn(new UseOnContext(level, player, hand, hitBlock));
                ItemStack serverStack = serverPlayer.getItemInHand(hand);
                if (!serverStack.isEmpty()) serverStack.getItem().useOn(new UseOnContext(sl, serverPlayer, hand, hitBlock));
                if (client.consumesAction() || client == InteractionResult.FAIL) return;
            }
            if (stack.isEmpty()) continue;
            InteractionResultHolder<ItemStack> client = stack.use(level, player, hand);
            ItemStack serverStack = serverPlayer.getItemInHand(hand);
            InteractionResultHolder<ItemStack> result = serverStack.use(sl, serverPlayer, hand);
            if (result.getObject() != serverStack) serverPlayer.setItemInHand(hand, result.getObject());
            if (client.getResult().consumesAction()) return;
        }
    }
}
