/*
 * Holds ten fixed float measurements and gives them field-by-field equality, hashing and a text
 * form. equals uses Float.compare for each field in declaration order, so NaN equals NaN while
 * 0.0f and -0.0f differ. hashCode and toString run through the same fields in the same order, and
 * the three methods must be kept in step for equal instances to hash alike.
 */
package animspec;

public final class SyncTourTagSpec {
    public final float x;
    public final float y;
    public final float height;
    public final float padX;
    public final float gap;
    public final float glyph;
    public final float textSize;
    public final float border;
    public final float slide;
    public final float margin;

    /**
     * Stores every argument unchanged in field order with no range check; all ten share the type
     * float, so swapped arguments still compile.
     */
    public SyncTourTagSpec(float x, float y, float height, float padX, float gap, float glyph, float textSize, float border, float slide, float margin) {
        this.x = x;
        this.y = y;
        this.height = height;
        this.padX = padX;
        this.gap = gap;
        this.glyph = glyph;
        this.textSize = textSize;
        this.border = border;
        this.slide = slide;
        this.margin = margin;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Null and other types fail the instanceof test and return false before the cast.
        if (!(obj instanceof SyncTourTagSpec)) {
            return false;
        }
        SyncTourTagSpec syncTourTagSpec = (SyncTourTagSpec) obj;
        // The first field that differs under Float.compare ends the check with false; later fields
        // are not looked at.
        if (Float.compare(this.x, syncTourTagSpec.x) != 0) {
            return false;
        }
        if (Float.compare(this.y, syncTourTagSpec.y) != 0) {
            return false;
        }
        if (Float.compare(this.height, syncTourTagSpec.height) != 0) {
            return false;
        }
        if (Float.compare(this.padX, syncTourTagSpec.padX) != 0) {
            return false;
        }
        if (Float.compare(this.gap, syncTourTagSpec.gap) != 0) {
            return false;
        }
        if (Float.compare(this.glyph, syncTourTagSpec.glyph) != 0) {
            return false;
        }
        if (Float.compare(this.textSize, syncTourTagSpec.textSize) != 0) {
            return false;
        }
        if (Float.compare(this.border, syncTourTagSpec.border) != 0) {
            return false;
        }
        if (Float.compare(this.slide, syncTourTagSpec.slide) != 0) {
            return false;
        }
        return Float.compare(this.margin, syncTourTagSpec.margin) == 0;
    }

    @Override
    public final int hashCode() {
        // Evaluated from the inside out: x's hash times 31 is the seed, y through slide are folded
        // in one by one, and margin's hash is added last.
        return Float.hashCode(this.margin) + a2.a_2.b(this.slide, a2.a_2.b(this.border, a2.a_2.b(this.textSize, a2.a_2.b(this.glyph, a2.a_2.b(this.gap, a2.a_2.b(this.padX, a2.a_2.b(this.height, a2.a_2.b(this.y, Float.hashCode(this.x) * 31, 31), 31), 31), 31), 31), 31), 31), 31);
    }

    @Override
    public final String toString() {
        // The builder starts with the class name and the first two fields and ends on the ",
        // height=" label, which the next call's first value fills, the same chaining used for
        // every later pair.
        StringBuilder builder = a2.a_2.w("SyncTourTagSpec(x=", this.x, ", y=", this.y, ", height=");
        com.jalvarix.zeroandroid.data.entitlements.EntitlementStore.appendFloats(builder, this.height, ", padX=", this.padX, ", gap=");
        com.jalvarix.zeroandroid.data.entitlements.EntitlementStore.appendFloats(builder, this.gap, ", glyph=", this.glyph, ", textSize=");
        com.jalvarix.zeroandroid.data.entitlements.EntitlementStore.appendFloats(builder, this.textSize, ", border=", this.border, ", slide=");
        return builder.append(this.slide).append(", margin=").append(this.margin).append(")").toString();
    }
}
