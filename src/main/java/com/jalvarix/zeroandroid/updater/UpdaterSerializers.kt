package com.jalvarix.zeroandroid.updater

import kotlinx.serialization.KSerializer

/** The serializer of an update's manifest entry, under the name the shrunk code gives it. */
object UpdaterSingleton : KSerializer<SelfUpdate> by SelfUpdate.serializer()

/** The serializer of an update's dex metadata, under the name the shrunk code gives it. */
object UpdaterDefaults : KSerializer<SelfUpdateDexMetadata> by SelfUpdateDexMetadata.serializer()
