// How an edit joins the undo history (SwitchLambda 26): NeverMerge keeps it an undo step of its own.
package undo

enum class UndoBehavior { NeverMerge }
