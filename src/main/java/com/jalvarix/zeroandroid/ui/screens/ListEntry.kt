package com.jalvarix.zeroandroid.ui.screens

/** An entry of the library list (a FolderEntry or a SectionEntry); MappingLambda 24 keys entries by [id]. */
open class ListEntry(@JvmField val id: String)
