/*
 * Declares no members, so implementing it only adds a shared type.
 */
package com.jalvarix.zeroandroid.ui.screens;

public interface ScreenAction {
}
