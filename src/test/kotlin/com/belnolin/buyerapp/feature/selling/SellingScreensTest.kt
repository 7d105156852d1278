package com.belnolin.buyerapp.feature.selling

import android.Manifest
import android.widget.Button
import android.widget.ImageButton
import com.belnolin.buyerapp.feature.sales.inventory.view.fragment.InventoryBottomSheetDialogFragment
import com.belnolin.buyerapp.feature.sales.inventory.view.fragment.InventoryFragment
import com.belnolin.buyerapp.feature.sales.management.view.fragment.SalesManagementFragment
import com.belnolin.buyerapp.feature.selling.view.fragment.SellingFragment
import com.belnolin.buyerapp.feature.selling.view.fragment.SellingStepPushProductsFragment
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import com.belnolin.buyerapp.feature.shopopening.view.fragment.FormShopOpeningFragment
import com.belnolin.buyerapp.feature.strapi.view.fragment.StrapiFragment
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.webservice.model.account.ConnectionToken
import com.google.android.material.textfield.TextInputLayout
import android.content.Intent
import com.belnolin.buyerapp.repository.webservice.model.account.PMUser
import com.belnolin.buyerapp.repository.webservice.model.account.PMUserTypeEnum
import kotlinx.coroutines.runBlocking
import android.app.Activity
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.common.fragment.PMFragment
import com.belnolin.buyerapp.feature.selling.view.fragment.SellingCameraFragment
import com.belnolin.buyerapp.feature.selling.view.holder.SellingCategoriesCharacteristicViewHolder
import com.belnolin.buyerapp.feature.selling.view.fragment.SellingCharacteristicListFragment
import com.belnolin.buyerapp.feature.selling.view.fragment.SellingStepCategoriesFragment
import com.belnolin.buyerapp.feature.selling.view.fragment.SellingStepChangeCharacteristicBottomSheetFragment
import com.belnolin.buyerapp.feature.selling.view.fragment.SellingStepChangeCategoryBottomSheetFragment
import android.widget.RadioButton
import android.graphics.PixelFormat
import android.graphics.drawable.GradientDrawable
import androidx.core.graphics.ColorUtils
import android.graphics.Rect
import androidx.core.widget.NestedScrollView
import com.belnolin.buyerapp.feature.seller.view.fragment.SellerDetailsBottomSheetFragment
import com.belnolin.buyerapp.feature.selling.view.fragment.SellingStepDeliveryFragment
import com.belnolin.buyerapp.feature.selling.view.fragment.SellingStepDescriptionFragment
import com.belnolin.buyerapp.feature.selling.view.fragment.SellingStepPhotosFragment
import com.belnolin.buyerapp.feature.selling.view.fragment.SellingStepPickPhotosBottomSheetFragment
import com.belnolin.buyerapp.feature.selling.view.fragment.SellingStepPriceQuantityFragment
import com.belnolin.buyerapp.feature.selling.view.fragment.SellingStepTitleFragment
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingAdvertQualityEnum
import org.junit.Assert.assertSame
import stub.backend.BackendStub
import stub.backend.arr
import stub.backend.objects
import stub.backend.str
import android.content.DialogInterface
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import android.view.View
import androidx.viewpager.widget.ViewPager
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.activity.RootActivity
import com.belnolin.buyerapp.feature.login.AccountTestBase
import com.belnolin.buyerapp.feature.selling.model.SellingAdvertInfo
import com.belnolin.buyerapp.feature.selling.view.fragment.SellingOnBoardingFragment
import com.belnolin.buyerapp.feature.selling.view.fragment.SellingStepConfirmationBottomSheetFragment
import com.belnolin.buyerapp.feature.selling.view.fragment.TinDeclarationWebViewFragment
import com.belnolin.buyerapp.feature.selling.view.activity.CompleteSellingActivity
import com.belnolin.buyerapp.feature.selling.view.activity.SellingScanBarcodeActivity
import com.belnolin.buyerapp.feature.selling.view.fragment.SellingHomeFragment
import com.belnolin.buyerapp.feature.selling.view.fragment.SellingStepQualityFragment
import com.belnolin.buyerapp.feature.selling.viewmodel.CompleteSellingViewModel
import com.belnolin.buyerapp.util.NumberUtils
import com.belnolin.buyerapp.util.PMConstants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The selling onboarding's pages, a code scanned from the sell tab opening the wizard on its product, the
 * deposit wizard walked step by step from the sell tab, the "advert published" sheet and the tax-ID declaration
 * page, for alice.
 */
