/*
 * Models a push-notification template made of rich buttons and converts it to JSON and to and from
 * Android Parcels. The template writes a button count, then each RichButton through the button's
 * own writeToParcel, then the style. Its Creator reads these back in the same order and hands each
 * button to RichButton.CREATOR. RichButton holds the per-button fields and produces the
 * short-keyed JSON form that the parser reads.
 */
package com.salesforce.marketingcloud.pushmodels.rich.buttons

import android.os.Parcel
import android.os.Parcelable
import com.salesforce.marketingcloud.pushmodels.data.Action
import com.salesforce.marketingcloud.pushmodels.data.PushView
import com.salesforce.marketingcloud.pushmodels.data.Style
import com.salesforce.marketingcloud.pushmodels.data.Template
import com.salesforce.marketingcloud.pushmodels.data.Text
import org.json.JSONArray
import org.json.JSONObject

/**
 * @param [items] an [List] of [RichButton]s
 * @param [style] a [Style] that will be applied to the [RichButtonTemplate]
 */
data class RichButtonTemplate(
  val items: List<RichButton>,
  override val style: Style? = null,
) : Template {

  override val type: Template.Type = Template.Type.RichButtons

  override var identifier: String? = null
    private set

  override fun describeContents(): Int = 0

  override fun toString(): String {
    return "RichButtonTemplate(" +
      "items=$items)"
  }

  /**
   * The layout is count, buttons, style. Creator.createFromParcel reads exactly this sequence, so
   * any change here must be made there too, or later fields will be read from the wrong position.
   */
  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeInt(items.size)
    items.forEach { it.writeToParcel(dest, flags) }
    dest.writeParcelable(style, flags)
  }

  companion object {
    // System buttons are only used when no button brings its own style, title style or icon.
    @JvmStatic
    fun shouldRenderSystemButtons(buttons: RichButtonTemplate): Boolean {
      // This starts true, so an empty items list also returns true. Example: for buttons [plain,
      // plain with icon], the second button sets it to false and the loop stops.
      var renderAppColorButtons = true

      for (button in buttons.items) {
        if (button.style != null ||
          button.title?.style != null ||
          button.icon != null
        ) {
          renderAppColorButtons = false
          break
        }
      }

      return renderAppColorButtons
    }

    @JvmField
    val CREATOR: Parcelable.Creator<RichButtonTemplate> = Creator()
  }

  class Creator : Parcelable.Creator<RichButtonTemplate> {
    override fun createFromParcel(parcel: Parcel): RichButtonTemplate {
      val itemsSize: Int = parcel.readInt()
      val items = mutableListOf<RichButton>()

      // This reads exactly as many buttons as the count written first, and each call consumes one
      // button's fields from the parcel.
      repeat(itemsSize) {
        items.add(RichButton.CREATOR.createFromParcel(parcel))
      }

      val style = parcel.readParcelable<Style>(RichButtonTemplate::class.java.classLoader)

      return RichButtonTemplate(items, style)
    }

    override fun newArray(size: Int): Array<RichButtonTemplate?> {
      return arrayOfNulls(size)
    }
  }

  /**
   * @param [identifier] an [String] used to identify the [RichButton] in an [Action]
   * @param [title] a [Text] that will be displayed in the [RichButton]
   * @param [icon] a [String] naming the icon shown in the [RichButton]
   * @param [style] a [Style] that will be applied to the [RichButton]
   * @param [actions] The [Action]s to perform when the [RichButton] is tapped
   */
  data class RichButton(
    val identifier: String,
    val title: Text? = null,
    val icon: String? = null,
    override val style: Style? = null,
    override val actions: List<Action>? = listOf(Action.OpenApp),
  ) : Parcelable, PushView {

    /**
     * Only non-null fields get a key. A button with identifier "a", no title, icon or style, and
     * the default actions yields just "id" and "ac". These short keys are the ones asButtonList
     * reads in the parser.
     */
    fun toJson(): JSONObject {
      return JSONObject().apply {
        put("id", identifier)
        title?.let { put("ti", Text.toJson(it)) }
        icon?.let { put("ic", it) }
        style?.let { put("s", Style.toJson(it)) }
        actions?.let { put("ac", JSONArray(it.map { action -> action.toJson() })) }
      }
    }

    override fun describeContents(): Int = 0

    override fun toString(): String {
      return "RichButton(" +
        "identifier=$identifier, " +
        "title=$title, " +
        "icon=$icon, " +
        "style=$style, " +
        "action=$actions)"
    }

    /**
     * The nullable title and actions each get a 0/1 presence flag first, and actions also get
     * their size. Icon and style rely on writeString and writeParcelable accepting null. The
     * Creator below reads the fields in this same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
      dest.writeString(identifier)

      if (title == null) {
        dest.writeInt(0)
      } else {
        dest.writeInt(1)
        title.writeToParcel(dest, flags)
      }

      dest.writeString(icon)
      dest.writeParcelable(style, flags)

      if (actions == null) {
        dest.writeInt(0)
      } else {
        dest.writeInt(1)
        dest.writeInt(actions.size)
        actions.forEach { dest.writeParcelable(it, flags) }
      }
    }

    companion object {
      @JvmField
      val CREATOR: Parcelable.Creator<RichButton> = Creator()
    }

    class Creator : Parcelable.Creator<RichButton> {
      @Suppress("UNCHECKED_CAST")
      override fun createFromParcel(parcel: Parcel): RichButton {
        // writeToParcel always writes identifier as a non-null String, so the non-null assertion
        // holds for parcels it produced.
        val identifier = parcel.readString()!!
        val title = if (parcel.readInt() == 0) null else Text.CREATOR.createFromParcel(parcel)
        val icon = parcel.readString()
        val style = parcel.readParcelable<Style>(RichButton::class.java.classLoader)
        // A 0 flag restores null actions rather than the default OpenApp list, so null and the
        // default stay distinct after a round trip.
        val actions = if (parcel.readInt() == 0) {
          null
        } else {
          val size = parcel.readInt()
          val actions = mutableListOf<Action?>()

          repeat(size) {
            actions.add(parcel.readParcelable<Action>(RichButton::class.java.classLoader))
          }
          // Elements are read as nullable Actions, and the unchecked cast treats the list as
          // non-null without checking each entry.
          actions as List<Action>
        }

        return RichButton(identifier, title, icon, style, actions)
      }

      override fun newArray(size: Int): Array<RichButton?> {
        return arrayOfNulls(size)
      }
    }
  }
}
