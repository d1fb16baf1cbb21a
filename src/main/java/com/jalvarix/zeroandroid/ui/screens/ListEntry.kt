package com.jalvarix.zeroandroid.ui.screens

/** An entry of the library list; MappingLambda 24 keys entries by [id]. */
class ListEntry(@JvmField val id: String)
