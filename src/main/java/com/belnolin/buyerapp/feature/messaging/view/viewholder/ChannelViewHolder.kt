/*
 * Binds one chat channel row in a RecyclerView list and turns taps on the row into events on the
 * shared PMRxBusHelper bus. `bind` stores the `ChannelData` and selection flag, then fills the
 * image, texts, icon, date, unread styling and checkbox from them. The click handlers set up in
 * `init` read that stored state, so `bind` must run before the row can be tapped. In selection
 * mode a tap toggles the row's selection; otherwise it posts a `ChannelClickEvent`. A
 * `CleanChannelEvent` on the bus disposes this holder's subscriptions.
 */
package com.belnolin.buyerapp.feature.messaging.view.viewholder

import android.content.res.ColorStateList
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.jakewharton.rxbinding3.view.clicks
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.listener.CustomRequestListener
import com.belnolin.buyerapp.databinding.ItemChannelBinding
import com.belnolin.buyerapp.extension.slideAndResize
import com.belnolin.buyerapp.feature.messaging.event.ChannelClickEvent
import com.belnolin.buyerapp.feature.messaging.event.ChannelSelectionAnimationEndEvent
import com.belnolin.buyerapp.feature.messaging.event.ChannelSelectionEvent
import com.belnolin.buyerapp.feature.messaging.model.ChannelData
import com.belnolin.buyerapp.feature.messaging.view.event.CleanChannelEvent
import com.belnolin.buyerapp.repository.messaging.SendBirdManager
import com.belnolin.buyerapp.repository.webservice.model.messaging.ChannelAdvertStatus
import com.belnolin.buyerapp.repository.webservice.model.messaging.CustomType
import com.belnolin.buyerapp.repository.webservice.model.messaging.NegotiationStatus
import com.belnolin.buyerapp.util.DateUtils
import com.belnolin.buyerapp.util.PMRxBusHelper
import io.reactivex.disposables.CompositeDisposable
import java.util.Locale
import java.util.concurrent.TimeUnit

