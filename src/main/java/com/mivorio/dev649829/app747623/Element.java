package com.mivorio.dev649829.app747623;

/**
 * An item of an IndexedStore.
 */
public interface Element {
}
