/*
 * Turns a one-argument function and a stored argument into a no-argument function: invoke calls
 * target with payload and returns Unit.
 */
package com.jalvarix.zeroandroid.ui.screens.onboarding;

public final class ActionRunnable implements kotlin.jvm.functions.Function0 {
  @Override public final Object invoke() {
    // Every kind value takes the same path, so kind does not change the result.
    switch (this.kind) {
    case 0:
        this.target.invoke(this.payload);
        return kotlin.Unit.INSTANCE;
    default:
        this.target.invoke(this.payload);
        return kotlin.Unit.INSTANCE;
    }
  }
  
  public final kotlin.jvm.functions.Function1 target;
  public final ActionArgument payload;
  public final int kind;
  public ActionRunnable(kotlin.jvm.functions.Function1 target, ActionArgument payload, int kind) { this.target = target;
    this.payload = payload;
    this.kind = kind; }
}
