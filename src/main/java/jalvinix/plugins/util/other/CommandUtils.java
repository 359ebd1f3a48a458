package jalvinix.plugins.util.other;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import io.papermc.paper.command.brigadier.CommandSourceStack;

import java.util.function.BiConsumer;
import java.util.function.Consumer;

import lombok.experimental.UtilityClass;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

/**
 * The type Command utils.
 */
@UtilityClass
public class CommandUtils {

	/**
	 * Requires perm boolean.
	 *
	 * @param ctx  the ctx
	 * @param perm the perm
	 * @return boolean
	 */
	public static boolean requiresPerm(CommandSourceStack ctx, String perm) {
		// With no executor entity, only the sender's permission counts. Otherwise both the sender
		// and the executor must hold perm, so running as another entity never lends that entity's
		// rights to the sender.
		boolean hasExecutorPerm = true;
		Entity executor = ctx.getExecutor();
		if (executor != null) {
			hasExecutorPerm = executor.hasPermission(perm);
		}
		return ctx.getSender().hasPermission(perm) && hasExecutorPerm;
	}

	/**
	 * Requires player perm boolean.
	 *
	 * @param ctx  the ctx
	 * @param perm the perm
	 * @return boolean
	 */
	public static boolean requiresPlayerPerm(CommandSourceStack ctx, String perm) {
		// Any executor that is not a Player fails this check, and so does a null executor. A
		// console command therefore never passes.
		return ctx.getExecutor() instanceof Player p && p.hasPermission(perm);
	}

	/**
	 * With perm argument builder.
	 *
	 * @param <T>    the type parameter
	 * @param cmd    the cmd
	 * @param perm   the perm
	 * @param action the action
	 * @return the argument builder
	 */
	public static <T extends ArgumentBuilder<CommandSourceStack, T>> ArgumentBuilder<CommandSourceStack, T> withPerm(
			ArgumentBuilder<CommandSourceStack, T> cmd, String perm,
			Consumer<CommandContext<CommandSourceStack>> action) {
		// Brigadier reads the returned int as the result count. It is always 1, whatever the
		// action did.
		return cmd.requires(ctx -> requiresPerm(ctx, perm)).executes(ctx -> {
			action.accept(ctx);
			return 1;
		});
	}

	/**
	 * With perm argument builder.
	 *
	 * @param <T>    the type parameter
	 * @param parent the parent
	 * @param child  the child
	 * @param perm   the perm
	 * @param action the action
	 * @return the argument builder
	 */
	public static <T extends ArgumentBuilder<CommandSourceStack, T>> ArgumentBuilder<CommandSourceStack, T> withPerm(
			ArgumentBuilder<CommandSourceStack, T> parent, ArgumentBuilder<CommandSourceStack, ?> child, String perm,
			Consumer<CommandContext<CommandSourceStack>> action) {
		// The permission check sits on the parent, so it also gates every other branch added under
		// it. Only the child gets the action; the parent itself is not made executable here.
		return parent.requires(ctx -> requiresPerm(ctx, perm)).then(child.executes(ctx -> {
			action.accept(ctx);
			return 1;
		}));
	}

	/**
	 * With player perm argument builder.
	 *
	 * @param <T>    the type parameter
	 * @param cmd    the cmd
	 * @param perm   the perm
	 * @param action the action
	 * @return the argument builder
	 */
	public static <T extends ArgumentBuilder<CommandSourceStack, T>> ArgumentBuilder<CommandSourceStack, T>
	withPlayerPerm(
			ArgumentBuilder<CommandSourceStack, T> cmd, String perm,
			BiConsumer<CommandContext<CommandSourceStack>, Player> action) {
		return cmd.requires(ctx -> requiresPlayerPerm(ctx, perm)).executes(ctx -> {
			// The requires check above lets only Player executors through, so this cast holds.
			Player executor = (Player) ctx.getSource().getExecutor();
			action.accept(ctx, executor);
			return 1;
		});
	}

	/**
	 * With player perm argument builder.
	 *
	 * @param <T>    the type parameter
	 * @param parent the parent
	 * @param child  the child
	 * @param perm   the perm
	 * @param action the action
	 * @return the argument builder
	 */
	public static <T extends ArgumentBuilder<CommandSourceStack, T>> ArgumentBuilder<CommandSourceStack, T>
	withPlayerPerm(
			ArgumentBuilder<CommandSourceStack, T> parent,
			ArgumentBuilder<CommandSourceStack, ?> child, String perm,
			BiConsumer<CommandContext<CommandSourceStack>, Player> action) {
		// As in the two-builder withPerm, the check gates the parent, and this cast relies on
		// requiresPlayerPerm admitting only Player executors.
		return parent.requires(ctx -> requiresPlayerPerm(ctx, perm)).then(child.executes(ctx -> {
			Player executor = (Player) ctx.getSource().getExecutor();
			action.accept(ctx, executor);
			return 1;
		}));
	}

}
