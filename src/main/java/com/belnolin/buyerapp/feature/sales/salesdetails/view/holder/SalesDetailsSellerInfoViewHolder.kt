/*
 * Binds the seller and shipping section of a sale into one card and turns its taps into bus
 * events. bind stores sellerInfoData and sets the dealer name and shipping type. It then picks
 * exactly one of four branches, checking pickupShipping, mondialRelay and prepaidShipping in that
 * order; the first true flag wins, and the fourth branch runs when none is true. Each branch sets
 * the header icon and calls updateAddressVisibility, and only the last branch permits the address.
 * The click handlers read sellerInfoData at tap time, so they follow the latest bind.
 */
package com.belnolin.buyerapp.feature.sales.salesdetails.view.holder

import android.content.res.ColorStateList
import android.graphics.drawable.PictureDrawable
import android.view.View
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.ItemSalesDetailsSellerInfoBinding
import com.belnolin.buyerapp.extension.setBackgroundTintRes
import com.belnolin.buyerapp.feature.sales.salesdetails.model.SalesDetailsSellerInfoData
import com.belnolin.buyerapp.feature.sales.salesdetails.view.event.SalesDetailsContactClickEvent
import com.belnolin.buyerapp.feature.sales.salesdetails.view.event.SalesDetailsCopyClickEvent
import com.belnolin.buyerapp.feature.sales.salesdetails.view.event.SalesDetailsDisplayPhoneClickEvent
import com.belnolin.buyerapp.feature.sales.salesdetails.view.event.SalesDetailsDownloadShippingSheetClickEvent
import com.belnolin.buyerapp.feature.sales.salesdetails.view.event.SalesDetailsSendSmsClickEvent
import com.belnolin.buyerapp.util.PMRxBusHelper

