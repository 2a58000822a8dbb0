/*
 * Compares two ints for equality with ==.
 */
package com.mivorio.dev649829.app747623;

final class Ints {
    private Ints() {}

    static boolean equal(final int a, final int b) {
        return a == b;
    }
}
