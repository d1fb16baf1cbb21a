/*
 * Data-class wrapper holding a single SelectCursor value.
 */
package com.jalvarix.zeroandroid.ui.screens

data class Select(
    val cursor: SelectCursor
)
