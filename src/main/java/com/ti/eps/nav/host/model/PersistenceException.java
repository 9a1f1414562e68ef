package com.ti.eps.nav.host.model;

/**
 * convenience exception to wrap everything into a PersistenceException
 */
public class PersistenceException extends Exception {

  /**
   * The cause is kept so callers can reach the underlying error.
   */
  public PersistenceException(final String message,
                              final Exception cause) {
    super(message, cause);
  }
}
