package com.jalvarix.zeroandroid.ui.screens;

/** How the sync tour is opened: as a tour alone (from the sync settings page), or ending on a start button that connects and starts sync. */
public enum SyncTourMode {
    TOUR_ONLY,
    CONNECT_AND_START
}
