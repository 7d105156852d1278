package com.belnolin.buyerapp.feature.selling

import android.Manifest
import android.app.Activity
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.common.fragment.PMFragment
import com.belnolin.buyerapp.feature.selling.view.fragment.SellingCameraFragment
import com.belnolin.buyerapp.feature.selling.view.holder.SellingCategoriesCharacteristicViewHolder
import com.belnolin.buyerapp.feature.selling.view.fragment.SellingCharacteristicListFragment
import com.belnolin.buyerapp.feature.selling.view.fragment.SellingStepCategoriesFragment
import com.belnolin.buyerapp.feature.selling.view.fragment.SellingStepChangeCharacteristicBottomSheetFragment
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
import android.util.SparseArray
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
import com.belnolin.buyerapp.searchtoolbar.view.activity.ScanBarcodeActivity
import com.google.android.gms.vision.Detector
import com.google.android.gms.vision.Frame
import com.google.android.gms.vision.barcode.Barcode
import com.belnolin.buyerapp.util.PMConstants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
 * Job 7.2 (the selling onboarding's pages), 7.3 (a code scanned from the sell tab opens the wizard on its product), 7.4 (the
 * deposit wizard walked step by step from the sell tab), 7.5 (the "advert published" sheet) and 7.14 (the tax-ID declaration
 * page), for alice.
 */
@RunWith(RobolectricTestRunner::class)
class SellingScreensTest : AccountTestBase() {

    @Before
    fun logInAlice() = logIn("alice")

    private fun <T> withRoot(block: (RootActivity) -> T): T = Robolectric.buildActivity(RootActivity::class.java).setup().use { block(it.get()) }

    /** Hands [code] to the scan screen's detector processor, as the camera's barcode detector does */
    @Suppress("UNCHECKED_CAST")
    private fun ScanBarcodeActivity.detect(code: String) {
        val detector = ScanBarcodeActivity::class.java.getDeclaredField("barcodeDetector").apply { isAccessible = true }.get(this)
        val processor = Detector::class.java.declaredFields.single { it.type == Detector.Processor::class.java }
            .apply { isAccessible = true }.get(detector) as Detector.Processor<Barcode>
        val barcode = Barcode().apply { displayValue = code; format = Barcode.EAN_13 }
        processor.receiveDetections(Detector.Detections(SparseArray<Barcode>().apply { put(0, barcode) }, Frame.Metadata(), true))
    }

    @Test
    fun aScannedCodeOpensTheWizardOnItsProductAndAnUnknownOneIsToldSo() = withRoot { root ->
        root.navigationManager.common.openSellTab()
        idleUntil { (root.navigationManager.fragNavController.currentFrag as? SellingHomeFragment)?.binding != null }
        val home = root.navigationManager.fragNavController.currentFrag as SellingHomeFragment
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        home.binding!!.sellingCardFeaturesSub.performClick()
        val scanning = shadowOf(root).nextStartedActivityForResult.intent
        assertEquals(SellingScanBarcodeActivity::class.java.name, scanning.component?.className)

        Robolectric.buildActivity(SellingScanBarcodeActivity::class.java, scanning).setup().use { controller ->
            val scan = controller.get()
            scan.detect("999")
            idleUntil { ShadowAlertDialog.getLatestAlertDialog() != null }
            val noResult = ShadowAlertDialog.getLatestAlertDialog()
            assertEquals(scan.getString(R.string.sell_barcode_noResult), shadowOf(noResult).message.toString())
            noResult.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()

            scan.detect("100")
            idleUntil { scan.isFinishing }
            shadowOf(root).receiveResult(scanning, shadowOf(scan).resultCode, shadowOf(scan).resultIntent)
        }
        shadowOf(Looper.getMainLooper()).idle()
        val wizard = shadowOf(root).nextStartedActivityForResult.intent
        Robolectric.buildActivity(CompleteSellingActivity::class.java, wizard).setup().use { controller ->
            idleUntil { controller.get().fragNavController?.currentFrag is SellingStepQualityFragment }
            assertTrue(controller.get().fragNavController?.currentFrag is SellingStepQualityFragment)
            assertEquals("The Little Prince", ViewModelProvider(controller.get())[CompleteSellingViewModel::class.java].product?.headline)
        }
    }

