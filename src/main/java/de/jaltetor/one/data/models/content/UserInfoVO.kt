/*
 * Holds a user's account id, email and optional first and last names. It writes them to a Parcel
 * as four strings and rebuilds them in the same order.
 */
package de.jaltetor.one.data.models.content

import android.os.Parcel
import android.os.Parcelable

/**
 * Used to represent user info
 */
data class UserInfoVO(
    val accountId: String,
    val email: String,
    val firstName: String?,
    val lastname: String?
): Parcelable {
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<UserInfoVO> = object : Parcelable.Creator<UserInfoVO> {
            override fun createFromParcel(source: Parcel): UserInfoVO {
                // Kotlin evaluates arguments left to right, so the four reads match the write
                // order. A null accountId or email here makes !! throw.
                return UserInfoVO(source.readString()!!, source.readString()!!, source.readString(), source.readString())
            }

            override fun newArray(size: Int): Array<UserInfoVO?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(accountId)
        dest.writeString(email)
        dest.writeString(firstName)
        dest.writeString(lastname)
    }
}
