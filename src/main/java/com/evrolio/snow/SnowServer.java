/*
 * Handles per-level snow on the server. The operator-only /snow command edits that level's
 * SnowData and, for on/off/intensity changes, broadcasts a SnowPacket to every player in the same
 * dimension. Login, dimension change and respawn each send the current state to that one player.
 * Every ten ticks, while snow is both active and set to accumulate, random columns near each
 * player in sky-lit levels get snow layers placed or thickened.
 */
package com.evrolio.snow;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.evrolio.net.SnowPacket;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SnowLayerBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = "evrolio")
public final class SnowServer {

    @SubscribeEvent
    public static void registerCommands(RegisterCommandsEvent e) {
        CommandDispatcher<CommandSourceStack> d = e.getDispatcher();
        // Requires permission level 2. Both intensity arguments are clamped by Brigadier to the
        // range 0.1 to 1, so stored values from commands stay in that range.
        d.register(Commands.literal("snow")
                .requires(s -> s.hasPermission(2))
                .executes(ctx -> {
                    // Bare /snow toggles, keeping the last intensity.
                    var data = SnowData.get(ctx.getSource().getLevel());
                    return setActive(ctx, !data.active, data.intensity);
                })
                .then(Commands.literal("on")
                        .executes(ctx -> setActive(ctx, true, SnowData.get(ctx.getSource().getLevel()).intensity))
                        .then(Commands.argument("intensity", FloatArgumentType.floatArg(0.1F, 1F))
                                .executes(ctx -> setActive(ctx, true,
                                        FloatArgumentType.getFloat(ctx, "intensity")))))
                .then(Commands.literal("off")
                        .executes(ctx -> setActive(ctx, false, SnowData.get(ctx.getSource().getLevel()).intensity)))
                .then(Commands.literal("intensity")
                        .then(Commands.argument("value", FloatArgumentType.floatArg(0.1F, 1F))
                                .executes(ctx -> {
                                    var level = ctx.getSource().getLevel();
                                    var data = SnowData.get(level);
                                    // Only the intensity changes here; active is untouched. The
                                    // broadcast still sends the current flag, so clients where it
                                    // is off stay off.
                                    data.intensity = FloatArgumentType.getFloat(ctx, "value");
                                    data.setDirty();
                                    broadcast(level);
                                    // The value is shown with two decimals, e.g. 0.5 becomes
                                    // "0.50".
                                    ctx.getSource().sendSuccess(() -> Component.translatable(
                                            "message.evrolio.snow.intensity",
                                            String.format("%.2f", data.intensity)), true);
                                    return 1;
                                })))
                .then(Commands.literal("accumulate")
                        .then(Commands.argument("enabled", BoolArgumentType.bool())
                                .executes(ctx -> {
                                    var data = SnowData.get(ctx.getSource().getLevel());
                                    data.accumulate = BoolArgumentType.getBool(ctx, "enabled");
                                    // No broadcast is needed because the packet carries no
                                    // accumulate flag. The change takes effect on the next settle
                                    // pass in onLogLevelTick's ten-tick cycle.
                                    data.setDirty();
                                    ctx.getSource().sendSuccess(() -> Component.translatable(data.accumulate
                                            ? "message.evrolio.snow.accumulate.on"
                                            : "message.evrolio.snow.accumulate.off"), true);
                                    return 1;
                                }))));
    }

    /**
     * Shared by the bare toggle, on and off. It stores both fields, marks the data dirty so it is
     * saved, and pushes the new state to the dimension. Returning 1 reports a single success to
     * Brigadier.
     */
    private static int setActive(CommandContext<CommandSourceStack> ctx, boolean on, float intensity) {
        var level = ctx.getSource().getLevel();
        var data = SnowData.get(level);
        data.active = on;
        data.intensity = intensity;
        data.setDirty();
        broadcast(level);
        ctx.getSource().sendSuccess(() -> Component.translatable(
                on ? "message.evrolio.snow.on" : "message.evrolio.snow.off"), true);
        return 1;
    }

