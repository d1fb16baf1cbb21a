package com.jalvarix.zeroandroid.data.network

import java.io.IOException

/** A download went past its byte limit. */
class SizeLimitExceededException(val limit: Long) : IOException("Download exceeds $limit bytes")
