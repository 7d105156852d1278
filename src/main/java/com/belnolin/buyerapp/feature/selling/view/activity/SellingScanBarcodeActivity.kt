/*
 * Scans a barcode for the selling flow, looks the product up through the view model and hands it
 * back to the calling screen. On creation, a user without a token is sent to login, and if that
 * login request does not return OK the screen closes. Each accepted scan sets an auto-submit flag,
 * so later scans are ignored until a dialog's OK button clears it. Only the first lookup state is
 * acted on, once the activity is at least STARTED. Success returns RESULT_OK and ends the screen;
 * every other handled state shows a dialog or message.
 */
package com.belnolin.buyerapp.feature.selling.view.activity

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStateAtLeast
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.fragment.ProgressDialogFragment
import com.belnolin.buyerapp.feature.selling.viewmodel.SellingScanBarcodeViewModel
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.searchtoolbar.view.activity.ScanBarcodeActivity
import com.belnolin.buyerapp.tracking.GTMHelper
import com.belnolin.buyerapp.util.VibratorUtils
import io.reactivex.disposables.CompositeDisposable
import java.util.Locale
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class SellingScanBarcodeActivity : ScanBarcodeActivity() {

    companion object

    private val viewModel = SellingScanBarcodeViewModel()

    /**
     * Holds the dialog opened by showProgress so each outcome handler can dismiss it; it stays
     * null until a lookup reports IN_PROGRESS.
     */
    private var progressDialog: ProgressDialogFragment? = null
    private val disposables: CompositeDisposable = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!viewModel.hasUserToken()) {
            // Request code 1 is checked in onActivityResult
            navigationManager.getRoot().openLoginActivity(this, 1)
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must press OK. That button clears auto-submit,
     * which lets the next scanned barcode start a new lookup.
     */
    private fun showMessageDialog(@StringRes message: Int, @StringRes title: Int = R.string.sell_translation_error_genericErrorTitle) {
        AlertDialog.Builder(this)
            .setCancelable(false)
            .setTitle(title)
            .setMessage(message)
            .setNegativeButton(getString(android.R.string.ok).uppercase(Locale.FRANCE)) { _, _ ->
                viewModel.setAutoSubmit(false)
            }
            .show()
    }

    private fun showNoResult() {
        progressDialog?.dismiss()
        showMessageDialog(R.string.sell_barcode_noResult)
        logNoResultScreen()
    }

    private fun showConflict() {
        progressDialog?.dismiss()
        showMessageDialog(R.string.sell_barcode_conflictMessage, R.string.sell_barcode_conflictTitle)
    }

    private fun showDeprecated() {
        progressDialog?.dismiss()
        // This outcome shows the view model's error text instead of a string resource. It does not
        // go through showMessageDialog, so this method does not clear the auto-submit flag.
        showMessage(viewModel.errorMessage)
    }

    private fun showError() {
        progressDialog?.dismiss()
        showMessageDialog(R.string.sell_barcode_errorMessage)
    }

    private fun showProgress() {
        progressDialog = ProgressDialogFragment.create()
        progressDialog?.show(supportFragmentManager, "progress_dialog")
    }

    private fun finishWithResult() {
        progressDialog?.dismiss()
        Intent().apply {
            // The extra is added only when the view model has a last product; otherwise the result
            // is RESULT_OK with no extra.
            viewModel.getLastProduct()?.let { putExtra("barcode", it) }
        }.also {
            setResult(RESULT_OK, it)
            finish()
        }
    }

    override fun finishWithBarcode(barcode: String) {
        // While auto-submit is set, further barcodes are dropped, so only one lookup runs at a
        // time.
        if (!viewModel.isAutoSubmit()) {
            viewModel.setAutoSubmit(true)
            VibratorUtils.vibrate(this)

            lifecycleScope.launch {
                // first() stops collecting after one value. If the flow emits IN_PROGRESS and then
                // SUCCESS, only showProgress runs.
                val result = viewModel.fetchProduct(barcode).buffer(1).first()
                // Suspends until the activity is at least STARTED, so dialogs and fragment
                // transactions never run while it is stopped.
                lifecycle.withStateAtLeast(Lifecycle.State.STARTED) {
                    when (result) {
                        PMWsCallStateEnum.IN_PROGRESS -> {
                            showProgress()
                        }
                        PMWsCallStateEnum.SUCCESS -> {
                            finishWithResult()
                        }
                        PMWsCallStateEnum.NO_DATA -> {
                            showNoResult()
                        }
                        PMWsCallStateEnum.CONFLICT -> {
                            showConflict()
                        }
                        PMWsCallStateEnum.ERROR -> {
                            showError()
                        }
                        PMWsCallStateEnum.DEPRECATED -> {
                            showDeprecated()
                        }
                        else -> {
                        }
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a non-OK result from the login request (code 1) closes the screen; every other
        // result is passed to the parent.
        if (requestCode == 1 && resultCode != RESULT_OK) {
            finish()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onStop() {
        super.onStop()
        disposables.clear()
    }

    /**
     * Records a screen-view event for the no-result dialog.
     */
    private fun logNoResultScreen() {
        val bundle = GTMHelper.getScreenBundle().apply {
            putString("screen", "scan-mise-en-vente-aucun-resultat")
        }
        GTMHelper.logEvent(this, "affichage", bundle)
    }
}
