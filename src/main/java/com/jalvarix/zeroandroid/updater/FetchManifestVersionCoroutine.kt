/*
 * Fetches the stable update manifest and returns its version code. It returns null only when the
 * client throws ManifestFetchException; URL validation and JSON decoding errors propagate.
 */
package com.jalvarix.zeroandroid.updater

internal class FetchManifestVersionCoroutine(
    private val updater: SelfUpdater,
) {
    suspend operator fun invoke(): Long? {
        val manifestUrl = updater.stableManifestUrl.trim()
        updater.urlValidator.validate(manifestUrl, "Update manifest URL")
        val json = try {
            updater.manifestClient.fetchManifest(manifestUrl)
        } catch (_: ManifestFetchException) {
            return null
        }
        return updater.json.decodeFromString<UpdateManifest>(json).versionCode
    }
}
