// Stand-in for Minecraft's Commands: the server's dispatcher with the few vanilla commands the
// stand-in has (give, item replace, effect, time, weather, setblock, and for the mod's dev script
// gamerule, gamemode, fill, summon item) and the mod's commands.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.Vec3;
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
    /** A coordinate: a number, or ~ and an optional offset from the source's position. */
    private static final ArgumentType<Coord> COORD = r -> {
        String s = r.readUnquotedString();
        // Only ~ marks a relative coordinate; Minecraft also takes ^ for local coordinates, which
        // fail to parse here.
        boolean relative = s.startsWith("~");
        String n = relative ? s.substring(1) : s;
        try {
            return new Coord(relative, n.isEmpty() ? 0 : Double.parseDouble(n));
        } catch (NumberFormatException e) {
            throw new CommandSyntaxException("Expected a coordinate");
        }
    };

    private record Coord(boolean relative, double value) {
        double from(double origin) { return relative ? origin + value : value; }
    }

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
        // Only @s and @p pass, both meaning the running player; Minecraft also accepts player
        // names and other selectors such as @a.
        if (!t.equals("@s") && !t.equals("@p")) throw new CommandSyntaxException("No player was found");
        return ctx.getSource().getPlayer();
    }

    /** An item id, optionally followed by [<component>=<value>,...] with registered components. */
    private static ItemStack item(CommandContext<CommandSourceStack> ctx, int count) throws CommandSyntaxException {
        String arg = ctx.getArgument("item", String.class);
        int bracket = arg.indexOf('[');
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(bracket < 0 ? arg : arg.substring(0, bracket)));
        if (item == null || bracket >= 0 && !arg.endsWith("]")) throw new CommandSyntaxException("Unknown item '" + arg + "'");
        ItemStack stack = new ItemStack(item, count);
        if (bracket < 0) return stack;
        for (String component : arg.substring(bracket + 1, arg.length() - 1).split(",")) {
            String[] kv = component.split("=", 2);
            DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.get(ResourceLocation.parse(kv[0]));
            if (type == null || kv.length < 2) throw new CommandSyntaxException("Unknown component '" + kv[0] + "'");
            // Component values can only be a boolean or an integer here; Minecraft parses any SNBT
            // value the component's codec accepts.
            StringReader value = new StringReader(kv[1]);
            set(stack, type, type.codec().type() == Boolean.class ? value.readBoolean() : INT.parse(value));
        }
        return stack;
    }

    @SuppressWarnings("unchecked")
    private static void set(ItemStack stack, DataComponentType<?> type, Object value) {
        stack.set((DataComponentType<Object>) type, value);
    }

    private static int give(CommandContext<CommandSourceStack> ctx, int count) throws CommandSyntaxException {
        ServerPlayer p = target(ctx);
        ItemStack stack = item(ctx, count);
        // The whole stack goes in at once and nothing is dropped; Minecraft splits the count into
        // full stacks and drops what does not fit.
        p.getInventory().add(stack.copy());
        ctx.getSource().sendSuccess(() -> Component.literal("Gave " + count + " [")
                .append(stack.getHoverName()).append("] to Player"), true);
        return 1;
    }

    private static int replace(CommandContext<CommandSourceStack> ctx, int count) throws CommandSyntaxException {
        ServerPlayer p = target(ctx);
        String slot = ctx.getArgument("slot", String.class);
        // Only the two hand slots exist here; Minecraft also has armor, hotbar, inventory and
        // container slots.
        InteractionHand hand = switch (slot) {
            case "weapon.mainhand" -> InteractionHand.MAIN_HAND;
            case "weapon.offhand" -> InteractionHand.OFF_HAND;
            default -> throw new CommandSyntaxException("Unknown slot '" + slot + "'");
        };
        ItemStack stack = item(ctx, count);
        p.setItemInHand(hand, stack);
        ctx.getSource().sendSuccess(() -> Component.literal("Replaced a slot on Player with " + count + " [")
                .append(stack.getHoverName()).append("]"), true);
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
        // Every effect lasts seconds times 20 ticks, unbounded; Minecraft limits seconds and
        // amplifier and treats the number as ticks for instant effects.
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

    private static BlockState block(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        String id = ctx.getArgument("block", String.class);
        Block block = Blocks.BY_ID.get(id.startsWith("minecraft:") ? id.substring(10) : id);
        if (block == null) throw new CommandSyntaxException("Unknown block type '" + id + "'");
        BlockState state = block.defaultBlockState();
        // Any block with a lit property is placed unlit; Minecraft places the default state, so a
        // campfire comes out lit.
        return state.hasProperty(BlockStateProperties.LIT) ? state.setValue(BlockStateProperties.LIT, false) : state;
    }

    /** The position of the coordinates x, y, z with this suffix, from the source's position. */
    private static Vec3 position(CommandContext<CommandSourceStack> ctx, String suffix) {
        Vec3 o = ctx.getSource().getPlayer().position();
        return new Vec3(ctx.getArgument("x" + suffix, Coord.class).from(o.x),
                ctx.getArgument("y" + suffix, Coord.class).from(o.y), ctx.getArgument("z" + suffix, Coord.class).from(o.z));
    }

    private static int setblock(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        BlockState state = block(ctx);
        BlockPos pos = BlockPos.containing(position(ctx, ""));
        // Always reports a change; Minecraft's setblock fails when the block is already in that
        // state.
        ctx.getSource().getLevel().setBlockAndUpdate(pos, state);
        ctx.getSource().sendSuccess(() -> Component.literal("Changed the block at " + pos.getX() + ", " + pos.getY()
                + ", " + pos.getZ()), true);
        return 1;
    }

    private static int fill(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        BlockState state = block(ctx);
        BlockPos a = BlockPos.containing(position(ctx, "1")), b = BlockPos.containing(position(ctx, "2"));
        int n = 0;
        for (int x = Math.min(a.getX(), b.getX()); x <= Math.max(a.getX(), b.getX()); x++) {
            for (int y = Math.min(a.getY(), b.getY()); y <= Math.max(a.getY(), b.getY()); y++) {
                // n counts every position in the box, so 0 0 0 to 1 1 1 gives 8; Minecraft counts
                // only changed blocks and refuses boxes over its volume limit.
                for (int z = Math.min(a.getZ(), b.getZ()); z <= Math.max(a.getZ(), b.getZ()); z++, n++) {
                    ctx.getSource().getLevel().setBlockAndUpdate(new BlockPos(x, y, z), state);
                }
            }
        }
        int filled = n;
        ctx.getSource().sendSuccess(() -> Component.literal("Successfully filled " + filled + " block(s)"), true);
        return filled;
    }

    /** summon item <pos> {Item:{id:"<item>"},...}: an item entity holding one of that item, at rest. */
    private static int summonItem(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        // Only the item id is read; Minecraft loads the whole NBT, including Count and Motion.
        Matcher m = Pattern.compile("Item:\\{id:\"([^\"]+)\"").matcher(ctx.getArgument("nbt", String.class));
        Item item = m.find() ? BuiltInRegistries.ITEM.get(ResourceLocation.parse(m.group(1))) : null;
        if (item == null) throw new CommandSyntaxException("Unable to summon entity");
        // Absolute whole-number x and z are used as given; Minecraft's summon adds 0.5 to centre
        // them in the block.
        Vec3 pos = position(ctx, "");
        ServerLevel level = ctx.getSource().getLevel();
        level.addFreshEntity(new ItemEntity(level, pos.x, pos.y, pos.z, new ItemStack(item), 0, 0, 0));
        ctx.getSource().sendSuccess(() -> Component.literal("Summoned new Item"), true);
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
                            // Clears the map directly and always succeeds; Minecraft goes through
                            // removeAllEffects and fails when there was nothing to remove.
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
        // Only a plain number works; Minecraft also takes day, night and units such as 1d.
        dispatcher.register(literal("time").requires(s -> s.hasPermission(2))
                .then(literal("set")
                        .then(argument("time", INT).executes(ctx -> setTime(ctx, ctx.getArgument("time", Integer.class))))));
        // Only clear and rain, with no duration; Minecraft also has thunder and an optional
        // duration.
        dispatcher.register(literal("weather").requires(s -> s.hasPermission(2))
                .then(literal("clear").executes(ctx -> weather(ctx, false)))
                .then(literal("rain").executes(ctx -> weather(ctx, true))));
        dispatcher.register(literal("setblock").requires(s -> s.hasPermission(2))
                .then(argument("x", COORD).then(argument("y", COORD).then(argument("z", COORD)
                        .then(argument("block", WORD).executes(Commands::setblock))))));
        dispatcher.register(literal("fill").requires(s -> s.hasPermission(2))
                .then(argument("x1", COORD).then(argument("y1", COORD).then(argument("z1", COORD)
                        .then(argument("x2", COORD).then(argument("y2", COORD).then(argument("z2", COORD)
                                .then(argument("block", WORD).executes(Commands::fill)))))))));
        dispatcher.register(literal("summon").requires(s -> s.hasPermission(2))
                .then(literal("item").then(argument("x", COORD).then(argument("y", COORD).then(argument("z", COORD)
                        .then(argument("nbt", WORD).executes(Commands::summonItem)))))));
        // Only this one rule exists here; Minecraft's gamerule covers every rule.
        dispatcher.register(literal("gamerule").requires(s -> s.hasPermission(2))
                .then(literal("sendCommandFeedback").then(argument("value", BoolArgumentType.bool()).executes(ctx -> {
                    boolean value = BoolArgumentType.getBool(ctx, "value");
                    ctx.getSource().getLevel().getLevelData().gameRules.sendCommandFeedback = value;
                    ctx.getSource().sendSuccess(() -> Component.literal("Gamerule sendCommandFeedback is now set to: " + value), true);
                    return 1;
                }))));
        LiteralArgumentBuilder<CommandSourceStack> gamemode = literal("gamemode").requires(s -> s.hasPermission(2));
        for (GameType type : GameType.values()) {
            String name = type.name().charAt(0) + type.name().substring(1).toLowerCase();
            gamemode.then(literal(type.name().toLowerCase()).executes(ctx -> {
                if (!ctx.getSource().getPlayer().setGameMode(type)) return 0;
                ctx.getSource().sendSuccess(() -> Component.literal("Set own game mode to " + name + " Mode"), true);
                return 1;
            }));
        }
        dispatcher.register(gamemode);
    }
}
