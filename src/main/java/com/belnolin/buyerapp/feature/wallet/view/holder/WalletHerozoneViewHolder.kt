/*
 * Binds the wallet summary card: the balance, the date it runs until, the upcoming amount, an
 * information block about identity verification and one action button. bind stores the kyc value
 * and then runs five bind steps. bindTransferState runs after bindKycState, so whenever KYC is not
 * approved it can overwrite the button text and visibility that bindKycState set. Most steps set
 * their views on each path because a holder is reused across rows. A tap on the button becomes an
 * event on the app bus, chosen from the kyc value of the last bind.
 */
package com.belnolin.buyerapp.feature.wallet.view.holder

import android.content.res.ColorStateList
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.ItemWalletHerozoneBinding
import com.belnolin.buyerapp.feature.wallet.model.WalletData
import com.belnolin.buyerapp.feature.wallet.view.event.WalletKycClickEvent
import com.belnolin.buyerapp.feature.wallet.view.event.WalletTransferClickEvent
import com.belnolin.buyerapp.repository.webservice.model.account.Kyc
import com.belnolin.buyerapp.repository.webservice.model.wallet.Wallet
import com.belnolin.buyerapp.repository.webservice.model.wallet.WalletStatusEnum
import com.belnolin.buyerapp.repository.webservice.model.wallet.WalletTransferTypeEnum
import com.belnolin.buyerapp.util.KycHelper
import com.belnolin.buyerapp.util.NumberUtils
import com.belnolin.buyerapp.util.PMRxBusHelper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 *
 * The [RecyclerView.ViewHolder] implementation for the wallet herozone view.
 */

