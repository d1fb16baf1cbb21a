/*
 * Fixed assignment of DeviceType values to named roles, where the caller chooses only linkTypes.
 * The constructor sets thisDevice, linkShows and catchUpOff to TV, changeFrom and catchUpFrom to
 * PHONE, and privateFrom and mainDevice to COMPUTER. Equality and hashing cover all eight roles,
 * so two casts differ only when their linkTypes differ.
 */
package animspec;

public final class TourCast {
  public final @org.jetbrains.annotations.NotNull DeviceType thisDevice;
  public final @org.jetbrains.annotations.NotNull DeviceType linkShows;
  public final @org.jetbrains.annotations.NotNull DeviceType linkTypes;
  public final @org.jetbrains.annotations.NotNull DeviceType changeFrom;
  public final @org.jetbrains.annotations.NotNull DeviceType catchUpFrom;
  public final @org.jetbrains.annotations.NotNull DeviceType catchUpOff;
  public final @org.jetbrains.annotations.NotNull DeviceType privateFrom;
  public final @org.jetbrains.annotations.NotNull DeviceType mainDevice;

  /**
   * linkTypes is stored as given. Passing null breaks the NotNull contract, and hashCode then
   * throws a NullPointerException when it calls linkTypes.hashCode().
   */
  public TourCast(@org.jetbrains.annotations.NotNull DeviceType linkTypes) {
    DeviceType tv = DeviceType.TV;
    DeviceType phone = DeviceType.PHONE;
    DeviceType computer = DeviceType.COMPUTER;
    this.thisDevice = tv;
    this.linkShows = tv;
    this.linkTypes = linkTypes;
    this.changeFrom = phone;
    this.catchUpFrom = phone;
    this.catchUpOff = tv;
    this.privateFrom = computer;
    this.mainDevice = computer;
  }

  @java.lang.Override
  public final boolean equals(java.lang.Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof TourCast)) {
      return false;
    }

    TourCast that = (TourCast) other;
    // Each enum constant is a single instance, so comparing with != is enough here.
    if (this.thisDevice != that.thisDevice) {
      return false;
    }
    if (this.linkShows != that.linkShows) {
      return false;
    }
    if (this.linkTypes != that.linkTypes) {
      return false;
    }
    if (this.changeFrom != that.changeFrom) {
      return false;
    }
    if (this.catchUpFrom != that.catchUpFrom) {
      return false;
    }
    if (this.catchUpOff != that.catchUpOff) {
      return false;
    }
    if (this.privateFrom != that.privateFrom) {
      return false;
    }
    if (this.mainDevice != that.mainDevice) {
      return false;
    }
    return true;
  }

  /**
   * An enum's hashCode is its identity hash, so the result stays stable within one run but can
   * differ between runs. Do not store it or send it elsewhere.
   */
  @java.lang.Override
  public final int hashCode() {
    int result = 0;
    result = 31 * result + this.thisDevice.hashCode();
    result = 31 * result + this.linkShows.hashCode();
    result = 31 * result + this.linkTypes.hashCode();
    result = 31 * result + this.changeFrom.hashCode();
    result = 31 * result + this.catchUpFrom.hashCode();
    result = 31 * result + this.catchUpOff.hashCode();
    result = 31 * result + this.privateFrom.hashCode();
    result = 31 * result + this.mainDevice.hashCode();
    return result;
  }

  @java.lang.Override
  public final java.lang.String toString() {
    return "SyncTourCast(thisDevice=" + thisDevice + ", linkShows=" + linkShows + ", linkTypes=" + linkTypes + ", changeFrom=" + changeFrom + ", catchUpFrom=" + catchUpFrom + ", catchUpOff=" + catchUpOff + ", privateFrom=" + privateFrom + ", mainDevice=" + mainDevice + ")";
  }
}
