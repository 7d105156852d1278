package com.belnolin.buyerapp.feature.product

import android.view.Choreographer
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.fragment.app.DialogFragment
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.FragmentCreateReviewSceneBBinding
import com.belnolin.buyerapp.feature.product.view.fragment.ProductDetailsFragment
import com.belnolin.buyerapp.feature.product.view.fragment.ReviewsBottomSheetFragment
import com.belnolin.buyerapp.feature.product.viewmodel.ProductDetailsEnum
import com.belnolin.buyerapp.feature.product.viewmodel.ProductReviewViewModel
import com.belnolin.buyerapp.feature.product.viewmodel.ReviewsSortTypeEnum
import com.belnolin.buyerapp.feature.review.view.fragment.CreateReviewFragment
import com.belnolin.buyerapp.feature.review.view.fragment.ReportAbuseBottomSheetFragment
import com.belnolin.buyerapp.feature.review.view.fragment.ReportAbuseFragment
import com.belnolin.buyerapp.feature.review.viewmodel.CreateReviewViewModel
import com.belnolin.buyerapp.repository.model.ProductDetailsRepository
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum.BAD_PARAMETERS
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum.CONFLICT
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum.SUCCESS
import com.google.gson.JsonParser
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.backend.BackendStub
import java.time.Duration
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.EmptyCoroutineContext

/**
 * The product's rating summary and reviews, sorted as chosen and voted on; from the reviews sheet a review
 * written (refused without a rating, and a second one published once the user confirms it) and a review reported for
 * the reason chosen.
 */
@RunWith(RobolectricTestRunner::class)
class ReviewsTest : ProductTestBase() {

    /**
     * Compose's main dispatcher (AndroidUiDispatcher.Main) is made once per test JVM. The dispatch and the frame it had
     * asked for when a test ended are dropped with that test's main looper, but it keeps them as asked and asks no more:
     * its queued work (the snapshot observer that recomposes on a state change, the effects) never runs in a later test.
     * Before each of these tests (their rows load and redraw in Compose) it forgets those requests and asks again for what
     * it holds.
     */
    @Before
    fun freshComposeDispatcher() {
        val main = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        for (flag in listOf("scheduledTrampolineDispatch", "scheduledFrameDispatch")) {
            AndroidUiDispatcher::class.java.getDeclaredField(flag).run { isAccessible = true; setBoolean(main, false) }
        }
        main.dispatch(EmptyCoroutineContext, Runnable { })
        AndroidUiDispatcher::class.java.getDeclaredMethod("postFrameCallback\$ui_release", Choreographer.FrameCallback::class.java)
            .invoke(main, Choreographer.FrameCallback { })
    }

    /** A PNG of a Compose screen, in the native graphics only (the legacy ones fail on its vector art) */
    private fun shootCompose(view: View, name: String) {
        if (System.getProperty("robolectric.graphicsMode") == "NATIVE") shoot(view, name)
    }

    private fun reviewIds(model: ProductReviewViewModel) = model.reviews.value.map { it.reviewContainer.review.id }

    private fun awaitState(call: ((PMWsCallStateEnum) -> Unit) -> Unit): PMWsCallStateEnum? {
        var state: PMWsCallStateEnum? = null
        call { state = it }
        idleUntil { state != null }
        return state
    }

    private fun reviews(productId: Long) = BackendStub.product(productId)!!.getAsJsonArray("reviews").map { it.asJsonObject }

    /** The reviews sheet of the little prince's page, opened by its "see all" button, shown past three reviews */
    private fun reviewsSheet(): View {
        BackendStub.product(100L)!!.getAsJsonArray("reviews").run {
            add(JsonParser.parseString("""{"id": 7004, "title": "Timeless", "description": "For all ages", "author": "erin", "note": 5.0}"""))
            add(JsonParser.parseString("""{"id": 7005, "title": "Sad", "description": "Made me cry", "author": "bobby", "note": 3.0}"""))
        }
        val page = productPage(100L)
        val seeAll = root.getString(R.string.product_offer_description_see_all)
        idleUntil(Duration.ofMillis(50)) { seeAll in texts(row(page, ProductDetailsEnum.RATINGS)) }
        tap(row(page, ProductDetailsEnum.RATINGS), seeAll)
        val sheet = shown<ReviewsBottomSheetFragment> { dialogs }.dialog!!.window!!.decorView
        idleUntil(Duration.ofMillis(50)) { texts(sheet).contains(root.getString(R.string.product_offer_description_write_review)) }
        shootCompose(sheet, "reviews")
        return sheet
    }

