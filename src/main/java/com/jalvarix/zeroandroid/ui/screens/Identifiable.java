/*
 * Contract for objects that expose a string identifier through getId.
 */
package com.jalvarix.zeroandroid.ui.screens;

public interface Identifiable {
	String getId();
}
