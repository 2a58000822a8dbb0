/*
 * Checks ArrayStore's bounds and its toString, and that equality follows both the size reached and
 * the contents.
 */
package com.mivorio.dev649829.app747623;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ArrayStoreTest {
    /**
     * A minimal Element whose toString is its name, so store.toString shows which item sits where.
     */
    private static final class Item implements Element {
        private final String name;

        Item(final String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    @Test
    public void setAndGetStayWithinCapacityAndSize() {
        final ArrayStore store = new ArrayStore(3);
        assertNull(store.get(0));
        final Item a = new Item("a");
        store.set(1, a);
        // Index 3 is past a capacity of 3 and -1 is negative; both sets are ignored, as the gets
        // below still return null.
        store.set(3, new Item("past capacity"));
        store.set(-1, new Item("negative"));
        assertSame(a, store.get(1));
        assertNull(store.get(0));
        assertNull(store.get(2));
        assertNull(store.get(-1));
        // Setting index 1 made the size 2, so toString lists positions 0 and 1, with the unset
        // slot 0 as null.
        assertEquals(ArrayStore.class.getName() + "{0:null, 1:a}", store.toString());
    }

    @Test
    public void equalsAndHashCodeFollowSizeAndContents() {
        final Item a = new Item("a");
        final ArrayStore first = new ArrayStore(3);
        final ArrayStore second = new ArrayStore(3);
        // Two fresh stores of the same capacity are equal.
        assertEquals(first, second);
        first.set(1, a);
        assertNotEquals(first, second);
        second.set(1, a);
        assertEquals(first, second);
        assertEquals(first.hashCode(), second.hashCode());

        // Clearing an item keeps the size, so the stores differ from one never set so far.
        second.set(1, null);
        second.set(0, null);
        final ArrayStore third = new ArrayStore(3);
        third.set(0, null);
        // second has size 2 from the earlier set at index 1, third only size 1, so they differ
        // although both hold only nulls.
        assertNotEquals(second, third);
    }
}
