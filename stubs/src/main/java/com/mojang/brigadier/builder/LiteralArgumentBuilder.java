// Stand-in for the Paper server API: a literal node builder.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.tree.LiteralCommandNode;

import java.util.LinkedHashMap;
import java.util.Map;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private final String literal;

    protected LiteralArgumentBuilder(String literal) {
        this.literal = literal;
    }

    public static <S> LiteralArgumentBuilder<S> literal(String name) {
        return new LiteralArgumentBuilder<>(name);
    }

    @Override
    protected LiteralArgumentBuilder<S> getThis() {
        return this;
    }

    @Override
    public LiteralCommandNode<S> build() {
        final Map<String, LiteralCommandNode<S>> children = new LinkedHashMap<>();
        // A later child with the same literal replaces the earlier one here, where Brigadier
        // merges the two.
        arguments.stream().map(ArgumentBuilder::build).forEach(node -> children.put(node.getLiteral(), node));
        return new LiteralCommandNode<>(literal, requirement, command, children);
    }
}
