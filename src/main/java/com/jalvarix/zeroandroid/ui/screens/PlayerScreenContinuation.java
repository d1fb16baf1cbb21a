/*
 * Continuation for awaitWithTimeout that keeps the resume result, a label and saved arguments
 * between suspensions.
 */
package com.jalvarix.zeroandroid.ui.screens;

public final class PlayerScreenContinuation extends fc.c_2 {
	Object result;
	int label;
	Object firstArg;
	Object secondArg;
	long timeoutMillis;

	public PlayerScreenContinuation(ec.d completion) {
		super(completion);
	}

	@Override
	public final Object y(Object result) {
		this.result = result;
		// Sets the sign bit of label before awaitWithTimeout is called again with null arguments.
		this.label |= Integer.MIN_VALUE;
		return PlayerScreenKt.awaitWithTimeout(null, null, 0L, this);
	}
}
