package com.jalvarix.zeroandroid.data.profiles

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** [flow] with each value passed through [transform]. */
fun <T, R> transformFlow(flow: Flow<T>, transform: (T) -> R): Flow<R> = flow.map { transform(it) }
