package com.jalvarix.zeroandroid.ui

/** The rail's state, shared by the route screens. */
class RailController
