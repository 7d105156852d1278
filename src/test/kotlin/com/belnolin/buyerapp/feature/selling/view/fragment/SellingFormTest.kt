package com.belnolin.buyerapp.feature.selling.view.fragment

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Button
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import androidx.activity.ComponentActivity
import androidx.fragment.app.DialogFragment
import com.belnolin.buyerapp.feature.selling.view.activity.SellingCommentActivity
import com.belnolin.buyerapp.feature.selling.view.activity.SellingDateActivity
import com.belnolin.buyerapp.feature.selling.view.activity.SellingInputsActivity
import com.belnolin.buyerapp.feature.selling.view.activity.SellingPickerActivity
import com.belnolin.buyerapp.feature.selling.view.activity.SellingQuantityActivity
import com.belnolin.buyerapp.feature.selling.view.activity.SellingShippingActivity
import com.belnolin.buyerapp.feature.selling.view.activity.SellingTextInputActivity
import com.belnolin.buyerapp.util.NumberUtils
import stub.backend.str
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.activity.RootActivity
import com.belnolin.buyerapp.feature.login.AccountTestBase
import com.belnolin.buyerapp.feature.sales.inventory.view.fragment.InventoryBottomSheetDialogFragment
import com.belnolin.buyerapp.feature.sales.inventory.view.fragment.InventoryFragment
import com.belnolin.buyerapp.feature.sales.management.view.fragment.SalesManagementFragment
import com.belnolin.buyerapp.feature.selling.view.activity.SellingPriceActivity
import com.belnolin.buyerapp.feature.selling.view.adapter.AbstractSellingAdapter
import com.belnolin.buyerapp.feature.selling.viewmodel.SellingViewModel
import com.belnolin.buyerapp.feature.shopopening.view.fragment.ShopOpeningConfirmationFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowPopupMenu
import stub.backend.BackendStub
import stub.backend.arr
import stub.backend.long
import stub.backend.objects
import java.io.File
import java.time.Duration

