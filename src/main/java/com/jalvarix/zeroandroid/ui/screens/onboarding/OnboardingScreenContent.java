/*
 * Restart lambda for the onboarding page composable. It holds every argument of one OnboardingPage
 * call plus that call's change and default bitmasks. When Compose reinvokes it with a Composer, it
 * replays the call with those stored values. The incoming changed argument is ignored in favour of
 * the stored masks.
 */
package com.jalvarix.zeroandroid.ui.screens.onboarding;

public final class OnboardingScreenContent implements kotlin.jvm.functions.Function2 {
  /**
   * Bridge from the untyped Function2 form: p0 must be a Composer and p1 a boxed Integer, or the
   * cast throws.
   */
  @Override public final Object invoke(Object p0, Object p1) {
    return this.invoke(
            ((androidx.compose.runtime.Composer)p0),
            ((int)p1));
  }
  
  public final ScreenState3 state;
  public final java.lang.String title;
  public final androidx.compose.ui.focus.FocusRequester firstFocusRequester;
  public final androidx.compose.ui.focus.FocusRequester secondFocusRequester;
  public final androidx.compose.ui.focus.FocusRequester thirdFocusRequester;
  public final kotlin.jvm.functions.Function0 content;
  public final boolean firstEnabled;
  public final boolean secondEnabled;
  public final boolean thirdEnabled;
  public final boolean showHint;
  public final float spacing;
  /**
   * changedFlags and changedFlags2 are the two changed-bit words of the captured call;
   * defaultFlags marks which parameters took their defaults.
   */
  public final int changedFlags;
  public final int changedFlags2;
  public final int defaultFlags;
  public OnboardingScreenContent(ScreenState3 state, java.lang.String title, androidx.compose.ui.focus.FocusRequester firstFocusRequester, androidx.compose.ui.focus.FocusRequester secondFocusRequester, androidx.compose.ui.focus.FocusRequester thirdFocusRequester, kotlin.jvm.functions.Function0 content, boolean firstEnabled, boolean secondEnabled, boolean thirdEnabled, boolean showHint, float spacing, int changedFlags, int changedFlags2, int defaultFlags) { this.state = state;
    this.title = title;
    this.firstFocusRequester = firstFocusRequester;
    this.secondFocusRequester = secondFocusRequester;
    this.thirdFocusRequester = thirdFocusRequester;
    this.content = content;
    this.firstEnabled = firstEnabled;
    this.secondEnabled = secondEnabled;
    this.thirdEnabled = thirdEnabled;
    this.showHint = showHint;
    this.spacing = spacing;
    this.changedFlags = changedFlags;
    this.changedFlags2 = changedFlags2;
    this.defaultFlags = defaultFlags; }
  
  private final kotlin.Unit invoke(androidx.compose.runtime.Composer composer, int $changed) {
    // Setting bit 0 forces the restarted call to run rather than skip; updateChangedFlags then
    // adapts the stored bits for a new invocation.
    int changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
    // Only the first word gets the forced bit; the second is adapted as captured.
    int changed1 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changedFlags2);
    // The default mask is passed through unchanged, so defaulted parameters resolve the same way
    // on every replay.
    int def = this.defaultFlags;
    
    com.jalvarix.zeroandroid.ui.screens.onboarding.OnboardingComposables.OnboardingPage(this.state, this.title, this.firstFocusRequester, this.secondFocusRequester, this.thirdFocusRequester, this.content, this.firstEnabled, this.secondEnabled, this.thirdEnabled, this.showHint, this.spacing, composer, changed, changed1, def);
    return kotlin.Unit.INSTANCE;
    
  }
}
