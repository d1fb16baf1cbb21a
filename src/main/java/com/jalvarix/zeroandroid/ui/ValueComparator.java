/*
 * Sorts MediaSource objects by ascending rank; any other argument type fails the cast.
 */
package com.jalvarix.zeroandroid.ui;

import java.util.Comparator;
import app.data.model.MediaSource;

public final class ValueComparator implements Comparator {
    @Override
    public final int compare(Object left, Object right) {
        // Orders sources by their rank
        return kotlin.comparisons.ComparisonsKt.compareValues(((MediaSource) left).rank, ((MediaSource) right).rank);
    }
}
