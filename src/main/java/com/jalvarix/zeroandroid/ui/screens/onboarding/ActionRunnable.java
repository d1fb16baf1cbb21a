package com.jalvarix.zeroandroid.ui.screens.onboarding;

/**
 * Both kinds pass the payload to the target, so kind makes no difference to behaviour.
 */
public final class ActionRunnable implements oc.a_2 {
  @Override public final Object b() {
    switch (this.kind) {
    case 0:
        this.target.a(this.payload);
        return ac.b0.a;
    default:
        this.target.a(this.payload);
        return ac.b0.a;
    }
  }
  
  public final oc.c_2 target;
  public final ActionArgument payload;
  public final int kind;
  public ActionRunnable(oc.c_2 target, ActionArgument payload, int kind) { this.target = target;
    this.payload = payload;
    this.kind = kind; }
}
