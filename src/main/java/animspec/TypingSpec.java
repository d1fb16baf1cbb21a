/*
 * Holds eighteen values: title and hint positions, sizes and widths, a centred flag, a field
 * rectangle with radius, border and typed-text size, and a button rectangle with radius, text
 * size, press spread and rise. The two TourRect fields are the only reference members, and equals,
 * hashCode and toString delegate to them. The other sixteen are primitives, compared and hashed
 * directly.
 */
package animspec;

import com.jalvarix.zeroandroid.data.entitlements.TextAppends;
import support.DataClassHelpers;

public final class TypingSpec {
    public final float titleX;
    public final float titleY;
    public final float titleSize;
    public final float titleWidth;
    public final boolean centered;
    public final float hintX;
    public final float hintY;
    public final float hintSize;
    public final float hintWidth;
    public final TourRect field;
    public final float fieldRadius;
    public final float fieldBorder;
    public final float typedSize;
    public final TourRect button;
    public final float buttonRadius;
    public final float buttonTextSize;
    public final float pressSpread;
    public final float rise;

    /**
     * field and button are stored as given. A null field or button makes hashCode throw
     * NullPointerException, and equals throws on this instance's null field or button once the
     * earlier comparisons pass.
     */
    public TypingSpec(float titleX, float titleY, float titleSize, float titleWidth, boolean centered, float hintX,
            float hintY, float hintSize, float hintWidth, TourRect field, float fieldRadius, float fieldBorder,
            float typedSize, TourRect button, float buttonRadius, float buttonTextSize, float pressSpread, float rise) {
        this.titleX = titleX;
        this.titleY = titleY;
        this.titleSize = titleSize;
        this.titleWidth = titleWidth;
        this.centered = centered;
        this.hintX = hintX;
        this.hintY = hintY;
        this.hintSize = hintSize;
        this.hintWidth = hintWidth;
        this.field = field;
        this.fieldRadius = fieldRadius;
        this.fieldBorder = fieldBorder;
        this.typedSize = typedSize;
        this.button = button;
        this.buttonRadius = buttonRadius;
        this.buttonTextSize = buttonTextSize;
        this.pressSpread = pressSpread;
        this.rise = rise;
    }

    @Override
    public final boolean equals(Object o) {
        // Identity returns true at the bottom and a non-TypingSpec falls through to false. The &&
        // chain stops at the first differing field: floats use Float.compare, centered uses ==,
        // and field and button use TourRect.equals.
        if (this != o) {
            if (o instanceof TypingSpec) {
                TypingSpec other = (TypingSpec) o;
                if (Float.compare(titleX, other.titleX) == 0 && Float.compare(titleY, other.titleY) == 0
                        && Float.compare(titleSize, other.titleSize) == 0
                        && Float.compare(titleWidth, other.titleWidth) == 0 && centered == other.centered
                        && Float.compare(hintX, other.hintX) == 0 && Float.compare(hintY, other.hintY) == 0
                        && Float.compare(hintSize, other.hintSize) == 0 && Float.compare(hintWidth, other.hintWidth) == 0
                        && field.equals(other.field) && Float.compare(fieldRadius, other.fieldRadius) == 0
                        && Float.compare(fieldBorder, other.fieldBorder) == 0
                        && Float.compare(typedSize, other.typedSize) == 0 && button.equals(other.button)
                        && Float.compare(buttonRadius, other.buttonRadius) == 0
                        && Float.compare(buttonTextSize, other.buttonTextSize) == 0
                        && Float.compare(pressSpread, other.pressSpread) == 0 && Float.compare(rise, other.rise) == 0) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int result = Float.hashCode(titleX) * 31;
        result = DataClassHelpers.mixFloat(titleY, result, 31);
        result = DataClassHelpers.mixFloat(titleSize, result, 31);
        // centered is mixed right after titleWidth, matching its place in field order; mixBoolean
        // receives the already-mixed titleWidth result.
        result = DataClassHelpers.mixBoolean(DataClassHelpers.mixFloat(titleWidth, result, 31), centered, 31);
        result = DataClassHelpers.mixFloat(hintX, result, 31);
        result = DataClassHelpers.mixFloat(hintY, result, 31);
        result = DataClassHelpers.mixFloat(hintSize, result, 31);
        result = DataClassHelpers.mixFloat(hintWidth, result, 31);
        // field's hash is added to the running result and the sum multiplied by 31 before
        // fieldRadius is folded in; button gets the same treatment further down.
        result = (field.hashCode() + result) * 31;
        result = DataClassHelpers.mixFloat(fieldRadius, result, 31);
        result = DataClassHelpers.mixFloat(fieldBorder, result, 31);
        result = DataClassHelpers.mixFloat(typedSize, result, 31);
        result = (button.hashCode() + result) * 31;
        result = DataClassHelpers.mixFloat(buttonRadius, result, 31);
        result = DataClassHelpers.mixFloat(buttonTextSize, result, 31);
        result = DataClassHelpers.mixFloat(pressSpread, result, 31);
        // rise's hash is added last with no multiply. Any field added to equals needs a matching
        // step here.
        return Float.hashCode(rise) + result;
    }

    @Override
    public final String toString() {
        // Printed under the SyncTourTypingSpec label. appendPair calls alternate with single
        // appends around centered, field and button, and each label must stay just before its
        // value.
        StringBuilder builder = DataClassHelpers.builderOf("SyncTourTypingSpec(titleX=", titleX, ", titleY=", titleY,
                ", titleSize=");
        TextAppends.appendPair(builder, titleSize, ", titleWidth=", titleWidth, ", centered=");
        // StringBuilder.append(boolean) writes true or false.
        builder.append(centered);
        builder.append(", hintX=");
        builder.append(hintX);
        builder.append(", hintY=");
        TextAppends.appendPair(builder, hintY, ", hintSize=", hintSize, ", hintWidth=");
        builder.append(hintWidth);
        builder.append(", field=");
        // TourRect prints through its own toString, and a null rectangle prints as null rather
        // than throwing.
        builder.append(field);
        builder.append(", fieldRadius=");
        TextAppends.appendPair(builder, fieldRadius, ", fieldBorder=", fieldBorder, ", typedSize=");
        builder.append(typedSize);
        builder.append(", button=");
        builder.append(button);
        builder.append(", buttonRadius=");
        TextAppends.appendPair(builder, buttonRadius, ", buttonTextSize=", buttonTextSize, ", pressSpread=");
        return builder.append(pressSpread).append(", rise=").append(rise).append(")").toString();
    }
}
