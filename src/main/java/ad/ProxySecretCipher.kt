package ad

// The secret cipher (crypto.ProxySecretCipher) under the shrunk package TmdbKeySync names it by.
typealias ProxySecretCipher = crypto.ProxySecretCipher
