/*
 * Exercises the sell tab's view model, the wizard's submission, the category and price steps, and
 * two advert field editors, each case after the logged-in setup. View-model cases take the first
 * state of the returned flows inside runBlocking. Activity cases build activities with Robolectric
 * from intents carrying the field extras. They run the looper until the UI has loaded, then read
 * the result code and result intent through the activity's shadow. The category case runs on a
 * daemon thread joined with a timeout.
 */
package com.belnolin.buyerapp.feature.selling

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.feature.login.AccountTestBase
import com.belnolin.buyerapp.feature.selling.model.SellingFormFieldInput
import com.belnolin.buyerapp.feature.selling.view.activity.SellingInputsActivity
import com.belnolin.buyerapp.feature.selling.view.activity.SellingPickerActivity
import com.belnolin.buyerapp.feature.selling.viewmodel.CompleteSellingViewModel
import com.belnolin.buyerapp.feature.selling.viewmodel.SellingHomeTypeEnum
import com.belnolin.buyerapp.feature.selling.viewmodel.SellingHomeViewModel
import com.belnolin.buyerapp.feature.selling.viewmodel.SellingStepPriceQuantityViewModel
import com.belnolin.buyerapp.feature.selling.viewmodel.SellingStepCategoriesViewModel
import com.belnolin.buyerapp.feature.selling.model.CategoryChoiceData
import com.belnolin.buyerapp.feature.selling.model.SellingStepCategoryData
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingCategory
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingProductType
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingType
import com.belnolin.buyerapp.feature.selling.model.StrapiEventCard
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingAdvertQualityEnum
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingFormFieldTypeEnum
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingFormFieldValue
import kotlinx.coroutines.flow.first
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import stub.backend.BackendStub
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The sell tab's page, the deposit wizard's refusal and suggested prices (SellingScreensTest walks it) and
 * the field editors of the advert form (the value picker and the text values screen), against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class SellingJobsTest : AccountTestBase() {
    /**
     * Runs before every case, so each starts logged in as the same account.
     */
    @Before
    fun logInAlice() = logIn("alice")

    @Test
    fun sellTabShowsTheSellersCountsWalletAndEventCards() = runBlocking {
        val viewModel = SellingHomeViewModel()

        // Only the first emitted state is awaited. The getters below read what that call loaded,
        // so they depend on it being SUCCESS.
        assertEquals(PMWsCallStateEnum.SUCCESS, viewModel.getSellingPageInformation(forceCall = true).first())

        assertEquals("2", viewModel.getAdvertsText())
        // her new sale and her three ongoing items
        assertEquals("4", viewModel.getActiveSalesText())
        assertTrue(viewModel.hasNewSales())
        assertTrue(viewModel.isWalletAndConnected())
        val cards = viewModel.getCards()
        assertEquals(listOf(SellingHomeTypeEnum.STRAPI_EVENT_CARD), cards.map { it.first })
        // The card's image path is expected to be joined to the backend's base URL, which gives an
        // absolute address.
        assertEquals(BackendStub.baseUrl + "/uploads/sell-event.png", (cards[0].second as StrapiEventCard).imageUrl)
    }

    @Test
    fun anAdvertWithoutPriceIsRefusedWithTheBackendsMessage() = runBlocking {
        // The wizard gets a login, type 31 and a condition, but no price. The backend refuses it,
        // and errorMessage is expected to carry its reason prefixed by a dash.
        val wizard = CompleteSellingViewModel()
        wizard.sellerLogin = "Chess set"
        wizard.prdTypeCode = 31
        wizard.advertQuality = SellingAdvertQualityEnum.NEW

        assertEquals(PMWsCallStateEnum.ERROR, wizard.putUpForSale().first())
        assertEquals("- A price is needed", wizard.errorMessage)
    }

    @Test
    fun theCategoryStepShowsATypesPathUpToTheFirstFamilyMissingFromTheTree() {
        // The tree is type-31 under novels, novels under books, and books naming an absent parent,
        // culture. The expected path stops at that gap, "Books > Novels", without the type's own
        // node.
        val tree = listOf(SellingCategory(key = "books", label = "Books", parentKey = "culture"),
            SellingCategory(key = "novels", label = "Novels", parentKey = "books"), SellingCategory(key = "type-31", prdTypeCode = 31, parentKey = "novels"))
        var paths: List<String?>? = null
        // built on a thread of its own, so a walk up the tree that never ends fails the case instead of holding the run
        thread(isDaemon = true) {
            // Only rows whose payload is CategoryChoiceData yield a path. mapNotNull drops the
            // other row types and null paths.
            paths = SellingStepCategoriesViewModel(true, SellingStepCategoryData(tree, SellingType(types = listOf(SellingProductType(label = "Novel", prdTypeCode = 31)))))
                .getItems().mapNotNull { (it.second as? CategoryChoiceData)?.path }
        }.join(10_000)

        assertEquals(listOf("Books > Novels"), paths)
    }

    @Test
    fun thePriceStepSuggestsTheCataloguesPricesForTheCondition() = runBlocking {
        // Starts with no photos and the NEW condition, unlocked and editable.
        val step = SellingStepPriceQuantityViewModel(mutableListOf(), SellingAdvertQualityEnum.NEW, isLocked = false, canEdit = true)
        // A suggestion for product 100 can be fetched at first. After a successful fetch, the same
        // product reports false, so a repeat fetch is not offered.
        assertTrue(step.canFetchSuggestion(100L))

        assertEquals(PMWsCallStateEnum.SUCCESS, step.fetchSuggestedPrices(100L).first())
        // Lowest and highest are both 6.5 here, which is a single suggested price.
        assertEquals(6.5 to 6.5, step.suggestion?.lowestPrice to step.suggestion?.highestPrice)
        assertFalse(step.canFetchSuggestion(100L))
        // In this state, 0.89 is expected to be refused as a price.
        assertFalse(step.isValidPrice(0.89))
    }

    /**
     * Builds the parcelable field input that both editors receive. The title mirrors the key, the
     * type is SHARED unless changed later, and the values are copied into a mutable list.
     */
    private fun fieldInput(key: String, maxValues: Int, values: List<String>) = SellingFormFieldInput().apply {
        this.key = key
        title = key
        type = SellingFormFieldTypeEnum.SHARED
        maxNumOfValue = maxValues
        this.values = values.toMutableList()
    }

    @Test
    fun thePickerLoadsTheFieldsValuesForItsMastersAndReturnsThePickedKey() {
        // The activity is built from SellingPickerActivity explicitly. The master map ties the
        // brand field to key B2, and the picker loads the values for that master.
        val intent = Intent(RuntimeEnvironment.getApplication(), SellingFormFieldTypeEnum.SHARED.activityClass)
            .putExtra("EXTRA_SELLING_FORM_FIELD_INPUT", fieldInput("model", 1, emptyList()))
            .putExtra("EXTRA_SELLING_FORM_NAME_KEY", "model")
            .putExtra("EXTRA_SELLING_FORM_ALIAS", "listing")
            .putExtra("EXTRA_SELLING_MASTER_VALUE_KEY_BY_NAME_KEYS", hashMapOf("brand" to "B2"))
        val activity = Robolectric.buildActivity(SellingPickerActivity::class.java, intent).setup().get()
        val list = activity.findViewById<ListView>(R.id.picker_values_list) as ListView // a raw PMActivity: its findViewById is erased
        // Values arrive asynchronously, so the looper runs until the adapter is non-empty.
        idleUntil { (list.adapter?.count ?: 0) > 0 }

        assertEquals(listOf("Phone X", "Phone Y"), (0 until list.adapter.count).map { list.adapter.getItem(it) })
        // Clicking position 1 picks Phone Y. The activity then finishes with its key M2, its label
        // and the full two-value list.
        list.performItemClick(null, 1, 1)

        val result = shadowOf(activity).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(arrayListOf("M2"), result.getStringArrayListExtra("EXTRA_SELLING_FORM_FIELD_VALUE"))
        assertEquals("Phone Y", result.getStringExtra("EXTRA_SELLING_FORM_FIELD_LABEL"))
        // The class-less getParcelableArrayListExtra is deprecated on newer APIs, hence the
        // suppression.
        @Suppress("DEPRECATION")
        assertEquals(2, result.getParcelableArrayListExtra<SellingFormFieldValue>("EXTRA_SELLING_FORM_VALUES_LIST")?.size)
    }

    @Test
    fun theTextValuesScreenReturnsTheValuesOnlyWhenTheyChanged() {
        // Each call builds a fresh STRING editor that allows up to two values, prefilled with the
        // given list.
        fun open(values: List<String>) = Robolectric.buildActivity(SellingInputsActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), SellingFormFieldTypeEnum.STRING.activityClass)
                .putExtra("EXTRA_SELLING_FORM_FIELD_INPUT", fieldInput("colour", 2, values).apply { type = SellingFormFieldTypeEnum.STRING })
        ).setup().get()

        val unchanged = open(listOf("Blue"))
        // Backing out with the values untouched must give RESULT_CANCELED.
        unchanged.onBackPressedDispatcher.onBackPressed()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(unchanged).resultCode)

        val edited = open(listOf("Blue"))
        val add = edited.findViewById<Button>(R.id.inputs_add_button)
        // One add brings the field to two inputs, its maximum, so the add button is expected to be
        // hidden.
        add.performClick()
        shadowOf(Looper.getMainLooper()).idle() // ButterKnife takes clicks again once the looper runs
        assertEquals(android.view.View.GONE, add.visibility)
        ((edited.findViewById<LinearLayout>(R.id.inputs_container) as LinearLayout).getChildAt(1) as EditText).setText(" Red ")
        // The second input was given " Red " with spaces, and the result expects "Red". Values are
        // thus trimmed, and the label joins them with a comma and a space.
        edited.onBackPressedDispatcher.onBackPressed()

        val result = shadowOf(edited).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(edited).resultCode)
        assertEquals(arrayListOf("Blue", "Red"), result.getStringArrayListExtra("EXTRA_SELLING_FORM_FIELD_VALUE"))
        assertEquals("Blue, Red", result.getStringExtra("EXTRA_SELLING_FORM_FIELD_LABEL"))
        // Only the key extra's presence is checked, not its value.
        assertNotNull(result.getStringExtra("EXTRA_SELLING_FORM_FIELD_KEY"))
    }
}
