/*
 * Single-instance web socket Capability whose type argument is Unit.
 */
package unnamed

data object WebSocketCapability : Capability<Unit>
