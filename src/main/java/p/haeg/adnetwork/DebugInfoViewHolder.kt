/*
 * Renders one dashboard section into a RecyclerView row: an optional header above a vertical list
 * of rows built from InfoItem variants. bindSection sets the header and hands the items to
 * bindItems, which empties the container and inflates one layout per item, with a separator
 * between neighbours. Switch rows toggle their item on click and then invoke the caller's updater;
 * the click itself does not redraw the icon.
 */
package p.haeg.adnetwork

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.mibefen.sdk.R

internal class DebugInfoViewHolder(private val root: LinearLayout) : RecyclerView.ViewHolder(root) {
    /**
     * Nullable and reached through safe calls, so a layout without tv_header simply shows no
     * header.
     */
    private val header: TextView? by lazy { root.findViewById(R.id.tv_header) }
    private val itemsContainer: LinearLayout by lazy { root.findViewById(R.id.ll_items) }

    fun bindSection(section: DashboardSection, updater: () -> Unit) {
        val headerXt = section.header.resolve(root.context)
        header?.text = headerXt
        // A blank resolved header, such as only spaces, hides the view so it takes no space.
        header?.visibility = if (headerXt.isNotBlank()) View.VISIBLE else View.GONE

        bindItems(section.items, updater)
    }

    private fun bindItems(items: List<InfoItem>, updater: () -> Unit) {
        val context = root.context
        // Clearing first keeps a recycled or rebound holder from stacking rows left from earlier
        // binds.
        itemsContainer.removeAllViews()
        val inflater = LayoutInflater.from(root.context)

        items.forEachIndexed { index, item ->
            when (item) {
                is InfoItem.SwitchItem -> {
                    // Inflated against root for its layout params but not attached; itemsContainer
                    // becomes the actual parent.
                    val view = inflater.inflate(R.layout.switch_item, root, false)
                    val title = view.findViewById<TextView>(R.id.tv_switch_title)
                    val description = view.findViewById<TextView>(R.id.tv_switch_description)
                    val image = view.findViewById<ImageView>(R.id.iv_switch)
                    // Read once per bind, so the icon shown keeps this state until the section is
                    // bound again.
                    val isChecked = item.isChecked()
                    val icon =
                        if (isChecked) ContextCompat.getDrawable(context, R.drawable.switch_on)
                        else ContextCompat.getDrawable(context, R.drawable.switch_off)

                    title.text = item.title.resolve(context)
                    description.text = item.description.resolve(context)
                    image.setImageDrawable(icon)

                    view.setOnClickListener { onSwitchClick(item, updater, it) }

                    itemsContainer.addView(view)
                }

                is InfoItem.AdFormatHeaderItem -> {
                    // The header text is adFormat's toString, not a resolved string.
                    val view = inflater.inflate(R.layout.ad_format_header, root, false)
                    val headerText = view.findViewById<TextView>(R.id.tv_ad_format_header)
                    headerText.text = item.adFormat.toString()
                    itemsContainer.addView(view)
                }

                is InfoItem.AdFormatItem -> {
                    val itemView = LayoutInflater.from(context)
                        .inflate(R.layout.label_value_item, root, false)
                    val tvLabel = itemView.findViewById<TextView>(R.id.tv_label)
                    val tvValue = itemView.findViewById<TextView>(R.id.tv_value)

                    tvLabel.text = item.adFormatStatus.integrationText.resolve(context)
                    tvValue.text = item.adFormatStatus.statusText.resolve(context)
                    // Places the status icon to the right of the value text, the third of left,
                    // top, right, bottom, at the drawable's intrinsic size.
                    tvValue.setCompoundDrawablesWithIntrinsicBounds(
                        null, null,
                        ContextCompat.getDrawable(context, item.adFormatStatus.iconRes),
                        null
                    )
                    itemsContainer.addView(itemView)
                }

                is InfoItem.AdFormatUnitIdsItem -> {
                    val itemView = LayoutInflater.from(context)
                        .inflate(R.layout.ad_unit_ids_item, root, false)
                    val tvLabel = itemView.findViewById<TextView>(R.id.tv_label)
                    val tvValue = itemView.findViewById<TextView>(R.id.tv_value)

                    // The label is a fixed string resource; only the value comes from the item,
                    // through getDisplayText.
                    tvLabel.text = context.getString(R.string.ah_ad_unit_ids)
                    tvValue.text = item.getDisplayText(context)
                    itemsContainer.addView(itemView)
                }

                is InfoItem.LabelValueItem -> {
                    val itemView = LayoutInflater.from(context)
                        .inflate(R.layout.label_value_item, root, false)
                    val label = itemView.findViewById<TextView>(R.id.tv_label)
                    val value = itemView.findViewById<TextView>(R.id.tv_value)

                    label.text = item.label.resolve(context)
                    value.text = item.value.resolve(context)
                    itemsContainer.addView(itemView)

                }

                is InfoItem.AdNetworkItem -> {
                    val itemView = LayoutInflater.from(context)
                        .inflate(R.layout.ad_network_item, root, false)
                    val networkName = itemView.findViewById<TextView>(R.id.tv_network_name)
                    val sdkVersion = itemView.findViewById<TextView>(R.id.tv_sdk_version)
                    val supportedSDKVersion =
                        itemView.findViewById<TextView>(R.id.tv_supported_sdk_versions)
                    val interstitialTime = itemView.findViewById<TextView>(
                        R.id.tv_interstitial_time_limit
                    )
                    val rewardedTime = itemView.findViewById<TextView>(
                        R.id.tv_rewarded_time_limit
                    )
                    val status = itemView.findViewById<TextView>(
                        R.id.tv_status
                    )

                    // The name is shown as given; version and range are wrapped by format strings.
                    networkName.text = item.name
                    sdkVersion.text =
                        context.getString(R.string.ah_sdk_version_arg, item.sdkVersion)
                    supportedSDKVersion.text = context.getString(
                        R.string.ah_supported_sdk_versions_arg,
                        item.supportedVersionRange
                    )
                    // Hidden when the limit is null or empty; the text is still set, so a null
                    // limit is formatted as the word null but never seen.
                    interstitialTime.apply {
                        visibility =
                            if (item.interstitialTimeLimit.isNullOrEmpty()) View.GONE else View.VISIBLE
                        text = context.getString(
                            R.string.ah_interstitial_time_limit_arg,
                            item.interstitialTimeLimit
                        )
                    }
                    rewardedTime.apply {
                        visibility =
                            if (item.rewardedTimeLimit.isNullOrEmpty()) View.GONE else View.VISIBLE
                        text =
                            context.getString(R.string.ah_rewarded_time_limit_arg, item.rewardedTimeLimit)
                    }
                    status.apply {
                        setTextColor(
                            item.status.getStatusColor(
                                context
                            )
                        )
                        // The status message is wrapped in the ah_status_arg format, while the
                        // colour above comes from the same status.
                        text = context.getString(
                            R.string.ah_status_arg,
                            item.status.getStatusMessage(context)
                        )
                    }

                    itemsContainer.addView(itemView)
                }
            }

            // Separators go between items only: three items give two separators, one item gives
            // none, and an empty list leaves the container empty.
            if (index != items.lastIndex)
                itemsContainer.addView(
                    LayoutInflater.from(root.context).inflate(R.layout.separator, root, false)
                )
        }
    }

    /**
     * Reads isChecked again at click time, so the toggle flips the current state rather than the
     * state seen at bind; the cast holds because only the SwitchItem branch installs this
     * listener.
     */
    private fun onSwitchClick(
        item: InfoItem,
        updater: () -> Unit,
        view: View,
    ) {
        val switchItem = item as InfoItem.SwitchItem
        switchItem.onCheckedChange(!switchItem.isChecked())
        // Runs after the state change, so whatever the updater redraws sees the new value.
        updater.invoke()
    }
}
