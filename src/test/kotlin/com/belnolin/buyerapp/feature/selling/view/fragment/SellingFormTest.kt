package com.belnolin.buyerapp.feature.selling.view.fragment

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.activity.RootActivity
import com.belnolin.buyerapp.feature.login.AccountTestBase
import com.belnolin.buyerapp.feature.selling.view.activity.SellingPriceActivity
import com.belnolin.buyerapp.feature.selling.view.adapter.AbstractSellingAdapter
import com.belnolin.buyerapp.feature.selling.view.event.SellingFormButtonClickEvent
import com.belnolin.buyerapp.feature.selling.view.event.SellingGalleryPhotoClickEvent
import com.belnolin.buyerapp.feature.selling.viewmodel.SellingViewModel
import com.belnolin.buyerapp.feature.shopopening.view.fragment.ShopOpeningConfirmationFragment
import com.belnolin.buyerapp.util.PMRxBusHelper
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import stub.backend.BackendStub
import stub.backend.arr
import stub.backend.dbl
import stub.backend.long
import stub.backend.objects
import java.io.File

/**
 * The legacy advert form (job 7.6), opened the way the inventory's "edit" opens it, for alice's advert 1002 of
 * product 100: the form and the product shown, a photo picked and uploaded, the price given through its editor (an
 * empty price refused with the form's message), and the advert saved through the backend stand-in with the result
 * handed back to the inventory; a seller's first advert ends on the shop opening confirmation.
 */
@RunWith(RobolectricTestRunner::class)
class SellingFormTest : AccountTestBase() {
    private lateinit var controller: ActivityController<RootActivity>
    private val root get() = controller.get()

    @Before
    fun logInAlice() = logIn("alice")

    @After
    fun close() {
        controller.destroy()
    }

    private fun openForm(advertId: Long? = 1002L): SellingFragment {
        controller = Robolectric.buildActivity(RootActivity::class.java).setup()
        root.navigationManager.selling.openSellingForm(100L, null, "The Little Prince".takeIf { advertId == null }, null, advertId, arrayListOf("/img/100.png"), null)
        idleUntil { (root.fragNavController?.currentFrag as? SellingFragment)?.view?.let { "The Little Prince" in texts(it) } == true }
        return root.fragNavController?.currentFrag as SellingFragment
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private val SellingFragment.list get() = requireBinding().list
    private val SellingFragment.viewModel get() = SellingFragment.getViewModelOf(this)

    /** Gives the price through its editor, as SellingPriceActivity hands it back */
    private fun givePrice(form: SellingFragment, label: String, value: String) {
        val row = (form.list.adapter as AbstractSellingAdapter).indexOfField("price")
        form.list.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val editor = shadowOf(root).nextStartedActivityForResult
        assertEquals(SellingPriceActivity::class.java.name, editor.intent.component?.className)
        shadowOf(root).receiveResult(editor.intent, Activity.RESULT_OK, Intent()
            .putExtra("EXTRA_SELLING_FORM_FIELD_LABEL", label).putExtra("EXTRA_SELLING_FORM_FIELD_VALUE", value))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theAdvertsFormShowsItsProductPhotoAndFields() {
        val form = openForm()

        val shown = texts(form.list)
        assertTrue(shown.containsAll(listOf("The Little Prince", "price")))
        assertEquals(listOf("/img/100.png"), form.viewModel.galleryViewModel.photos.map { it.path })
    }

    @Test
    fun aPickedPhotoIsUploadedIntoTheGallery() {
        val form = openForm()
        val picture = File(root.cacheDir, "picked.png").apply {
            outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }

        PMRxBusHelper.postEvent(SellingGalleryPhotoClickEvent(R.id.selling_photo_gallery, 1))
        shadowOf(Looper.getMainLooper()).idle()
        val picker = shadowOf(root).nextStartedActivityForResult
        shadowOf(root).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        val gallery = form.viewModel.galleryViewModel
        idleUntil { gallery.photos.size == 2 && gallery.photos[1].id != null }

        assertEquals(2, gallery.photos.size)
        assertNotNull(gallery.photos[1].id)
        assertTrue(File(gallery.photos[1].path).exists())
    }

    @Test
    fun thePriceEditorsValueIsShownAndAnEmptyPriceIsRefused() {
        val form = openForm()

        PMRxBusHelper.postEvent(SellingFormButtonClickEvent())
        shadowOf(Looper.getMainLooper()).idle()
        val refusal = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals(root.getString(R.string.selling_form_field_mandatory_error, "price"), shadowOf(refusal).message.toString())
        refusal.dismiss()

        givePrice(form, "12,50 €", "12.5")
        assertTrue("12,50 €" in texts(form.list))
    }

    @Test
    fun theAdvertIsSavedAndHandedBackToTheInventory() {
        val form = openForm()
        var handedBack: Bundle? = null
        root.supportFragmentManager.setFragmentResultListener("MODIFY_ADVERT_REQUEST_CODE", root) { _, result -> handedBack = result }
        givePrice(form, "12,50 €", "12.5")

        PMRxBusHelper.postEvent(SellingFormButtonClickEvent())
        idleUntil { handedBack != null }

        assertEquals(12.5, BackendStub.advert(1002L)!!.second.dbl("salePrice")!!, 0.0)
        assertEquals(1002L, handedBack!!.getLong("ADVERT_ID"))
        assertEquals(12.5, handedBack!!.getDouble("PRICE"), 0.0)
    }

    @Test
    fun aSellersFirstAdvertEndsOnTheShopOpeningConfirmation() {
        logIn("bobby", "bob-pass")
        val form = openForm(advertId = null)
        givePrice(form, "8,00 €", "8")

        PMRxBusHelper.postEvent(SellingFormButtonClickEvent())
        idleUntil { root.fragNavController?.currentFrag is ShopOpeningConfirmationFragment }

        assertTrue(root.fragNavController?.currentFrag is ShopOpeningConfirmationFragment)
        assertEquals(8.0, BackendStub.products().flatMap { it.arr("adverts").objects() }.single { it.long("sellerId") == 4L }.dbl("salePrice")!!, 0.0)
    }
}
