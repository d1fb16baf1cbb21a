package com.jalvarix.zeroandroid.data.metadata

import java.io.File
import java.util.concurrent.CancellationException

/**
 * Writes [pruned] to [file] through a sibling temp file that is then
 * [renamed][File.renameTo] over it; the temp file is deleted if the rename fails.
 * The destination's directory is created if missing. Failures other than cancellation
 * are swallowed.
 */
class WriteCacheFile(private val file: File, private val cache: MetadataCache, private val pruned: PrunedMetadata) {
  operator fun invoke() {
    try {
      // The result is ignored. A missing directory surfaces as a write failure below.
      file.parentFile?.mkdirs()
      // The temp file sits beside the target so the rename stays within one directory.
      val tmp = File(file.parentFile, "${file.name}.tmp")
      tmp.writeText(cache.json.encodeToString(PrunedMetadata.Companion.serializer(), pruned))
      // If the rename fails, the previous cache file is left unchanged.
      if (!tmp.renameTo(file)) tmp.delete()
    } catch (e: CancellationException) {
      // Never swallow coroutine cancellation; rethrow so structured concurrency propagates it.
      throw e
    } catch (e: Exception) {
      // A failed cache write is ignored.
    }
  }
}
