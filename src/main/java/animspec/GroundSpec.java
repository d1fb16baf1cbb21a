/*
 * Immutable value holder for eight floats in two groups, a spot and a floor, each with a centre
 * X/Y and an X/Y radius. The constructor copies the arguments into final fields, and equals,
 * hashCode and toString each cover all eight fields in declaration order, so two instances built
 * from the same numbers compare equal and hash alike.
 */
package animspec;

import com.jalvarix.zeroandroid.data.entitlements.TextAppends;
import support.DataClassHelpers;

public final class GroundSpec {
    public final float spotX;
    public final float spotY;
    public final float spotRadiusX;
    public final float spotRadiusY;
    public final float floorX;
    public final float floorY;
    public final float floorRadiusX;
    public final float floorRadiusY;

    /**
     * Nothing is validated: negative radii and NaN or infinite values are stored as given.
     */
    public GroundSpec(float spotX, float spotY, float spotRadiusX, float spotRadiusY, float floorX, float floorY,
            float floorRadiusX, float floorRadiusY) {
        this.spotX = spotX;
        this.spotY = spotY;
        this.spotRadiusX = spotRadiusX;
        this.spotRadiusY = spotRadiusY;
        this.floorX = floorX;
        this.floorY = floorY;
        this.floorRadiusX = floorRadiusX;
        this.floorRadiusY = floorRadiusY;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof GroundSpec)) {
            return false;
        }
        GroundSpec other = (GroundSpec) o;
        // Float.compare is used rather than ==, so NaN equals NaN and 0.0f differs from -0.0f; a
        // spec holding NaN still equals its own copy.
        if (Float.compare(spotX, other.spotX) != 0) {
            return false;
        }
        if (Float.compare(spotY, other.spotY) != 0) {
            return false;
        }
        if (Float.compare(spotRadiusX, other.spotRadiusX) != 0) {
            return false;
        }
        if (Float.compare(spotRadiusY, other.spotRadiusY) != 0) {
            return false;
        }
        if (Float.compare(floorX, other.floorX) != 0) {
            return false;
        }
        if (Float.compare(floorY, other.floorY) != 0) {
            return false;
        }
        if (Float.compare(floorRadiusX, other.floorRadiusX) != 0) {
            return false;
        }
        return Float.compare(floorRadiusY, other.floorRadiusY) == 0;
    }

    @Override
    public final int hashCode() {
        // The hash chain starts with spotX's hash times 31. Each middle field is folded in by
        // DataClassHelpers.mixFloat with multiplier 31, and floorRadiusY's hash is added last with
        // no further multiply. Float.hashCode agrees with Float.compare, which keeps this
        // consistent with equals.
        int result = Float.hashCode(spotX) * 31;
        result = DataClassHelpers.mixFloat(spotY, result, 31);
        result = DataClassHelpers.mixFloat(spotRadiusX, result, 31);
        result = DataClassHelpers.mixFloat(spotRadiusY, result, 31);
        result = DataClassHelpers.mixFloat(floorX, result, 31);
        result = DataClassHelpers.mixFloat(floorY, result, 31);
        result = DataClassHelpers.mixFloat(floorRadiusX, result, 31);
        return Float.hashCode(floorRadiusY) + result;
    }

    @Override
    public final String toString() {
        // Output begins with the label SyncTourGroundSpec(. The label literals spread across
        // builderOf, appendPair and the final appends must stay in field order so that each label
        // sits just before its value.
        StringBuilder builder = DataClassHelpers.builderOf("SyncTourGroundSpec(spotX=", spotX, ", spotY=", spotY,
                ", spotRadiusX=");
        TextAppends.appendPair(builder, spotRadiusX, ", spotRadiusY=", spotRadiusY, ", floorX=");
        TextAppends.appendPair(builder, floorX, ", floorY=", floorY, ", floorRadiusX=");
        return builder.append(floorRadiusX).append(", floorRadiusY=").append(floorRadiusY).append(")").toString();
    }
}
