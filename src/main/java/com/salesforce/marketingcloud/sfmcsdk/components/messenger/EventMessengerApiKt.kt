@file:JvmName("EventMessengerApiKt")

package com.salesforce.marketingcloud.sfmcsdk.components.messenger

/**
 * Subscribes a callback to receive events of type [T].
 *
 * @param callback The callback to invoke when events of type [T] are published
 */
inline fun <reified T : SdkEvent> EventMessengerApi.subscribe(
    callback: EventCallback<T>
) {
    subscribe(callback, T::class.java)
}
