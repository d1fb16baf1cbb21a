/*
 * Immutable pair of a step label and a resource label, with value-based equality, hashing and a
 * readable toString.
 */
package com.jalvarix.zeroandroid.ui.screens.onboarding;

public final class OnboardingProfilesCaption {
  public final StepLabel caption;
  public final ResourceLabel detail;
  public OnboardingProfilesCaption(StepLabel caption, ResourceLabel detail) { this.caption = caption;
    this.detail = detail; }

  @Override public final boolean equals(Object other) {
    if (this == other) return true;
    if (!(other instanceof com.jalvarix.zeroandroid.ui.screens.onboarding.OnboardingProfilesCaption)) return false;
    com.jalvarix.zeroandroid.ui.screens.onboarding.OnboardingProfilesCaption that = ((com.jalvarix.zeroandroid.ui.screens.onboarding.OnboardingProfilesCaption)other);
    
    // Both fields are dereferenced without null checks, so a null caption or detail throws
    // NullPointerException here.
    if (!this.caption.equals(that.caption)) return false;
    if (!this.detail.equals(that.detail)) return false;
    return true;
    
  }
  
  @Override public final int hashCode() {
    // Combines the caption's hash with the detail's resId using the 31 multiplier, wrapping on int
    // overflow; e.g. caption hash 2 and resId 5 give 2 * 31 + 5 = 67.
    return this.caption.hashCode() * 31 + Integer.hashCode(this.detail.resId);
    
  }
  
  @Override public final java.lang.String toString() {
    return "OnboardingProfilesCaption(caption=" + this.caption + ", detail=" + this.detail + ")";
    
  }
}
