// Stand-in for NeoForge's ClientCommandHandler: runs the client-side commands.
package net.neoforged.neoforge.client;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.commands.CommandSourceStack;

public final class ClientCommandHandler {
    private static CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    private ClientCommandHandler() {}

    public static CommandDispatcher<CommandSourceStack> getDispatcher() { return dispatcher; }

    /** Whether the command's first word is a client command. */
    public static boolean isClientCommand(String command) {
        return dispatcher.getRoot().getChild(command.split(" ", 2)[0]) != null;
    }

    /** Runs a client command (without the slash); false when it is not one. Errors are printed. */
    public static boolean runCommand(String command) {
        if (!isClientCommand(command)) return false;
        try {
            dispatcher.execute(command, Minecraft.getInstance().clientCommandSource());
        } catch (CommandSyntaxException e) {
            Main.print("error: " + e.getMessage());
        }
        return true;
    }
}