    /** Scrolls the sheet's list to its first review (below the rating summary and the sort bar), as a user's swipe does */
    private fun scrollToReviews(sheet: View) {
        fun list(node: SemanticsNode): SemanticsNode? =
            node.takeIf { SemanticsActions.ScrollToIndex in it.config } ?: node.children.firstNotNullOfOrNull(::list)
        fun compose(v: View): RootForTest? = v as? RootForTest
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { compose(g.getChildAt(it)) } }
        // refused until the reviews are in the list
        runCatching { compose(sheet)?.semanticsOwner?.unmergedRootSemanticsNode?.let(::list)?.config?.get(SemanticsActions.ScrollToIndex)?.action?.invoke(2) }
    }

    /** Gives [stars] stars, a title and a text on the review screen shown, and publishes them */
    private fun writeReview(stars: Int, title: String, text: String) {
        idleUntil { current is CreateReviewFragment }
        val screen = current as CreateReviewFragment
        shoot(screen.requireView(), "create-review")
        with(screen.requireBinding().sceneBinding) { tap(listOf(imageView4, imageView10, imageView12, imageView6, imageView2)[stars - 1]) }
        val submit = { screen.view?.findViewById<View>(R.id.submit_button) }
        idleUntil(Duration.ofMillis(100)) { submit()?.isShown == true }
        val form = FragmentCreateReviewSceneBBinding.bind(submit()!!.parent as View)
        form.formField.valueEditText.setText(title)
        form.inputField.setText(text)
        shoot(form.root, "create-review-form")
        tap(form.submitButton)
    }

    @Test
    fun theReviewsShowTheirSummarySortAsChosenAndCountAVoteOnce() = runBlocking {
        logIn("alice")
        val model = ProductReviewViewModel()
        model.loadProduct(ProductDetailsRepository().getProduct(100L, sku = "", brand = null, category = null).body!!)
        assertEquals(4.5, model.globalRating.value!!.globalRating.averageRating!!, 0.0)
        assertEquals(listOf(50, 50), model.globalRating.value!!.ratingDetails.filter { it.numberOfRatings > 0 }.map { it.percentageOfTotal })

        assertEquals(SUCCESS, awaitState { model.setSortType(ReviewsSortTypeEnum.WORST_RATINGS, it) })
        assertEquals(listOf(7002L, 7001L), reviewIds(model))
        assertEquals(SUCCESS, awaitState { model.vote(7001L, true, it) })
        assertEquals(CONFLICT, awaitState { model.vote(7001L, true, it) })
        assertEquals(1, model.reviews.value.first { it.reviewContainer.review.id == 7001L }.reviewContainer.review.feedbackPositiveCount)
    }

    @Test
    fun aSortChosenAfterTheLastPageOfReviewsPagesOnAgain() = runBlocking {
        // twelve reviews: a page of ten, then a last one of two
        BackendStub.product(100L)!!.getAsJsonArray("reviews").run {
            repeat(10) { add(JsonParser.parseString("""{"id": ${7100 + it}, "title": "Read $it", "author": "erin", "note": 4.0}""")) }
        }
        val model = ProductReviewViewModel()
        model.loadProduct(ProductDetailsRepository().getProduct(100L, sku = "", brand = null, category = null).body!!)
        model.fetchReviews()
        idleUntil { !model.isLoading.value }
        assertTrue(model.noMoreReviews.value)
        assertEquals(SUCCESS, awaitState { model.setSortType(ReviewsSortTypeEnum.WORST_RATINGS, it) })
        assertFalse(model.noMoreReviews.value)
    }

    @Test
    fun aReviewIsRefusedWithoutRatingAndASecondOneIsForcedWhenSentAgain() = runBlocking {
        logIn("alice")
        val review = CreateReviewViewModel(102L, "Phone Y 64 GB", null)
        assertEquals(BAD_PARAMETERS, review.publishReview("Good", "Works well").first())
        review.setRating(4)
        assertEquals(SUCCESS, review.publishReview("Good", "Works well").first())
        assertEquals(CONFLICT, review.publishReview("Better", "Even after a month").first())
        assertEquals(SUCCESS, review.publishReview("Better", "Even after a month").first())
        assertEquals(listOf("Better"), ProductDetailsRepository().getReviews(102L, 1, ReviewsSortTypeEnum.MORE_RECENT, 10).body!!.map { it.title })
    }

    @Test
    fun aReviewWrittenFromTheReviewsSheetIsPublishedAndASecondOneOnceConfirmed() {
        logIn("alice")
        tap(reviewsSheet(), root.getString(R.string.product_offer_description_write_review))
        writeReview(4, "Good", "Works well")
        idleUntil { current is ProductDetailsFragment }
        assertEquals(listOf("Good" to 4.0), reviews(100L).filter { it.get("author").asString == "alice" }.map { it.get("title").asString to it.get("note").asDouble })

        // a second review of the same product is held back until the user confirms it
        val page = current as ProductDetailsFragment
        tap(row(page, ProductDetailsEnum.RATINGS), root.getString(R.string.product_offer_description_write_review))
        writeReview(5, "Better", "Even after a month")
        val confirm = shown<DialogFragment> { root.supportFragmentManager }
        shoot(confirm.dialog!!.window!!.decorView, "forced-publication")
        tap(confirm.dialog!!.window!!.decorView, "Yes")
        idleUntil { current is ProductDetailsFragment }
        assertEquals(listOf("Better" to 5.0), reviews(100L).filter { it.get("author").asString == "alice" }.map { it.get("title").asString to it.get("note").asDouble })
    }

    @Test
    fun aReviewIsReportedFromTheReviewsSheetForTheReasonChosen() {
        logIn("alice")
        // the latest review first: bobby's
        val sheet = reviewsSheet()
        idleUntil(Duration.ofMillis(50)) { scrollToReviews(sheet); texts(sheet).contains("Made me cry") }
        shootCompose(sheet, "reviews-listed")
        tap(sheet, root.getString(R.string.reviews_details_report_abuse))
        idleUntil { current is ReportAbuseFragment }
        val report = (current as ReportAbuseFragment).requireBinding()
        shoot(report.root, "report-abuse")
        tap(report.secondInputText)
        val reasons = shown<ReportAbuseBottomSheetFragment> { root.supportFragmentManager }
        tap(reasons.requireView(), "Spam")
        assertEquals("Spam", report.secondInputText.text.toString())
        report.inputText.setText("Advertises a shop")
        shoot(report.root, "report-abuse-filled")
        tap(report.submitButton)
        idleUntil { current is ProductDetailsFragment }
        assertEquals(listOf(7005L), BackendStub.products().flatMap { it.getAsJsonArray("reviews").map { r -> r.asJsonObject } }
            .filter { it.getAsJsonArray("reporters")?.any { id -> id.asLong == 1L } == true }.map { it.get("id").asLong })
    }
}
