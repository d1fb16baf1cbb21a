package com.jalvarix.zeroandroid.ui.screens;

public final class AnimatedSlotContent implements oc.g_2 {
	public final o0.d content;
	public final int flags;

	public AnimatedSlotContent(o0.d content, int flags) {
		this.content = content;
		this.flags = flags;
	}

	@Override
	public final Object n(Object scope, Object state, Object composer, Object changedFlags) {
		final o0.d content1 = content;
		// Moves the state's flags down one 3-bit slot, e.g. changedFlags 0x12 with flags 8 gives
		// 0x02 | 0x38 = 0x3A.
		int $changed = ((Number) changedFlags).intValue() >> 3 & 0xe | (flags & 8 | 0x00000030);
		content1.n(state, androidx.compose.ui.p_2.a, (androidx.compose.runtime.o) composer, $changed);

		return ac.b0.a;
	}
}
