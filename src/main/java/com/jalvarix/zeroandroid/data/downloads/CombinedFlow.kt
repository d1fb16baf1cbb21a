package com.jalvarix.zeroandroid.data.downloads

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/**
 * Kind 10 combines two flows through a transform; kind 6 combines an array of flows into the
 * list of their latest values, under a name and with extras.
 */
class CombinedFlow private constructor(flow: Flow<Any?>, val name: String?, val extras: List<*>) : Flow<Any?> by flow {
    constructor(first: Flow<*>, second: Flow<*>, transform: (Any?, Any?) -> Any?, kind: Int) :
        this(combine(first, second) { a, b -> transform(a, b) }, null, emptyList<Any?>())

    constructor(flows: Array<Flow<*>>, name: String, extras: List<*>, kind: Int) :
        this(combine(flows.toList()) { values -> values.toList() }, name, extras)
}
