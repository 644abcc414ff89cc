/*
 * Picks entries at random in proportion to their integer weights by storing running weight totals
 * as the keys of a sorted map.
 */
package app.account;

import java.util.NavigableMap;
import java.util.TreeMap;

public class WeightedPicker<E> {
    private final NavigableMap<Integer, E> weightedEntries;
    private int totalWeight;

    public WeightedPicker() {
        this.weightedEntries = new TreeMap<>();
        this.totalWeight = 0;
    }

    public WeightedPicker<E> add(E entry, int weight) {
        // Entries with a non-positive weight are skipped, so they can never be picked.
        if (weight <= 0)
            return this;

        totalWeight += weight;
        weightedEntries.put(totalWeight, entry);

        return this;
    }

    /**
     * With A of weight 3 and B of weight 1 the keys are 3 and 4, so n from 0 to 2 maps to A and n
     * of 3 maps to B. At least one entry must be added first, or higherEntry returns null.
     */
    public E pick() {
        int n = (int) (Math.random() * totalWeight);
        return weightedEntries.higherEntry(n).getValue();
    }
}
