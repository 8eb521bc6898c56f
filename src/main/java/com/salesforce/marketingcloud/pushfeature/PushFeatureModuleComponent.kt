package com.salesforce.marketingcloud.pushfeature

import org.json.JSONException
import org.json.JSONObject

/**
 * Implemented by sub components of [PushFeature] that should be initialized by [PushFeature] during its own initialization
 */
internal interface PushFeatureModuleComponent {
    /**
     * An arbitrary name used for logging but also collecting results
     *
     * @return the component name
     */
    fun componentName(): String

    /**
     * Gives a collection of key-value pairs representing the state of a Component
     *
     * @return the components state as a json object
     */
    @Throws(JSONException::class)
    fun componentState(): JSONObject

    /**
     * Initializes the Component
     *
     * @param statusBuilder used to modify the overall initialization status of [PushFeature]
     */
    fun init(statusBuilder: PushFeatureInitializationStatus.Builder)

    /**
     * Called when teardown of [PushFeature] is called
     */
    fun tearDown(changingApplication: Boolean)
}
