package com.jalvarix.zeroandroid.ui

/** The look the user chose: [contrast], from 1 (as designed) up. */
class UiSettings(val contrast: Float)