class WalletHerozoneViewHolder(private val binding: ItemWalletHerozoneBinding) :
    RecyclerView.ViewHolder(binding.root) {

    companion object {
        /**
         * Posts WalletKycClickEvent when the stored kyc is approved and WalletTransferClickEvent
         * otherwise.
         */
        private fun handleClick(holder: WalletHerozoneViewHolder, v: View) {
            if (KycHelper.isKycApproved(holder.kyc)) {
                PMRxBusHelper.postEvent(WalletKycClickEvent())
            } else {
                PMRxBusHelper.postEvent(WalletTransferClickEvent())
            }
        }
    }

    /**
     * Created once per holder with the device locale at construction; the pattern fixes the order
     * as day, month, year whatever the locale.
     */
    private val dateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
    /**
     * Set at the start of bind and read by the click handler and both state methods, so it must be
     * assigned before bindKycState and bindTransferState run.
     */
    private var kyc: Kyc? = null

    /**
     * The listener is set once per holder and reads the kyc field at tap time, so a rebind changes
     * the posted event without a new listener.
     */
    init {
        binding.actionButton.setOnClickListener {
            handleClick(this, it)
        }
    }

    fun bind(data: WalletData) {
        kyc = data.kyc
        bindDate(data.wallet)
        bindBalance(data.wallet)
        bindUpcomingAmount(data.wallet)
        bindKycState(data.wallet)
        bindTransferState(data.wallet)
    }

    /**
     * A null balance shows the R.string.amount text instead of a number.
     */
    private fun bindBalance(wallet: Wallet) {
        if (wallet.availableBalance != null) {
            binding.subtitleText.text =
                NumberUtils.formatWithTwoDecimals(wallet.availableBalance!!, true)
        } else {
            binding.subtitleText.text = itemView.context.getString(R.string.amount)
        }
    }

    /**
     * A null date falls back to 0L, the epoch instant, which shows as a date at the turn of 1969
     * and 1970 depending on the device time zone.
     */
    private fun bindDate(wallet: Wallet) {
        binding.titleText.text =
            itemView.context.getString(
                R.string.wallet_until_date,
                dateFormat.format(Date(wallet.date ?: 0L))
            )
    }

    /**
     * Starts by resetting every view it touches to a visible, enabled default, so a recycled
     * holder does not keep the refused state's disabled button or subtitle.
     */
    private fun bindKycState(wallet: Wallet) {
        binding.infoBlock.root.visibility = View.VISIBLE
        binding.actionButton.setBackgroundResource(R.drawable.btn_secondary_default_bg)
        binding.actionButton.isEnabled = true
        binding.actionButton.visibility = View.VISIBLE
        binding.infoBlock.subtitle.visibility = View.GONE
        binding.infoBlock.icon.setImageResource(R.drawable.ic_infos)
        binding.infoBlock.icon.imageTintList =
            ColorStateList.valueOf(
                ContextCompat.getColor(
                    binding.root.context,
                    R.color.baseLight
                )
            )

        // Branches are checked in order and the first match wins. A null balance counts as 0.0, so
        // the verification prompt shows only with a positive balance: 15.0 with KYC required shows
        // it, while 0.0 or null falls through to the refused check.
        if (KycHelper.requiresKyc(kyc) && wallet.availableBalance ?: 0.0 > 0.0) {
            binding.infoBlock.title.setText(R.string.wallet_amount_kyc_required)
            binding.actionButton.setText(R.string.wallet_amount_start_verification)
        } else if (KycHelper.isKycRefused(kyc)) {
            binding.infoBlock.subtitle.setText(R.string.what_to_do)
            binding.infoBlock.subtitle.visibility = View.VISIBLE
            binding.infoBlock.title.setText(R.string.wallet_status_verification_do_not_comply)
            binding.actionButton.setText(R.string.wallet_open_seller_center)
            // Only the refused case disables the button and shows the subtitle.
            binding.actionButton.isEnabled = false
        } else if (KycHelper.isKycIncomplete(kyc)) {
            binding.infoBlock.title.setText(R.string.wallet_status_verification_started)
            binding.actionButton.setText(R.string.wallet_status_verification_let_s_go)
        } else if (KycHelper.isKycRejected(kyc)) {
            binding.infoBlock.title.setText(R.string.wallet_status_verification_rejected)
            binding.actionButton.setText(R.string.wallet_status_verification_start_again)
        } else {
            // When no KYC case applies the block and button are hidden, though bindTransferState
            // may show the button again.
            binding.infoBlock.root.visibility = View.GONE
            binding.actionButton.visibility = View.GONE
        }
    }

    /**
     * Leaves the button as bindKycState set it when KYC is approved; otherwise forces it visible
     * and picks its text from the transfer type and wallet status.
     */
    private fun bindTransferState(wallet: Wallet) {
        val incompleteKycRequired =
            KycHelper.isKycApproved(kyc)
        if (incompleteKycRequired) {
            // nothing to do in this block
        } else {
            binding.actionButton.visibility = View.VISIBLE
            // transferType "PUNCTUAL" gives the edit label and any other non-null type the enable
            // label. With no type, a FROZEN wallet, a balance of exactly 0.0 or a KYC that is not
            // limited hides the button; a null balance does not equal 0.0 here.
            if (
                WalletTransferTypeEnum.PUNCTUAL.toString() ==
                wallet.transferType
            ) {
                binding.actionButton.setText(R.string.wallet_edit_transfer)
            } else if (wallet.transferType != null) {
                binding.actionButton.setText(R.string.wallet_enable_transfer)
            } else if (WalletStatusEnum.FROZEN.toString() ==
                wallet.walletStatus ||
                wallet.availableBalance == 0.0 ||
                !KycHelper.isKycLimited(kyc)
            ) {
                binding.actionButton.visibility = View.GONE
            } else if (WalletStatusEnum.OPENED.toString() ==
                wallet.walletStatus
            ) {
                // Reached only for an OPENED wallet with limited KYC and a balance other than 0.0;
                // any other status keeps the text from bindKycState while the button stays
                // visible.
                binding.actionButton.setText(
                    R.string.wallet_open_seller_center
                )
            }
        }
    }

    private fun bindUpcomingAmount(wallet: Wallet) {
        // Add amount upcoming sales and amount payables
        val amount = (wallet.amountUpcomingSales ?: 0.0) + (wallet.amountPayable ?: 0.0)
        // Null parts count as zero, so 20.0 upcoming plus a null payable formats 20.0. A sum of
        // zero or below hides the text with INVISIBLE, which keeps its space in the layout.
        if (amount > 0.0) {
            binding.priceText.text = itemView.context.getString(
                R.string.wallet_received_accompt,
                NumberUtils.formatWithTwoDecimals(amount, true)
            )
            binding.priceText.visibility = View.VISIBLE
        } else {
            binding.priceText.visibility = View.INVISIBLE
        }
    }
}
