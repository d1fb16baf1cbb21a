/*
 * Holds three Android Typeface references. With no equals override, two instances are equal only
 * when they are the same object.
 */
package app.epg;

import android.graphics.Typeface;

public final class EpgTypefaces {
    public final Typeface regular;
    public final Typeface medium;
    public final Typeface semiBold;

    public EpgTypefaces(Typeface regular, Typeface medium, Typeface semiBold) {
        this.regular = regular;
        this.medium = medium;
        this.semiBold = semiBold;
    }
}
