// Stand-in for the Paper server API: a literal command node.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;

import java.util.Map;
import java.util.function.Predicate;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class LiteralCommandNode<S> {
    private final String literal;
    private final Predicate<S> requirement;
    private final Command<S> command;
    /**
     * getChildren returns a map here, but a collection in Brigadier.
     */
    private final Map<String, LiteralCommandNode<S>> children;

    public boolean canUse(S source) {
        return requirement.test(source);
    }
}
