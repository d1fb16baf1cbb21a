/*
 * Immutable pair of device counts, used and max, with value equality over both.
 */
package app.data.model;

public final class LicenseDeviceCounts {
    public final int max;
    public final int used;

    /**
     * Arguments come used first, then max, the reverse of the field declaration order.
     */
    public LicenseDeviceCounts(int used, int max) {
        this.used = used;
        this.max = max;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LicenseDeviceCounts)) {
            return false;
        }
        LicenseDeviceCounts licenseDeviceCounts = (LicenseDeviceCounts) obj;
        if (this.used != licenseDeviceCounts.used) {
            return false;
        }
        return this.max == licenseDeviceCounts.max;
    }

    @Override
    public final int hashCode() {
        // Combines as 31 times the used hash plus the max hash; used 2 and max 5 give 67.
        return Integer.hashCode(this.max) + (Integer.hashCode(this.used) * 31);
    }

    @Override
    public final String toString() {
        int usedCount = this.used;
        return androidx.compose.runtime.j_2.g(usedCount, this.max, "LicenseDeviceCounts(used=", ", max=", ")");
    }
}
