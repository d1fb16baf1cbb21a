package com.jalvarix.zeroandroid.ui.screens

import kotlin.jvm.internal.FunctionReferenceImpl

object SourceSetupStageKeyMapper : FunctionReferenceImpl(1, SourceSetupScreen::class.java, "sourceSetupStageContentKey", "sourceSetupStageContentKey(Lcom/jalvarix/zeroandroid/ui/screens/SourceSetupStage;)Ljava/lang/Object;", 1), (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        // A null value stays null and is returned as the content key.
        val stage = value as SourceSetupStage?
        // Keyed stages use their key as content key; every other stage is its own key.
        return if (stage is KeyedSourceSetupStage) stage.key else stage
    }
}