class SalesDetailsSellerInfoViewHolder(private val binding: ItemSalesDetailsSellerInfoBinding) :
    RecyclerView.ViewHolder(binding.root) {
    /**
     * Null until bind; even then, onPhoneClick still posts an event.
     */
    private var sellerInfoData: SalesDetailsSellerInfoData? = null

    init {
        binding.commentAreaText.setOnClickListener(this::onContactClick)
        binding.seeTicketButton.setOnClickListener(this::onPhoneClick)
        binding.constraintLayout5.setOnClickListener(this::onCopyAddressClick)
        binding.viewInvoiceButton.setOnClickListener(this::onDownloadShippingSheetClick)
    }

    private fun onContactClick(v: View) {
        PMRxBusHelper.postEvent(SalesDetailsContactClickEvent())
    }

    private fun onPhoneClick(v: View) {
        // SendSms is posted only when data is bound and phoneNumber is non-null. Every other case,
        // including no data yet, posts DisplayPhone.
        PMRxBusHelper.postEvent(
            sellerInfoData
                ?.run { phoneNumber?.let { SalesDetailsSendSmsClickEvent() } }
                ?: SalesDetailsDisplayPhoneClickEvent()
        )
    }

    private fun onCopyAddressClick(v: View) {
        // The copied text is the address name plus a space, then the address with newlines turned
        // into spaces; for example, name "A" and address "B\nC" give "A B C". A null name adds
        // nothing, while a blank name is still added as a prefix.
        PMRxBusHelper.postEvent(
            SalesDetailsCopyClickEvent(
                "SALES_DETAILS_ADDRESS_CLIP",
                "${
                    sellerInfoData?.addressName?.let { "$it " } ?: ""
                }${
                    sellerInfoData?.address?.replace("\n", " ")
                }"
            )
        )
    }

    private fun onDownloadShippingSheetClick(v: View) {
        PMRxBusHelper.postEvent(SalesDetailsDownloadShippingSheetClickEvent())
    }

    /**
     * The address block shows only when it is permitted and the address is non-blank. spaceView17
     * stays hidden for contact-only cards. Only the hiding branch touches spaceView5, so callers that
     * want it visible set it afterwards.
     */
    private fun updateAddressVisibility(addressPermitted: Boolean, contactOnly: Boolean) {
        if (addressPermitted && sellerInfoData?.address?.isNotBlank() == true) {

            binding.apply {
                lineView00.visibility = View.VISIBLE
                docFactureIcon.visibility = View.VISIBLE
                constraintLayout5.visibility = View.VISIBLE
                typeTracking.visibility = View.VISIBLE
                documentText.visibility = View.VISIBLE
                spaceView17.visibility = if (!contactOnly) View.VISIBLE else View.GONE

                // Unlike the copied text, the name goes on its own line above the address, and
                // only when it is non-blank; so "A" with "B\nC" displays as three lines.
                documentText.text =
                    "${
                        if(sellerInfoData?.addressName?.isNotBlank() == true)
                            "${sellerInfoData?.addressName}\n"
                        else
                            ""
                    }${
                        sellerInfoData?.address
                    }"
            }
        } else {
            binding.apply {
                lineView00.visibility = View.GONE
                spaceView5.visibility = View.GONE
                docFactureIcon.visibility = View.GONE
                constraintLayout5.visibility = View.GONE
                typeTracking.visibility = View.GONE
                documentText.visibility = View.GONE
                spaceView17.visibility = View.GONE
            }
        }
    }

    private fun updateContactButton(phone: String?, phoneDeclined: Boolean) {
        binding.apply {
            // All five contact views are made visible whichever state follows; bind passes
            // data.phoneLoading as phoneDeclined.
            simImageView.visibility = View.VISIBLE
            specificationText.visibility = View.VISIBLE
            simPhoneText.visibility = View.VISIBLE
            seeTicketButton.visibility = View.VISIBLE
            simView.visibility = View.VISIBLE
            if (phoneDeclined) {
                // While loading, the number stays masked and the button shows a spinner in the
                // divider color.
                seeTicketButton.showLoading()
                seeTicketButton.setLoadingColor(R.color.seller_info_contact_divider)
                simPhoneText.text = "\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022"
            } else {
                seeTicketButton.hideLoading()
                // A known number is shown and the button becomes an SMS action, which matches
                // onPhoneClick posting SendSms when phoneNumber is non-null. Without a number, the
                // text is masked and the button's text and icon are left as they were.
                if (phone != null) {
                    simPhoneText.text = phone
                    seeTicketButton.setText(R.string.button_action_sms)
                    seeTicketButton.setTrailingIcon(R.drawable.ic_message)
                } else {
                    simPhoneText.text = "\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022"
                }
            }
        }
    }

    private fun showInfoMessage(@StringRes messageId: Int) {
        // Reuses refundInfoBlock as a one-line info banner, with an info tint, a hidden subtitle,
        // a grey title and an info icon; the caller chooses the message.
        binding.refundInfoBlock.apply {
            root.visibility = View.VISIBLE
            root.setBackgroundTintRes(R.color.seller_info_footer_background_info)
            subtitle.visibility = View.GONE
            title.setText(messageId)
            title.setTextColor(ContextCompat.getColor(itemView.context, R.color.grey_dark_2))
            icon.setImageResource(R.drawable.ic_info)
        }
    }

    fun bind(data: SalesDetailsSellerInfoData) {
        sellerInfoData = data
        binding.apply {

            carrierText.text = data.dealerName
            cartTitleText.text = data.shippingType

            // The account-type block shows a professional or individual title and subtitle, chosen
            // by isProfessional, with a tinted person icon. When hasInfoBlock is false, the block
            // is removed.
            if (data.hasInfoBlock) {
                binding.cartInfoBlock.apply {
                    subtitle.setText(if (data.isProfessional) R.string.account_type_select_professional_info else R.string.account_type_select_individual_info)
                    title.setText(if (data.isProfessional) R.string.account_type_select_professional else R.string.account_type_select_individual)
                    icon.setImageResource(R.drawable.ic_person)
                    icon.imageTintList =
                        ColorStateList.valueOf(ContextCompat.getColor(itemView.context, R.color.sales_history_badge))
                    root.visibility = View.VISIBLE
                }
            } else {
                cartInfoBlock.root.visibility = View.GONE
            }
            if (data.pickupShipping) {
                binding.bookedSalesSuccessIcon.setImageResource(R.drawable.icon_custom_phone)
                updateAddressVisibility(false, true)
                // refundInfoBlock is hidden in the pickup and relay branches. It is shown in the
                // fourth branch, and in the prepaid branch when there is tracking.
                refundInfoBlock.root.visibility = View.GONE
                // Must come after updateAddressVisibility, which hides spaceView5.
                spaceView5.visibility = View.VISIBLE
                // The contact row is updated only when isPhoneVisible is true; otherwise its views
                // keep whatever state they already had.
                if (data.isPhoneVisible) {
                    updateContactButton(data.phoneNumber, data.phoneLoading)
                }
            } else if (data.mondialRelay) {
                binding.bookedSalesSuccessIcon.setImageResource(R.drawable.ic_pin)
                // The address is passed as not permitted, so it stays hidden.
                updateAddressVisibility(false, false)
                refundInfoBlock.root.visibility = View.GONE
            } else if (data.prepaidShipping) {
                // The shipping logo is loaded as a PictureDrawable, with ic_map shown as the
                // placeholder.
                Glide.with(itemView.context)
                    .`as`(PictureDrawable::class.java)
                    .placeholder(R.drawable.ic_map)
                    .addListener(object : RequestListener<PictureDrawable> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<PictureDrawable>,
                            isFirstResource: Boolean
                        ): Boolean {
                            // Returning true marks the failure as handled, so Glide does not pass
                            // it to the target and the placeholder stays.
                            return true
                        }

                        override fun onResourceReady(
                            resource: PictureDrawable,
                            model: Any,
                            target: Target<PictureDrawable>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            // Padding and background are cleared so the logo fills the icon view.
                            // Returning false lets Glide also deliver the drawable to the target.
                            binding.bookedSalesSuccessIcon.setPadding(0, 0, 0, 0)
                            binding.bookedSalesSuccessIcon.setBackgroundResource(0)
                            binding.bookedSalesSuccessIcon.setImageDrawable(resource)
                            return false
                        }

                    } )
                    .load(data.shippingLogoUrl)
                    .into(binding.bookedSalesSuccessIcon)

                spaceView5.visibility = View.GONE
                updateAddressVisibility(false, false)

                // Without tracking, the shipping sheet button is shown, with its loading state
                // taken from isFooterButtonLoading. With tracking, the button is removed and an
                // info message, chosen by isProfessional, appears instead.
                if (!data.hasTracking) {
                    refundInfoBlock.root.visibility = View.GONE
                    viewInvoiceButton.visibility = View.VISIBLE
                    if (data.isFooterButtonLoading)
                        viewInvoiceButton.showLoading()
                    else
                        viewInvoiceButton.hideLoading()
                } else {
                    viewInvoiceButton.visibility = View.GONE
                    showInfoMessage(if (data.isProfessional) R.string.sales_details_downloading_shipping_sheet_info_professional else R.string.sales_details_downloading_shipping_sheet_info)
                }
            } else {
                binding.bookedSalesSuccessIcon.setImageResource(R.drawable.ic_map)
                // The address is passed as contact-only here, so spaceView17 stays hidden next to the
                // error message.
                updateAddressVisibility(true, true)
                // In this branch, refundInfoBlock carries the download error through
                // showInfoMessage.
                showInfoMessage(R.string.sales_details_download_error)
            }
        }
    }
}
