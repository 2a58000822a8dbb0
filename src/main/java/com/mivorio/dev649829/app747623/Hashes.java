/*
 * Folds values into a hash with the multiply-by-31 scheme of Java's own hash codes.
 */
package com.mivorio.dev649829.app747623;

import java.util.Arrays;

/**
 * Builds a hash code from its parts, each folded into the hash so far.
 */
final class Hashes {
    private Hashes() {}

    static int combine(final int hash, final int value) {
        // Int arithmetic wraps on overflow; for example, combining 1 with 5 gives 31 + 5 = 36.
        return 31 * hash + value;
    }

    static int combine(final int hash, final Object[] values) {
        // The whole array is folded in as one value, its Arrays.hashCode, which is 0 for a null
        // array.
        return combine(hash, Arrays.hashCode(values));
    }
}
