package com.salesforce.marketingcloud.sfmcsdk.components.identity

import com.salesforce.marketingcloud.sfmcsdk.components.ComponentInitStatus
import com.salesforce.marketingcloud.sfmcsdk.components.SFMCSdkComponent
import com.salesforce.marketingcloud.sfmcsdk.components.storage.IdentityStorageManager
import com.salesforce.marketingcloud.sfmcsdk.components.utils.SdkExecutors
import com.salesforce.marketingcloud.sfmcsdk.components.utils.namedRunnable
import org.json.JSONObject
import unnamed.Unreachable

/**
 * Manager for in memory (*and db*) Identity object @see [Identity]. Wraps the internal
 * [IdentityRecord] and provides access to it.
 *
 * Exposes way to get/update Identity object.
 *
 * Always instantiated with Disk Access. Hence [init] must be called to be able to consume
 * this!! Otherwise, it will always fail [identity]
 */
internal class IdentityManager(
    private val registrationId: String,
    private val identityStorageManager: IdentityStorageManager,
    private val sdkExecutors: SdkExecutors
) : SFMCSdkComponent {

    /**
     * Volatile so readers outside the lock see the identity last set by init() or update().
     */
    @Volatile
    private var _identity: Identity? = null
    private val lock = Any()

    val identity: Identity
        get() = _identity ?: Unreachable.fail("init() must be called first")

    override fun componentName(): String = COMPONENT_NAME

    override fun componentState(): JSONObject {
        return JSONObject().apply {
            put("identity", identity.toJson())
        }
    }

    /**
     * Must run before identity, componentState() or toString() are used; until then the getter
     * fails.
     */
    override fun init(): ComponentInitStatus {
        synchronized(lock) {
            _identity = identityStorageManager.getIdentity().toModelObject()
        }
        return ComponentInitStatus.Success(componentName())
    }

    fun update(
        identity: Identity,
        shouldTrackEvent: Boolean
    ) {
        // Holding the lock orders the in-memory swap against init(), and the write is queued while
        // still holding it, so saves are queued in the same order as the updates.
        synchronized(lock) {
            this._identity = identity
            // The database write and event tracking run later on the disk executor, so identity
            // reflects the new value before it is persisted.
            sdkExecutors.diskIO.namedRunnable("UpdateIdentityDb") {
                identityStorageManager.saveIdentity(identity.toRecord())
                if (shouldTrackEvent) {
                    identity.createIdentityEvent()?.track()
                }
            }
        }
    }

    override fun tearDown() {
        // Nothing to do here
    }

    override fun toString(): String {
        return identity.toString()
    }

    /**
     * registrationId and this manager are not part of the stored record, so they are attached here
     * when the record becomes an Identity.
     */
    private fun IdentityRecord.toModelObject(): Identity {
        return Identity(
            profileId,
            partyIdentificationName,
            partyIdentificationNumber,
            partyIdentificationType,
            attributes,
            registrationId,
            this@IdentityManager
        )
    }

    companion object {
        private const val COMPONENT_NAME = "IdentityManager"
    }
}
