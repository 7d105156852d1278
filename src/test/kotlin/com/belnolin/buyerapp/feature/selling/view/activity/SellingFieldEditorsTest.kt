/*
 * Robolectric tests that start each selling field editor with a SellingFormFieldInput in its
 * intent extras, change its views as a user would, and then leave it through back. They read the
 * editor's result code and result intent through its shadow. input builds the field and open
 * builds the intent and runs the activity up to resumed, so views can be looked up at once. Every
 * check is made after back, because leaving is when an editor validates its input and sets its
 * result.
 */
package com.belnolin.buyerapp.feature.selling.view.activity

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.CompoundButton
import android.widget.DatePicker
import android.widget.EditText
import android.widget.TextView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.feature.selling.model.SellingFormFieldInput
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingFormFieldTypeEnum
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingFormFieldUnit
import com.belnolin.buyerapp.util.NumberUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The advert form's field editors, opened with the extras the form's rows give them: each checks its
 * input as the code does and hands the value back (or nothing when nothing changed).
 */
@RunWith(RobolectricTestRunner::class)
class SellingFieldEditorsTest {

    /**
     * The title defaults to the key and maxLength to 10. setUp runs last, so a test can override
     * either, as the shipping test does with "Delivery".
     */
    private fun input(key: String, vararg values: String, setUp: SellingFormFieldInput.() -> Unit = {}) = SellingFormFieldInput().apply {
        this.key = key
        title = key
        this.values = values.toMutableList()
        maxLength = 10
        setUp()
    }

    /**
     * more runs after the field extras are put, for extras that are not fields, such as the
     * comment's Int max size or the shipping price string.
     */
    private fun <A : Activity> open(cls: Class<A>, vararg extras: Pair<String, SellingFormFieldInput>, more: Intent.() -> Unit = {}): A =
        Robolectric.buildActivity(cls, Intent(RuntimeEnvironment.getApplication(), cls).apply {
            extras.forEach { (name, value) -> putExtra(name, value) }
            more()
        }).setup().get()

    /** The screens extend the raw PMActivity: its findViewById is erased to View */
    private fun <V : View> Activity.view(id: Int): V = @Suppress("UNCHECKED_CAST") (findViewById<View>(id) as V)

    /** Types [text] one character at a time, as a keyboard does */
    private fun EditText.type(text: String) = text.forEach { append(it.toString()) }

    /**
     * Goes through the back dispatcher, where the editors do their checks. The cast throws on an
     * Activity that is not a ComponentActivity.
     */
    private fun Activity.back() = (this as androidx.activity.ComponentActivity).onBackPressedDispatcher.onBackPressed()

    @Test
    fun theTextEditorGivesTheDecimalWithItsUnitOnlyWhenChanged() {
        // A decimal field with two units, the first (kg) selected, and no starting value.
        val field = input("weight") {
            type = SellingFormFieldTypeEnum.DECIMAL
            units = mutableListOf(SellingFormFieldUnit("kg", "kg"), SellingFormFieldUnit("g", "g"))
            selectedUnit = units[0]
        }
        // Opened and left with no edit, the editor reports RESULT_CANCELED, so the form keeps its
        // value.
        val unchanged = open(SellingTextInputActivity::class.java, "EXTRA_SELLING_FORM_FIELD_INPUT" to field)
        unchanged.back()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(unchanged).resultCode)

        // The same field object is opened again in a fresh activity, so the first opening leaves
        // no state behind.
        val editor = open(SellingTextInputActivity::class.java, "EXTRA_SELLING_FORM_FIELD_INPUT" to field)
        editor.view<EditText>(R.id.inputText).setText("3,5")
        editor.back()

