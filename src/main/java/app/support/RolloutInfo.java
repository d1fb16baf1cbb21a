/*
 * Parcelable rollout record holding a name, a legacy int version, a long version and a
 * fully-rolled-out flag. The effective version is the long one unless it is -1, in which case the
 * int is used. Equality, hashing and toString all work through that effective version. The parcel
 * writes the raw int as field 2 and the effective version as field 3.
 */
package app.support;

import android.os.Parcel;
import android.os.Parcelable;

import f8.c0;

import java.util.Arrays;

import o8.s_2;

public final class RolloutInfo extends p8.a_2 {
    /**
     * CREATOR is the factory Android looks up to rebuild instances from a parcel.
     */
    public static final Parcelable.Creator<RolloutInfo> CREATOR = new c0(16);
    public final String name;
    public final int legacyVersion;
    public final long version;
    public final boolean fullyRolledOut;

    /**
     * Parameters come in a different order from the fields: legacy int, long version, name, flag.
     */
    public RolloutInfo(int legacyVersion, long version, String name, boolean fullyRolledOut) {
        this.name = name;
        this.legacyVersion = legacyVersion;
        this.version = version;
        this.fullyRolledOut = fullyRolledOut;
    }

    // A version of -1 means only the legacy int version is set.
    public final long getVersion() {
        long version = this.version;
        // For example, version -1 with legacyVersion 7 gives 7, while version 12 gives 12 whatever
        // the int holds.
        return version == -1 ? (long) this.legacyVersion : version;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof RolloutInfo)) {
            return false;
        }
        RolloutInfo rolloutInfo = (RolloutInfo) obj;
        // The raw legacy int is ignored. So legacy 7 with version -1 equals legacy 3 with version
        // 7, given the same name and flag, since both resolve to 7.
        return s_2.h(this.name, rolloutInfo.name) && getVersion() == rolloutInfo.getVersion() && this.fullyRolledOut == rolloutInfo.fullyRolledOut;
    }

    @Override
    public final int hashCode() {
        Object[] objArr = new Object[3];
        Long version = getVersion();
        Boolean rolledOut = this.fullyRolledOut;
        objArr[0] = this.name;
        objArr[1] = version;
        objArr[2] = rolledOut;
        // Arrays.hashCode covers name, boxed effective version and flag, which matches equals. A
        // null name counts as 0.
        return Arrays.hashCode(objArr);
    }

    @Override
    public final String toString() {
        nd.c_2 helper = new nd.c_2(this);
        helper.j("name", this.name);
        helper.j("version", getVersion());
        helper.j("is_fully_rolled_out", this.fullyRolledOut);
        return helper.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The value returned by Q is passed to R after the last field, so every field write must
        // stay between those two calls.
        int start = f0.k_2.Q(parcel, 20293);
        f0.k_2.K(parcel, 1, this.name);
        f0.k_2.P(parcel, 2, 4);
        parcel.writeInt(this.legacyVersion);
        // Field 3 holds the effective version, not the raw long, so a stored -1 is replaced by the
        // legacy int before writing.
        long version = getVersion();
        f0.k_2.P(parcel, 3, 8);
        parcel.writeLong(version);
        f0.k_2.P(parcel, 4, 4);
        // The boolean is written as an int, 1 or 0. Field numbers 1 to 4 and their sizes must
        // match what the reader expects.
        parcel.writeInt(this.fullyRolledOut ? 1 : 0);
        f0.k_2.R(parcel, start);
    }
}
