/*
 * Immutable pair of a result count and a flag for more results, with value equality over both
 * fields.
 */
package com.jalvarix.zeroandroid.ui.screens;

public final class SearchResultCount {
    public final int count;
    public final boolean more;

    public SearchResultCount(int i, boolean z) {
        this.count = i;
        this.more = z;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SearchResultCount)) {
            return false;
        }
        SearchResultCount other = (SearchResultCount) obj;
        if (this.count != other.count) {
            return false;
        }
        return this.more == other.more;
    }

    @Override
    public final int hashCode() {
        // Combines 31 times the count hash with the flag hash: count 3 and more true give 93 +
        // 1231 = 1324.
        int result = Integer.hashCode(this.count) * 31;
        return Boolean.hashCode(this.more) + result;
    }

    @Override
    public final String toString() {
        return "SearchResultCount(count=" + this.count + ", more=" + this.more + ")";
    }
}