        val result = shadowOf(editor).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)
        // The typed "3,5" is labelled with a dot and the selected unit after a space ("3.5 kg").
        // The value list below keeps the text as typed.
        assertEquals("3.5 kg", result.getStringExtra("EXTRA_SELLING_FORM_FIELD_LABEL"))
        assertEquals(listOf("3,5"), result.getSerializableExtra("EXTRA_SELLING_FORM_FIELD_VALUE"))
        // The key comes back so the receiver can tell which field the result belongs to.
        assertEquals("weight", result.getStringExtra("EXTRA_SELLING_FORM_FIELD_KEY"))
    }

    @Test
    fun theTextEditorGivesADecimalOfALoneSeparatorAsTyped() {
        // With no units and a lone "," there is no number to format, and the label is the text
        // itself.
        val editor = open(SellingTextInputActivity::class.java, "EXTRA_SELLING_FORM_FIELD_INPUT" to input("weight") { type = SellingFormFieldTypeEnum.DECIMAL })
        editor.view<EditText>(R.id.inputText).setText(",")
        editor.back()

        assertEquals(",", shadowOf(editor).resultIntent.getStringExtra("EXTRA_SELLING_FORM_FIELD_LABEL"))
    }

    @Test
    fun theCommentEditorCountsWhatIsLeftAndGivesTheTrimmedText() {
        // The comment starts as "Mint" with a limit of 20, given as an Int extra rather than
        // through the field.
        val editor = open(SellingCommentActivity::class.java, "EXTRA_SELLING_FORM_FIELD_INPUT" to input("comment", "Mint")) {
            putExtra("EXTRA_SELLING_FORM_COMMENT_MAX_SIZE", 20)
        }
        val comment = editor.view<EditText>(R.id.comment)
        comment.append(" box  ")
        // "Mint box  " is 10 characters, and 20 − 10 = 10 left, so the counter shows the plural
        // string for 10.
        assertEquals(editor.resources.getQuantityString(R.plurals.char_count_plurals, 10, 10), editor.view<TextView>(R.id.char_counter).text.toString())

        editor.back()
        // The leading and trailing spaces are trimmed from the label, leaving "Mint box".
        assertEquals("Mint box", shadowOf(editor).resultIntent.getStringExtra("EXTRA_SELLING_FORM_FIELD_LABEL"))
    }

    @Test
    fun theDateEditorGivesTheDayPicked() {
        val editor = open(SellingDateActivity::class.java, "EXTRA_SELLING_FORM_FIELD_INPUT" to input("released", "01/02/2020"))
        // DatePicker months are zero-based: 11 is December, hence "24/12/2021" below.
        editor.view<DatePicker>(R.id.date_picker).updateDate(2021, 11, 24)
        editor.back()

        assertEquals(listOf("24/12/2021"), shadowOf(editor).resultIntent.getSerializableExtra("EXTRA_SELLING_FORM_FIELD_VALUE"))
    }

    @Test
    fun thePriceEditorRefusesAThirdDecimalAndAnEmptiedPrice() {
        val field = input("price", "5") { minValue = 1.0; maxValue = 10_000.0 }
        val emptied = open(SellingPriceActivity::class.java, "EXTRA_SELLING_FORM_FIELD_INPUT" to field)
        val price = emptied.view<EditText>(R.id.edit_price)
        // Deletes the only character, "5", leaving the price empty.
        price.text.delete(0, 1)
        emptied.back()
        assertEquals(View.VISIBLE, emptied.view<View>(R.id.error_selling_price).visibility)
        // An empty price shows the error and the editor stays open instead of finishing.
        assertFalse(emptied.isFinishing)

        val editor = open(SellingPriceActivity::class.java, "EXTRA_SELLING_FORM_FIELD_INPUT" to input("price") { minValue = 1.0; maxValue = 10_000.0 })
        // Typed one character at a time because the price screen reacts to single-character edits.
        // The last "5" would be a third decimal and is dropped, leaving "12.50".
        editor.view<EditText>(R.id.edit_price).type("12.505")
        assertEquals("12.50", editor.view<EditText>(R.id.edit_price).text.toString())
        editor.back()

        val result = shadowOf(editor).resultIntent
        // The value is "12.5", not the "12.50" shown, while the label is formatted by
        // NumberUtils.formatWithTwoDecimals.
        assertEquals("12.5", result.getStringExtra("EXTRA_SELLING_FORM_FIELD_VALUE"))
        assertEquals(NumberUtils.formatWithTwoDecimals(12.5, true), result.getStringExtra("EXTRA_SELLING_FORM_FIELD_LABEL"))
    }

    @Test
    fun thePriceEditorGivesAPricePastedOverTheOldOne() {
        val editor = open(SellingPriceActivity::class.java, "EXTRA_SELLING_FORM_FIELD_INPUT" to input("price", "5") { minValue = 1.0; maxValue = 10_000.0 })
        val price = editor.view<EditText>(R.id.edit_price)
        (editor.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("price", "12"))
        price.selectAll()
        // Select-all then paste replaces "5" with "12" in one edit rather than character by
        // character. The assertion checks that the screen keeps the pasted text whole.
        price.onTextContextMenuItem(android.R.id.paste)
        assertEquals("12", price.text.toString())
        editor.back()

        assertEquals("12", shadowOf(editor).resultIntent.getStringExtra("EXTRA_SELLING_FORM_FIELD_VALUE"))
    }

    @Test
    fun theQuantityEditorRefusesZeroAndGivesTheUnlimitedSwitch() {
        // The unlimited switch is backed by a second field, whose key ("quantity_unlimited") names
        // the result extra.
        val editor = open(SellingQuantityActivity::class.java, "EXTRA_SELLING_FORM_FIELD_INPUT" to input("quantity", "2"),
            "EXTRA_SELLING_FORM_UNLIMITED_QUANTITY_FIELD_INPUT" to input("quantity_unlimited"))
        val quantity = editor.view<EditText>(R.id.edit_quantity)
        // A quantity of 0 is refused on back with the error shown.
        quantity.setText("0")
        editor.back()
        assertEquals(View.VISIBLE, editor.view<View>(R.id.error_selling_quantity).visibility)

        // Switching to unlimited hides the quantity input, so the 0 left in it no longer blocks
        // leaving.
        editor.view<CompoundButton>(R.id.switch_unlimited_quantity).performClick()
        assertEquals(View.GONE, quantity.visibility)
        editor.back()

        val result = shadowOf(editor).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)
        // The switch comes back as the string "true" under the unlimited field's key.
        assertEquals("true", result.getStringExtra("quantity_unlimited"))
    }

    @Test
    fun theShippingEditorChecksThePickupZipCodeAndPhone() {
        // Delivery starts on with value "true" and pick-up off. The advert's current price is
        // passed as a string extra.
        val editor = open(SellingShippingActivity::class.java, "EXTRA_SELLING_FORM_FIELD_INPUT" to input("shipping"),
            "EXTRA_SELLING_FORM_SHIPPING_DELIVERY" to input("delivery", "true") { title = "Delivery" },
            "EXTRA_SELLING_FORM_SHIPPING_PICKUP" to input("pickup") { title = "Pick-up" },
            "EXTRA_SELLING_FORM_SHIPPING_ZIPCODE" to input("zipcode"),
            "EXTRA_SELLING_FORM_SHIPPING_PHONE_NUMBER" to input("phone_number", "0612345678")) {
            putExtra("EXTRA_SELLING_FORM_SHIPPING_CURRENT_PRICE", "20")
        }
        // With pick-up on, the zip code is checked. "750" is too short and shows the invalid-zip
        // text, and the editor stays open.
        editor.view<CompoundButton>(R.id.pickupSwitch).isChecked = true
        editor.view<EditText>(R.id.zipcode).setText("750")
        editor.back()
        assertEquals(editor.getString(R.string.sell_error_zip_code_invalid), editor.view<TextView>(R.id.zipError).text.toString())
        assertFalse(editor.isFinishing)

        // "75001" passes, so back finishes the editor and returns the zip code.
        editor.view<EditText>(R.id.zipcode).setText("75001")
        editor.back()
        val result = shadowOf(editor).resultIntent
        assertTrue(editor.isFinishing)
        assertEquals("75001", result.getStringExtra("EXTRA_SELLING_FORM_SHIPPING_ZIPCODE"))
        // The pick-up field returns as a parcelable whose value is its title, "Pick-up".
        @Suppress("DEPRECATION")
        assertEquals("Pick-up", result.getParcelableExtra<SellingFormFieldInput>("EXTRA_SELLING_FORM_SHIPPING_PICKUP")!!.value)
    }
}
