package com.jalvarix.zeroandroid.ui.screens

/** A route screen's host: while it shows, the rail's work goes on; when it goes, that work stops. */
class ScreenHost
