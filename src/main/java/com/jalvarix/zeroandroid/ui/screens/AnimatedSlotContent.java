/*
 * Turns a four-argument callback into a call of the wrapped composable lambda, passing the state,
 * an empty Modifier and a recomputed change mask, and ignoring the first argument.
 */
package com.jalvarix.zeroandroid.ui.screens;

public final class AnimatedSlotContent implements kotlin.jvm.functions.Function4 {
	public final androidx.compose.runtime.internal.ComposableLambda content;
	public final int flags;

	public AnimatedSlotContent(androidx.compose.runtime.internal.ComposableLambda content, int flags) {
		this.content = content;
		this.flags = flags;
	}

	@Override
	public final Object invoke(Object scope, Object state, Object composer, Object changedFlags) {
		final androidx.compose.runtime.internal.ComposableLambda content1 = content;
		// Shifts the caller's change bits right by three and keeps the 0xe slot, then always adds
		// 0x30 and bit 8 of flags. For example, changedFlags 0x70 with flags 8 gives 0xe | 0x38 =
		// 0x3e.
		int $changed = ((Number) changedFlags).intValue() >> 3 & 0xe | (flags & 8 | 0x00000030);
		content1.invoke(state, androidx.compose.ui.Modifier.Companion, (androidx.compose.runtime.Composer) composer, $changed);

		return kotlin.Unit.INSTANCE;
	}
}
