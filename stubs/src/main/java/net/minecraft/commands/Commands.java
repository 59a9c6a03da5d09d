// Stand-in for Minecraft's Commands: the server's dispatcher with the few vanilla commands the
// stand-in has (give, item replace, effect, time, weather, setblock) and the mod's commands.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

public class Commands {
    private static final ArgumentType<String> WORD = r -> r.readUnquotedString();
    private static final ArgumentType<Integer> INT = r -> {
        String s = r.readUnquotedString();
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            throw new CommandSyntaxException("Expected integer");
        }
    };

    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public Commands() {
        registerVanilla();
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        ModList.get().logRegistered("commands", dispatcher.getRoot().getChildren().stream().map(n -> n.getName()).toList());
    }

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() { return dispatcher; }

    /** Runs a command (slash optional); errors are printed as the game shows them. */
    public void performPrefixedCommand(CommandSourceStack source, String command) {
        if (command.startsWith("/")) command = command.substring(1);
        try {
            dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            Main.print("error: " + e.getMessage());
        }
    }

    private static ServerPlayer target(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        String t = ctx.getArgument("target", String.class);
        if (!t.equals("@s") && !t.equals("@p")) throw new CommandSyntaxException("No player was found");
        return ctx.getSource().getPlayer();
    }

    private static Item item(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        String id = ctx.getArgument("item", String.class);
        Item item = id.indexOf('{') < 0 ? BuiltInRegistries.ITEM.get(ResourceLocation.parse(id)) : null;
        if (item == null) throw new CommandSyntaxException("Unknown item '" + id + "'");
        return item;
    }

    private static int give(CommandContext<CommandSourceStack> ctx, int count) throws CommandSyntaxException {
        ServerPlayer p = target(ctx);
        Item item = item(ctx);
        p.getInventory().add(new ItemStack(item, count));
        ctx.getSource().sendSuccess(() -> Component.literal("Gave " + count + " [")
                .append(new ItemStack(item).getHoverName()).append("] to Player"), true);
        return 1;
    }

    private static int replace(CommandContext<CommandSourceStack> ctx, int count) throws CommandSyntaxException {
        ServerPlayer p = target(ctx);
        String slot = ctx.getArgument("slot", String.class);
        InteractionHand hand = switch (slot) {
            case "weapon.mainhand" -> InteractionHand.MAIN_HAND;
            case "weapon.offhand" -> InteractionHand.OFF_HAND;
            default -> throw new CommandSyntaxException("Unknown slot '" + slot + "'");
        };
        Item item = item(ctx);
        p.setItemInHand(hand, new ItemStack(item, count));
        ctx.getSource().sendSuccess(() -> Component.literal("Replaced a slot on Player with " + count + " [")
                .append(new ItemStack(item).getHoverName()).append("]"), true);
        return 1;
    }

    private static Holder<MobEffect> effect(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        String id = ctx.getArgument("effect", String.class);
        MobEffect e = BuiltInRegistries.MOB_EFFECT.get(ResourceLocation.parse(id));
        if (e == null) throw new CommandSyntaxException("Unknown effect '" + id + "'");
        return Holder.direct(e);
    }

    private static int effectGive(CommandContext<CommandSourceStack> ctx, int seconds, int amplifier, boolean hide)
            throws CommandSyntaxException {
        ServerPlayer p = target(ctx);
        Holder<MobEffect> e = effect(ctx);
        if (!p.addEffect(new MobEffectInstance(e, seconds * 20, amplifier, false, !hide, true))) {
            throw new CommandSyntaxException("Unable to apply this effect (target is either immune to effects, or has something stronger)");
        }
        ctx.getSource().sendSuccess(() -> Component.literal("Applied effect " + ctx.getArgument("effect", String.class)
                + " to Player"), true);
        return 1;
    }

    private static int setTime(CommandContext<CommandSourceStack> ctx, long time) {
        ctx.getSource().getLevel().getLevelData().dayTime = time;
        ctx.getSource().sendSuccess(() -> Component.literal("Set the time to " + time), true);
        return 1;
    }

    private static int weather(CommandContext<CommandSourceStack> ctx, boolean rain) {
        ctx.getSource().getLevel().getLevelData().raining = rain;
        ctx.getSource().sendSuccess(() -> Component.literal(rain ? "Set the weather to rain" : "Set the weather to clear"), true);
        return 1;
    }

    private static int setblock(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        String id = ctx.getArgument("block", String.class);
        Block block = Blocks.BY_ID.get(id.startsWith("minecraft:") ? id.substring(10) : id);
        if (block == null) throw new CommandSyntaxException("Unknown block type '" + id + "'");
        BlockState state = block.defaultBlockState();
        if (state.hasProperty(BlockStateProperties.LIT)) state = state.setValue(BlockStateProperties.LIT, false);
        BlockPos pos = new BlockPos(ctx.getArgument("x", Integer.class), ctx.getArgument("y", Integer.class),
                ctx.getArgument("z", Integer.class));
        ctx.getSource().getLevel().setBlockAndUpdate(pos, state);
        ctx.getSource().sendSuccess(() -> Component.literal("Changed the block at " + pos.getX() + ", " + pos.getY()
                + ", " + pos.getZ()), true);
        return 1;
    }

    private void registerVanilla() {
        dispatcher.register(literal("give").requires(s -> s.hasPermission(2))
                .then(argument("target", WORD).then(argument("item", WORD)
                        .executes(ctx -> give(ctx, 1))
                        .then(argument("count", INT).executes(ctx -> give(ctx, ctx.getArgument("count", Integer.class)))))));
        dispatcher.register(literal("item").requires(s -> s.hasPermission(2))
                .then(literal("replace").then(literal("entity").then(argument("target", WORD)
                        .then(argument("slot", WORD).then(literal("with").then(argument("item", WORD)
                                .executes(ctx -> replace(ctx, 1))
                                .then(argument("count", INT)
                                        .executes(ctx -> replace(ctx, ctx.getArgument("count", Integer.class)))))))))));
        dispatcher.register(literal("effect").requires(s -> s.hasPermission(2))
                .then(literal("give").then(argument("target", WORD).then(argument("effect", WORD)
                        .executes(ctx -> effectGive(ctx, 30, 0, false))
                        .then(argument("seconds", INT)
                                .executes(ctx -> effectGive(ctx, ctx.getArgument("seconds", Integer.class), 0, false))
                                .then(argument("amplifier", INT)
                                        .executes(ctx -> effectGive(ctx, ctx.getArgument("seconds", Integer.class),
                                                ctx.getArgument("amplifier", Integer.class), false))
                                        .then(argument("hideParticles", BoolArgumentType.bool())
                                                .executes(ctx -> effectGive(ctx, ctx.getArgument("seconds", Integer.class),
                                                        ctx.getArgument("amplifier", Integer.class),
                                                        BoolArgumentType.getBool(ctx, "hideParticles")))))))))
                .then(literal("clear").then(argument("target", WORD)
                        .executes(ctx -> {
                            target(ctx).getActiveEffectsMap().clear();
                            ctx.getSource().sendSuccess(() -> Component.literal("Removed every effect from Player"), true);
                            return 1;
                        })
                        .then(argument("effect", WORD).executes(ctx -> {
                            if (!target(ctx).removeEffect(effect(ctx))) throw new CommandSyntaxException("Failed to remove effect");
                            ctx.getSource().sendSuccess(() -> Component.literal("Removed effect "
                                    + ctx.getArgument("effect", String.class) + " from Player"), true);
                            return 1;
                        })))));
        dispatcher.register(literal("time").requires(s -> s.hasPermission(2))
                .then(literal("set")
                        .then(literal("day").executes(ctx -> setTime(ctx, 1000)))
                        .then(literal("noon").executes(ctx -> setTime(ctx, 6000)))
                        .then(literal("night").executes(ctx -> setTime(ctx, 13000)))
                        .then(literal("midnight").executes(ctx -> setTime(ctx, 18000)))
                        .then(argument("time", INT).executes(ctx -> setTime(ctx, ctx.getArgument("time", Integer.class))))));
        dispatcher.register(literal("weather").requires(s -> s.hasPermission(2))
                .then(literal("clear").executes(ctx -> weather(ctx, false)))
                .then(literal("rain").executes(ctx -> weather(ctx, true))));
        dispatcher.register(literal("setblock").requires(s -> s.hasPermission(2))
                .then(argument("x", INT).then(argument("y", INT).then(argument("z", INT)
                        .then(argument("block", WORD).executes(Commands::setblock))))));
    }
}
