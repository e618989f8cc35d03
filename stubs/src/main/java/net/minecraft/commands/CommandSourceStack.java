// Stand-in for Minecraft's CommandSourceStack: a player or the server console, with a permission level.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final MinecraftServer server;
    @Nullable private final ServerPlayer player;
    private final String name;
    private final int permission;

    public CommandSourceStack(MinecraftServer server, @Nullable ServerPlayer player, String name, int permission) {
        this.server = server;
        this.player = player;
        this.name = name;
        this.permission = permission;
    }

    public MinecraftServer m_81377_() { return server; }

    public boolean m_6761_(int level) { return permission >= level; }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    /**
     * allowLogging is ignored and the message goes to standard output, while Minecraft sends it to
     * the source and, if logging is allowed, to operators.
     */
    public void m_288197_(Supplier<Component> message, boolean allowLogging) {
        System.out.println("[" + name + "] " + message.get().getString());
    }
}
