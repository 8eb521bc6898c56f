/*
 * Provides in-app messaging storage as a feature component. One SQLite helper supplies the
 * writable database that both the message store and the trigger store are built on. An encrypted
 * preferences file holds a GDPR status per producer, and a plain preferences file is keyed by
 * application id and registration id. Every GDPR read and write takes a single lock. tearDown
 * closes the shared helper, and with it the database both stores were built on.
 */
package com.salesforce.marketingcloud.inappmessagingfeature.storage

import android.content.Context
import android.content.SharedPreferences
import com.salesforce.marketingcloud.inappmessagingfeature.ComponentInitResult
import com.salesforce.marketingcloud.inappmessagingfeature.InAppMessagingFeatureComponent
import com.salesforce.marketingcloud.inappmessagingfeature.storage.db.InAppMessageDbStorage
import com.salesforce.marketingcloud.inappmessagingfeature.storage.db.TriggerDbStorage
import com.salesforce.marketingcloud.internal.storage.safeGetInt
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdkComponents
import com.salesforce.marketingcloud.sfmcsdk.components.logging.SdkLogger
import org.json.JSONException
import org.json.JSONObject
import java.util.Objects

class InAppMessagingStorageManager(
    private val sdkComponents: SFMCSdkComponents,
    private val context: Context,
    private val inAppMessagingSQLiteOpenHelper: InAppMessagingSQLiteOpenHelper =
        InAppMessagingSQLiteOpenHelper(sdkComponents),
    val encryptedSharedPreferences: SharedPreferences =
        sdkComponents.storageManager.getSecurePrefs("inappmessaging_encrypted_preferences"),
    val moduleSharedPreferences: SharedPreferences = context.getSharedPreferences(
        "com.salesforce.marketingcloud_${sdkComponents.moduleApplicationId}_${sdkComponents.registrationId}_inappmessaging_preferences",
        Context.MODE_PRIVATE
    ),
    val inAppMessageStorage: InAppMessageStorage = InAppMessageDbStorage(
        Objects.requireNonNull(inAppMessagingSQLiteOpenHelper.writableDatabase),
        sdkComponents.encryptionManager
    ),
    val triggerStorage: TriggerStorage =
        TriggerDbStorage(Objects.requireNonNull(inAppMessagingSQLiteOpenHelper.writableDatabase)),
) : InAppMessagingFeatureComponent {

    /**
     * Guards every GDPR status read and write. JVM monitors are reentrant, so
     * updateGdprStatusIfChanged can hold this lock while calling getGdprStatus and setGdprStatus.
     */
    private val gdprStatusLock = Object()

    override fun componentName(): String {
        return COMPONENT_NAME
    }

    @Throws(JSONException::class)
    override fun componentState(): JSONObject {
        return JSONObject()
            .put("componentName", componentName())
            .put("databaseVersion", InAppMessagingSQLiteOpenHelper.DATABASE_VERSION)
    }

    /**
     * Builds the key by prefixing the producer, so producer "push" reads gdpr_status_push. It
     * returns what safeGetInt yields for that key, with defaultValue (0 unless given) passed as
     * the fallback.
     */
    fun getGdprStatus(producer: String, defaultValue: Int = 0): Int {
        synchronized(gdprStatusLock) {
            val key = KEY_GDPR_STATUS_PREFIX + producer
            return encryptedSharedPreferences.safeGetInt(key, defaultValue)
        }
    }

    /**
     * Reports success without touching storage. Any database opening happens earlier, when the
     * constructor defaults call writableDatabase.
     */
    override fun init(): ComponentInitResult {
        return try {
            ComponentInitResult.success()
        } catch (e: Exception) {
            SdkLogger.IAM.e(TAG, e) { initFailedMessage() }
            ComponentInitResult.failed(e)
        }
    }

    /**
     * apply() queues the change for an asynchronous disk write. Any exception from the editor is
     * ignored, so callers get no signal that the write failed.
     */
    internal fun setGdprStatus(producer: String, ccFlag: Int) {
        synchronized(gdprStatusLock) {
            val key = KEY_GDPR_STATUS_PREFIX + producer
            try {
                val editor = encryptedSharedPreferences.edit()
                editor.putInt(key, ccFlag)
                editor.apply()
            } catch (_: Exception) {
                // noOp
            }
        }
    }

    /**
     * changingApplication is not consulted. The helper is closed in every case, and a failure to
     * close is only logged.
     */
    override fun tearDown(changingApplication: Boolean) {
        SdkLogger.IAM.d(TAG) { tearDownMessage() }
        try {
            inAppMessagingSQLiteOpenHelper.close()
        } catch (e: Exception) {
            SdkLogger.IAM.e(TAG, e) { closeErrorMessage() }
        }
    }

    /**
     * The read and the conditional write happen under one hold of the lock, so no other GDPR write
     * can land between them. For example, stored 1 with new 1 writes nothing, while stored 0 with
     * new 2 writes 2.
     */
    fun updateGdprStatusIfChanged(producer: String, newCcFlag: Int) {
        synchronized(gdprStatusLock) {
            val currentCcFlag = getGdprStatus(producer)
            if (currentCcFlag != newCcFlag) {
                setGdprStatus(producer, newCcFlag)
            }
        }
    }

    companion object {
        private const val COMPONENT_NAME = "InAppMessagingStorage"

        private const val TAG = "InAppMessagingStorageManager"
        private const val KEY_GDPR_STATUS_PREFIX = "gdpr_status_"

        private fun initFailedMessage(): String {
            return "Storage init failed"
        }

        private fun closeErrorMessage(): String {
            return "Error closing SQLite database helper"
        }

        private fun tearDownMessage(): String {
            return "tearDown() called"
        }
    }
}