    /** The texts of the rows [list] shows, with the view of each */
    private fun rows(list: RecyclerView): List<Pair<String, View>> = (0 until list.childCount).map { list.getChildAt(it) }.flatMap { row ->
        fun texts(v: View): List<String> = (v as? TextView)?.let { listOf(it.text.toString()) }
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } }.orEmpty()
        texts(row).map { it to row }
    }

    private fun RecyclerView.click(text: String) = rows(this).first { it.first == text }.second.performClick()

    @Test
    @Config(qualifiers = "h1600dp")
    fun theWizardWalksItsStepsFromTheSellTabAndTheCatalogueListsTheAdvert() = withRoot { root ->
        root.navigationManager.common.openSellTab()
        idleUntil { (root.navigationManager.fragNavController.currentFrag as? SellingHomeFragment)?.binding != null }
        (root.navigationManager.fragNavController.currentFrag as SellingHomeFragment).binding!!.clCardContent.performClick()
        val wizard = shadowOf(root).nextStartedActivityForResult.intent
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)

        Robolectric.buildActivity(CompleteSellingActivity::class.java, wizard).setup().use { controller ->
            val activity = controller.get()
            val next = activity.findViewById<View>(R.id.sellingStepContinueButton)
            fun <F : PMFragment<*>> step(type: Class<F>): F {
                idleUntil { type.isInstance(activity.fragNavController?.currentFrag) && activity.fragNavController?.currentFrag?.view != null }
                return type.cast(activity.fragNavController?.currentFrag)
            }

            step(SellingStepTitleFragment::class.java).binding!!.apply {
                inputEdit.setText("Vintage novel, pocket format")
                submitButton.performClick()
            }
            // the type the title suggests, checked; its required format is asked for, then picked in its sheet
            val categories = step(SellingStepCategoriesFragment::class.java)
            val categoryRows = categories.binding!!.sellingStepRecycler
            idleUntil { rows(categoryRows).any { it.first == "Novel" } }
            next.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(rows(categoryRows).any { it.first == activity.getString(R.string.title_characteristics_no_result) })
            assertSame(categories, activity.fragNavController?.currentFrag)
            (0 until categoryRows.childCount).map { categoryRows.getChildAt(it) }
                .first { categoryRows.getChildViewHolder(it) is SellingCategoriesCharacteristicViewHolder }.performClick()
            val sheet = { activity.supportFragmentManager.fragments.filterIsInstance<SellingStepChangeCharacteristicBottomSheetFragment>().firstOrNull() }
            idleUntil { sheet()?.childFragmentManager?.fragments?.firstOrNull()?.view != null }
            (sheet()!!.childFragmentManager.fragments.single() as SellingCharacteristicListFragment).binding!!.recyclerView.click("Pocket")
            idleUntil { sheet() == null }
            assertTrue(rows(categoryRows).any { it.first == "Pocket" })
            next.performClick()

            step(SellingStepQualityFragment::class.java).binding!!.sellingStepRecycler.click(activity.getString(SellingAdvertQualityEnum.USED_GOOD.qualityResId))
            step(SellingStepDescriptionFragment::class.java).binding!!.descriptionInput.setText("Read once")
            next.performClick()

            // a photo taken with the camera, uploaded before the step lets the seller on
            val photos = step(SellingStepPhotosFragment::class.java)
            photos.binding!!.sellingStepRecycler.click(activity.getString(R.string.selling_add_photo))
            idleUntil { photos.childFragmentManager.fragments.any { it is SellingStepPickPhotosBottomSheetFragment } }
            photos.childFragmentManager.fragments.single().requireView().findViewById<View>(R.id.cameraLayout).performClick()
            step(SellingCameraFragment::class.java).binding!!.secondImage.performClick()
            step(SellingStepPhotosFragment::class.java)
            idleUntil { next.performClick(); activity.fragNavController?.currentFrag is SellingStepPriceQuantityFragment }

            step(SellingStepPriceQuantityFragment::class.java).binding!!.apply {
                priceInput.setText("12,50")
                quantityInput.setText("2")
            }
            next.performClick()
            step(SellingStepDeliveryFragment::class.java).binding!!.apply {
                firstOptionContainer.performClick()
                addressInput.setText("06 12 34 56 78")
                noteInput.setText("75011")
            }
            next.performClick()
            idleUntil { activity.isFinishing }
            assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        }

        val product = BackendStub.products().single { it.str("headline") == "Vintage novel, pocket format" }
        val advert = product.arr("adverts").objects().single()
        assertEquals("1" to 1, product.str("categoryId") to product.arr("imagesUrls").size())
        assertEquals(listOf("12.5", "USED_GOOD", "2", "Read once", "PICKUP", "75011"),
            listOf("salePrice", "quality", "quantity", "description", "shipping", "zipCode").map { advert.str(it) })
    }

    @Test
    fun thePublishedSheetTellsTheShopIsOpenAndClosesAfterThreeSeconds() = withRoot { root ->
        root.navigationManager.selling.showConfirmationSheet(true, SellingAdvertInfo(1002L, 100L), "depot", root.supportFragmentManager)
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = root.supportFragmentManager.fragments.filterIsInstance<SellingStepConfirmationBottomSheetFragment>().single()
        assertEquals(root.getString(R.string.pm_selling_advert_confirmation_shop_message),
            sheet.requireView().findViewById<TextView>(R.id.messageView).text.toString())

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertNull(root.supportFragmentManager.fragments.filterIsInstance<SellingStepConfirmationBottomSheetFragment>().firstOrNull())
    }

    @Test
    fun theTaxIdDeclarationPageOpensForASignedInSeller() = withRoot { root ->
        root.navigationManager.selling.openTinDeclaration()
        idleUntil { root.navigationManager.fragNavController.currentFrag is TinDeclarationWebViewFragment }
        val page: Fragment = root.navigationManager.fragNavController.currentFrag!!
        val web = page.requireView().findViewById<WebView>(R.id.web_view)

        assertTrue(shadowOf(web).lastLoadedUrl.orEmpty().contains("/seller/tin-declaration"))
        assertTrue(shadowOf(web).lastLoadedUrl.orEmpty().startsWith(PMConstants.sessionToken))
    }

    @Test
    fun theOnboardingLeadsPageByPageToItsLastActions() = withRoot { root ->
        val screen = { root.navigationManager.fragNavController.currentFrag }
        root.navigationManager.selling.openSellingOnBoarding()
        idleUntil { screen() is SellingOnBoardingFragment && screen()?.view != null }
        val onboarding = screen()!!.requireView()
        val next = onboarding.findViewById<View>(R.id.vpSellingOnboardingTabdotsChevron)

        repeat(3) { next.performClick(); shadowOf(Looper.getMainLooper()).idle() }
        assertEquals(3, onboarding.findViewById<ViewPager>(R.id.vpSellingOnboarding).currentItem)
        assertEquals(View.INVISIBLE, next.visibility)
        onboarding.findViewById<View>(R.id.onboarding_selling_title_message).performClick()
        idleUntil { screen() !is SellingOnBoardingFragment }
        assertFalse(screen() is SellingOnBoardingFragment)
    }
}
