/*
 * Wraps a ConnectionPool. Its constructors can build the pool from an idle-connection limit and a
 * keep-alive time, defaulting to TaskRunner.INSTANCE and the platform connection listener.
 */
package unnamed

import java.util.concurrent.TimeUnit

class ConnectionPoolWrapper(
  val delegate: ConnectionPool,
) {
  /**
   * Arguments are reordered here, because ConnectionPool takes the task runner first.
   */
  constructor(
    maxIdleConnections: Int,
    keepAliveDuration: Long,
    timeUnit: TimeUnit,
    taskRunner: TaskRunner,
    connectionListener: PlatformConnectionListener,
  ) : this(
    ConnectionPool(
      taskRunner,
      maxIdleConnections,
      keepAliveDuration,
      timeUnit,
      connectionListener,
    ),
  )

  constructor(
    maxIdleConnections: Int,
    keepAliveDuration: Long,
    timeUnit: TimeUnit,
  ) : this(
    maxIdleConnections,
    keepAliveDuration,
    timeUnit,
    TaskRunner.INSTANCE,
    PlatformConnectionListener.get(),
  )

  /** Creates a pool keeping up to 5 idle connections alive for 5 minutes. */
  constructor() : this(5, 5L, TimeUnit.MINUTES)

  fun evictAll() {
    delegate.evictAll()
  }
}