class ChannelViewHolder(
    private val binding: ItemChannelBinding
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Assigned only in `bind`; a tap before the first `bind` throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var channel: ChannelData
    /**
     * Copied from `bind` and read by both click handlers to choose between toggling selection and
     * opening the channel.
     */
    private var selectionMode: Boolean = false
    /**
     * Holds the throttled click subscription and the bus subscription, so one `clear()` stops
     * both.
     */
    private val disposables = CompositeDisposable()

    init {
        // `throttleFirst` drops taps within 300 ms of an accepted one: taps at 0 ms and 200 ms
        // give one event, while a tap at 350 ms gives a second.
        itemView.clicks()
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                if (selectionMode) {
                    // The toggle happens even when `channelId` is null; only the event is skipped
                    // then.
                    channel.isSelected = !channel.isSelected

                    channel.channelId?.also { channelId ->
                        PMRxBusHelper.postEvent(
                            ChannelSelectionEvent(
                                channelId,
                                channel.isSelected,
                                false,
                                bindingAdapterPosition
                            )
                        )
                    }
                } else {
                    // Outside selection mode the tap passes the advert, receiver and seller flag
                    // along, and any of these may be null.
                    PMRxBusHelper.postEvent(
                        ChannelClickEvent(
                            channel.advertData?.advertId,
                            channel.receiverId,
                            channel.receiverNickname,
                            channel.channelId,
                            channel.isSeller
                        )
                    )
                }
            }
            .also(disposables::add)

        // A long press outside selection mode starts the selection with this channel
        itemView.setOnLongClickListener {
            // Returning false leaves the long press unconsumed, so Android ends it as an ordinary
            // click and the row toggles as for a tap.
            if (selectionMode) {
                return@setOnLongClickListener false
            }

            // With a null `channelId` nothing is selected, but the press is still reported as
            // handled below.
            channel.channelId?.also { channelId ->
                channel.isSelected = true
                PMRxBusHelper.postEvent(
                    ChannelSelectionEvent(
                        channelId,
                        true,
                        true,
                        bindingAdapterPosition
                    )
                )
            }

            return@setOnLongClickListener true
        }

        // Each holder listens on the shared relay. Clearing on `CleanChannelEvent` also disposes
        // this subscription and the click subscription, so taps stop being handled afterwards,
        // while the long-press listener stays.
        PMRxBusHelper.eventRelay
            .subscribe {
                if (it is CleanChannelEvent) {
                    disposables.clear()
                }
            }
            .also(disposables::add)
    }

    /**
     * Keeps the model flag, checkbox and row background in step; selected rows get `pm_highlight`
     * and others `pm_bg_white`.
     */
    private fun setSelectedState(isSelected: Boolean) {
        channel.isSelected = isSelected
        binding.checkBox.isChecked = isSelected
        val color = if(isSelected){
            R.color.pm_highlight
        }else{
            R.color.pm_bg_white
        }
        itemView.setBackgroundColor(
            ContextCompat.getColor(itemView.context, color)
        )
    }

    fun bind(
        channelData: ChannelData,
        selectionMode: Boolean,
        animate: Boolean
    ) {
        this.channel = channelData
        this.selectionMode = selectionMode

        // The placeholder branch needs both conditions: an UNAVAILABLE advert whose channel still
        // has an `itemId` is drawn like a live one.
        val isDeleted =
            channel.advertData?.advertStatus == ChannelAdvertStatus.UNAVAILABLE
        val hasItemData = channel.itemId != null

        if (isDeleted && !hasItemData) {
            // Clearing cancels any Glide load still aimed at this recycled view, so it cannot
            // overwrite the placeholder later.
            Glide.with(itemView.context).clear(binding.firstImage)
            binding.firstImage.scaleType = ImageView.ScaleType.CENTER_INSIDE
            binding.firstImage.setImageResource(R.drawable.ic_no_image)
            binding.thirdText.setText(itemView.context.getString(R.string.item_deleted))

        } else {
            binding.thirdText.setText(channel.advertData?.title)

            if (channel.advertData?.imgUrl.isNullOrEmpty()) {
                Glide.with(itemView.context).clear(binding.firstImage)
                binding.firstImage.scaleType = ImageView.ScaleType.CENTER_INSIDE
                binding.firstImage.setImageResource(R.drawable.ic_pm_default)
            } else {
                binding.firstImage.scaleType = ImageView.ScaleType.FIT_CENTER
                Glide.with(itemView.context)
                    .load(channel.advertData?.imgUrl)
                    .listener(CustomRequestListener(binding.firstImage))
                    .into(binding.firstImage)
            }
        }

        // The three texts are disabled only in the same deleted-without-item case that shows the
        // placeholder.
        binding.fourthText.isEnabled = !isDeleted || hasItemData
        binding.thirdText.isEnabled = !isDeleted || hasItemData
        binding.fifthText.isEnabled = !isDeleted || hasItemData

        // A missing last message counts as zero files.
        val messageFiles = channel.lastMessage?.messageFiles ?: listOf()

        // The branches are checked in order: custom type, then file count, then negotiation
        // status, then plain text. A CONFIRMED message carrying two files therefore shows the
        // confirmed text, not the attachment count.
        val customNameText: String?
        val customIconRes: Int?

        if (channel.lastMessage?.customType == CustomType.PURCHASED) {

            customNameText = if (channel.isSeller) {
                itemView.context.getString(
                    R.string.created_offer_user_sel,
                    channel.receiverNickname
                )
            } else {
                itemView.context.getString(R.string.created_offer_user_buy)
            }

            customIconRes = R.drawable.ic_check_mark_circle

        } else if (channel.lastMessage?.customType == CustomType.CONFIRMED) {

            customNameText = if (channel.isSeller) {
                itemView.context.getString(R.string.offer_accept_user_sel)
            } else {
                itemView.context.getString(R.string.offer_accept_user_buy)
            }

            customIconRes = R.drawable.ic_check_mark_circle

        } else if (channel.lastMessage?.customType == CustomType.REFUSED) {

            customNameText = itemView.context.getString(R.string.offer_refused_user)
            customIconRes = R.drawable.ic_cross_circle

        } else if (channel.lastMessage?.customType == CustomType.CANCELLED) {

            // CANCELLED shows the same text and icon as REFUSED.
            customNameText = itemView.context.getString(R.string.offer_refused_user)
            customIconRes = R.drawable.ic_cross_circle

        } else if (messageFiles.size > 1) {

            // The count fills the format string, so three files give `attachment_num` formatted
            // with 3.
            customNameText = itemView.context.getString(R.string.attachment_num, messageFiles.size)
            customIconRes = R.drawable.ic_file

        } else if (messageFiles.size == 1) {

            val messageFile = messageFiles.firstOrNull()
            // The file type is lowercased with the default locale before
            // `SendBirdManager.isImageFileType` checks it.
            val format = messageFile?.fileType?.lowercase(Locale.getDefault())

            val isImage = SendBirdManager.isImageFileType(format)
            val fileTextRes = if (isImage) R.string.photo else R.string.file
            customNameText = itemView.context.getString(fileTextRes)

            customIconRes = if (isImage) {
                R.drawable.ic_image
            } else {
                R.drawable.ic_file
            }

        } else if (channel.lastMessage?.negotiation?.status != null) {

            val statusText: Int
            val statusIcon: Int

            when (channel.lastMessage?.negotiation?.status) {

                // PENDING and OVERRIDE both show the sent or received arrow, chosen by whether the
                // current user wrote the message.
                NegotiationStatus.PENDING, NegotiationStatus.OVERRIDE -> {
                    if (channel.lastMessage?.fromCurrentUser == true) {
                        statusText = R.string.sent_offer_user
                        statusIcon = R.drawable.ic_arrow_sent
                    } else {
                        statusText = R.string.received_offer_user
                        statusIcon = R.drawable.ic_arrow_received
                    }
                }

                NegotiationStatus.ACCEPTED -> {
                    statusText = R.string.offer_accepted_user
                    statusIcon = R.drawable.ic_check_mark_circle
                }

                else -> {
                    statusText = R.string.offer_expired_user
                    statusIcon = R.drawable.ic_offer_expired
                }
            }

            customNameText = itemView.context.getString(statusText)
            customIconRes = statusIcon

        } else {
            // Without advert data the row shows `offer_unavailable_user` instead of the message;
            // with it, the text may be null.
            customNameText = if(channel.advertData != null){
                channel.lastMessage?.text
            }else{
                itemView.context.getString(R.string.offer_unavailable_user)
            }
            customIconRes = null
        }

        binding.firstText.setText(customNameText)

        if (customIconRes != null) {
            binding.secondImage.setImageResource(customIconRes)
            binding.secondImage.visibility = View.VISIBLE
        } else {
            binding.secondImage.visibility = View.GONE
        }

        binding.fifthText.setText(channel.receiverNickname)

        // A present last message is used even if its `createdAt` is null. In that case `date` is
        // null and `secondText` is left unchanged.
        val date: Long? = if (channel.lastMessage != null) {
            channel.lastMessage?.createdAt
        } else {
            channel.createdAt
        }

        date?.also { dateValue ->
            binding.secondText.text =
                DateUtils.formatRelativeTime(dateValue, itemView.context)
        }

        if (channel.hasUnreadMessages == true) {
            val unreadColor = ContextCompat.getColor(itemView.context, R.color.pm_primary)

            binding.secondImage.imageTintList = ColorStateList.valueOf(unreadColor)

            // Passing the current typeface keeps its family while adding bold.
            binding.firstText.setTypeface(binding.firstText.typeface, Typeface.BOLD)
            binding.thirdImage.visibility = View.VISIBLE
            binding.firstText.isEnabled = true

        } else {
            val readColor = ContextCompat.getColor(itemView.context, R.color.pm_gray_60)

            binding.secondImage.imageTintList = ColorStateList.valueOf(readColor)

            // A null family resets to the default typeface, removing bold left on a recycled view.
            binding.firstText.setTypeface(null, Typeface.NORMAL)
            binding.thirdImage.visibility = View.GONE
            binding.firstText.isEnabled = false
        }

        // The seller-only text is hidden for buyers.
        binding.fourthText.visibility = if (channel.isSeller) View.VISIBLE else View.GONE

        // The same closed margin is used as the left margin in both selection states.
        val checkBoxMargin =
            itemView.resources.getDimensionPixelSize(R.dimen.pm_checkbox_margin_closed)

        if (selectionMode) {
            val checkBoxSize =
                itemView.resources.getDimensionPixelSize(R.dimen.pm_checkbox_size_opened)

            // The animation's end callback posts `ChannelSelectionAnimationEndEvent` so listeners
            // learn when the checkbox has finished moving.
            if (animate) {
                binding.checkBox.slideAndResize(
                    checkBoxSize,
                    checkBoxMargin,
                    duration = 250
                ) {
                    PMRxBusHelper.postEvent(ChannelSelectionAnimationEndEvent())
                }
            } else {
                // Without animation the checkbox is set straight to its open size and start
                // margin, with no offset.
                binding.checkBox.apply {
                    translationX = 0f
                    layoutParams.height = checkBoxSize
                    layoutParams.width = checkBoxSize
                    (layoutParams as ConstraintLayout.LayoutParams).apply {
                        setMargins(
                            checkBoxMargin,
                            topMargin,
                            rightMargin,
                            bottomMargin
                        )
                    }
                    // Reassigning the same params calls `setLayoutParams`, which requests a new
                    // layout; mutating the fields alone would not.
                    layoutParams = layoutParams
                }
            }
        } else {
            // This uncheck is provisional: `setSelectedState` at the end re-checks the box if
            // `channel.isSelected` is still true.
            binding.checkBox.isChecked = false

            if (animate) {
                binding.checkBox.slideAndResize(
                    itemView.resources.getDimensionPixelSize(R.dimen.pm_checkbox_size_opened),
                    checkBoxMargin,
                    false,
                    250
                ) {
                    PMRxBusHelper.postEvent(ChannelSelectionAnimationEndEvent())
                }
            } else {
                // The start margin is read before it is zeroed below; if the params are not margin
                // params it counts as 0.
                val leftMargin = (binding.checkBox.layoutParams
                        as? ViewGroup.MarginLayoutParams)?.marginStart ?: 0
                binding.checkBox.apply {
                    // Shifting left by the old margin hides the zero-size box; for example, a 16
                    // px margin gives translationX of -16.
                    translationX = -leftMargin.toFloat()
                    layoutParams.height = 0
                    layoutParams.width = 0
                    (layoutParams as ConstraintLayout.LayoutParams).apply {
                        setMargins(
                            0,
                            topMargin,
                            rightMargin,
                            bottomMargin
                        )
                    }
                    layoutParams = layoutParams
                }
            }
            // This white background is overwritten by `setSelectedState` when the channel is still
            // selected.
            itemView.setBackgroundColor(
                ContextCompat.getColor(itemView.context, R.color.pm_bg_white)
            )
        }

        // Runs last in both modes, so the model's selection flag decides the final checkbox state
        // and background.
        setSelectedState(channel.isSelected)
    }
}
