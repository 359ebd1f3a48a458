/*
 * Registers a "reload" command that only operators can run. Running it reloads every config of the
 * plugin instance, then runs an optional action, then sends a message to whoever ran it. The
 * shorter overloads fill in the default success message and an action that does nothing.
 */
package jalvinix.plugins.util.command;

import jalvinix.plugins.util.JalvinixPlugin;

import com.mojang.brigadier.tree.LiteralCommandNode;

import io.papermc.paper.command.brigadier.CommandSourceStack;
import io.papermc.paper.command.brigadier.Commands;

import java.util.function.Consumer;

import lombok.experimental.UtilityClass;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.command.CommandSender;

@UtilityClass
public class ReloadCommand {

    private final Component RELOAD_SUCCESSFULLY = Component.text("Config reloaded successfully").color(NamedTextColor.GREEN);
    private final Component RELOAD_FAILURE = Component.text("An unexpected error occurred during the config reload").color(NamedTextColor.RED);

    public void register(final Commands registrar) {
        register(registrar, RELOAD_SUCCESSFULLY, sender -> {});
    }

    public void register(final Commands registrar, final Component message) {
        register(registrar, message, sender -> {});
    }

    public void register(final Commands registrar, final Component message, final Consumer<CommandSender> action) {
        // The requires check hides the command from any sender who is not an operator.
        final LiteralCommandNode<CommandSourceStack> command = Commands.literal("reload")
                .requires(ctx -> ctx.getSender().isOp())
                .executes(ctx -> {
                    final CommandSender sender = ctx.getSource().getSender();
                    // The config reload runs outside the try block, so only an error in the action
                    // or in sending the message leads to RELOAD_FAILURE.
                    JalvinixPlugin.getInstance().reloadConfigs();
                    try {
                        action.accept(sender);
                        sender.sendMessage(message);
                    } catch (final Exception e) {
                        sender.sendMessage(RELOAD_FAILURE);
                        // The sender is told about the failure first; then the exception is
                        // wrapped and rethrown so the error still reaches the command system.
                        throw new RuntimeException(e);
                    }
                    // Brigadier treats 1 as a single successful run.
                    return 1;
                })
                .build();
        registrar.register(command);
    }

}