    private static SnowPacket packet(ServerLevel level) {
        SnowData d = SnowData.get(level);
        // Sky-less dimensions never get the weather, whatever the state says.
        boolean sky = level.dimensionType().hasSkyLight();
        // For example, with active set in a Nether-like level without skylight, the packet carries
        // false.
        return new SnowPacket(d.active && sky, d.intensity);
    }

    static void broadcast(ServerLevel level) {
        // Only players in this level's dimension receive it; other dimensions keep their own
        // SnowData and are unaffected.
        PacketDistributor.sendToPlayersInDimension(level, packet(level));
    }

    private static void sendTo(ServerPlayer p) {
        // packet needs a ServerLevel, so a player whose level is not one gets nothing.
        if (p.level() instanceof ServerLevel sl) {
            PacketDistributor.sendToPlayer(p, packet(sl));
        }
    }

    /** New client connection, dimension change, or respawn — send the current snow state. */
    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent e) {
        if (e.getEntity() instanceof ServerPlayer p) sendTo(p);
    }

    @SubscribeEvent
    public static void onDimension(PlayerEvent.PlayerChangedDimensionEvent e) {
        // The state sent comes from p.level() at the moment this event runs.
        if (e.getEntity() instanceof ServerPlayer p) sendTo(p);
    }

    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent e) {
        if (e.getEntity() instanceof ServerPlayer p) sendTo(p);
    }

    @SubscribeEvent
    public static void onLevelTick(LevelTickEvent.Post e) {
        // Only one game tick in ten passes: gameTime 120 continues, 125 returns.
        if (!(e.getLevel() instanceof ServerLevel level)
                || level.getGameTime() % 10 != 0 || !level.dimensionType().hasSkyLight()) {
            return;
        }
        SnowData data = SnowData.get(level);
        if (!data.active || !data.accumulate) return;
        RandomSource r = level.random;
        // Settle attempts per player every 10 ticks, scaled by intensity.
        int tries = Math.max(1, Math.round(4F * data.intensity));
        for (ServerPlayer p : level.players()) {
            for (int i = 0; i < tries; i++) {
                // A 57×57 window centred on the player.
                int x = p.getBlockX() + r.nextInt(57) - 28;
                int z = p.getBlockZ() + r.nextInt(57) - 28;
                // Never load a chunk for snow.
                if (!level.hasChunkAt(new BlockPos(x, 0, z))) continue;
                // The column's MOTION_BLOCKING heightmap position is the spot settle inspects and
                // may fill.
                settle(level, level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING,
                        new BlockPos(x, 0, z)), r);
            }
        }
    }

    private static void settle(ServerLevel level, BlockPos top, RandomSource r) {
        // Positions under any roof or overhang are skipped.
        if (!level.canSeeSky(top)) return;
        // No snow where block light is strong or the biome is too warm.
        if (level.getBrightness(LightLayer.BLOCK, top) > 10) return;
        // Biomes whose base temperature is above 1.5, such as desert, never get snow.
        if (level.getBiome(top).value().getBaseTemperature() > 1.5F) return;

        BlockState here = level.getBlockState(top);
        if (here.isAir()) {
            BlockState snow = Blocks.SNOW.defaultBlockState();
            // canSurvive checks the block below can hold a snow layer; if it cannot, the air is
            // left as is.
            if (snow.canSurvive(level, top)) {
                level.setBlockAndUpdate(top, snow);
            }
        } else if (here.is(Blocks.SNOW)) {
            // Thicken existing snow, up to three layers.
            int layers = here.getValue(SnowLayerBlock.LAYERS);
            // A layer count of 1 or 2 grows by one with a 20% chance per try; at 3 it stops.
            if (layers < 3 && r.nextFloat() < 0.2F) {
                // setBlockAndUpdate notifies neighbours and sends the change to clients.
                level.setBlockAndUpdate(top, here.setValue(SnowLayerBlock.LAYERS, layers + 1));
            }
        }
    }

    private SnowServer() {
    }
}
