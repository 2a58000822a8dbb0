/*
 * Contract for reading and writing Elements by integer position.
 */
package com.mivorio.dev649829.app747623;

public interface IndexedStore {
    Element get(final int index);
    void set(final int index, final Element e);
}
