package com.belnolin.buyerapp.feature.product

import com.belnolin.buyerapp.feature.product.viewmodel.ProductReviewViewModel
import com.belnolin.buyerapp.feature.product.viewmodel.ReviewsSortTypeEnum
import com.belnolin.buyerapp.feature.review.viewmodel.CreateReviewViewModel
import com.belnolin.buyerapp.feature.review.viewmodel.ReportAbuseViewModel
import com.belnolin.buyerapp.repository.model.ProductDetailsRepository
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum.BAD_PARAMETERS
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum.CONFLICT
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum.SUCCESS
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Jobs 4.6-4.9: the product's rating summary and reviews, sorted as chosen and voted on; writing a review (refused
 * without a rating, held back when it is the user's second one until its publication is forced); reporting a review.
 */
@RunWith(RobolectricTestRunner::class)
class ReviewsTest : ProductTestBase() {

    private fun reviewIds(model: ProductReviewViewModel) = model.reviews.value.map { it.reviewContainer.review.id }

    private fun awaitState(call: ((PMWsCallStateEnum) -> Unit) -> Unit): PMWsCallStateEnum? {
        var state: PMWsCallStateEnum? = null
        call { state = it }
        idleUntil { state != null }
        return state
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
    fun aReviewIsRefusedWithoutRatingThenPublishedAndASecondOneOnlyWhenForced() = runBlocking {
        logIn("alice")
        val review = CreateReviewViewModel(102L, "Phone Y 64 GB", null)
        assertEquals(BAD_PARAMETERS, review.publishReview("Good", "Works well").first())
        review.setRating(4)
        assertEquals(SUCCESS, review.publishReview("Good", "Works well").first())
        val published = ProductDetailsRepository().getReviews(102L, 1, ReviewsSortTypeEnum.MORE_RECENT, 10).body!!
        assertEquals(listOf("alice" to 4.0), published.map { it.author to it.note })

        assertEquals(CONFLICT, review.publishReview("Better", "Even after a month").first())
        review.setForcePublication(true)
        assertEquals(SUCCESS, review.publishReview("Better", "Even after a month").first())
        assertEquals(listOf("Better"), ProductDetailsRepository().getReviews(102L, 1, ReviewsSortTypeEnum.MORE_RECENT, 10).body!!.map { it.title })
    }

    @Test
    fun aReviewIsReportedOnce() = runBlocking {
        logIn("alice")
        val report = ReportAbuseViewModel(7001L)
        assertEquals(SUCCESS, report.sendReport("alice").first())
        assertEquals(CONFLICT, report.sendReport("alice").first())
    }
}
