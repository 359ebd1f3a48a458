// Stand-in for the Paper server API: the context a command runs in.
package com.mojang.brigadier.context;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class CommandContext<S> {
    private final S source;
}
