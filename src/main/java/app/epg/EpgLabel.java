/*
 * Immutable pair of a label string and a float text size.
 */
package app.epg;

public final class EpgLabel {
    public final String label;
    public final float textSize;

    /**
     * The constructor takes the size first, the reverse of the field order.
     */
    public EpgLabel(float textSize, String label) {
        this.label = label;
        this.textSize = textSize;
    }
}
