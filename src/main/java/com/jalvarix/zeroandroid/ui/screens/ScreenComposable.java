/*
 * Captures every argument of one IconActionItem call so that the same call can be repeated later.
 * The constructor stores seventeen values and three bit masks unchanged, and q replays them with
 * whatever composer it is given. The second argument to q is never read, because the masks saved
 * at construction are used instead.
 */
package com.jalvarix.zeroandroid.ui.screens;

public final class ScreenComposable implements oc.e_2 {
	public final androidx.compose.ui.graphics.vector.g_2 imageVector;
	public final String label;
	public final oc.a_2 onClick;
	public final androidx.compose.ui.s_2 modifier;
	public final String contentDescription;
	public final l1.q0_2 textStyle;
	public final androidx.compose.ui.graphics.vector.g_2 trailingIcon;
	public final oc.f_2 onSelect;
	public final float elevation;
	public final float spacing;
	public final androidx.compose.ui.focus.b0 focusRequester;
	public final String placeholder;
	public final int maxLines;
	public final oc.a_2 onDone;
	public final oc.a_2 onCancel;
	public final oc.a_2 onRetry;
	public final oc.a_2 onDismiss;
	/**
	 * The three masks are forwarded in this order as IconActionItem's trailing arguments, so
	 * swapping them changes which parameters each mask describes.
	 */
	public final int changedBits;
	public final int changedBitsSecond;
	public final int defaultBits;

	/**
	 * Stores each argument as given with no checks, so nulls reach IconActionItem unchanged.
	 */
	public ScreenComposable(androidx.compose.ui.graphics.vector.g_2 imageVector,
					 String label,
					 oc.a_2 onClick,
					 androidx.compose.ui.s_2 modifier,
					 String contentDescription, 
					 l1.q0_2 textStyle,
					 androidx.compose.ui.graphics.vector.g_2 trailingIcon,
					 oc.f_2 onSelect,
					 float elevation,
					 float spacing,
					 androidx.compose.ui.focus.b0 focusRequester,
					 String placeholder,
					 int maxLines,
					 oc.a_2 onDone,
					 oc.a_2 onCancel,
					 oc.a_2 onRetry,
					 oc.a_2 onDismiss, 
					 int changedBits, 
					 int changedBitsSecond,
					 int defaultBits) {
		this.imageVector = imageVector;
		this.label = label;
		this.onClick = onClick;
		this.modifier = modifier;
		this.contentDescription = contentDescription;
		this.textStyle = textStyle;
		this.trailingIcon = trailingIcon;
		this.onSelect = onSelect;
		this.elevation = elevation;
		this.spacing = spacing;
		this.focusRequester = focusRequester;
		this.placeholder = placeholder;
		this.maxLines = maxLines;
		this.onDone = onDone;
		this.onCancel = onCancel;
		this.onRetry = onRetry;
		this.onDismiss = onDismiss;
		this.changedBits = changedBits;
		this.changedBitsSecond = changedBitsSecond;
		this.defaultBits = defaultBits;
	}

	@Override
	public final Object q(Object composer, Object changed) {
		// Passes the fields in constructor order. changedBits gets its lowest bit set and both
		// masks go through Q, while defaultBits goes through as stored. The composer is cast to
		// androidx.compose.runtime.o, so any other type fails here with ClassCastException.
		ScreenComponentsKt.IconActionItem(this.imageVector, this.label, this.onClick, this.modifier, this.contentDescription, this.textStyle, this.trailingIcon, this.onSelect, this.elevation, this.spacing, this.focusRequester, this.placeholder, this.maxLines, this.onDone, this.onCancel, this.onRetry, this.onDismiss, (androidx.compose.runtime.o) composer, androidx.compose.runtime.u_2.Q(this.changedBits | 1),	androidx.compose.runtime.u_2.Q(this.changedBitsSecond), this.defaultBits);
		return ac.b0.a;
	}
}
