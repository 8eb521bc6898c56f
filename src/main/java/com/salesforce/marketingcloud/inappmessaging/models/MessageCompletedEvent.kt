/*
 * Records how a displayed in-app message ended: a completion type string, when it was shown, how
 * long it was shown, and the clicked button if there was one. The constructors are private, so
 * instances come only from the companion factories, one for each completion type. The object is
 * passed between Android components as a Parcelable. writeToParcel writes the type, the display
 * time as epoch milliseconds, the duration and the button in that order. The parcel constructor
 * reads them back in the same order.
 */
package com.salesforce.marketingcloud.inappmessaging.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringDef
import java.util.Date

class MessageCompletedEvent private constructor(
    val type: String,
    val displayTime: Date,
    val displayDuration: Long,
    val button: InAppMessage.Button?
) : Parcelable {

    /**
     * Limits String values marked CompletionType to the four constants below. Lint checks this
     * only, because the annotation is kept at source level.
     */
    @StringDef(
        COMPLETION_EVENT_UNKNOWN,
        COMPLETION_EVENT_AUTO_DISMISSED,
        COMPLETION_EVENT_BUTTON_CLICKED,
        COMPLETION_EVENT_DISMISSED
    )
    @Retention(AnnotationRetention.SOURCE)
    annotation class CompletionType;

    /**
     * Reads must follow exactly the order writeToParcel writes in. A null type string falls back
     * to unknown.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString() ?: COMPLETION_EVENT_UNKNOWN,
        Date(parcel.readLong()),
        parcel.readLong(),
        parcel.readParcelable(InAppMessage.Button::class.java.classLoader)
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeString(type)
            writeLong(displayTime.time)
            writeLong(displayDuration)
            writeParcelable(button, flags)
        }
    }

    companion object {
        const val COMPLETION_EVENT_UNKNOWN: String = "unknown"
        const val COMPLETION_EVENT_AUTO_DISMISSED: String = "autoDismissed"
        const val COMPLETION_EVENT_BUTTON_CLICKED: String = "buttonClicked"
        const val COMPLETION_EVENT_DISMISSED: String = "dismissed"

        /**
         * Display time is set to now, duration is -1 and there is no button.
         */
        @JvmStatic
        fun unknown() = MessageCompletedEvent(COMPLETION_EVENT_UNKNOWN, Date(), -1, null)

        @JvmStatic
        fun autoDismissed(displayTime: Date, displayDuration: Long) = MessageCompletedEvent(
            COMPLETION_EVENT_AUTO_DISMISSED,
            displayTime,
            displayDuration,
            null
        )

        @JvmStatic
        fun userDismissed(displayTime: Date, displayDuration: Long) = MessageCompletedEvent(
            COMPLETION_EVENT_DISMISSED,
            displayTime,
            displayDuration,
            null
        )

        /**
         * This is the only factory that carries a button, and the button may still be null.
         */
        @JvmStatic
        fun buttonClicked(
            displayTime: Date,
            displayDuration: Long,
            button: InAppMessage.Button?
        ) = MessageCompletedEvent(
            COMPLETION_EVENT_BUTTON_CLICKED,
            displayTime,
            displayDuration,
            button
        )

        @JvmField
        val CREATOR: Parcelable.Creator<MessageCompletedEvent> =
            object : Parcelable.Creator<MessageCompletedEvent> {
                override fun createFromParcel(parcel: Parcel): MessageCompletedEvent {
                    return MessageCompletedEvent(parcel)
                }

                override fun newArray(size: Int): Array<MessageCompletedEvent?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