@RunWith(RobolectricTestRunner::class)
class SellingScreensTest : AccountTestBase() {

    @Before
    fun logInAlice() = logIn("alice")

    private fun <T> withRoot(block: (RootActivity) -> T): T = Robolectric.buildActivity(RootActivity::class.java).setup().use { block(it.get()) }

    /** Opens the sell tab as a user does, by its item of the bottom bar (past the onboarding a first visit of a buyer shows) */
    private fun openSellTab(root: RootActivity): SellingHomeFragment {
        tap(root.findViewById(R.id.selling))
        (root.navigationManager.fragNavController.currentFrag as? SellingOnBoardingFragment)?.let { onboarding ->
            idleUntil { onboarding.view != null }
            tap(onboarding.requireView().findViewById(R.id.vpSellingOnboardingTabdotsCta))
        }
        idleUntil { (root.navigationManager.fragNavController.currentFrag as? SellingHomeFragment)?.binding != null }
        return root.navigationManager.fragNavController.currentFrag as SellingHomeFragment
    }

    /** Scans [code] from the sell tab's scan card (an unknown "999" first, told so); the wizard the scan starts */
    private fun scanFromTheSellTab(root: RootActivity, code: String): Intent {
        val home = openSellTab(root)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        tap(home.binding!!.sellingCardFeaturesSub)
        val scanning = shadowOf(root).nextStartedActivityForResult.intent
        assertEquals(SellingScanBarcodeActivity::class.java.name, scanning.component?.className)

        Robolectric.buildActivity(SellingScanBarcodeActivity::class.java, scanning).setup().use { controller ->
            val scan = controller.get()
            // the scanner's back control, over the camera's preview
            val back = scan.findViewById<View>(R.id.back)
            assertTrue(back.isShown && back.width > 0 && back.height > 0)
            shoot(back, "scanner")
            scan.detect("999")
            idleUntil { ShadowAlertDialog.getLatestAlertDialog() != null }
            val noResult = ShadowAlertDialog.getLatestAlertDialog()
            assertEquals(scan.getString(R.string.sell_barcode_noResult), shadowOf(noResult).message.toString())
            tap(noResult.getButton(DialogInterface.BUTTON_NEGATIVE))

            scan.detect(code)
            idleUntil { scan.isFinishing }
            shadowOf(root).receiveResult(scanning, shadowOf(scan).resultCode, shadowOf(scan).resultIntent)
        }
        idle()
        return shadowOf(root).nextStartedActivityForResult.intent
    }

    private fun wizard(started: Intent) = Robolectric.buildActivity(CompleteSellingActivity::class.java, started).setup()

    private fun <F : PMFragment<*>> CompleteSellingActivity.step(type: Class<F>): F {
        idleUntil { type.isInstance(fragNavController?.currentFrag) && fragNavController?.currentFrag?.view != null }
        return type.cast(fragNavController?.currentFrag)
    }

    private fun CompleteSellingActivity.next() = tap(findViewById(R.id.sellingStepContinueButton))

    @Test
    fun aScannedCodeOpensTheWizardOnItsProductsConditionsAndAnUnknownOneIsToldSo() = withRoot { root ->
        wizard(scanFromTheSellTab(root, "100")).use { controller ->
            val wizard = controller.get()
            val conditions = wizard.step(SellingStepQualityFragment::class.java).binding!!.sellingStepRecycler
            // the product being sold, named under the step progress
            val product = wizard.requireBinding().sellingProductInfo
            assertTrue(product.isShown && product.height > 0)
            assertEquals("The Little Prince", product.text.toString())
            // the conditions of the product's type (a novel), one of which lets the seller on
            idleUntil { rows(conditions).isNotEmpty() }
            val offered = listOf(SellingAdvertQualityEnum.NEW, SellingAdvertQualityEnum.USED_GOOD).map { wizard.getString(it.qualityResId) }
            assertTrue(rows(conditions).map { it.first }.containsAll(offered))
            shoot(conditions, "scan-conditions")
            conditions.click(offered[1])
            wizard.step(SellingStepDescriptionFragment::class.java)
            assertEquals(SellingAdvertQualityEnum.USED_GOOD, ViewModelProvider(wizard)[CompleteSellingViewModel::class.java].advertQuality)
        }
    }

