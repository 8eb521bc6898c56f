package unnamed

import android.os.Parcel
import android.os.Parcelable

/**
 * Toolbar state including the selected [LaneType].
 *
 * @property showLogo decide whether to show the application logo.
 * @property showSettings decide whether to show the setting icon.
 * @property showSearch decide whether to show the search icon.
 * @property laneToggle set the current selected [LaneType].
 * @property showBackButton decide whether to show the back button.
 * @property showCloseButton decide whether to show the close button.
 * @property customTitle allows to set a custom title.
 * @property showSpacer decide whether to show a spacer.
 * @property showDelete decide whether to show the delete button.
 */
data class ToolbarState(
    val showLogo: Boolean = true,
    val showSettings: Boolean = true,
    val showSearch: Boolean = true,
    val laneToggle: LaneType? = LaneType.EMAGAZINE,
    val showBackButton: Boolean = false,
    val showCloseButton: Boolean = false,
    val customTitle: String? = null,
    val showSpacer: Boolean = true,
    val showDelete: Boolean = false,
    val onDeleteClicked: Boolean = false,
    val onBackClicked: Boolean = false,
    val onCloseClicked: Boolean = false,
    val onSettingsClicked: Boolean = false,
    val onSearchClicked: Boolean = false,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Field order here is the wire format and must match createFromParcel exactly; adding,
     * removing or reordering a field means changing both sides together, or every later read
     * shifts.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            // Booleans go out as ints, 1 for true and 0 for false, and the reader treats any
            // non-zero int as true.
            writeInt(if (showLogo) 1 else 0)
            writeInt(if (showSettings) 1 else 0)
            writeInt(if (showSearch) 1 else 0)
            // a flag marks whether a lane type follows
            if (laneToggle == null) {
                writeInt(0)
            } else {
                // The lane is written by enum name, so renaming a LaneType constant breaks reading
                // of parcels written with the old name.
                writeInt(1)
                writeString(laneToggle.name)
            }
            writeInt(if (showBackButton) 1 else 0)
            writeInt(if (showCloseButton) 1 else 0)
            // A null title is written as a null string and comes back null, so no separate
            // presence flag is needed here.
            writeString(customTitle)
            writeInt(if (showSpacer) 1 else 0)
            writeInt(if (showDelete) 1 else 0)
            writeInt(if (onDeleteClicked) 1 else 0)
            writeInt(if (onBackClicked) 1 else 0)
            writeInt(if (onCloseClicked) 1 else 0)
            writeInt(if (onSettingsClicked) 1 else 0)
            writeInt(if (onSearchClicked) 1 else 0)
        }
    }

    class ToolbarStateCreator : Parcelable.Creator<ToolbarState> {
        override fun createFromParcel(parcel: Parcel): ToolbarState {
            val showLogo = parcel.readInt() != 0
            val showSettings = parcel.readInt() != 0
            val showSearch = parcel.readInt() != 0
            // The flag is read first; only when it is non-zero is the name read, and valueOf
            // throws for an unknown name.
            val laneToggle = if (parcel.readInt() == 0) null else LaneType.valueOf(parcel.readString()!!)
            val showBackButton = parcel.readInt() != 0
            val showCloseButton = parcel.readInt() != 0
            val customTitle = parcel.readString()
            val showSpacer = parcel.readInt() != 0
            val showDelete = parcel.readInt() != 0
            val onDeleteClicked = parcel.readInt() != 0
            val onBackClicked = parcel.readInt() != 0
            val onCloseClicked = parcel.readInt() != 0
            val onSettingsClicked = parcel.readInt() != 0
            val onSearchClicked = parcel.readInt() != 0

            // Arguments are positional and must follow the constructor's parameter order, not the
            // parcel order.
            return ToolbarState(
                showLogo,
                showSettings,
                showSearch,
                laneToggle,
                showBackButton,
                showCloseButton,
                customTitle,
                showSpacer,
                showDelete,
                onDeleteClicked,
                onBackClicked,
                onCloseClicked,
                onSettingsClicked,
                onSearchClicked,
            )
        }

        override fun newArray(size: Int): Array<ToolbarState?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where the Parcelable machinery
         * looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ToolbarState> = ToolbarStateCreator()
    }
}
