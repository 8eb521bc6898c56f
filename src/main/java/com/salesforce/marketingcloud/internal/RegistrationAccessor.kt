package com.salesforce.marketingcloud.internal

import com.salesforce.marketingcloud.registration.Registration
import org.json.JSONObject

/**
 * Accessor helps maintain visibility into the needed methods without having to make them public
 * outside of the SDK.
 */
class RegistrationAccessor {
    companion object {
        @JvmStatic
        fun create(json: JSONObject): Registration {
            return Registration(json)
        }

        @JvmStatic
        fun uuid(registration: Registration): String {
            // Static accessors let SDK code outside this package reach members of Registration
            // without making them public.
            return registration.uuid
        }

        @JvmStatic
        fun id(registration: Registration): Int {
            return registration.id
        }

        @JvmStatic
        fun setId(registration: Registration, id: Int) {
            registration.id = id
        }

        @JvmStatic
        fun toJson(registration: Registration): JSONObject {
            return registration.toJson()
        }

        // Copies the registration with its second field blanked so the hash ignores it.
        @JvmStatic
        fun getRegistrationForHash(registration: Registration): String {
            // The second constructor argument is cleared so that field never changes the hash; the
            // id is kept, so two registrations differing only in that field hash the same.
            return registration.copy(registration.id, "")
                .toJson()
                .toString()
        }
    }
}