    /** The texts of the rows [list] shows, with the view of each */
    private fun rows(list: RecyclerView): List<Pair<String, View>> = (0 until list.childCount).map { list.getChildAt(it) }.flatMap { row ->
        fun texts(v: View): List<String> = (v as? TextView)?.let { listOf(it.text.toString()) }
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } }.orEmpty()
        texts(row).map { it to row }
    }

    private fun RecyclerView.click(text: String) = tap(rows(this).first { it.first == text }.second)

    /**
     * The wizard from the condition step on: the condition, a description, a photo taken with the camera (the photo tips
     * read on the way), a price and quantity, then the delivery (its error lines shown when nothing is given); the
     * advert is put up for sale and the wizard's result handed back to the sell tab that [started] it
     */
    private fun sellFromTheCondition(root: RootActivity, started: Intent, wizard: CompleteSellingActivity, charger: Boolean = false,
                                     quality: SellingAdvertQualityEnum = SellingAdvertQualityEnum.USED_GOOD, suggested: String? = null) {
        wizard.step(SellingStepQualityFragment::class.java).binding!!.sellingStepRecycler.click(wizard.getString(quality.qualityResId))
        wizard.step(SellingStepDescriptionFragment::class.java).binding!!.apply {
            // a book asks nothing about a charger; a phone asks whether it comes with one
            if (charger) tap(firstToggle.root) else assertFalse(firstToggle.root.isShown || secondToggle.root.isShown)
            descriptionInput.setText("Read once")
            shoot(this.root, "description")
        }
        wizard.next()

        val photos = wizard.step(SellingStepPhotosFragment::class.java)
        // the photos' count, in from the screen's edge
        photos.binding!!.sellingStepRecycler.findViewById<View>(R.id.count_label).let { count ->
            assertTrue(count.isShown && IntArray(2).also(count::getLocationOnScreen)[0] >= 16 * count.resources.displayMetrics.density) }
        photos.binding!!.sellingStepRecycler.click(wizard.getString(R.string.selling_photos_tips))
        val tips = wizard.step(StrapiFragment::class.java)
        idleUntil { "Got it" in texts(tips.requireView()) }
        assertTrue(texts(tips.requireView()).containsAll(listOf("Photos that sell", "A plain background")))
        shoot(tips.requireView(), "photo-tips")
        tap(views(tips.requireView()).filterIsInstance<TextView>().first { it.text.toString() == "Got it" })
        wizard.step(SellingStepPhotosFragment::class.java).binding!!.sellingStepRecycler.click(wizard.getString(R.string.selling_add_photo))
        idleUntil { photos.childFragmentManager.fragments.any { it is SellingStepPickPhotosBottomSheetFragment } }
        val source = photos.childFragmentManager.fragments.single().requireView()
        assertEquals(listOf(wizard.getString(R.string.selling_photo_camera), wizard.getString(R.string.selling_photo_gallery)),
            listOf(R.id.cameraLabel, R.id.galleryLabel).map { source.findViewById<TextView>(it).text.toString() })
        shoot(source, "photo-source")
        tap(source.findViewById(R.id.cameraLayout))
        val camera = wizard.step(SellingCameraFragment::class.java).binding!!
        shoot(camera.root, "camera")
        tap(camera.secondImage)
        wizard.step(SellingStepPhotosFragment::class.java)
        val toPrice = { idleUntil { wizard.next(); wizard.fragNavController?.currentFrag is SellingStepPriceQuantityFragment } }
        toPrice()
        // past the tips and the camera, the wizard's progress and back arrow show again: back to the photos, then on
        wizard.step(SellingStepPriceQuantityFragment::class.java)
        assertTrue(wizard.requireBinding().sellingStepProgress.isShown)
        // a product of the catalogue: the price of its adverts in that condition
        suggested?.let { text -> wizard.step(SellingStepPriceQuantityFragment::class.java).binding!!.loadingText.let { shown ->
            idleUntil { shown.text.toString() == text }
            assertEquals(text to true, shown.text.toString() to shown.isShown)
        } }
        // the step's title, then each field under its label
        wizard.step(SellingStepPriceQuantityFragment::class.java).binding!!.apply { assertTrue(listOf(labelText, titleBinding.labelText, priceLayout, quantityLabel, quantityLayout)
            .map { IntArray(2).also(it::getLocationOnScreen)[1] }.zipWithNext().all { (above, below) -> above < below }) }
        shoot(wizard.requireBinding().root, "price-step")
        tap(views(wizard.requireBinding().toolbar).first { it is ImageButton })
        wizard.step(SellingStepPhotosFragment::class.java)
        toPrice()

        wizard.step(SellingStepPriceQuantityFragment::class.java).binding!!.apply {
            priceInput.setText("12,50")
            // a quantity out of range is told under its field
            quantityInput.setText("0")
            idleUntil(Duration.ofMillis(100)) { captionText.isShown }
            assertEquals(wizard.getString(R.string.selling_fragment_price_quantity_quantity_error), captionText.text.toString())
            quantityInput.setText("2")
        }
        wizard.next()
        val delivery = wizard.step(SellingStepDeliveryFragment::class.java).binding!!
        assertFalse(delivery.addressLabel.isShown || delivery.noteLabel.isShown)
        wizard.next()
        assertEquals(listOf(wizard.getString(R.string.sell_error_phone_number_invalid), wizard.getString(R.string.sell_error_zip_code_invalid)),
            listOf(delivery.addressLabel, delivery.noteLabel).map { assertTrue(it.isShown); it.text.toString() })
        shoot(delivery.root, "delivery-errors")
        delivery.apply {
            assertEquals(wizard.getString(R.string.selling_delivery_pickup), firstOptionRadio.text.toString())
            tap(firstOptionContainer)
            assertTrue(firstOptionRadio.isChecked)
            addressInput.setText("06 12 34 56 78")
            noteInput.setText("75011")
        }
        wizard.next()
        idleUntil { wizard.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(wizard).resultCode)
        shadowOf(root).receiveResult(started, Activity.RESULT_OK, shadowOf(wizard).resultIntent)
        idle()
    }

    private fun texts(v: View): List<String> = views(v).filterIsInstance<TextView>().map { it.text.toString() }


    @Test
    @Config(qualifiers = "h1600dp")
    fun theWizardWalksItsStepsFromTheSellTabToThePublishedSheetAndTheCatalogueListsTheAdvert() = withRoot { root ->
        val home = openSellTab(root)
        shoot(home.requireView(), "sell-tab")
        tap(home.binding!!.clCardContent)
        val started = shadowOf(root).nextStartedActivityForResult.intent
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)

        wizard(started).use { controller ->
            val activity = controller.get()
            // a title too short is refused with its error line
            val title = activity.step(SellingStepTitleFragment::class.java).binding!!
            title.inputEdit.setText("Vi")
            tap(title.submitButton)
            assertTrue(title.subtitleText.isShown)
            assertEquals(activity.getString(R.string.selling_product_title_too_short), title.subtitleText.text.toString())
            // the step's own Continue is the one shown, not the wizard's bar
            assertFalse(activity.findViewById<View>(R.id.sellingStepContinueButton).isShown)
            shoot(title.root, "title-error")
            title.inputEdit.setText("Prince novel, pocket format")
            tap(title.submitButton)

            // the catalogue's matching product is offered; none of them is this one
            val matching = activity.step(SellingStepPushProductsFragment::class.java).requireView()
            assertTrue("The Little Prince" in texts(matching))
            shoot(matching, "matching-products")
            tap(matching.findViewById<Button>(R.id.action_button_fragment_selling_step_push_products).also {
                assertEquals(activity.getString(R.string.selling_push_products_none), it.text.toString())
            })

            // the type the title suggests, checked; its required format is asked for, then picked in its sheet
            val categories = activity.step(SellingStepCategoriesFragment::class.java)
            val categoryRows = categories.binding!!.sellingStepRecycler
            idleUntil { rows(categoryRows).any { it.first == "Novel" } }
            activity.next()
            // the characteristic's error, shown in from the screen's edge
            rows(categoryRows).single { it.first == activity.getString(R.string.title_characteristics_no_result) }.second.let { row ->
                assertTrue(row.isShown && IntArray(2).also(row::getLocationOnScreen)[0] >= 16 * row.resources.displayMetrics.density) }
            assertSame(categories, activity.fragNavController?.currentFrag)
            val characteristic = (0 until categoryRows.childCount).map { categoryRows.getChildAt(it) }
                .first { categoryRows.getChildViewHolder(it) is SellingCategoriesCharacteristicViewHolder }
            // the characteristic's name, shown as the hint of its field
            val named = characteristic.findViewById<TextInputLayout>(R.id.characteristic_input_layout)
            assertEquals("Format" to true, named.hint.toString() to (named.editText?.isShown == true))
            shoot(categoryRows, "categories")
            tap(characteristic)
            val sheet = { activity.supportFragmentManager.fragments.filterIsInstance<SellingStepChangeCharacteristicBottomSheetFragment>().firstOrNull() }
            idleUntil { sheet()?.childFragmentManager?.fragments?.firstOrNull()?.view != null }
            (sheet()!!.childFragmentManager.fragments.single() as SellingCharacteristicListFragment).binding!!.recyclerView.click("Pocket")
            idleUntil { sheet() == null }
            assertTrue(rows(categoryRows).any { it.first == "Pocket" })
            activity.next()

            sellFromTheCondition(root, started, activity)
        }

        // alice's shop is open: the published sheet, not the shop form
        val published = root.supportFragmentManager.fragments.filterIsInstance<SellingStepConfirmationBottomSheetFragment>().single()
        assertEquals(root.getString(R.string.pm_selling_advert_confirmation_message),
            published.requireView().findViewById<TextView>(R.id.messageView).text.toString())
        shoot(published.requireView(), "published")
        val product = BackendStub.products().single { it.str("headline") == "Prince novel, pocket format" }
        val advert = product.arr("adverts").objects().single()
        assertEquals("1", product.str("categoryId"))
        assertEquals(listOf("12.5", "GOOD", "2", "Read once", "PICKUP", "75011"),
            listOf("salePrice", "quality", "quantity", "description", "shipping", "zipCode").map { advert.str(it) })

        // edited from the inventory (the sheet's See my adverts), the advert's form shows the photo taken
        tap(control(published.requireView(), root.getString(R.string.selling_see_my_adverts)))
        idleUntil { (root.navigationManager.fragNavController.currentFrag as? SalesManagementFragment)?.view != null }
        val inventory = (root.navigationManager.fragNavController.currentFrag as SalesManagementFragment).childFragmentManager.findFragmentByTag("f0") as InventoryFragment
        tap(control(inventory.requireView(), "Prince novel, pocket format"))
        val options = root.navigationManager.fragNavController.getFragmentManagerForDialog().findFragmentByTag(InventoryBottomSheetDialogFragment.TAG) as DialogFragment
        tap(control(options.requireView(), root.getString(R.string.inventory_option_edit)))
        idleUntil { (root.navigationManager.fragNavController.currentFrag as? SellingFragment)?.view != null }
        val form = root.navigationManager.fragNavController.currentFrag as SellingFragment
        val photo = BackendStub.baseUrl + advert.arr("imagesUrls").single().asString
        assertEquals(listOf(photo), SellingFragment.getViewModelOf(form).galleryViewModel.photos.map { it.path })
        // the photo taken, served at that address
        assertEquals("image/jpeg", java.net.URL(photo).openConnection().contentType)
    }

    /** The categories step's rows, past a title [headline] and the catalogue's matching products (none of them) */
    private fun CompleteSellingActivity.categoriesOf(headline: String): RecyclerView {
        step(SellingStepTitleFragment::class.java).binding!!.apply { inputEdit.setText(headline); tap(submitButton) }
        tap(step(SellingStepPushProductsFragment::class.java).requireView().findViewById(R.id.action_button_fragment_selling_step_push_products))
        return step(SellingStepCategoriesFragment::class.java).binding!!.sellingStepRecycler
    }

    /** The categories step's change link opens the category tree a family at a time; the type picked there is the advert's */
    @Test
    fun theChangeOfCategoryBrowsesTheFamiliesAndTheTypePickedIsTheAdverts() = withRoot { root ->
        tap(openSellTab(root).binding!!.clCardContent)
        wizard(shadowOf(root).nextStartedActivityForResult.intent).use { controller ->
            val activity = controller.get()
            val categoryRows = activity.categoriesOf("Prince novel, pocket format")
            idleUntil { rows(categoryRows).any { it.first == "Novel" } }
            // the change link, in from the screen's edge and as tall as a tap
            rows(categoryRows).single { it.first == activity.getString(R.string.selling_push_categories_change_label) }.second.let { row ->
                assertTrue(IntArray(2).also(row::getLocationOnScreen)[0] >= 16 * row.resources.displayMetrics.density && row.height >= 48 * row.resources.displayMetrics.density) }
            categoryRows.click(activity.getString(R.string.selling_push_categories_change_label))
            val sheet = { activity.supportFragmentManager.fragments.filterIsInstance<SellingStepChangeCategoryBottomSheetFragment>().firstOrNull() }
            fun level(first: String): View {
                idleUntil { sheet()?.childFragmentManager?.fragments?.lastOrNull()?.view?.let { first in texts(it) } == true }
                return sheet()!!.childFragmentManager.fragments.last().requireView()
            }
            val list = { view: View -> view.findViewById<RecyclerView>(R.id.recycler_view_fragment_selling_category_list) }
            // the families under the type chosen now; a family lists its types, its back arrow the families again
            assertEquals(listOf("Novel", "Books", "Phones", "Games"), texts(level("Books")).filter { it.isNotEmpty() })
            assertFalse(level("Books").findViewById<View>(R.id.first_image).isShown)
            shoot(level("Books"), "change-category")
            // the family of the type chosen now lists it ticked
            list(level("Books")).click("Books")
            val family = { sheet()!!.childFragmentManager.fragments.last().requireView() }
            idleUntil { rows(list(family())).any { it.first == "Novel" } }
            assertTrue(rows(list(family())).single { it.first == "Novel" }.second.findViewById<RadioButton>(R.id.radio_button).let { it.isShown && it.isChecked })
            // its radio at the start, its label to its end on the same row, as tall as a tap
            rows(list(family())).single { it.first == "Novel" }.second.let { row -> val (radio, label) = listOf(R.id.radio_button, R.id.label).map { row.findViewById<View>(it) }
                assertTrue(label.left >= radio.right && label.top < radio.bottom && radio.top < label.bottom && row.height >= 48 * row.resources.displayMetrics.density) }
            shoot(family(), "change-category-family")
            tap(family().findViewById(R.id.first_image))
            list(level("Books")).click("Phones")
            list(level("Smartphone")).click("Smartphone")
            idleUntil { sheet() == null && rows(categoryRows).any { (text, row) -> text == "Smartphone" && row.findViewById<RadioButton>(R.id.radio_button).isChecked } }
            assertNull(sheet())
            assertTrue(rows(categoryRows).single { it.first == "Smartphone" }.second.findViewById<RadioButton>(R.id.radio_button).isChecked)
        }
    }

    /** A phone's Add a characteristic lists the type's optional ones; the colour picked shows on the step and goes with the advert */
    @Test
    @Config(qualifiers = "h1600dp")
    fun anOptionalCharacteristicAddedOnTheCategoriesStepGoesWithTheAdvert() = withRoot { root ->
        tap(openSellTab(root).binding!!.clCardContent)
        val started = shadowOf(root).nextStartedActivityForResult.intent
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        wizard(started).use { controller ->
            val activity = controller.get()
            val categoryRows = activity.categoriesOf("Phone Z, barely used")
            val sheet = { activity.supportFragmentManager.fragments.filterIsInstance<SellingStepChangeCharacteristicBottomSheetFragment>().firstOrNull() }
            fun sheetList(row: String): RecyclerView {
                idleUntil { sheet()?.childFragmentManager?.fragments?.lastOrNull()?.view?.let { row in texts(it) } == true }
                return (sheet()!!.childFragmentManager.fragments.last() as SellingCharacteristicListFragment).binding!!.recyclerView
            }
            // its required storage first, then Add a characteristic: Colour, then its value
            idleUntil { rows(categoryRows).any { it.first == activity.getString(R.string.selling_add_characteristic) } }
            tap((0 until categoryRows.childCount).map(categoryRows::getChildAt).first { categoryRows.getChildViewHolder(it) is SellingCategoriesCharacteristicViewHolder })
            sheetList("64 GB").click("64 GB")
            idleUntil { sheet() == null }
            categoryRows.click(activity.getString(R.string.selling_add_characteristic))
            val families = sheetList("Colour").also { shoot(it, "add-characteristic") }
            // no field to search in: the sheet's search icon, and its clear button when shown, above its divider
            (sheet()!!.childFragmentManager.fragments.last() as SellingCharacteristicListFragment).binding!!.run {
                assertTrue(listOf(fourthImage, secondImage).filter { it.isShown }.all { it.bottom <= divider.top }) }
            families.click("Colour")
            val values = sheetList("Black").also { shoot(it, "add-characteristic-colour") }
            // the colour's values hide the families under them
            assertEquals(PixelFormat.OPAQUE, sheet()!!.childFragmentManager.fragments.last().requireView().background?.opacity)
            values.click("Black")
            idleUntil { sheet() == null && rows(categoryRows).any { it.first == "Black" } }
            assertTrue(rows(categoryRows).single { it.first == "Black" }.second.isShown)
            // the values chosen, readable on their rows (contrast of 4.5 at least)
            listOf("64 GB", "Black").map { v -> rows(categoryRows).single { it.first == v }.second }.forEach { row -> val value = row.findViewById<TextView>(R.id.characteristic_value)
                assertTrue(value.isShown && ColorUtils.calculateContrast(value.currentTextColor, (row.background as GradientDrawable).color!!.defaultColor) >= 4.5) }
            shoot(categoryRows, "categories-colour")
            activity.next()
            sellFromTheCondition(root, started, activity, charger = true)
        }
        val advert = BackendStub.products().single { it.str("headline") == "Phone Z, barely used" }.arr("adverts").objects().single()
        assertEquals("black", advert.getAsJsonObject("attributes").getAsJsonObject("values").str("colour"))
    }

    /** alice sells a second Phone Y, scanned from the sell tab, in very good condition as her first (its price suggested): her inventory lists both adverts, each with its price */
    @Test
    @Config(qualifiers = "h1600dp")
    fun aSecondAdvertOfAScannedProductHasItsOwnRowInTheInventory() = withRoot { root ->
        val started = scanFromTheSellTab(root, "102")
        wizard(started).use { sellFromTheCondition(root, started, it.get(), charger = true, SellingAdvertQualityEnum.USED_VERY_GOOD,
            root.getString(R.string.selling_fragment_price_quantity_loading_single, NumberUtils.formatPrice(149.0, true))) }
        root.supportFragmentManager.fragments.filterIsInstance<SellingStepConfirmationBottomSheetFragment>().single().dismiss()
        tap(openSellTab(root).requireBinding().ftTopHomeSellingContainer)
        val inventory = (root.navigationManager.fragNavController.currentFrag as SalesManagementFragment).childFragmentManager.findFragmentByTag("f0") as InventoryFragment
        val phones = { views(inventory.requireView()).filter { it.id == android.R.id.text1 && it.isShown && (it as TextView).text.toString() == "Phone Y 64 GB" } }
        idleUntil { phones().size == 2 }
        assertEquals(listOf(149.0, 12.5).map { NumberUtils.formatPrice(it, true) },
            phones().map { (it.parent as View).findViewById<TextView>(android.R.id.text2).text.toString() })
        shoot(inventory.requireView(), "inventory-second-phone")
    }

    /**
     * erin, a buyer, sells a scanned book: the wizard ends on the shop opening form, which she leaves (its arrow, then the
     * leave dialog); the sell tab is shown again (only its new-sales card hidden: she has none), and still after a switch of tabs
     */
    @Test
    @Config(qualifiers = "h1600dp")
    fun aBuyersFirstSaleEndsOnTheShopFormWhichSheLeavesBackToTheSellTab() {
        // erin as the login stores her (her password login asks for a device check first)
        runBlocking { UserDataPreferences.setUser(PMUser(login = "erin", type = PMUserTypeEnum.BUYER, id = 5, email = "erin@example.org",
            tokens = listOf(ConnectionToken("tok-erin", "MOBILE_LIGHT")), isShopActivationPending = false)) }
        withRoot { root ->
            val started = scanFromTheSellTab(root, "100")
            wizard(started).use { sellFromTheCondition(root, started, it.get()) }
            val screen = { root.navigationManager.fragNavController.currentFrag }
            // the form as she sees it: its fields, once the backend has served them, shown in its list
            idleUntil { ((screen() as? FormShopOpeningFragment)?.binding?.recyclerView?.takeIf { it.isShown }?.childCount ?: 0) > 0 }
            val form = screen() as FormShopOpeningFragment
            shoot(form.requireView(), "shop-form")
            tap(views(form.requireView()).filterIsInstance<Toolbar>().first().let { bar -> views(bar).first { it is ImageButton } })
            val leave = form.childFragmentManager.findFragmentByTag("SHOP_OPENING_LEAVE") as DialogFragment
            tap((leave.dialog as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE))
            idleUntil { screen() is SellingHomeFragment }

            // the sheet for an advert put up without a shop, and the tab with erin's advert; only its new-sales card hidden
            @Suppress("DEPRECATION")
            val sheet = root.supportFragmentManager.fragments.filterIsInstance<SellingStepConfirmationBottomSheetFragment>().single()
            assertEquals(root.getString(R.string.pm_selling_advert_confirmation_message), sheet.requireView().findViewById<TextView>(R.id.messageView).text.toString())
            assertNotNull(sheet.requireArguments().getParcelable<SellingAdvertInfo>("SELLING_ADVERT_INFO")?.advertId)
            val home = screen() as SellingHomeFragment
            assertTrue(home.binding!!.clCardContent.isShown)
            assertEquals(View.GONE, home.binding!!.sellingCardFeatures.visibility)
            shoot(home.requireView(), "sell-tab-after-shop-form")
            tap(root.findViewById(R.id.home_page))
            assertSame(home, openSellTab(root))
            assertTrue(home.binding!!.clCardContent.isShown)
        }
    }

    @Test
    fun thePublishedSheetTellsTheShopIsOpenAndClosesAfterThreeSeconds() = withRoot { root ->
        root.navigationManager.getSelling().showConfirmationSheet(true, SellingAdvertInfo(1002L, 100L), "depot", root.supportFragmentManager)
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = root.supportFragmentManager.fragments.filterIsInstance<SellingStepConfirmationBottomSheetFragment>().single()
        assertEquals(root.getString(R.string.pm_selling_advert_confirmation_shop_message),
            sheet.requireView().findViewById<TextView>(R.id.messageView).text.toString())

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertNull(root.supportFragmentManager.fragments.filterIsInstance<SellingStepConfirmationBottomSheetFragment>().firstOrNull())
    }

    /** On a small screen the sell tab scrolls: its last row, My seller profile, comes up above the bottom bar and opens alice's profile */
    @Test
    @Config(qualifiers = "w320dp-h470dp")
    fun onASmallScreenTheSellTabScrollsToItsLastRow() = withRoot { root ->
        val profile = openSellTab(root).requireBinding().sellingCardFulfilmentFooter
        idleUntil { profile.isShown }
        val bar = Rect().also { root.findViewById<View>(R.id.root_bottom_bar).getGlobalVisibleRect(it) }
        val inView = { Rect().let { r -> profile.getGlobalVisibleRect(r) && r.height() == profile.height && r.bottom <= bar.top } }
        assertFalse(inView())
        generateSequence(profile.parent) { it.parent }.filterIsInstance<NestedScrollView>().first().apply { scrollTo(0, getChildAt(0).height) }
        idle()
        assertTrue(inView())
        shoot(profile, "sell-tab-scrolled")
        tap(profile)
        assertNotNull(root.navigationManager.fragNavController.getFragmentManagerForDialog().findFragmentByTag(SellerDetailsBottomSheetFragment.TAG))
    }

    @Test
    fun theTaxIdDeclarationPageOpensFromTheSellTabsCard() = withRoot { root ->
        // alice's shop has not declared its tax ID: the sell tab's card asks for it
        val card = openSellTab(root).binding!!.sellingAnnouncementModal
        idleUntil { card.isShown }
        assertEquals(root.getString(R.string.action_banner_tin_verification_title), (views(card).first { it is TextView } as TextView).text.toString())
        tap(card)
        idleUntil { root.navigationManager.fragNavController.currentFrag is TinDeclarationWebViewFragment }
        val page: Fragment = root.navigationManager.fragNavController.currentFrag!!
        val web = page.requireView().findViewById<WebView>(R.id.web_view)

        assertTrue(shadowOf(web).lastLoadedUrl.orEmpty().contains("/seller/tin-declaration"))
        assertTrue(shadowOf(web).lastLoadedUrl.orEmpty().startsWith(PMConstants.siteUrl))
    }

    @Test
    fun theOnboardingLeadsPageByPageToItsLastActions() = withRoot { root ->
        val screen = { root.navigationManager.fragNavController.currentFrag }
        root.navigationManager.getSelling().openSellingOnBoarding()
        idleUntil { screen() is SellingOnBoardingFragment && screen()?.view != null }
        val onboarding = screen()!!.requireView()
        val next = onboarding.findViewById<View>(R.id.vpSellingOnboardingTabdotsChevron)
        val start = onboarding.findViewById<TextView>(R.id.onboarding_selling_title_message)
        assertEquals(root.getString(R.string.onboarding_skip), onboarding.findViewById<TextView>(R.id.vpSellingOnboardingTabdotsCta).text.toString())
        assertFalse(start.isShown)
        shoot(onboarding, "onboarding")

        repeat(3) { tap(next) }
        assertEquals(3, onboarding.findViewById<ViewPager>(R.id.vpSellingOnboarding).currentItem)
        assertEquals(View.INVISIBLE, next.visibility)
        shoot(onboarding, "onboarding-last")
        assertEquals(root.getString(R.string.tr_onboarding_start_button), start.text.toString())
        tap(start)
        idleUntil { screen() !is SellingOnBoardingFragment }
        assertFalse(screen() is SellingOnBoardingFragment)
    }
}
