package com.belnolin.buyerapp.feature.messaging

import android.app.Activity
import android.app.DownloadManager
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import androidx.fragment.app.Fragment
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.feature.selling.view.fragment.SellingHomeFragment
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import com.belnolin.buyerapp.common.activity.RootActivity
import com.belnolin.buyerapp.databinding.AdvertInfoBinding
import com.belnolin.buyerapp.databinding.ItemNegotiationBinding
import com.belnolin.buyerapp.feature.product.view.fragment.ProductDetailsFragment
import com.belnolin.buyerapp.feature.product.viewmodel.ProductDetailsEnum
import com.belnolin.buyerapp.feature.messaging.view.fragments.ChannelDetailsFragment
import com.belnolin.buyerapp.feature.messaging.view.fragments.NegotiationBottomSheetFragment
import com.belnolin.buyerapp.repository.messaging.SendBirdManager
import com.belnolin.buyerapp.repository.webservice.model.messaging.NegotiationStatus
import com.sendbird.android.ChatStore
import com.sendbird.android.message.FileMessage
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl
import android.view.MenuItem
import android.widget.ListView
import java.time.Duration
import com.belnolin.buyerapp.common.activity.PMActivity
import com.belnolin.buyerapp.databinding.FragmentPushNotificationsBinding
import com.belnolin.buyerapp.feature.filespreview.view.fragment.FilesPreviewFragment
import com.belnolin.buyerapp.feature.messaging.model.MessageGridItem
import com.belnolin.buyerapp.feature.messaging.model.ReportReason
import com.belnolin.buyerapp.feature.messaging.view.fragments.ChannelMessageFragment
import com.belnolin.buyerapp.feature.messaging.view.fragments.FullScreenPictureFragment
import com.belnolin.buyerapp.feature.messaging.view.fragments.PushNotificationsDialogFragment
import com.belnolin.buyerapp.feature.messaging.view.fragments.ReportUserFragment
import com.belnolin.buyerapp.feature.messaging.viewmodel.ChannelDetailsViewModel
import com.belnolin.buyerapp.feature.messaging.viewmodel.ChannelMessageViewModel
import com.belnolin.buyerapp.feature.messaging.viewmodel.ChannelsViewModel
import com.belnolin.buyerapp.feature.messaging.viewmodel.NegotiationViewModel
import com.belnolin.buyerapp.feature.messaging.view.fragments.ReportUserReasonsFragment
import com.belnolin.buyerapp.feature.wallet.RootScreenTestBase
import com.belnolin.buyerapp.repository.preferences.AppPreferences
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.temp.BadgesTempDataSource
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum.BAD_PARAMETERS
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum.ERROR
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum.NO_MORE
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum.SUCCESS
import com.belnolin.buyerapp.repository.webservice.model.account.ConnectionToken
import com.belnolin.buyerapp.repository.webservice.model.account.PMUser
import com.belnolin.buyerapp.repository.webservice.model.account.VisibilityEnum
import com.belnolin.buyerapp.util.PMConstants
import com.belnolin.buyerapp.webview.GenericWebViewActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * Buyer bob (id 2) writes to seller alice (id 1) about her advert 1002 (The Little Prince, 3.90)
 * through the app's view models, the messaging web services of the backend stand-in and the chat stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class MessagingJobsTest : RootScreenTestBase() {
    /**
     * Stores a user with one MOBILE_LIGHT token named after the login, then clears the messaging
     * session, so every switch of user starts without one.
     */
    private fun signIn(id: Long, login: String, visibility: VisibilityEnum? = null, onHoliday: Boolean? = null) = runBlocking {
        UserDataPreferences.setUser(PMUser(login = login, id = id, visibility = visibility, isOnHoliday = onHoliday, tokens = listOf(ConnectionToken("tok-$login", "MOBILE_LIGHT"))))
        AppPreferences.clearMessagingSession()
    }

    /** Bob opens the conversation on the advert from its page and writes [text]. */
    private fun startConversation(text: String): ChannelMessageViewModel {
        signIn(2, "bob")
        // Advert 1002 of product 100 to receiver alice ("1"), with no channel id yet and false,
        // unlike the seller's model built with the channel id and true.
        val buyer = ChannelMessageViewModel(1002, 100, null, "alice", "1", null, false)
        // The advert is fetched, the channel created, then the text sent; each state must end in
        // SUCCESS before the next step runs.
        assertEquals(SUCCESS, buyer.getAdvertState().await { buyer.fetchAdvert() })
        assertEquals(SUCCESS, buyer.getChannelCreationState().await { buyer.createChannel() })
        assertEquals(SUCCESS, buyer.getSendMessageState().await { buyer.sendTextMessage(text) })
        return buyer
    }

    /**
     * The model is built first, then the user signed in, connected and its channels loaded;
     * mergePendingChannels comes last, before items or hasChannelItems are read.
     */
    private fun listAs(id: Long, login: String, visibility: VisibilityEnum? = null) = ChannelsViewModel().also { list ->
        signIn(id, login, visibility)
        assertEquals(SUCCESS, list.connectState.await { list.connect() })
        assertEquals(NO_MORE, list.fetchState.await { list.loadChannels() })
        list.mergePendingChannels()
    }

    /** The app started as [login] (user [id]) */
    private fun rootAs(id: Long, login: String): RootActivity {
        signIn(id, login)
        // An extra idle after the start lets the first screen settle before a tab or link is used.
        return started(Robolectric.buildActivity(RootActivity::class.java)).also { idle() }
    }

    /** The screen [F] the app shows once it is there */
    private inline fun <reified F : Fragment> RootActivity.screen(): F {
        // Polls every 50 ms until the shown fragment is an F with its view made; the cast cannot
        // then fail.
        idleUntil(Duration.ofMillis(50)) { shown is F && shown!!.view != null }
        return shown as F
    }

    /** The rows of the lists under [view] that [bind] reads */
    private fun <B> rows(view: View, bind: (View) -> B): List<B> = find<RecyclerView>(view)
        .flatMap { list -> (0 until list.childCount).map { list.getChildAt(it) } }.mapNotNull { runCatching { bind(it) }.getOrNull() }

    /** Bob opens the conversation on alice's advert 1002 (the little prince's cheapest) with its product page's contact button */
    private fun RootActivity.contactTheSeller(): ChannelMessageFragment {
        // The product's offers page is opened by its link, as a user would follow it.
        openLink("belnolin:/offer/buy/100")
        val page = screen<ProductDetailsFragment>()
        val list = page.requireBinding().recyclerView
        // More than one item means the page has rows beyond its first, among them the buy box.
        idleUntil { (list.adapter?.itemCount ?: 0) > 1 }
        // The first row whose view type is the BUYBOX ordinal; first throws if the page has none.
        val position = (0 until list.adapter!!.itemCount).first { list.adapter!!.getItemViewType(it) == ProductDetailsEnum.BUYBOX.ordinal }
        list.scrollToPosition(position)
        // A holder exists only for a position laid out on screen, so the scroll must take effect
        // first.
        idleUntil { list.findViewHolderForAdapterPosition(position) != null }
        // The buy box row is read through the AdvertInfo binding to reach its contact button.
        tap(AdvertInfoBinding.bind(list.findViewHolderForAdapterPosition(position)!!.itemView).loadingButtonInfo)
        // The return type makes screen wait for the conversation fragment.
        return screen()
    }

    /** Bob's conversation with the seller, begun by his Hello */
    private fun helloToTheSeller(): ChannelMessageFragment = rootAs(2, "bob").contactTheSeller().also { buyer ->
        buyer.requireBinding { idleUntil(Duration.ofMillis(50)) { editText.isShown } }
        // Tapping the send image with text typed makes the first message, which creates the
        // conversation.
        buyer.requireBinding().editText.setText("Hello")
        tap(buyer.requireBinding().image)
        idleUntil(Duration.ofMillis(50)) { ChatStore.channelsOf("2").isNotEmpty() }
    }

    /** The conversation's details, opened from its header */
    private fun ChannelMessageFragment.details(): ChannelDetailsFragment {
        val header = requireBinding().contentLayout
        idleUntil(Duration.ofMillis(50)) { header.isShown }
        shoot(requireView(), "conversation")
        // Tapping the header opens the details on the root screen, read back through screen.
        tap(header)
        return (requireActivity() as RootActivity).screen()
    }

    @Test
    @Config(qualifiers = "h640dp")
    fun anOfferMadeInTheConversationReachesTheSellerWhoAcceptsIt() {
        // bob's app, closed once the offer is made (one user's app at a time: the screens listen to one bus)
        signIn(2, "bob")
        // Built without started so that it can be closed at the end of bob's part, before alice's
        // app starts.
        val bobsApp = Robolectric.buildActivity(RootActivity::class.java).setup().also { idle() }
        val buyer = bobsApp.get().contactTheSeller()
        val negotiate = buyer.requireBinding().button
        // The negotiate button is tapped only once shown and enabled.
        idleUntil(Duration.ofMillis(50)) { negotiate.isShown && negotiate.isEnabled }
        tap(negotiate)
        // The sheet is found by its class-name tag in the conversation's own fragment manager.
        val sheet = buyer.parentFragmentManager.findFragmentByTag(NegotiationBottomSheetFragment.getClassName()) as NegotiationBottomSheetFragment
        sheet.requireBinding {
            // 3 is below the advert's 3.90; submit enables only for an amount the sheet accepts.
            input.setText("3")
            idleUntil(Duration.ofMillis(100)) { submitButton.isEnabled }
            shoot(sheet.dialog!!.window!!.decorView, "offer")
            tap(submitButton)
        }
        // Alice's ("1") single channel; single throws if the offer made none or more than one.
        val channel = { ChatStore.channelsOf("1").single() }
        idleUntil(Duration.ofMillis(50)) { channel().messages.isNotEmpty() }
        bobsApp.close()

        // alice opens the conversation from her messages (the sell tab's messages button): the offer is there to answer
        val seller = rootAs(1, "alice")
        seller.tapTab(R.id.selling)
        idleUntil(Duration.ofMillis(50)) { (seller.shown as? SellingHomeFragment)?.binding?.ivCloseButton?.isShown == true }
        // The button in the sell tab's home opens her conversation list.
        tap((seller.shown as SellingHomeFragment).requireBinding().ivCloseButton)
        idleUntil(Duration.ofMillis(50)) { find<RecyclerView>(seller.shown!!.requireView()).any { it.childCount > 0 } }
        shoot(seller.shown!!.requireView(), "conversations")
        // The first row of the first list that has rows: the only conversation.
        tap(find<RecyclerView>(seller.shown!!.requireView()).first { it.childCount > 0 }.getChildAt(0))
        val conversation = seller.screen<ChannelMessageFragment>()
        // Only rows that bind as negotiation rows count; the wait ends when one shows its accept
        // button.
        idleUntil(Duration.ofMillis(50)) { rows(conversation.requireView(), ItemNegotiationBinding::bind).any { it.btnAccept.isShown } }
        shoot(conversation.requireView(), "offer-received")
        tap(rows(conversation.requireView(), ItemNegotiationBinding::bind).first { it.btnAccept.isShown }.btnAccept)

        // The negotiation status of each message that carries one, in order: bob's offer, then
        // alice's answer.
        val accepted = { channel().messages.mapNotNull { SendBirdManager.toMessage(it).negotiation?.status } }
        idleUntil(Duration.ofMillis(50)) { NegotiationStatus.ACCEPTED in accepted() }
        // Exactly two: the offer still PENDING in its own message, and ACCEPTED after it.
        assertEquals(listOf(NegotiationStatus.PENDING, NegotiationStatus.ACCEPTED), accepted())
        // The last message keeps the offered amount, 3 within 0.001.
        assertEquals(3.0, SendBirdManager.toMessage(channel().messages.last()).negotiation?.amount!!, 0.001)
    }

    @Test
    fun theConversationDetailsBlockTheOtherUserAndUnblockThem() {
        val buyer = helloToTheSeller()
        val details = buyer.details()
        // The block row appears once the details have loaded the other user.
        idleUntil(Duration.ofMillis(50)) { find<TextView>(details.requireView()).any { it.text == buyer.getString(R.string.channel_details_block_text) } }
        shoot(details.requireView(), "conversation-details")
        tap(find<TextView>(details.requireView()).first { it.text == buyer.getString(R.string.channel_details_block_text) })
        // ChatStore.blocked is keyed by the blocker's id; bob ("2") now blocks alice ("1").
        idleUntil { ChatStore.blocked["2"]?.contains("1") == true }
        assertTrue(ChatStore.blocked["2"]!!.contains("1"))

        // After blocking, the same row shows the unblock text and undoes it.
        tap(find<TextView>(details.requireView()).first { it.text == buyer.getString(R.string.channel_details_unblock_text) })
        idleUntil { ChatStore.blocked["2"]?.contains("1") != true }
        assertFalse(ChatStore.blocked["2"]!!.contains("1"))
    }

    /**
     * A web view screen on the site's help page, used as a host for single fragments.
     */
    private fun screen(): PMActivity<*> = started(Robolectric.buildActivity(GenericWebViewActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), GenericWebViewActivity::class.java)
            .putExtra(GenericWebViewActivity.EXTRA_GENERIC_WEB_VIEW_LOAD_URL, "${PMConstants.siteUrl}/help"))).also { idle() }

    private fun <F : Fragment> PMActivity<*>.show(fragment: F): F = fragment.also {
        // commitNow replaces the container synchronously, so the fragment's view exists when show
        // returns.
        supportFragmentManager.beginTransaction().replace(R.id.webViewFragmentContainer, it).commitNow()
        idle()
    }

    @Test
    fun theConversationsAreListedWithTheirAdvertAndUnreadMarkAndARemovedOneGoes() {
        // The conversation's channel id, its url in ChatStore, used to select it for removal.
        val url = startConversation("Is it still available?").getChannelId()!!

        val list = listAs(1, "alice")
        // The only row, the item's second part; alice sees bob's conversation on her advert.
        val row = list.items.single().second!!
        assertEquals("The Little Prince", row.advertData?.title)
        assertEquals("Is it still available?", row.lastMessage?.text)
        assertEquals(2L, row.receiverId)
        assertEquals("bob", row.receiverNickname)
        // Alice is the seller of advert 1002 and has not read bob's message yet.
        assertTrue(row.isSeller && row.hasUnreadMessages)
        assertEquals(SUCCESS, list.userInfoState.await { list.loadUserInfo() })
        // Loading user info sets the new-message badge to one, for bob's single message.
        assertEquals(1, BadgesTempDataSource.getNewMessagesCount())

        list.setChannelSelected(url, true)
        assertEquals(SUCCESS, list.removeState.await { list.removeSelectedChannels() })
        assertFalse(list.hasChannelItems)
        assertFalse(listAs(1, "alice").hasChannelItems)
    }

    @Test
    fun aConversationOnNoAdvertIsListedToo() {
        // a conversation between alice and bob that names no advert
        ChatStore.createChannel(listOf(ChatStore.user("1"), ChatStore.user("2")), false, "", """{"sellerId":1,"buyerId":2}""", "")
        assertEquals(2L, listAs(1, "alice").items.single().second!!.receiverId)
    }

    @Test
    fun aConversationOnAnAdvertCarriesTheTextAndThePictureToTheSeller() {
        val buyer = startConversation("Is it still available?")
        assertEquals("The Little Prince", buyer.getProductTitle())
        // A three-byte temporary file stands for the picture.
        val picture = File.createTempFile("cover", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        assertEquals(SUCCESS, buyer.getSendFilesState().await { buyer.sendFiles(files = listOf(picture)) })

        signIn(1, "alice")
        // Alice's side: receiver bob, the existing channel id and true.
        val seller = ChannelMessageViewModel(1002, null, null, "bob", "2", buyer.getChannelId(), true)
        assertEquals(SUCCESS, seller.getChannelInfoState().await { seller.fetchChannelInfo() })
        assertEquals("bob", seller.getChannelTitle())
        assertEquals(SUCCESS, seller.getChannelState().await { seller.fetchChannel() })
        assertEquals(SUCCESS, seller.getMessagesState().await { seller.fetchMessages() })
        // The fetched messages are appended before getMessages reads them.
        seller.appendFetchedMessages()

        // Only chat items count; the list is newest first, so the later picture comes before the
        // earlier text.
        val messages = seller.getMessages().filterIsInstance<ChannelMessageViewModel.Item.Chat>().map { it.message }
        assertEquals(picture.name, messages.first().messageFiles?.single()?.fileName)
        assertEquals("Is it still available?", messages.last().text)
        // Read as alice, none of bob's messages is marked as hers.
        assertFalse(messages.any { it.fromCurrentUser })
    }

    @Test
    fun anOfferAbovePriceIsRefusedAndOneBelowIsSentOnTheOpenConversation() {
        val buyer = startConversation("Would you take less?")
        val sheet = NegotiationViewModel(buyer.getChannelInfo(), false, null, "alice", "1", null, buyer.getChannelId(), 1002, 100)
        // the sheet's own check, then the web service's
        assertTrue(sheet.isAmountOutOfRange(4.5))
        assertFalse(sheet.isValidAmount(4.5))
        // 3.9, the price itself, passes the sheet but the web service refuses it with
        // BAD_PARAMETERS; the offer must be below the price.
        assertEquals(BAD_PARAMETERS, sheet.callState().await { sheet.submitNegotiation(3.9) })
        assertEquals("Offer less than the price", sheet.getLoadingMessage())

        assertEquals(SUCCESS, sheet.callState().await { sheet.submitNegotiation(3.0) })
        // The channel info is fetched again to read the accepted offer's amount.
        buyer.getChannelInfoState().await { buyer.fetchChannelInfo() }
        assertEquals(3.0, buyer.getChannelInfo()?.negotiation?.amount!!, 0.001)
    }

    @Test
    fun theFullScreenPictureDownloadsTheOriginal() {
        val screen = screen()
        val picture = screen.show(FullScreenPictureFragment.newInstance("${PMConstants.siteUrl}/images/cover.jpg", "alice", 1_700_000_000_000, "7"))

        // Tapping the picture asks the DownloadManager for the original; one request is queued.
        tap(picture.requireBinding().imageView)

        assertEquals(1, shadowOf(screen.getSystemService(DownloadManager::class.java)).requestCount)
    }

    @Test
    fun theAttachmentsPreviewOpensOnTheTappedFile() {
        val files = listOf(MessageGridItem.FileItem.Image("https://example.org/a.jpg"), MessageGridItem.FileItem.Document("invoice.pdf", 2048))
        // Starts at index 1, the document, of two files.
        val preview = screen().show(FilesPreviewFragment.getInstance(files, 1, "alice", "12/12", false))

        preview.requireBinding {
            assertEquals(1, filesPager.currentItem)
            // Index 1 shows as 2/2 after the sender and date.
            assertEquals("alice, 12/12 (2/2)", tabs.getTabAt(1)?.text)
        }
    }

    @Test
    fun aUserIsReportedFromTheConversationDetailsWithAReasonAndAText() {
        val buyer = helloToTheSeller()
        val details = buyer.details()
        val report = buyer.getString(R.string.channel_details_report_text)
        idleUntil(Duration.ofMillis(50)) { find<TextView>(details.requireView()).any { it.text == report } }
        tap(find<TextView>(details.requireView()).first { it.text == report })

        // the chat service's reasons, in words
        val root = buyer.requireActivity() as RootActivity
        val list = root.screen<ReportUserReasonsFragment>().requireBinding().reasonsList
        // The wait ends when the chat service's four reasons are laid out.
        idleUntil(Duration.ofMillis(50)) { list.childCount == 4 }
        shoot(list, "report-reasons")
        assertEquals(listOf("Suspicious behaviour", "Harassment", "Inappropriate content", "Spam"), rows(list) { (it as TextView).text.toString() })
        // Row 3 is Spam, the last reason.
        tap(list.getChildAt(3))
        root.screen<ReportUserFragment>().requireBinding {
            assertEquals("Spam", titleText.text.toString())
            inputText.setText("Asks to be paid elsewhere")
            tap(submitButton)
        }
        idleUntil(Duration.ofMillis(50)) { ChatStore.reports.isNotEmpty() }
        // ChatStore records the reason's lowercase category with the typed text.
        assertEquals("spam" to "Asks to be paid elsewhere", ChatStore.reports.single().let { it.category to it.description })
        // nobody to report: carol has no conversation with bob
        val url = ChatStore.channelsOf("2").single().url
        // User 3 reports on bob's channel; the call ends in ERROR.
        assertEquals(ERROR, ChannelDetailsViewModel(3, url).let { it.reportState.await { it.sendReport("spam", "?") } })
    }

    @Test
    fun aReportWithoutAnExplanationIsRefusedWithItsMessage() {
        val screen = screen()
        val report = screen.show(ReportUserFragment.newInstance(ReportReason("spam")))

        // Submitting with the explanation left empty sets the field's own error instead of
        // sending.
        tap(report.requireBinding().submitButton)

        assertEquals(screen.getString(R.string.report_user_description_missing), report.requireBinding().inputLayout.error)
    }

    @Test
    fun theNotificationsDialogOpensTheAppsNotificationSettings() {
        val screen = screen()
        // The dialog is shown through the messaging navigation and found by its tag after the
        // idle.
        screen.navigationManager.getMessaging().showPushNotificationsDialog()
        idle()
        val dialog = screen.supportFragmentManager.findFragmentByTag(PushNotificationsDialogFragment.TAG)!!

        tap(FragmentPushNotificationsBinding.bind(dialog.requireView()).loadingButton)

        // The button starts the app's notification settings for this package.
        val started = shadowOf(screen).nextStartedActivity
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, started.action)
        assertEquals(screen.packageName, started.getStringExtra(Settings.EXTRA_APP_PACKAGE))
    }

    @Test
    fun aSellerWhoseShopIsNotConfirmedVisibleDoesNotListConversationsOnTheirAdverts() {
        startConversation("Hello")

        // Visibility HIDDEN makes the seller's conversations on her adverts drop out and raises
        // sellerChannelsHidden.
        val list = listAs(1, "alice", VisibilityEnum.HIDDEN)

        assertFalse(list.hasChannelItems)
        assertTrue(list.sellerChannelsHidden)
    }

    @Test
    fun aDocumentAttachedInTheConversationIsSentAsAFileMessage() {
        // the first thing bob sends: the conversation is created, then the document sent into it
        val buyer = rootAs(2, "bob").contactTheSeller()
        val root = buyer.requireActivity()
        // The attach icon is shown once the conversation screen has loaded.
        buyer.requireBinding { idleUntil(Duration.ofMillis(50)) { rightIcon.isShown } }
        tap(buyer.requireBinding().rightIcon)
        // the menu it opens, in a window of its own over the conversation
        val menu = find<ListView>(Shadow.extract<ShadowWindowManagerImpl>(root.windowManager).views.last()).single()
        val row = menu.getChildAt((0 until menu.count).first { (menu.getItemAtPosition(it) as MenuItem).title == "Attach file" })
        // The row must be shown with a height, as a user sees it, before the click.
        assertTrue(row.isShown && row.height > 0)
        menu.performItemClick(row, menu.getPositionForView(row), 0)
        idle()
        // The attach item starts a document picker for a result.
        val picker = shadowOf(root).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.action)
        val document = Uri.parse("content://documents/invoice.pdf")
        // The picked document's content: a stream of PDF header bytes registered for its uri.
        shadowOf(root.contentResolver).registerInputStream(document, "%PDF-1.4".byteInputStream())

        // Delivering the picked uri sends the document; the conversation is created first, since
        // bob had sent nothing yet.
        shadowOf(root).receiveResult(picker, Activity.RESULT_OK, Intent().setData(document))

        val files = { ChatStore.channelsOf("2").flatMap { it.messages }.filterIsInstance<FileMessage>() }
        idleUntil(Duration.ofMillis(50)) { files().isNotEmpty() }
        // The file message takes its name from the uri's last segment.
        assertEquals("invoice.pdf", files().single().name)
        shoot(buyer.requireView(), "document-sent")
    }

    @Test
    fun aSellerOnHolidaySeesTheHolidayBannerInTheConversationAndTheBuyerDoesNot() {
        val url = startConversation("Hello").getChannelId()
        val buyerScreen = screen().show(ChannelMessageFragment.newInstance(1002, 100, null, "alice", 1, url, false, false))
        // On bob's side (false) the holiday banner's layout stays GONE.
        assertEquals(View.GONE, buyerScreen.requireBinding().inputLayout.visibility)

        signIn(1, "alice", onHoliday = true)
        // Alice on holiday, seller side (true), opens the same channel.
        val sellerScreen = screen().show(ChannelMessageFragment.newInstance(1002, 100, null, "bob", 2, url, true, false))

        sellerScreen.requireBinding {
            assertEquals(View.VISIBLE, inputLayout.visibility)
            assertEquals(sellerScreen.getString(R.string.channel_message_alert_holiday_to_notseller_title), titleText.text.toString())
        }
    }
}
