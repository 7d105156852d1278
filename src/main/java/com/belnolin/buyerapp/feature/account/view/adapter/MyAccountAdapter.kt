/*
 * Builds the account tab as a RecyclerView list whose rows, count, view types and data all come
 * from MyAccountViewModel. The view type is a MyAccountViewTypeEnum ordinal, which
 * onCreateViewHolder maps to one view binding kept in a single generic holder. onBindViewHolder
 * picks the fill code by the binding's class and casts the view model's data for that row to the
 * model its type expects. Clicks post events on the Rx bus instead of calling back. Two loading
 * flags, for club points and holiday mode, are held here, and each setter refreshes only its own
 * row.
 */
package com.belnolin.buyerapp.feature.account.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.ItemMyAccountActionBannerBinding
import com.belnolin.buyerapp.databinding.ItemMyAccountBinding
import com.belnolin.buyerapp.databinding.ItemMyAccountCustomBinding
import com.belnolin.buyerapp.databinding.ItemMyAccountHeaderLoggedinBinding
import com.belnolin.buyerapp.databinding.ItemMyAccountHeaderNotLoggedinBinding
import com.belnolin.buyerapp.databinding.ItemMyAccountHeaderProBinding
import com.belnolin.buyerapp.databinding.ItemMyAccountHolidayBinding
import com.belnolin.buyerapp.databinding.ItemMyAccountKycBinding
import com.belnolin.buyerapp.databinding.ItemMyAccountLogoutBinding
import com.belnolin.buyerapp.databinding.ItemMyAccountSectionBinding
import com.belnolin.buyerapp.feature.account.model.ActionBannerItem
import com.belnolin.buyerapp.feature.account.model.HeaderLoggedInItem
import com.belnolin.buyerapp.feature.account.model.KycItem
import com.belnolin.buyerapp.feature.account.model.MenuItem
import com.belnolin.buyerapp.feature.account.view.event.ActionBannerClickEvent
import com.belnolin.buyerapp.feature.account.view.event.KycClickEvent
import com.belnolin.buyerapp.feature.account.view.event.MyAccountClickEvent
import com.belnolin.buyerapp.feature.account.viewmodel.MyAccountEnum
import com.belnolin.buyerapp.feature.account.viewmodel.MyAccountViewModel
import com.belnolin.buyerapp.feature.account.viewmodel.MyAccountViewTypeEnum
import com.belnolin.buyerapp.repository.webservice.model.account.PMUser
import com.belnolin.buyerapp.util.PMRxBusHelper

/**
 * The rows of the account tab, read from the view model: headers, banners, sections and menu
 * items. A click is posted on the bus for MyAccountFragment.
 */
