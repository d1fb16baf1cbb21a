/*
 * Immutable value holding three int font values (regular, medium, semi-bold) with field-by-field
 * equality and hashing; toString prints it under the name VirtualEpgFont.
 */
package app.epg;

public final class EpgFont {
    public final int regular;
    public final int medium;
    public final int semiBold;

    public EpgFont(int regular, int medium, int semiBold) {
        this.regular = regular;
        this.medium = medium;
        this.semiBold = semiBold;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof EpgFont)) {
            return false;
        }
        EpgFont font = (EpgFont) other;
        // Equality compares all three ints, so a field added here must also be added to hashCode
        // and toString to keep them consistent.
        return regular == font.regular && medium == font.medium && semiBold == font.semiBold;
    }

    @Override
    public final int hashCode() {
        int result = Integer.hashCode(regular) * 31;
        result = a2.a_2.c(medium, result, 31);
        return Integer.hashCode(semiBold) + result;
    }

    @Override
    public final String toString() {
        StringBuilder builder = a2.a_2.u(regular, medium, "VirtualEpgFont(regular=", ", medium=", ", semiBold=");
        return a2.a_2.m(semiBold, ")", builder);
    }
}
