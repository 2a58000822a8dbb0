package com.mivorio.dev649829.app747623;

import java.util.Arrays;

/**
 * Fixed capacity; the array is never grown. Indexes at or past capacity are ignored by set.
 */
public final class ArrayStore implements IndexedStore {
    /**
     * Highest non-null index set so far plus one; setting null never shrinks it.
     */
    private int size;
    private Element[] items;
    private int capacity;


    public ArrayStore() {
        this(10);
    }

    public ArrayStore(final int capacity) {
        this.capacity = capacity;
    }

    /**
     * Get an element from an index.
     *
     * @param index Index of element
     * @return Element or null if not found or index out of range of elements
     */
    @Override
    public Element get(final int index) {
        // items stays null until the first in-range set, so an untouched store returns null here.
        if (index < 0 || index >= size || items == null) {
            return null;
        }

        return (items[index]);
    }

    /**
     * Set element at index. If index is out of range, then nothing is set.
     * @param index Index of element
     * @param e Element
     */
    @Override
    public void set(final int index, final Element e) {
        if (index >= 0 && index < capacity) {
            if (items == null) {
                items = new Element[capacity];
            }
            items[index] = e;

            // With capacity 10, set(4, e) makes size 5 and get(2) returns null.
            if (e != null && index >= size) {
                size = index + 1;
            }
        }
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        } else if (obj == null) {
            return false;
        } else if (!getClass().equals(obj.getClass())) {
            return false;
        } else {
            final ArrayStore m = (ArrayStore) obj;
            // Capacity is not compared; stores with equal size and contents are equal.
            return Ints.equal(size, m.size) && Arrays.equals(items, m.items);
        }
    }

    @Override
    public int hashCode() {
        int hash = Hashes.combine(23, size);
        return (Hashes.combine(hash, items));
    }

    @Override
    public String toString() {
        String s = getClass().getName() + "{";
        // items is non-null whenever size > 0, since size only grows after the array is allocated.
        for (int i = 0; i < size; i++) {
            if (i > 0) {
                s += ", ";
            }
            if (items[i] == null) {
                s += i + ":null";
            } else {
                s += i + ":" + items[i].toString();
            }
        }

        s += "}";
        return(s);
    }
}
