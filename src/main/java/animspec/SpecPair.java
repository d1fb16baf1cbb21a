/*
 * Holds two LayoutEntry references in final fields, with no equals, hashCode or toString
 * overrides.
 */
package animspec;

import layout.LayoutEntry;

public final class SpecPair {
    public final LayoutEntry first;
    public final LayoutEntry second;

    public SpecPair(LayoutEntry first, LayoutEntry second) {
        this.first = first;
        this.second = second;
    }
}
