package oc

// Kotlin's Function0 under the shrunk name PlayResolvedLambda names it by.
typealias a_2 = () -> Any?