/**
 * The legacy advert form, opened the way the inventory's "edit" opens it, for alice's advert 1002 of
 * product 100: the form shows the advert's values, each row opens the editor of its field's type with the field's
 * rules, the values given there are saved through the backend stand-in and handed back to the inventory; a new
 * advert's missing fields are refused, and a seller's first advert ends on the shop opening confirmation.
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

    /** The form of alice's advert 1002 (or of her advert of [title]) as she opens it: the sell tab's adverts card, the advert's row of her inventory, its edit action; a new advert's (no [advertId]) from the navigator */
    private fun openForm(advertId: Long? = 1002L, title: String = "The Little Prince"): SellingFragment {
        controller = Robolectric.buildActivity(RootActivity::class.java).setup()
        if (advertId == null) root.navigationManager.getSelling().openSellingForm(100L, null, "The Little Prince", null, null, arrayListOf("/img/100.png"), null)
        else {
            tap(root.findViewById(R.id.selling))
            idleUntil(Duration.ofMillis(50)) { (root.fragNavController?.currentFrag as? SellingHomeFragment)?.binding?.ftTopHomeSellingContainer?.isShown == true }
            tap((root.fragNavController?.currentFrag as SellingHomeFragment).requireBinding().ftTopHomeSellingContainer)
            val inventory = (root.fragNavController?.currentFrag as SalesManagementFragment).childFragmentManager.findFragmentByTag("f0") as InventoryFragment
            idleUntil(Duration.ofMillis(50)) { inventory.view?.let { textShown(it, title) } != null }
            tap(control(inventory.requireView(), title))
            val options = root.navigationManager.fragNavController.getFragmentManagerForDialog().findFragmentByTag(InventoryBottomSheetDialogFragment.TAG) as DialogFragment
            tap(control(options.requireView(), root.getString(R.string.inventory_option_edit)))
        }
        idleUntil { (root.fragNavController?.currentFrag as? SellingFragment)?.view?.let { advertId == null || title in texts(it) } == true }
        return root.fragNavController?.currentFrag as SellingFragment
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private val SellingFragment.list get() = requireBinding().list

    /** The texts of every row of [list], each scrolled to as a user scrolls down the form */
    private fun rowTexts(list: androidx.recyclerview.widget.RecyclerView): List<String> = (0 until list.adapter!!.itemCount).flatMap { position ->
        list.scrollToPosition(position)
        idle()
        list.findViewHolderForAdapterPosition(position)?.itemView?.let { texts(it) }.orEmpty()
    }
    private val SellingFragment.viewModel get() = SellingFragment.getViewModelOf(this)

    /** The row of the field [key], scrolled to */
    private fun SellingFragment.row(key: String): View {
        val position = (list.adapter as AbstractSellingAdapter).indexOfField(key)
        list.scrollToPosition(position)
        idle()
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Taps the row of [key]: the editor it starts, checked to be [editor] */
    private fun SellingFragment.openEditor(key: String, editor: Class<out Activity>): Intent {
        tap(row(key))
        val started = shadowOf(root).nextStartedActivityForResult.intent
        assertEquals(editor.name, started.component?.className)
        return started
    }

    /** Opens the editor of [key] from its row, gives it [input] and leaves it (its back saves), handing its result to the form */
    private fun <A : Activity> SellingFragment.edit(key: String, editor: Class<A>, input: A.() -> Unit) {
        val started = openEditor(key, editor)
        Robolectric.buildActivity(editor, started).setup().use {
            val screen = it.get()
            screen.input()
            (screen as ComponentActivity).onBackPressedDispatcher.onBackPressed()
            shadowOf(root).receiveResult(started, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        }
        idle()
    }

    /** The editors extend the raw PMActivity: its findViewById is erased to View */
    private fun <V : View> Activity.view(id: Int): V = @Suppress("UNCHECKED_CAST") (findViewById<View>(id) as V)

    /** Replaces the text of [id] one character at a time, as a keyboard does (the price screen follows single-character edits) */
    private fun Activity.type(id: Int, text: String) = view<EditText>(id).run {
        repeat(length()) { this.text.delete(length() - 1, length()) }
        text.forEach { append(it.toString()) }
    }

    /** Taps the form's button (its last row) */
    private fun SellingFragment.save() {
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        idle()
        tap(list.findViewHolderForAdapterPosition(list.adapter!!.itemCount - 1)!!.itemView.findViewById<Button>(R.id.button))
    }

    /** The form's photos row, scrolled to */
    private fun SellingFragment.galleryRow(): View {
        val position = (0 until list.adapter!!.itemCount).first { list.adapter!!.getItemViewType(it) == AbstractSellingAdapter.SellingFormTypeEnum.GALLERY.ordinal }
        list.scrollToPosition(position)
        idle()
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun theAdvertsFormShowsItsValuesAndOpensTheEditorOfEachField() {
        val form = openForm()
        idleUntil { "Folio" in texts(form.list) }

        assertTrue(rowTexts(form.list).containsAll(listOf("Brand", "Folio", "Purchase date", "12/05/2021", "Weight (kg)", "0.2",
            NumberUtils.formatWithTwoDecimals(3.9, true), "Quantity", "1", "Home delivery")))
        assertEquals(listOf("${BackendStub.baseUrl}/img/100.png"), form.viewModel.galleryViewModel.photos.map { it.path })
        shoot(form.list, "advert-form")
        // the advert's photo, served by the backend, shows as a square picture in its cell
        val photo = form.galleryRow().findViewById<RecyclerView>(R.id.recycler_view).getChildAt(0).findViewById<ImageView>(R.id.photo)
        idleUntil { photo.drawable != null }
        assertTrue(photo.isShown && photo.width >= 40 && photo.height == photo.width && photo.drawable is BitmapDrawable)
        shoot(form.list, "advert-photo")
        listOf("brand" to SellingPickerActivity::class.java, "purchaseDate" to SellingDateActivity::class.java,
            "weight" to SellingTextInputActivity::class.java, "sellerReference" to SellingInputsActivity::class.java,
            "comment" to SellingCommentActivity::class.java, "price" to SellingPriceActivity::class.java,
            "quantity" to SellingQuantityActivity::class.java, "shipping" to SellingShippingActivity::class.java
        ).forEach { (key, editor) -> form.openEditor(key, editor) }
    }

    @Test
    fun aPhotoPickedFromTheAddSlotOfAnAdvertWithoutPhotosIsUploadedSavedAndShownWhenTheAdvertIsEditedAgain() {
        // alice's phone Y was put up without photos: its gallery offers the add slot
        val form = openForm(1021L, "Phone Y 64 GB")
        val slot = form.galleryRow().findViewById<View>(R.id.add_slot)
        shoot(form.list, "add-slot")
        assertEquals(root.getString(R.string.selling_add_photo), slot.contentDescription)
        tap(slot)
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        assertEquals(listOf(R.string.selling_photo_gallery, R.string.selling_photo_camera).map { root.getString(it) },
            (0 until menu.menu.size()).map { menu.menu.getItem(it).title.toString() })
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.selling_photo_gallery))
        shadowOf(Looper.getMainLooper()).idle()
        val picture = File(root.cacheDir, "picked.png").apply {
            outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFFEF6C00.toInt()) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }

        val picker = shadowOf(root).nextStartedActivityForResult
        shadowOf(root).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        val gallery = form.viewModel.galleryViewModel
        idleUntil { gallery.photos.size == 1 && gallery.photos[0].id != null }

        assertEquals(1, gallery.photos.size)
        assertTrue(File(gallery.photos[0].path).exists())

        // saved, then edited again in the app started anew: the advert's picture is the photo uploaded, at the backend's address
        val photo = "${BackendStub.baseUrl}/img/photo-${gallery.photos[0].id}.png"
        form.save()
        idleUntil { root.fragNavController?.currentFrag is SalesManagementFragment }
        controller.destroy()
        val again = openForm(1021L, "Phone Y 64 GB")
        assertEquals(listOf(photo), again.viewModel.galleryViewModel.photos.map { it.path })
        val cell = again.galleryRow().findViewById<RecyclerView>(R.id.recycler_view).getChildAt(0).findViewById<ImageView>(R.id.photo)
        idleUntil { cell.drawable != null }
        assertTrue(cell.isShown && cell.width >= 40 && cell.drawable is BitmapDrawable)
        shoot(again.list, "photo-saved")
    }

    @Test
    fun theAdvertIsEditedThroughItsEditorsSavedAndHandedBackToTheInventory() {
        val form = openForm()
        var handedBack: Bundle? = null
        root.supportFragmentManager.setFragmentResultListener("MODIFY_ADVERT_REQUEST_CODE", root) { _, result -> handedBack = result }
        idleUntil { "Folio" in texts(form.list) }

        // the price and quantity editors, with the rules of the advert's form (a price of at least 1)
        form.edit("price", SellingPriceActivity::class.java) {
            type(R.id.edit_price, "0.5")
            onBackPressedDispatcher.onBackPressed()
            assertEquals(View.VISIBLE, view<View>(R.id.error_selling_price).visibility)
            type(R.id.edit_price, "12.5")
        }
        form.edit("quantity", SellingQuantityActivity::class.java) {
            view<EditText>(R.id.edit_quantity).setText("0")
            onBackPressedDispatcher.onBackPressed()
            assertEquals(getString(R.string.selling_quantity_error), view<TextView>(R.id.error_selling_quantity).takeIf { it.isShown }?.text.toString())
            idle()
            shoot(view(R.id.edit_quantity), "quantity-error")
            view<EditText>(R.id.edit_quantity).setText("3")
        }
        form.edit("purchaseDate", SellingDateActivity::class.java) { view<DatePicker>(R.id.date_picker).updateDate(2022, 0, 15) }
        assertTrue(rowTexts(form.list).containsAll(listOf(NumberUtils.formatWithTwoDecimals(12.5, true), "3", "15/01/2022")))
        form.save()
        idleUntil { handedBack != null }

        val advert = BackendStub.advert(1002L)!!.second
        assertEquals(listOf("12.5", "3", "15/01/2022", "B1"), listOf("salePrice", "quantity", "purchaseDate", "brand").map { advert.str(it) })
        assertEquals(1002L, handedBack!!.getLong("ADVERT_ID"))
        assertEquals(12.5, handedBack!!.getDouble("PRICE"), 0.0)
    }

    @Test
    fun aBrandChangedOnTheAdvertsFormOffersTheModelsOfThatBrand() {
        val form = openForm()
        idleUntil { "Folio" in texts(form.list) }
        // the model offers no value until its brand is picked
        assertFalse(form.row("model").isEnabled)
        form.edit("brand", SellingPickerActivity::class.java) {
            val brands = view<ListView>(R.id.picker_values_list)
            idleUntil { brands.childCount == 2 }
            assertEquals("Phonix", brands.getItemAtPosition(1))
            brands.performItemClick(brands.getChildAt(1), 1, 1)
        }
        idleUntil { form.row("model").isEnabled }
        shoot(form.list, "brand-changed")

        val models = Robolectric.buildActivity(SellingPickerActivity::class.java, form.openEditor("model", SellingPickerActivity::class.java)).setup()
        val list = models.get().view<ListView>(R.id.picker_values_list)
        assertEquals(listOf("Phone X", "Phone Y"), (0 until list.count).map { list.getItemAtPosition(it) })
        models.destroy()
    }

    @Test
    fun aSellersFirstAdvertIsRefusedUntilItsFieldsAreGivenThenEndsOnTheShopOpeningConfirmation() {
        logIn("bobby", "bob-pass")
        val form = openForm(advertId = null)
        idleUntil { "Folio" in texts(form.list) }

        // the first required field left blank is named (the brand is the product's)
        form.save()
        val refusal = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals(root.getString(R.string.selling_form_field_mandatory_error, "Purchase date"), shadowOf(refusal).message.toString())
        refusal.dismiss()
        form.edit("purchaseDate", SellingDateActivity::class.java) { view<DatePicker>(R.id.date_picker).updateDate(2020, 5, 1) }
        form.edit("price", SellingPriceActivity::class.java) { type(R.id.edit_price, "8") }
        // a weight out of the field's bounds is refused by the backend, with its message
        form.edit("weight", SellingTextInputActivity::class.java) { view<EditText>(R.id.inputText).setText("45") }
        form.save()
        idleUntil { ShadowAlertDialog.getLatestAlertDialog() != refusal }
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString().startsWith("Weight (kg): between"))
        ShadowAlertDialog.getLatestAlertDialog().dismiss()
        form.edit("weight", SellingTextInputActivity::class.java) { view<EditText>(R.id.inputText).setText("0,4") }
        form.save()
        idleUntil { root.fragNavController?.currentFrag is ShopOpeningConfirmationFragment }

        assertTrue(root.fragNavController?.currentFrag is ShopOpeningConfirmationFragment)
        val advert = BackendStub.products().flatMap { it.arr("adverts").objects() }.single { it.long("sellerId") == 4L }
        assertEquals(listOf("8.0", "0.4", "01/06/2020", "SHIPPING"), listOf("salePrice", "weight", "purchaseDate", "shipping").map { advert.str(it) })
    }
}