class MyAccountAdapter(private val viewModel: MyAccountViewModel) :
    RecyclerView.Adapter<MyAccountAdapter.BindingHolder>() {

    /**
     * One holder class serves all rows; the binding it keeps is what onBindViewHolder dispatches
     * on.
     */
    class BindingHolder(val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Set by startClubLoading and stopClubLoading, and read when the logged-in header is bound.
     */
    private var clubLoading = false
    /**
     * Set by startHolidayLoading and stopHolidayLoading, and drives the loading state of the
     * holiday row's button.
     */
    private var holidayLoading = false

    override fun getItemCount(): Int = viewModel.getMenuItemCount()

    override fun getItemViewType(position: Int): Int = viewModel.getMenuItemViewTypeOrdinal(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The when covers every MyAccountViewTypeEnum entry with no else, so adding an entry stops
        // this from compiling until the entry gets a layout.
        val binding: ViewBinding = when (MyAccountViewTypeEnum.entries[viewType]) {
            MyAccountViewTypeEnum.HEADER_CONNECTED_TYPE -> ItemMyAccountHeaderLoggedinBinding.inflate(inflater, parent, false)
            MyAccountViewTypeEnum.HEADER_NOT_CONNECTED_TYPE -> ItemMyAccountHeaderNotLoggedinBinding.inflate(inflater, parent, false)
            MyAccountViewTypeEnum.HEADER_PRO_TYPE -> ItemMyAccountHeaderProBinding.inflate(inflater, parent, false)
            MyAccountViewTypeEnum.ACTION_BANNER -> ItemMyAccountActionBannerBinding.inflate(inflater, parent, false)
            MyAccountViewTypeEnum.KYC_TYPE -> ItemMyAccountKycBinding.inflate(inflater, parent, false)
            MyAccountViewTypeEnum.HOLIDAY_TYPE -> ItemMyAccountHolidayBinding.inflate(inflater, parent, false)
            MyAccountViewTypeEnum.SECTION_TYPE -> ItemMyAccountSectionBinding.inflate(inflater, parent, false)
            MyAccountViewTypeEnum.MENU_ITEM_TYPE -> ItemMyAccountBinding.inflate(inflater, parent, false)
            MyAccountViewTypeEnum.CUSTOM_TYPE -> ItemMyAccountCustomBinding.inflate(inflater, parent, false)
            MyAccountViewTypeEnum.LOGOUT_TYPE -> ItemMyAccountLogoutBinding.inflate(inflater, parent, false)
        }
        return BindingHolder(binding)
    }

    override fun onBindViewHolder(holder: BindingHolder, position: Int) {
        // Row data is untyped here. Each branch below casts it to the model its layout expects, so
        // data that does not match the row's view type throws ClassCastException.
        val data = viewModel.getMenuItemData(position)
        val context = holder.itemView.context
        when (val binding = holder.binding) {
            is ItemMyAccountHeaderLoggedinBinding -> (data as HeaderLoggedInItem).let { item ->
                binding.textName.text = item.user.loginOrFullName
                binding.textStatus.text = item.clubInfo?.rank?.value
                // Club members see the loading text while either the adapter's flag or the item's
                // own flag is set. Otherwise the balance is formatted into the points string, and
                // with no club info or no balance the text is null, leaving the field empty.
                binding.textPoints.text = if (item.user.isClubMember() && (clubLoading || item.isClubInfoLoading)) context.getString(R.string.my_account_loading)
                else item.clubInfo?.balance?.let { context.getString(R.string.my_account_club_points, it) }
                binding.avatarBadge.isVisible = item.user.isClubMember()
                binding.root.setOnClickListener { post(MyAccountEnum.HEADER_LOGGED_IN) }
            }
            is ItemMyAccountHeaderNotLoggedinBinding -> {
                binding.textProfile.setText(R.string.my_account_not_logged_in)
                binding.loginButton.label.setText(R.string.login_button)
                binding.loginButton.button.setOnClickListener { post(MyAccountEnum.HEADER_NOT_LOGGED_IN) }
            }
            is ItemMyAccountHeaderProBinding -> binding.label.text = (data as PMUser).loginOrFullName
            is ItemMyAccountActionBannerBinding -> (data as ActionBannerItem).let { item ->
                binding.title.setText(item.titleRes)
                binding.subtitle.setText(item.descriptionRes)
                // Banner clicks bypass MyAccountClickEvent and post the banner's action and params
                // directly.
                binding.root.setOnClickListener { PMRxBusHelper.postEvent(ActionBannerClickEvent(item.action, item.params)) }
            }
            is ItemMyAccountKycBinding -> (data as KycItem).let { item ->
                binding.message.setText(item.messageRes)
                binding.status.setText(R.string.my_account_kyc_action)
                // Posts the KYC form link, which may be null, as the event's value.
                binding.root.setOnClickListener { PMRxBusHelper.postEvent(KycClickEvent(item.kycFormLink)) }
            }
            is ItemMyAccountHolidayBinding -> {
                // data is compared to true, so only a Boolean true picks the automatic-holiday
                // message; false or null picks the plain one.
                binding.message.setText(
                    if (data == true) R.string.my_account_holiday_automatic else R.string.my_account_holiday
                )
                binding.actionButton.setText(R.string.my_account_holiday_action)
                // Both states are set on every bind because the holder may be recycled from a row
                // that was loading.
                if (holidayLoading) binding.actionButton.showLoading() else binding.actionButton.hideLoading()
                binding.actionButton.setOnClickListener { post(MyAccountEnum.HOLIDAY) }
            }
            is ItemMyAccountSectionBinding -> {
                val type = (data as MenuItem).type
                // An EMPTY section binds a null title, leaving the header without text; any other
                // type is looked up through titleOf.
                binding.title.text = if (type == MyAccountEnum.EMPTY) null else context.getString(titleOf(type))
            }
            is ItemMyAccountBinding -> (data as MenuItem).let { item ->
                binding.title.setText(titleOf(item.type))
                // A null icon becomes 0, which clears any start drawable left on a recycled view.
                binding.title.setCompoundDrawablesRelativeWithIntrinsicBounds(item.iconRes ?: 0, 0, 0, 0)
                // Counter badge: a counter of 3 shows "3", while 0, a negative value or null gives
                // null text, and the next line hides the subtitle when that text is empty.
                binding.subtitle.text = item.counter?.takeIf { it > 0 }?.toString()
                binding.subtitle.isVisible = binding.subtitle.text.isNotEmpty()
                binding.root.setOnClickListener { post(item.type) }
            }
            is ItemMyAccountCustomBinding -> (data as MenuItem).let { item ->
                binding.title.setText(titleOf(item.type))
                // Only the buy-gift-card entry gets a subtitle, read from the view model; other
                // custom entries clear it.
                binding.subtitle.text = if (item.type == MyAccountEnum.BUY_GIFTCARD) viewModel.getGiftCardHubDescription() else null
                binding.root.setOnClickListener { post(item.type) }
            }
            is ItemMyAccountLogoutBinding -> {
                binding.logoutText.setText(R.string.my_account_logout)
                binding.root.setOnClickListener { post(MyAccountEnum.LOGOUT) }
            }
        }
    }

    /**
     * Common route for header, holiday, menu and logout clicks: each wraps the tapped entry in a
     * MyAccountClickEvent on the bus.
     */
    private fun post(item: MyAccountEnum) = PMRxBusHelper.postEvent(MyAccountClickEvent(item))

    fun startClubLoading() = setClubLoading(true)

    fun stopClubLoading() = setClubLoading(false)

    private fun setClubLoading(loading: Boolean) {
        clubLoading = loading
        // Looks up the logged-in header by view type and rebinds just that row; a negative index
        // skips the notify.
        viewModel.indexOfViewType(MyAccountViewTypeEnum.HEADER_CONNECTED_TYPE).takeIf { it >= 0 }?.let { notifyItemChanged(it) }
    }

    fun startHolidayLoading() = setHolidayLoading(true)

    fun stopHolidayLoading() = setHolidayLoading(false)

    private fun setHolidayLoading(loading: Boolean) {
        holidayLoading = loading
        // Same pattern for the holiday row, so its button state updates without touching other
        // rows.
        viewModel.indexOfViewType(MyAccountViewTypeEnum.HOLIDAY_TYPE).takeIf { it >= 0 }?.let { notifyItemChanged(it) }
    }

    /**
     * Maps a menu entry to its title string. Entries without their own title, such as EMPTY or the
     * header entries, fall back to the account title.
     */
    private fun titleOf(type: MyAccountEnum): Int = when (type) {
        MyAccountEnum.PURCHASES -> R.string.my_account_purchases
        MyAccountEnum.MY_PURCHASES -> R.string.my_account_my_purchases
        MyAccountEnum.FAVORITES -> R.string.my_account_favorites
        MyAccountEnum.MY_GIFTCARDS -> R.string.my_account_my_giftcards
        MyAccountEnum.BUY_GIFTCARD -> R.string.my_account_buy_giftcard
        MyAccountEnum.SUBSCRIPTION -> R.string.my_account_subscription
        MyAccountEnum.PAYMENT_METHODS -> R.string.my_account_payment_methods
        MyAccountEnum.SELLS -> R.string.my_account_sells
        MyAccountEnum.ONGOING_SALES -> R.string.my_account_ongoing_sales
        MyAccountEnum.NEW_SALES -> R.string.my_account_new_sales
        MyAccountEnum.INVENTORY -> R.string.my_account_inventory
        MyAccountEnum.FINALIZED_SALES -> R.string.my_account_finalized_sales
        MyAccountEnum.SELL -> R.string.my_account_sell
        MyAccountEnum.WALLET -> R.string.my_account_wallet
        MyAccountEnum.HOLIDAY -> R.string.my_account_holiday_action
        MyAccountEnum.MANAGE_HOLIDAY -> R.string.my_account_manage_holiday
        MyAccountEnum.SELLER_PREFERENCES -> R.string.my_account_seller_preferences
        MyAccountEnum.BUYER_PREFERENCES -> R.string.my_account_buyer_preferences
        MyAccountEnum.COMMUNITY -> R.string.my_account_community
        MyAccountEnum.MY_MESSAGES -> R.string.my_account_my_messages
        MyAccountEnum.CREW -> R.string.my_account_crew
        MyAccountEnum.SPONSORING -> R.string.my_account_sponsoring
        MyAccountEnum.HELP -> R.string.my_account_help
        MyAccountEnum.SETTINGS -> R.string.my_account_settings
        MyAccountEnum.LEGAL_NOTICE -> R.string.my_account_legal_notice
        MyAccountEnum.LOGOUT -> R.string.my_account_logout
        MyAccountEnum.TOOLS -> R.string.my_account_tools
        else -> R.string.my_account_title
    }
}
