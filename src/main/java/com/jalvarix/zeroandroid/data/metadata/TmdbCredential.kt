package com.jalvarix.zeroandroid.data.metadata

/**
 * A TMDB credential: a display [name] and its [secret]. Equality and hashing use only the concrete
 * type and the secret; [toString] shows only four characters of the secret.
 */
sealed class TmdbCredential {
  abstract val name: String

  abstract val secret: String

  /**
   * The name is ignored, so two same-type credentials with one secret are equal.
   */
  override fun equals(other: Any?): Boolean = other is TmdbCredential && other.javaClass == javaClass && other.secret == secret

  override fun hashCode(): Int = 31 * javaClass.hashCode() + secret.hashCode()

  /**
   * A secret shorter than four characters is shown whole.
   */
  override fun toString(): String = "TmdbCredential($name, …${secret.take(4)})"
}
