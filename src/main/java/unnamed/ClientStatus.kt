package unnamed

import com.prirador.shared.domain.model.Error

/**
 * Errors reported by the client.
 */
public sealed class ClientStatus : Error {
  /**
   * Reported when no client instance is available.
   */
  public data object ClientNull : ClientStatus()

  /**
   * Setup of the client failed with the given [code].
   */
  public data class Setup(val code: Int) : ClientStatus()

  /**
   * Reported while a connection is still being made.
   */
  public data object ClientConnecting : ClientStatus()

  public data object ClientNotReady : ClientStatus()

  public data object Unconfirmed : ClientStatus()

  public data object Unauthorized : ClientStatus()

  public data object Unknown : ClientStatus()
}
