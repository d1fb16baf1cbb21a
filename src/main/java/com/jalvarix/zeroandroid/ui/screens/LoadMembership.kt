/*
 * Custom-category action carrying the id of the category to load.
 */
package com.jalvarix.zeroandroid.ui.screens

data class LoadMembership(
    val customCategoryId: String
) : CustomCategoryAction
