// Stand-in for the Paper server API: the command registrar and dispatcher.
package io.papermc.paper.command.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.tree.LiteralCommandNode;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.kyori.adventure.text.Component;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;

public class Commands {
    private final Map<String, LiteralCommandNode<CommandSourceStack>> roots = new LinkedHashMap<>();

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String literal) {
        return LiteralArgumentBuilder.literal(literal);
    }

    /**
     * Returns nothing, where Paper returns the labels it registered; a root with an existing
     * literal replaces the old one.
     */
    public void register(LiteralCommandNode<CommandSourceStack> node) {
        roots.put(node.getLiteral(), node);
    }

    /** Runs a command line; a node whose requirement fails is unknown to that sender. */
    public void dispatch(CommandSender sender, String line) {
        final CommandSourceStack source = new CommandSourceStack(sender, sender instanceof Entity entity ? entity : null);
        Map<String, LiteralCommandNode<CommandSourceStack>> nodes = roots;
        LiteralCommandNode<CommandSourceStack> node = null;
        // Paper's Commands has no dispatch; this one matches literal words only, so any argument
        // word reads as unknown.
        for (String word : line.trim().split("\\s+")) {
            node = nodes.get(word);
            if (node == null || !node.canUse(source)) {
                sender.sendMessage(Component.text("Unknown or incomplete command: " + line));
                return;
            }
            nodes = node.getChildren();
        }
        if (node.getCommand() == null) {
            sender.sendMessage(Component.text("Unknown or incomplete command: " + line));
            return;
        }
        try {
            node.getCommand().run(new CommandContext<>(source));
        } catch (RuntimeException e) {
            Logger.getLogger("Commands").log(Level.SEVERE, "Command exception: /" + line, e);
            sender.sendMessage(Component.text("An unexpected error occurred trying to execute that command"));
        }
    }
}
