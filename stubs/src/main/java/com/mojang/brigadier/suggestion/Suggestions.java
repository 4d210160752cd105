// Stand-in for Mojang Brigadier's Suggestions: the completions offered for an argument.
package com.mojang.brigadier.suggestion;

import java.util.List;

/** Offered completions. */
public record Suggestions(List<String> list) {
}
