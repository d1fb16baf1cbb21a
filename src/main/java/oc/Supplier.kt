package oc

// Kotlin's Function0 under the shrunk name ProviderFactory implements.
typealias Supplier = () -> Any?
