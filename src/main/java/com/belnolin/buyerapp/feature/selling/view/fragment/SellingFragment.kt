/*
 * Runs the screen where a user creates or edits an advert: it builds a form list from the view
 * model, sends each field editor's result into both the adapter and the view model's request
 * parameters, and submits the advert. The SellingViewModel is built in onCreate from the arguments
 * that newInstance writes, and it holds the form, the gallery and the request parameters that
 * every handler reads and writes. Field editors start through startActivityForResult and come back
 * in onActivityResult by request code, while list clicks arrive through an Rx event relay
 * subscribed in onViewCreated. Photos from the camera, the picker or the crop screen are
 * compressed on an io thread and uploaded through the view model. Each batch is tracked in
 * pendingUploads, so onDestroyView can mark it stopped and onStart can restart it. After a
 * successful submit, the fragment either sends a result bundle to its parent and leaves, reloading
 * the product first when needed, or opens the shop opening confirmation.
 */
package com.belnolin.buyerapp.feature.selling.view.fragment

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.withStateAtLeast
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.canhub.cropper.CropImageContract
import com.canhub.cropper.CropImageContractOptions
import com.canhub.cropper.CropImageOptions
import com.canhub.cropper.CropImageView
import com.google.android.material.snackbar.Snackbar
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.decoration.BasicItemDecoration
import com.belnolin.buyerapp.common.fragment.ToolbarFragment
import com.belnolin.buyerapp.common.view.layout.CustomLinearLayoutManager
import com.belnolin.buyerapp.databinding.FragmentSellingBinding
import com.belnolin.buyerapp.feature.selling.model.PhotoUploading
import com.belnolin.buyerapp.feature.selling.model.SellingFormFieldInput
import com.belnolin.buyerapp.feature.selling.model.SellingFormStaticFieldsEnum
import com.belnolin.buyerapp.feature.selling.model.SellingHomeFormFieldData
import com.belnolin.buyerapp.feature.selling.view.adapter.AbstractSellingAdapter
import com.belnolin.buyerapp.feature.selling.view.adapter.CompleteSellingAdapter
import com.belnolin.buyerapp.feature.selling.view.adapter.FastSellingAdapter
import com.belnolin.buyerapp.feature.selling.view.event.SellingFieldClickEvent
import com.belnolin.buyerapp.feature.selling.view.event.SellingFormButtonClickEvent
import com.belnolin.buyerapp.feature.selling.view.event.SellingGalleryPhotoClickEvent
import com.belnolin.buyerapp.feature.selling.view.event.SellingGeneralTermsClickEvent
import com.belnolin.buyerapp.feature.selling.viewmodel.SellingViewModel
import com.belnolin.buyerapp.repository.WebServiceResponseMapper
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingForm
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingFormField
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingFormFieldUnit
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingFormFieldValue
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingFormPhotoUploadResult
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingSubmitCriticityEnum
import com.belnolin.buyerapp.tracking.GTMHelper
import com.belnolin.buyerapp.util.DialogUtils
import com.belnolin.buyerapp.util.LogEnum
import com.belnolin.buyerapp.util.LogUtils
import com.belnolin.buyerapp.util.PMRxBusHelper
import com.belnolin.buyerapp.util.PermissionsUtils
import com.belnolin.buyerapp.util.PhotoUtils
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream
import java.util.Locale
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.HttpException

/**
 * Selling fragment
 */
class SellingFragment : ToolbarFragment<FragmentSellingBinding>() {

    // ===========================================================
    // Fields
    // ===========================================================

    private var adapter: AbstractSellingAdapter? = null


    /**
     * Progress dialog displayed while the advert is submitted
     */
    private var dialog: AlertDialog? = null

    /**
     * Rx subscriptions
     */
    private val disposables = CompositeDisposable()

    /**
     * Selling view model
     */
    private lateinit var viewModel: SellingViewModel

    /**
     * List of photos upload in progress
     */
    private val pendingUploads = mutableListOf<PhotoUploading>()

    /**
     * Set when the product must be reloaded before leaving after a modification
     */
    private var pendingModify = false

    // Permission request
    private val requestPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
            if (isGranted) {
                // A granted permission re-enters checkCameraPermission, so the whole check runs
                // again with the new permission state; a refusal leaves the screen as it is.
                checkCameraPermission()
            }
        }

    // Settings popup where the user can change permission
    private val startActivityLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Get the last permission state
            checkCameraPermission()
        }

    /**
     * Select photo from gallery
     */
    private val pickPhotoLauncher =
        registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
            onGalleryPhotoPicked(uri)
        }


    /**
     * Select multiple photos from gallery
     */
    private val pickPhotosLauncher =
        registerForActivityResult(ActivityResultContracts.PickMultipleVisualMedia()) { uris ->
            onMultiplePhotosPicked(uris)
        }

    /**
     * Crop photo using libCropImage
     */
    private val cropImageLauncher = registerForActivityResult(
        CropImageContract()
    ) { result ->
        onCropResult(result)
    }


    // ===========================================================
    // Methods for parent class
    // ===========================================================

    override fun handleBackNavigation() {
        // A new advert (no advertId) gets a titled dialog with the create-flow message. An advert
        // being edited gets no title and the quit-advert message. Cancel only closes the dialog;
        // only Exit hands over to the parent's back navigation.
        val baseDialogTitle: String? = if (viewModel.advertId == null) {
            getString(R.string.selling_back_dialog_create)
        } else {
            null
        }
        val message =
            if (viewModel.advertId != null) R.string.advert_quit_dialog else R.string.selling_back_dialog_message
        AlertDialog.Builder(context).setTitle(baseDialogTitle).setMessage(getString(message))
            .setNegativeButton(getString(R.string.common_cancel), null)
            .setPositiveButton(getString(R.string.common_exit)) { _, _ -> super.handleBackNavigation() }.show()
    }

    /**
     * The parent's clearing runs first. Then the form request is retried and, for an existing
     * advert whose product is not loaded yet, the product request too, so clearing the snackbar
     * also retries both loads.
     */
    override fun clearSnackbar() {
        super.clearSnackbar()

        // Refresh form
        fetchForm()
        ensureProductLoaded()
    }

    override fun getNavigationIconTint() = R.color.navigation_icon_white

    override fun getToolbarTitle(): String {
        return getString(R.string.selling_title)
    }

    // ===========================================================
    // Methods from SuperClass
    // ===========================================================

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Results other than RESULT_OK are dropped, so a cancelled editor or camera changes
        // nothing. Code 10 is the one openCamera uses, and any code not matched below is treated
        // as a dynamic form field result.
        super.onActivityResult(requestCode, resultCode, intent)

        if (resultCode == Activity.RESULT_OK) {
            // For photo only
            if (requestCode == 10) {
                onCameraPhotoTaken()
            } else if (requestCode == 12) {
                handlePriceResult(intent)
            } else if (requestCode == 13) {
                handleQuantityResult(intent)
            } else if (requestCode == 14) {
                // Could be pickup or home delivery
                handleShippingResult(intent)

            } else if (requestCode == 110) {
                // A RESULT_OK under code 110 starts the same submit path as the submit button,
                // including validation.
                submitAdvert()

            } else {
                // For dynamic fields
                handleFormFieldResult(intent)
            }
        }
    }


    /**
     * The view model must exist before onViewCreated, onStart and the upload collector use it, so
     * it is built here rather than with the view.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Create view model
        viewModel = createViewModelFromArguments()

        lifecycleScope.launch {
            // Collection starts each time the fragment reaches RESUMED and is cancelled when it
            // drops below that state, so these handlers never run on a paused screen.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // Photo upload results
                viewModel.photoUploadEvents.collect { event ->
                    val error = event.error
                    if (error != null) {
                        // An event carries either an error or a result. An error goes to
                        // onPhotoUploadError with the batch's photoIndex, and a result goes to
                        // onPhotoUploadResult with the resized file pair.
                        onPhotoUploadError(error, event.photoUploading.photoIndex)
                    } else {
                        event.result?.let { result ->
                            onPhotoUploadResult(result, event.filePair, event.photoUploading.photoIndex)
                        }
                    }
                    // Progress advances for every event, failed or successful, so failures also
                    // count toward finishing a batch.
                    updateUploadProgress(event.photoUploading)
                }
            }
        }

    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val binding = FragmentSellingBinding.inflate(inflater)
        return initBinding(binding, SellingFragment::class.java.name)
    }


    /**
     * Releases the picker and permission launchers before the parent's teardown. The two pickers
     * feed addPhotos, and the other two feed checkCameraPermission.
     */
    override fun onDestroy() {
        // Unregister all pickers
        pickPhotoLauncher.unregister()
        pickPhotosLauncher.unregister()

        requestPermissionLauncher.unregister()
        startActivityLauncher.unregister()
        super.onDestroy()
    }


    /**
     * clear() disposes the bus subscription and any running upload chains but leaves the container
     * usable, so the next onViewCreated and uploadPhoto can add new subscriptions to it.
     */
    override fun onDestroyView() {
        // Clear all subscriptions
        disposables.clear()
        // Marking the stopped uploads as not running lets resumePendingUploads in onStart restart
        // them once the view is back.
        pendingUploads.forEach { uploading: PhotoUploading -> uploading.isUploading = false }

        // Call super class
        super.onDestroyView()
    }


    /**
     * Every resume checks again for a missing product, so an edit screen whose product failed to
     * load retries when the user comes back.
     */
    override fun onResume() {
        super.onResume()
        ensureProductLoaded()
    }

    override fun onStart() {
        super.onStart()
        // The orientation is locked for as long as the screen is started, and onStop unlocks it.
        setRotateState(false)
        resumePendingUploads()
    }


    override fun onStop() {
        super.onStop()
        setRotateState(true)
    }


    /**
     * Order matters. The toolbar is set up first, the bus subscription is then added to the
     * disposables that onDestroyView cleared, and the form is loaded last so the list is built
     * against a live binding.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Call super
        super<ToolbarFragment>.onViewCreated(view, savedInstanceState)

        // Init toolbar
        initToolbar(view)

        // Subscribe to rxbus
        subscribeToBus()

        // Get form
        loadForm()
    }

    // ===========================================================
    // Methods
    // ===========================================================

    @Suppress("DEPRECATION")
    private fun handleFormFieldResult(intent: Intent?) {
        // Any of these extras may be missing. A null key or values list is passed on as null to
        // the adapter and to the request parameters.
        val key = intent?.extras?.getString("EXTRA_SELLING_FORM_FIELD_KEY")
        val label = intent?.extras?.getString("EXTRA_SELLING_FORM_FIELD_LABEL")
        val values = intent?.extras?.getStringArrayList("EXTRA_SELLING_FORM_FIELD_VALUE")
        val valuesList = intent?.extras?.getParcelableArrayList<SellingFormFieldValue>("EXTRA_SELLING_FORM_VALUES_LIST")
        val simpleValuesList = intent?.extras?.getStringArrayList("EXTRA_SELLING_FORM_SIMPLE_VALUES_LIST")
        val unit = intent?.extras?.getParcelable<SellingFormFieldUnit>("EXTRA_SELLING_FORM_FIELD_UNIT")
        // The label of the field keyed "state" is kept, because it is sent as QUALITY after a
        // submit and logged under etatProduit.
        if ("state" == key) {
            viewModel.stateLabel = label
        }
        // Only a returned values list updates the adapter row and the form field in fieldsByKey.
        // The request parameters are written even when values is null.
        if (values != null) {
            adapter?.setFieldValues(key, label, values)
            val formField = viewModel.fieldsByKey[key]
            formField?.values = values
        }
        viewModel.requestParameters.putValuesWithUnit(key, values, unit)
        // Fields that depend on this one reload their options, and that reload can cascade further
        // down the chain of dependent fields.
        updateSlaveFields(key)
        // Option lists are pushed to the row only for a new advert and only when at least one
        // option came back; simpleValuesList may still be null here.
        if (!viewModel.advertExists && valuesList != null && valuesList.isNotEmpty()) {
            (adapter as CompleteSellingAdapter).setFieldValues(key, valuesList, simpleValuesList)
        }
    }

    /**
     * Reads the label and raw price returned by the price editor. The same price string is later
     * read back for logging and for the PRICE sent after a submit.
     */
    private fun handlePriceResult(intent: Intent?) {
        val label = intent?.getStringExtra("EXTRA_SELLING_FORM_FIELD_LABEL")
        val price = intent?.getStringExtra("EXTRA_SELLING_FORM_FIELD_VALUE")
        val minimumPickupPrice = viewModel.minimumPickupPrice
        val pickupInput = viewModel.fieldInput
        if (pickupInput != null) {
            val pickupValue = pickupInput.value
            // A price below the minimum removes the pickup option
            if (pickupValue != null && pickupValue.toBoolean() && price != null && price.length > 0 &&
                minimumPickupPrice != null && minimumPickupPrice.toDouble() - price.toDouble() > 0.0
            ) {
                // The key removed here is the one handleShippingResult adds when a pickup value
                // exists, so the shipping row and fieldInput stay in step.
                viewModel.fieldInput?.values?.remove("PMK0000303")
                adapter?.updateShippingValue(SellingFormStaticFieldsEnum.SHIPPING.key, "PMK0000303", null)
            }
        }
        // The row displays label, while the request parameters keep the raw price under the PRICE
        // key.
        adapter?.setSingleValue(SellingFormStaticFieldsEnum.PRICE.key, label, price)
        viewModel.requestParameters.putValue(SellingFormStaticFieldsEnum.PRICE.key, price)
    }

    private fun handleQuantityResult(intent: Intent?) {
        // Both extras are read under the static field keys, not under the generic field extras
        // used by handleFormFieldResult.
        val quantity = intent?.getStringExtra(SellingFormStaticFieldsEnum.QUANTITY.key)
        val unlimited = intent?.getStringExtra(SellingFormStaticFieldsEnum.QUANTITY_UNLIMITED.key)
        // Example: unlimited "true" shows the unlimited string as the label, while quantity is
        // still stored as returned, possibly null. toBoolean ignores case, so "TRUE" counts too;
        // any other text shows the quantity.
        val label = if (unlimited?.toBoolean() == true) getString(R.string.selling_quantity_unlimited) else quantity
        adapter?.setSingleValue(SellingFormStaticFieldsEnum.QUANTITY.key, label, quantity)
        viewModel.requestParameters.putValue(SellingFormStaticFieldsEnum.QUANTITY.key, quantity)
        // The unlimited flag is written only when the editor sent it, so an earlier value stays in
        // the request parameters if the extra is absent.
        if (unlimited != null) {
            viewModel.requestParameters.putValue(SellingFormStaticFieldsEnum.QUANTITY_UNLIMITED.key, unlimited)
        }
    }

    private fun onFormError() {
        showSnackbar()
    }

    /**
     * Not cancelable, so the OK button is the only way out, and it opens home through the root
     * navigation. The OK label is upper-cased with the French locale.
     */
    private fun onFormBadParameters() {
        AlertDialog.Builder(getActivity())
            .setTitle(R.string.selling_bad_parameters_title)
            .setMessage(R.string.selling_bad_parameters_message)
            .setNegativeButton(getString(android.R.string.ok).uppercase(Locale.FRANCE)) { _, _ ->
                navigationManager.getRoot().openHome()
            }
            .setCancelable(false)
            .show()
    }

    private fun showPhotoLimitError() {
        // Skipped while the fragment is being removed. With no context nothing is shown either.
        // The message includes the gallery's maxPhotos.
        if (!isRemoving) {
            context?.let { AlertDialog.Builder(it).setMessage(getString(R.string.selling_error_max_photos, viewModel.galleryViewModel.maxPhotos)).setPositiveButton("OK", null).show() }
        }
    }

    /**
     * Scroll to the field in error and show the message; closing the dialog focuses the field
     */
    private fun showFieldError(message: String, key: String) {
        // Nothing happens without an adapter. The list scrolls before the dialog appears. On OK,
        // the row is highlighted only if its view holder is laid out at that moment; a null holder
        // means no highlight, but the display event is still logged.
        requireBinding().let { binding ->
            val adapter = adapter
            if (adapter != null) {
                val position = adapter.indexOfField(key)
                if (position != RecyclerView.NO_POSITION) {
                    binding.list.scrollToPosition(position)
                }
                AlertDialog.Builder(context).setTitle(R.string.selling_form_error_title).setMessage(message)
                    .setNegativeButton(getString(android.R.string.ok)) { _, _ ->
                        if (position != RecyclerView.NO_POSITION) {
                            logScreenEvent("affichage", GTMHelper.getScreenBundle())
                            val holder = binding.list.findViewHolderForAdapterPosition(position)
                            if (holder != null) {
                                adapter.highlightField(holder, position)
                            }
                        }
                    }.show()
            }
        }
    }

    @Suppress("DEPRECATION")
    private fun submitAdvert() {
        // The product id and the form alias are copied into the request parameters before
        // validation, so they are present in whatever submitForm sends.
        val product = viewModel.product
        if (product != null) {
            viewModel.requestParameters.productId = product.id
        }
        viewModel.requestParameters.formAlias = viewModel.formAlias
        // validateForm returns true on error. In that case submitting stops here, and the first
        // missing field has already been shown.
        if (validateForm()) {
            return
        }
        val message =
            if (viewModel.advertId != null) {
                R.string.progress_wait_generic_message_edit
            } else {
                R.string.progress_wait_generic_message_create
            }
        // The dialog text depends on whether an advert is being edited or created. When offline,
        // the dialog is dismissed right away and a snackbar is shown instead.
        showLoadingDialog(getString(message))
        if (!viewModel.isConnected()) {
            dismissDialog()
            showSnackbar(getString(R.string.common_error_title))
            return
        }

        // attachPhotos runs only after validation and the connectivity check have passed, right
        // before the form is submitted.
        viewModel.attachPhotos()

        lifecycleScope.launch {
            // take(1).first() suspends until one state arrives and handles only that one. States
            // other than the three listed fall into the empty branch.
            when (viewModel.submitForm().take(1).first()) {
                PMWsCallStateEnum.SUCCESS -> handleSubmitResult()
                PMWsCallStateEnum.ERROR -> onSubmitFailed()
                PMWsCallStateEnum.DEPRECATED -> onSubmitDeprecated()
                else -> {
                }
            }
        }
    }

    /**
     * Get arguments
     *
     */
    @Suppress("DEPRECATION")
    private fun createViewModelFromArguments(): SellingViewModel {
        // The containsKey guards are needed because Bundle.getLong returns 0 for a missing key,
        // which would look like a real id; absent ids become null instead. newInstance stores
        // either productId or categoryId, depending on the product scope.
        val productId = if (arguments?.containsKey("productId") == true) arguments?.getLong("productId") else null
        val advertId = if (arguments?.containsKey("advertId") == true) arguments?.getLong("advertId") else null
        val imagesUrl = arguments?.getStringArrayList("EXTRA_SELLING_FORM_IMAGES_URL")
        val categoryId = if (arguments?.containsKey("categoryId") == true) arguments?.getLong("categoryId") else null

        val keyword = arguments?.getString("keyword")
        val form = arguments?.getParcelable<SellingForm>("EXTRA_SELLING_FORM_DESCRIPTION")
        val selectedCategories = arguments?.getString("selectedCategories")

        return SellingViewModel(
            productId, advertId, imagesUrl, categoryId, keyword, form, selectedCategories
        )
    }

    /**
     * The screen keeps its orientation while the form is shown (false) and may rotate again once
     * it is left (true).
     */
    private fun setRotateState(canRotate: Boolean) {
        // The orientation is set on the hosting activity, so it applies to the whole window; a
        // fragment with no activity changes nothing.
        activity?.requestedOrientation =
            if (canRotate) ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED else ActivityInfo.SCREEN_ORIENTATION_LOCKED
    }

    private fun showLoadingDialog(message: String) {
        // The dialog is built on the first call only and reused after that, so it keeps the
        // message it was built with. With no context, it is neither built nor shown.
        if (dialog == null) {
            context?.let { dialog = DialogUtils.createProgressDialog(it, message, false) }
        }
        dialog?.show()
    }

    // ===========================================================
    // Photos
    // ===========================================================

    private fun checkCameraPermission() {
        // The gallery must have room before any permission is asked; otherwise the photo limit
        // dialog is shown and no permission is requested.
        if (viewModel.galleryViewModel.hasPhotoToAdd()) {
            val activity = activity
            if (activity != null) {
                // Both launchers are passed so that a system request or a trip to settings comes
                // back into checkCameraPermission, which reruns this whole check.
                PermissionsUtils.requestPermission(
                    activity,
                    Manifest.permission.CAMERA,
                    permissionLauncher = requestPermissionLauncher,
                    settingsLauncher = startActivityLauncher
                ) { granted: Boolean ->
                    if (granted) {
                        // Devices on Android 9 or lower ask for storage only after the camera
                        // permission is granted. Newer devices open the camera as soon as the
                        // camera permission is granted.
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                            // Up to Android 9, the storage permission is needed as well
                            PermissionsUtils.requestPermission(
                                activity,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                permissionLauncher = requestPermissionLauncher,
                                settingsLauncher = startActivityLauncher
                            ) { storageGranted: Boolean ->
                                if (storageGranted) {
                                    openCamera()
                                }
                            }
                        } else {
                            openCamera()
                        }
                    }
                }
            }
        } else {
            showPhotoLimitError()
        }
    }

    @Suppress("DEPRECATION")
    private fun openCamera() {
        // The image file is created before the capture intent, so the camera writes into it
        // through a FileProvider URI under the app's ".fileprovider" authority.
        logScreenEvent("prendrePhoto", GTMHelper.getTouchBundle())
        context?.let { context: Context ->
            val galleryViewModel = viewModel.galleryViewModel
            var photoFile: File? = null
            // If no file can be created, the camera is not started and path becomes null.
            PhotoUtils.createImageFile(context)?.let { file: File ->
                val photoURI = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                // Request code 10 brings the result back to onCameraPhotoTaken through
                // onActivityResult.
                startActivityForResult(intent, 10)
                photoFile = file
            }
            // The file is kept on the gallery view model rather than on the fragment, so it is
            // still known when the result arrives.
            galleryViewModel.path = photoFile
        }
    }

    private fun onCameraPhotoTaken() {
        // NO_POSITION marks the capture as a new photo, not a replacement.
        val uris = listOf(Uri.fromFile(viewModel.galleryViewModel.path))
        addPhotos(uris, RecyclerView.NO_POSITION)
    }

    /**
     * Used after cropping. The cropped file replaces the photo at lastPhotoModifiedIndex, which
     * copyEditedPhoto set before opening the crop screen.
     */
    private fun addCapturedPhoto() {
        hideLoadingIfBound()
        val uris = listOf(Uri.fromFile(viewModel.galleryViewModel.path))
        addPhotos(uris, viewModel.galleryViewModel.lastPhotoModifiedIndex)
    }

    /**
     * Crop image result : trigger upload, update ui
     */
    private fun onCropResult(result: CropImageView.CropResult) {
        // On success, the crop output becomes path and replaces the edited photo. On failure, only
        // the loading overlay that editPhoto showed is hidden.
        if (result.isSuccessful) {
            viewModel.galleryViewModel.path = result.uriContent?.let { File(it.path ?: "") }
            addCapturedPhoto()
        } else {
            hideLoadingIfBound()
        }
    }

    /**
     * Pick photo from gallery
     */
    private fun onAddPhotoClick() {
        // The free-slot check runs before the picker opens; a full gallery gets the limit dialog
        // instead.
        if (viewModel.galleryViewModel.hasPhotoToAdd()) {
            logScreenEvent("photoExistante",
                GTMHelper.getTouchBundle()
            )
            // Example: with 3 free slots, the multiple picker opens capped at 3. With exactly one
            // free slot, the single picker is used.
            if (viewModel.galleryViewModel.remainingPhotoCount > 1) {
                pickPhotosLauncher.launch(
                    PickVisualMediaRequest.Builder()
                        .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly)
                        .setMaxItems(viewModel.galleryViewModel.remainingPhotoCount)
                        .build()
                )
            } else {
                pickPhotoLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
            }
        } else {
            showPhotoLimitError()
        }
    }

    /**
     * Single photo picked result
     */
    private fun onGalleryPhotoPicked(uri: Uri?) {
        // A null URI means the picker was dismissed, and nothing is added.
        uri?.let { addPhotos(listOf(it), RecyclerView.NO_POSITION) }
    }

    /**
     * Multiple photos picked result
     */
    private fun onMultiplePhotosPicked(uris: List<Uri>) {
        // An empty selection from the multiple picker adds nothing and starts no upload.
        if (uris.isNotEmpty()) {
            addPhotos(uris, RecyclerView.NO_POSITION)
        }
    }

    /**
     * Add photos and upload them
     *
     * @param uris
     * @param photoIndex
     */
    private fun addPhotos(uris: List<Uri>, photoIndex: Int) {
        // A null limit counts as 0, so every new photo fails the check. Example: a limit of 10
        // with 8 photos and 3 picked gives 3 + 8 = 11 > 10, so the limit dialog is shown. A
        // replacement adds 0 and fails only if the gallery is already over the limit.
        val maxPhotos = viewModel.galleryViewModel.maxPhotos ?: 0
        val addedCount = if (photoIndex == RecyclerView.NO_POSITION) uris.size else 0
        if (addedCount + viewModel.galleryViewModel.photos.size <= maxPhotos) {
            if (photoIndex == RecyclerView.NO_POSITION) {
                // New photos reserve uris.size entries in the gallery model. A replacement marks
                // the photo at lastPhotoModifiedIndex as uploading; its only caller,
                // addCapturedPhoto, passes that same index as photoIndex.
                viewModel.galleryViewModel.addPendingPhotos(uris.size)
            } else {
                viewModel.galleryViewModel.setPhotoToUpload(
                    true,
                    viewModel.galleryViewModel.lastPhotoModifiedIndex
                )
            }
            adapter?.notifyDataSetChanged()
            // Each call makes its own batch, so several batches can be tracked and uploaded at the
            // same time.
            val photoUploading = PhotoUploading(
                photoIndex, uris.toMutableList()
            )
            // The batch is registered before the upload starts, so onDestroyView and onStart can
            // pause and resume it.
            pendingUploads.add(photoUploading)
            uploadPhoto(photoUploading)
        } else {
            showPhotoLimitError()
        }
    }

    /**
     * Resize the photos one after the other and upload them
     *
     * @param photoUploading
     */
    private fun uploadPhoto(photoUploading: PhotoUploading) {
        // concatMap resizes and sends the photos one at a time, in the picked order. Upload
        // results come back through viewModel.photoUploadEvents. Under Rx rules, an error stops
        // the remaining photos of the batch. A running batch is not started again by onStart.
        photoUploading.isUploading = true
        // observeOn(io) moves both the compression inside concatMap and the subscriber onto an io
        // thread, so viewModel.uploadPhoto is called from there. The error handler goes back
        // through lifecycleScope, which runs on the main thread, before it touches the UI.
        disposables.add(Observable.fromIterable(photoUploading.uris)
            .observeOn(Schedulers.io())
            .concatMap { uri: Uri -> buildPhotoPart(uri) }
            .subscribe(
                { pair: Pair<MultipartBody.Part, File> ->
                    submitUploadedPhoto(
                        photoUploading,
                        pair
                    )
                }
            ) { error -> lifecycleScope.launch { onUploadError(photoUploading, error) } }
        )
    }

    private fun onUploadError(photoUploading: PhotoUploading, throwable: Throwable) {
        // A compression failure still advances the batch's progress, so the batch can leave
        // pendingUploads. The snackbar text is fixed and does not depend on the error.
        updateUploadProgress(photoUploading)
        showSnackbar("Photo resize error")
    }

    /**
     * Build photo part for upload, together with the resized file
     *
     * @param uri
     * @return
     */
    @Suppress("DEPRECATION")
    private fun buildPhotoPart(uri: Uri): Observable<Pair<MultipartBody.Part, File>>? {
        // Compression runs on the calling thread, which is the io thread inside uploadPhoto. The
        // file is returned with the part so that onPhotoUploadResult can record the resized file's
        // absolute path.
        val file: File? = PhotoUtils.compressPhoto(context, uri)
        return if (file != null) {
            // create RequestBody instance from file
            val requestFile: RequestBody = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), file
            )
            // The multipart field is named "image" and carries the compressed file's own name.
            val part: MultipartBody.Part = MultipartBody.Part.createFormData("image", file.name, requestFile)
            Observable.just(Pair(part, file))
        } else {
            null
        }
    }

    /**
     * Upload resized photo
     *
     * @param photoUploading
     * @param filePair
     */
    private fun submitUploadedPhoto(photoUploading: PhotoUploading,
                                    filePair: Pair<MultipartBody.Part, File>) {
        // The upload result comes back later through viewModel.photoUploadEvents, which onCreate
        // collects while the fragment is resumed.
        viewModel.uploadPhoto(filePair, photoUploading)
    }

    /**
     * Run this if user has successfully upload a photo
     * Updates the new photo, or the replaced one at the given index
     * @param result
     * @param filePair
     * @param photoIndex
     */
    private fun onPhotoUploadResult(result: SellingFormPhotoUploadResult,
                                    filePair: Pair<*, *>,
                                    photoIndex: Int) {

        // The second element is the resized File placed there by buildPhotoPart, and the cast
        // depends on that.
        val newFilePair: Pair<SellingFormPhotoUploadResult, File> = Pair(result, filePair.second as File)
        // A new photo is matched by updatePhoto, while a replacement is written at photoIndex. A
        // null imageId updates nothing, but the list is still refreshed.
        if (photoIndex == RecyclerView.NO_POSITION) {
            val imageId = newFilePair.first.imageId?.toString()
            val absolutePath = newFilePair.second.absolutePath
            if (imageId != null) viewModel.galleryViewModel.updatePhoto(imageId, absolutePath)
        } else {
            val imageId = newFilePair.first.imageId?.toString()
            val absolutePath = newFilePair.second.absolutePath
            if (imageId != null) viewModel.galleryViewModel.updatePhotoAt(imageId, absolutePath, photoIndex)
        }
        adapter?.notifyDataSetChanged()
    }

    private fun updateUploadProgress(photoUploading: PhotoUploading) {
        // Example: starting from -1, as resumePendingUploads resets it, a batch of 3 URIs goes to
        // 0, then 1, then 2. At 2 == 3 - 1 the batch leaves pendingUploads. Only an exact match
        // removes it.
        photoUploading.lastPhotoUploadedIndex = photoUploading.lastPhotoUploadedIndex + 1
        if (photoUploading.lastPhotoUploadedIndex == photoUploading.uris.size - 1) {
            pendingUploads.remove(photoUploading)
        }
    }

    // ===========================================================
    // Fetch selling form
    // ===========================================================

    private fun ensureProductLoaded() {
        // Only existing adverts need a product. Once the product is set this does nothing, so
        // onResume and clearSnackbar can call it freely.
        if (viewModel.advertExists && viewModel.product == null) fetchProduct()
    }

    private fun fetchProduct() {
        lifecycleScope.launch {
            // The request itself runs even while the fragment is stopped. Only the handling waits,
            // inside withStateAtLeast, until the fragment is at least STARTED.
            val status = viewModel.fetchProduct().take(1).first()
            withStateAtLeast(Lifecycle.State.STARTED) {
                when (status) {
                    PMWsCallStateEnum.SUCCESS -> onProductFetched()
                    PMWsCallStateEnum.ERROR -> onProductError()
                    // DEPRECATED passes the view model's error message to showLoginMessage.
                    PMWsCallStateEnum.DEPRECATED -> showLoginMessage(viewModel.errorMessage)
                    else -> {
                    }
                }
            }
        }
    }

    private fun loadForm() {
        // When the view model already holds a form, the list is built at once without a request.
        if (viewModel.sellingForm == null) {
            fetchForm()
        } else {
            refreshFormView()
        }
    }

    private fun fetchForm() {
        lifecycleScope.launch {
            val status = viewModel.fetchSellingForm().take(1).first()
            withStateAtLeast(Lifecycle.State.STARTED) {
                when (status) {
                    PMWsCallStateEnum.SUCCESS -> {
                        refreshFormView()
                        adapter?.refreshFooter()
                    }
                    PMWsCallStateEnum.ERROR -> onFormError()
                    // BAD_PARAMETERS gets the blocking dialog that returns home, while ERROR gets
                    // the snackbar whose clearing retries the load.
                    PMWsCallStateEnum.BAD_PARAMETERS -> onFormBadParameters()
                    PMWsCallStateEnum.DEPRECATED -> showLoginMessage(viewModel.errorMessage)
                    else -> {
                    }
                }
            }
        }
    }

    private fun onProductFetched() {
        // pendingModify is set only by handleSubmitResult, for a private product whose photos
        // changed. It is cleared first, so a later reload takes the normal branch.
        if (pendingModify) {
            pendingModify = false
            val bundle = viewModel.modifyAdvertBundle
            if (bundle != null) {
                val fragmentManager = parentFragmentManager
                val mainPhoto = viewModel.mainPhoto
                val firstImageUrl = viewModel.product?.imagesUrls?.firstOrNull()
                // When the product's first image equals mainPhoto, the parent receives that photo
                // and the first-photo flag false; otherwise the flag is true. CLEAR_PHOTOS is true
                // only when the product has no image URLs.
                if (mainPhoto == firstImageUrl) {
                    bundle.putString("MAIN_PHOTO", viewModel.mainPhoto)
                    bundle.putBoolean("IS_FIRST_PHOTO_NOT_LOADED", false)
                } else {
                    bundle.putBoolean("IS_FIRST_PHOTO_NOT_LOADED", true)
                }
                bundle.putStringArrayList("GALLERY_PHOTO", viewModel.product?.imagesUrls)
                val imagesCount = viewModel.product?.imagesUrls?.size ?: 0
                bundle.putBoolean("CLEAR_PHOTOS", imagesCount < 1)
                // The result goes to the parent fragment manager under MODIFY_ADVERT_REQUEST_CODE
                // before the screen is left.
                fragmentManager.setFragmentResult("MODIFY_ADVERT_REQUEST_CODE", bundle)
                dismissDialog()
                // Calling the parent's back navigation directly skips the confirm dialog from the
                // override above.
                super.handleBackNavigation()
            }
        } else {
            // A normal load logs the display event and redraws the list now that the product is
            // available.
            logScreenEvent("affichage", GTMHelper.getScreenBundle())
            adapter?.notifyDataSetChanged()
        }
    }

    private fun onProductError() {
        // While a modify is pending, a failed reload still sends the bundle, marked as first photo
        // not loaded, and leaves, so the finished submit still reaches the parent. Without a
        // pending modify, a snackbar is shown.
        if (pendingModify) {
            pendingModify = false
            val bundle = viewModel.modifyAdvertBundle
            if (bundle != null) {
                val fragmentManager = parentFragmentManager
                bundle.putBoolean("IS_FIRST_PHOTO_NOT_LOADED", true)
                fragmentManager.setFragmentResult("MODIFY_ADVERT_REQUEST_CODE", bundle)
                dismissDialog()
                super.handleBackNavigation()
            }
            return
        }
        showSnackbar()
    }

    private fun refreshActionState() {
        dismissDialog()
        // An edit (advertId set) is logged as a modification failure only when advertExists. A new
        // advert is logged as a submit failure.
        if (viewModel.advertId != null) {
            if (viewModel.advertExists) {
                logModificationFailure("affichage",
                    GTMHelper.getScreenBundle()
                )
            }
        } else {
            logSubmitFailure()
        }
    }

    private fun refreshFormView() {
        // requireBinding is used, so this must run while the view exists.
        requireBinding().let { binding: FragmentSellingBinding -> setupRecyclerView(this, binding) }
    }

    private fun setupRecyclerView(fragment: SellingFragment, binding: FragmentSellingBinding) {
        // The adapter is built once and survives view recreation; prepareFormFields runs only
        // then. Existing adverts get FastSellingAdapter and new ones get CompleteSellingAdapter,
        // and the cast in handleFormFieldResult relies on this.
        if (adapter == null) {
            viewModel.prepareRequestParameters()
            adapter = if (viewModel.advertExists) {
                FastSellingAdapter(
                    context, viewModel
                ) { url: String, title: String? ->
                    openWebUrl(url, title)
                }
            } else {
                CompleteSellingAdapter(
                    context, viewModel
                ) { url: String, title: String? ->
                    openWebUrl(url, title)
                }
            }
        }
        // The decoration is added once per RecyclerView, while a new layout manager is created on
        // every call.
        if (binding.list.itemDecorationCount == 0) {
            binding.list.addItemDecoration(BasicItemDecoration(fragment.context, 1))
        }
        binding.list.layoutManager = CustomLinearLayoutManager(fragment.context)
        binding.list.adapter = adapter
        // The loader overlay is hidden and the list is shown once the adapter is attached.
        binding.loader.root.visibility = View.GONE
        binding.list.visibility = View.VISIBLE
        applyArguments(fragment.arguments)
    }

    private fun applyArguments(arguments: Bundle?) {
        // EXTRA_SELLING_FORM_ADVERT_ID fills advertId only when the view model has none. In every
        // case, the current advertId is copied into the request parameters so the submit request
        // carries it.
        if (viewModel.advertId == null && arguments != null) {
            if (arguments.containsKey("EXTRA_SELLING_FORM_ADVERT_ID")) {
                viewModel.advertId = arguments.getLong("EXTRA_SELLING_FORM_ADVERT_ID")
            }
        }
        adapter?.refreshFooter()
        viewModel.requestParameters.advertId = viewModel.advertId
    }

    private fun onBusEvent(fragment: SellingFragment, `object`: Any?) {
        // Events are ignored while the fragment is detached from an activity. Each event type maps
        // to one handler, and any other type is dropped.
        if (fragment.activity != null) {
            if (`object` is SellingFieldClickEvent) {
                fragment.onFieldClick(`object`)
            } else if (`object` is SellingFormButtonClickEvent) {
                fragment.onSubmitClick()
            } else if (`object` is SellingGalleryPhotoClickEvent) {
                fragment.onGalleryPhotoClick(`object`.actionId, `object`.position)
            } else if (`object` is SellingGeneralTermsClickEvent) {
                fragment.openGeneralTerms()
            }
        }
    }

    /**
     * Restarts the uploads that were interrupted
     */
    private fun resumePendingUploads() {
        // Only stopped batches are restarted. A filtered copy is iterated, so pendingUploads can
        // change during the loop.
        val pendingUploadsSnapshot =
            pendingUploads.filter { item: PhotoUploading -> !item.isUploading }
        pendingUploadsSnapshot.forEach { photoUploading: PhotoUploading ->
            val size = photoUploading.uris.size
            // Example: 5 URIs with lastPhotoUploadedIndex 1 gives 2 uploaded, so the batch is cut
            // to its last 3 URIs and the index is reset to -1. With 0 uploaded, the whole batch is
            // sent again.
            val uploadedCount = photoUploading.lastPhotoUploadedIndex + 1
            if (uploadedCount in 1 until size) {
                photoUploading.uris = photoUploading.uris.subList(
                    uploadedCount, size
                ).toMutableList()
                photoUploading.lastPhotoUploadedIndex = -1
            }
            uploadPhoto(photoUploading)
        }
    }

    /**
     * Subscribe to the selling form events
     */
    private fun subscribeToBus() {
        // The subscription joins disposables, so onDestroyView ends it and the next onViewCreated
        // creates a new one.
        disposables.add(PMRxBusHelper.eventRelay.subscribe { `object`: Any? ->
            onBusEvent(this, `object`)
        })
    }

    /**
     * Click on one field : start selling selected field activity
     *
     * @param event
     */
    @Suppress("DEPRECATION")
    private fun onFieldClick(event: SellingFieldClickEvent) {
        logScreenEvent("touch", GTMHelper.getTouchBundle())
        // The event supplies its own intent and request code. The result returns through
        // onActivityResult, where codes not listed there reach handleFormFieldResult.
        startActivityForResult(event.intent, event.requestCode)
    }

    private fun openGeneralTerms() {
        // Only logs the touch; no screen is opened here.
        logScreenEvent(
            "conditionsGenerales", GTMHelper.getTouchBundle()
        )
    }

    private fun openWebUrl(url: String, title: String?) {
        // Opens the URL through webManager with the parent fragment manager; nothing happens when
        // webManager is null.
        webManager?.openUrl(url, fManager = parentFragmentManager)
    }

    private fun onGalleryPhotoClick(actionId: Int, position: Int) {
        when (actionId) {
            R.id.selling_photo_edit -> {
                // Edit on a position past the end of the gallery clears all photos with the upload
                // error message instead of opening the editor.
                if (position < viewModel.galleryViewModel.photos.size) {
                    editPhoto(position)
                } else {
                    clearAllPhotos()
                }
            }
            R.id.selling_photo_delete -> {
                // The touch is logged before removal, so the logged photo count still includes the
                // removed photo.
                logScreenEvent("supprimerPhotos", GTMHelper.getTouchBundle())
                viewModel.galleryViewModel.removePhoto(position)
                adapter?.notifyDataSetChanged()
            }
            R.id.selling_photo_gallery -> {
                onAddPhotoClick()
            }
            R.id.selling_photo_camera -> {
                checkCameraPermission()
            }
        }
    }


    /**
     * Copy a photo and open it in the crop screen
     */
    @Suppress("DEPRECATION")
    private fun editPhoto(position: Int) {
        // The overlay stays visible until onCropResult hides it, or until the photo fails to load.
        requireBinding().let { binding ->
            showLoadingOverlay(binding)
        }
        val fragment = this
        // Glide delivers the bitmap on the main thread, so the file write and the crop launch are
        // moved onto a plain Thread.
        Glide.with(fragment)
            .asBitmap()
            .load(viewModel.galleryViewModel.photos[position].path)
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // Copy bitmap to file
                    Thread { copyEditedPhoto(fragment, resource, position) }.start()
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    // A failed load only hides the overlay, and the photo stays as it was.
                    hideLoadingIfBound()
                }
            })
    }

    private fun copyEditedPhoto(fragment: SellingFragment, resource: Bitmap,
                                position: Int) {
        // Runs off the main thread. The bitmap is first written as a PNG to a new file, and the
        // gallery photo's path is pointed at that copy.
        fragment.viewModel.galleryViewModel.path = PhotoUtils.createImageFile(fragment.context)
        val outFile = FileOutputStream(
            fragment.viewModel.galleryViewModel.path
        )
        outFile.use { resource.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val photo = fragment.viewModel.galleryViewModel.photos[position]
        photo.path = fragment.viewModel.galleryViewModel.path?.absolutePath
        val context = fragment.context
        if (context != null) {
            val editedFile = fragment.viewModel.galleryViewModel.path
            if (editedFile != null) {
                // The copy is handed to the crop screen as a FileProvider URI. A second new file
                // becomes both path and the crop output URI.
                val photoURI = FileProvider.getUriForFile(
                    context,
                    context.packageName + ".fileprovider",
                    editedFile
                )
                fragment.viewModel.galleryViewModel.path = PhotoUtils.createImageFile(context)
                // lastPhotoModifiedIndex records the edited position, so addCapturedPhoto replaces
                // this photo instead of adding a new one.
                fragment.viewModel.galleryViewModel.lastPhotoModifiedIndex = position
                val outputUri = Uri.fromFile(
                    fragment.viewModel.galleryViewModel.path
                )
                fragment.cropImageLauncher.launch(
                    CropImageContractOptions(photoURI,
                        CropImageOptions(fixAspectRatio = true, customOutputUri = outputUri)
                    )
                )
            }
        }
    }

    /**
     * Show an upload error and remove all photos
     */
    private fun clearAllPhotos() {
        val message = getString(R.string.advert_image_upload_error)
        // The snackbar uses a duration of 1500, and the whole gallery is emptied, not only the
        // clicked position.
        showSnackbar(message, duration = 1500)
        viewModel.galleryViewModel.clearPhotos()
        adapter?.notifyDataSetChanged()
    }

    // ===========================================================
    // Submit
    // ===========================================================

    private fun dismissDialog() {
        dialog?.dismiss()
    }

    private fun logFormErrorEvent() {
        context?.let { context ->
            var formName = if (viewModel.advertExists) "formulaire-mise-en-vente-rapide-erreur" else "formulaire-mise-en-vente-complete-erreur"
            val bundle =
                GTMHelper.getScreenBundle()
            bundle.putString("screen", formName)
            GTMHelper.logEvent(context, "affichage", bundle)
        }
    }

    private fun onSubmitClick() {
        logScreenEvent(
            "mettreEnVente", GTMHelper.getTouchBundle()
        )
        // With an empty gallery, the submit waits until the user presses Continue on the snackbar.
        // Without a view, nothing is shown and nothing is submitted.
        if (!viewModel.galleryViewModel.hasPhotos()) {
            view?.let { view ->
                Snackbar.make(view, R.string.selling_submit_empty_gallery, Snackbar.LENGTH_LONG)
                    .setAction(R.string.common_continue) {
                        submitAdvert()
                    }
                    .show()
            }
        } else {
            submitAdvert()
        }
    }

    private fun onSubmitFailed() {
        // Both failure paths dismiss the loading dialog and log the failure through
        // refreshActionState before telling the user.
        refreshActionState()
        val message = getString(R.string.common_error_msg)
        showSnackbar(message, duration = 1500)
    }

    private fun onSubmitDeprecated() {
        refreshActionState()
        showLoginMessage(viewModel.errorMessage)
    }

    // ===========================================================
    // Handle validation
    // ===========================================================
    /**
     * Check whether minimum mandatory fields are filled.
     * If there is an error, the fields are marked and the first one is shown
     *
     * @return boolean true if there is an error
     */
    private fun validateForm(): Boolean {
        var validationError = false
        val sellingForm = viewModel.sellingForm
        if (sellingForm != null) {
            val sellingFormFields = sellingForm.sellingFormfields
            if (sellingFormFields != null) {
                for (sellingFormField in sellingFormFields) {
                    val currentAdapter = adapter
                    // Read as (mandatory and (no adapter or field shown in the list)) or
                    // needsZipAndPhone. A mandatory field missing from the list is skipped, while
                    // a field that needs zip and phone is always checked.
                    if (viewModel.isFieldMandatory(sellingFormField) && (currentAdapter == null || currentAdapter.indexOfField(
                            sellingFormField.key
                        ) != RecyclerView.NO_POSITION) || viewModel.needsZipAndPhone(
                            sellingFormField
                        )
                    ) {
                        val fieldValues = viewModel.requestParameters.getValuesByKey(sellingFormField.key)
                        // A field counts as filled when its request parameter exists and holds at
                        // least one value.
                        if (fieldValues != null && !fieldValues.values.isNullOrEmpty()) {
                            continue
                        }
                        // Only the first failing field gets the dialog; later ones are only
                        // marked. Example: with fields B and C both empty, one dialog is shown for
                        // B, and both rows are set in error.
                        if (!validationError) {
                            // The shipping row uses its own empty-shipping text. A zip or phone
                            // field is reported on the shipping row, because handleShippingResult
                            // writes those values under that row.
                            val label = if (SellingFormStaticFieldsEnum.SHIPPING.key == sellingFormField.key) getString(R.string.selling_shipping_empty_error_message) else sellingFormField.label
                            val key =
                                if (viewModel.needsZipAndPhone(sellingFormField)) SellingFormStaticFieldsEnum.SHIPPING.key else sellingFormField.key
                            if (key != null) {
                                showFieldError(getString(R.string.selling_form_field_mandatory_error, label), key)
                            }
                            validationError = true
                        }
                        // validationError is always true at this point, so every failing field is
                        // marked in error.
                        adapter?.setFieldError(sellingFormField.key, validationError)
                        LogUtils.log(
                            TAG, LogEnum.DEBUG, "User error when filling advert description"
                        )
                    }
                }
            }
        }
        // The list is redrawn after every validation, so the new error marks appear.
        adapter?.notifyDataSetChanged()
        if (validationError) {
            logFormErrorEvent()
        }
        return validationError
    }

    private fun onPhotoUploadError(throwable: Throwable, photoIndex: Int) {
        // A 410 response shows the message parsed from the server's error body; any other failure
        // shows the generic upload error.
        if (throwable is HttpException && throwable.code() == 410) {
            val response = throwable.response()
            showSnackbar(WebServiceResponseMapper.parseErrorMessage(response?.errorBody()))
        } else {
            val message = getString(R.string.advert_image_upload_error)
            showSnackbar(message, duration = 1500)
        }
        // A failed new batch empties the whole gallery, while a failed replacement only clears the
        // uploading flag on that photo.
        if (photoIndex == RecyclerView.NO_POSITION) {
            viewModel.galleryViewModel.clearPhotos()
        } else {
            viewModel.galleryViewModel.setPhotoToUpload(false, photoIndex)
        }
        adapter?.notifyDataSetChanged()
    }

    private fun showLoadingOverlay(binding: FragmentSellingBinding) {
        binding.loader.root.visibility = View.VISIBLE
    }

    private fun hideLoadingIfBound() {
        // Crop and Glide callbacks can arrive after the view is gone, so the overlay is hidden
        // only while a view exists.
        if (view != null) {
            requireBinding().let { binding: FragmentSellingBinding ->
                hideLoadingOverlay(binding)
            }
        }
    }

    private fun hideLoadingOverlay(binding: FragmentSellingBinding) {
        binding.loader.root.visibility = View.GONE
    }

    // ===========================================================
    // Handle results
    // ===========================================================

    private fun updateSlaveFields(fieldKey: String?) {
        val field: SellingFormField? = viewModel.fieldsByKey[fieldKey]
        if (field != null) {
            val slaveNameKeys = field.slaveNameKeys
            if (slaveNameKeys != null) {
                for (slaveNameKey in slaveNameKeys) {
                    // A field that lists its own name key as a slave is skipped, so the recursion
                    // from onMasterValuesLoaded cannot loop on a single field.
                    if (slaveNameKey != field.nameKey) {
                        val slaveKey = viewModel.keysByNameKey[slaveNameKey]
                        if (slaveKey != null) {
                            val slave = viewModel.fieldsByKey[slaveKey]
                            // The master value is sent only when exactly one value is chosen.
                            // Example: ["X"] sends "X", while no values or ["X","Y"] send an empty
                            // string under the master's name key.
                            val masterValue = if (field.values != null && field.values!!.size == 1 && field.values != null) field.values!![0] else null
                            val masterKey = field.nameKey

                            if (masterKey != null && slave != null) {
                                slave.masterValueKeyByNameKeys?.put(masterKey, masterValue ?: "")
                            }

                            // A copy of the slave's master map is sent, or an empty map when the
                            // slave is missing. Each load is added to disposables and ends with
                            // onDestroyView.
                            disposables.add(viewModel.loadFieldValues(slaveNameKey,
                                slave?.masterValueKeyByNameKeys?.toMap() ?: HashMap()
                            ) { list ->
                                @Suppress("UNCHECKED_CAST")
                                onMasterValuesLoaded(
                                    slave,
                                    slaveKey,
                                    list as List<SellingFormFieldValue>?
                                )
                            })
                        }
                    }
                }
            }
        }
    }

    private fun onMasterValuesLoaded(slave: SellingFormField?, fieldKey: String,
                                     valuesList: List<SellingFormFieldValue>?) {
        // Example: when the reload returns a single option, it is selected and written to the
        // request parameters. Otherwise, a selection that is no longer among the options is
        // cleared along with its label and parameter.
        slave?.valuesList = valuesList?.toMutableList()
        // Both adapters (complete and fast form) refresh a dependent field the same way.
        val adapter = adapter as AbstractSellingAdapter
        if (slave != null && slave.valuesList != null && slave.valuesList?.size == 1) {
            slave.values = slave.valuesList?.mapNotNull { value -> value.key }?.toMutableList()
            viewModel.requestParameters.putValue(fieldKey, slave.values?.firstOrNull())
        } else {
            val isValid = adapter.containsAllValues(valuesList ?: emptyList(), slave?.values ?: emptyList())
            if (!isValid) {
                slave?.values = ArrayList()
                slave?.label = ""
                viewModel.requestParameters.deleteValue(fieldKey)
            }
        }
        // Update value (formFields)
        val field: SellingFormField? = viewModel.fieldsByKey[fieldKey]
        // The same values are copied to the field in fieldsByKey and to the adapter row, so both
        // copies agree.
        field?.valuesList = slave?.valuesList
        field?.values = slave?.values
        field?.label = slave?.label
        // Update value (sellingForm)
        val item = adapter.items?.firstOrNull { it is SellingHomeFormFieldData && it.key == fieldKey } as SellingHomeFormFieldData?
        item?.sellingFormField?.valuesList = slave?.valuesList
        item?.sellingFormField?.values = slave?.values
        item?.sellingFormField?.label = slave?.label
        item?.label = slave?.label
        item?.values = slave?.values
        item?.error = null

        // A slave field with a master stays disabled while it has no values
        val isEnabled = slave?.masterValueKeyByNameKeys.isNullOrEmpty() || !valuesList.isNullOrEmpty()
        adapter.setFieldEnabled(fieldKey, isEnabled)
        adapter.refreshItems()
        adapter.updateFieldValuesList(fieldKey, valuesList ?: emptyList())

        // Recurses so that fields depending on this slave reload with its new value.
        updateSlaveFields(fieldKey)
    }


    @Suppress("DEPRECATION")
    private fun handleShippingResult(intent: Intent?) {
        // values collects the shipping keys that end up selected, and it may stay empty.
        val values = ArrayList<String>()
        val shippingHomeFieldInput = intent?.getParcelableExtra<SellingFormFieldInput>("EXTRA_SELLING_FORM_SHIPPING_DELIVERY")
        // fieldInput is replaced with the pickup input, which may be null. handlePriceResult later
        // reads it for the minimum price check.
        viewModel.fieldInput = intent?.getParcelableExtra("EXTRA_SELLING_FORM_SHIPPING_PICKUP")
        val deliveryValue = shippingHomeFieldInput?.value
        // The delivery value is written to the row even when it is null, which clears it.
        adapter?.updateShippingValue(SellingFormStaticFieldsEnum.SHIPPING.key, "PMK0000302", deliveryValue)
        if (deliveryValue != null) {
            values.add("PMK0000302")
        }
        if (viewModel.fieldInput != null){
            val pickupValue = viewModel.fieldInput?.value
            adapter?.updateShippingValue(SellingFormStaticFieldsEnum.SHIPPING.key, "PMK0000303", pickupValue)
            // Zip code and phone are stored only together with a pickup value; otherwise their
            // earlier values stay in the request parameters.
            if (pickupValue != null) {
                values.add("PMK0000303")
                val zipcode = intent?.getStringExtra("EXTRA_SELLING_FORM_SHIPPING_ZIPCODE")
                val phoneNumber = intent?.getStringExtra("EXTRA_SELLING_FORM_SHIPPING_PHONE_NUMBER")
                adapter?.updateShippingValue(SellingFormStaticFieldsEnum.SHIPPING.key, SellingFormStaticFieldsEnum.ZIPCODE.key, zipcode)
                adapter?.updateShippingValue(SellingFormStaticFieldsEnum.SHIPPING.key, SellingFormStaticFieldsEnum.PHONE_NUMBER.key, phoneNumber)
                viewModel.requestParameters.putValue(SellingFormStaticFieldsEnum.ZIPCODE.key, zipcode)
                viewModel.requestParameters.putValue(SellingFormStaticFieldsEnum.PHONE_NUMBER.key, phoneNumber)
            }
        }else{
            adapter?.updateShippingValue(SellingFormStaticFieldsEnum.SHIPPING.key, "PMK0000303", null)
        }
        // SHIPPING is written with the collected keys, for example both keys when delivery and
        // pickup are set, or an empty list when neither is.
        viewModel.requestParameters.putValues(SellingFormStaticFieldsEnum.SHIPPING.key, values)
    }

    private fun handleSubmitResult() {
        var errors = viewModel.submitResult.errors
        // keepOnlyBlockingErrors drops every error whose criticity is not ERROR, so warnings alone
        // let the submit succeed.
        if (viewModel.keepOnlyBlockingErrors) {
            errors = errors?.filter { error ->
                error.criticity == SellingSubmitCriticityEnum.ERROR
            }
        }
        if (!errors.isNullOrEmpty()) {
            dismissDialog()
            logFormErrorEvent()
            val firstError = errors[0]
            // Only the first error and its first concerned field are shown.
            val concernedField = if (firstError.concernedFields.isNotEmpty()) firstError.concernedFields[0].key else null
            val errorMessage = firstError.fullMessage ?: ""

            // Errors on zip code or phone are shown on the shipping row. An error with no field
            // becomes a plain notification.
            if (SellingFormStaticFieldsEnum.ZIPCODE.key != concernedField && SellingFormStaticFieldsEnum.PHONE_NUMBER.key != concernedField) {
                if (concernedField != null) {
                    adapter?.setFieldError(concernedField, true)
                    showFieldError(errorMessage, concernedField)
                } else {
                    // Display a simple error
                    showNotification(errorMessage, 1, 2750, false)
                }
            } else {
                adapter?.setFieldError(SellingFormStaticFieldsEnum.SHIPPING.key, true)
                showFieldError(errorMessage, SellingFormStaticFieldsEnum.SHIPPING.key)
            }
            adapter?.notifyDataSetChanged()
            return
        }

        val bundle = GTMHelper.getScreenBundle()
        bundle.putString("advertId", viewModel.submitResult.advertId.toString())
        logScreenEvent("soumissionOk", bundle)
        // Storing advertId in the arguments means a recreated fragment gets it back through
        // createViewModelFromArguments.
        viewModel.advertId = viewModel.submitResult.advertId
        viewModel.advertId?.let { arguments?.putLong("advertId", it) }

        // A sale that is not the first returns to the caller with a result bundle, while a first
        // sale opens the shop opening confirmation.
        if (!viewModel.submitResult.firstSell) {
            val advertId = if (viewModel.advertId != null) viewModel.advertId else viewModel.submitResult.advertId
            // A missing price becomes "0". PRICE is a double, as the inventory reads it.
            val price: String = viewModel.requestParameters.getValuesByKey(SellingFormStaticFieldsEnum.PRICE.key)?.value ?: "0"

            // mainPhoto is the path of the first gallery photo, or null when there are no photos.
            // onProductFetched compares it with the product's first image.
            viewModel.mainPhoto = if (viewModel.galleryViewModel.photos.isEmpty()) null else viewModel.galleryViewModel.photos[0].path

            val params = bundleOf(
                "ADVERT_ID" to advertId,
                "PRICE" to (price.toDoubleOrNull() ?: 0.0),
                "QUALITY" to viewModel.stateLabel,
                "IS_SHIPPING_ALLOWED" to viewModel.isShippingHome(),
                "IS_PICKUP_ALLOWED" to viewModel.isShippingPickup()
            )

            parentFragmentManager.setFragmentResult("MODIFY_ADVERT_REQUEST_CODE", params)
            viewModel.modifyAdvertBundle = params

            // For a private product, the gallery paths are compared with the product's image URLs,
            // and the lists must match in order and content for the screen to leave at once.
            if (viewModel.product?.productScope == "PRIVATE") {
                viewModel.modifyAdvertBundle?.putBoolean("IS_PRIVATE", true)
                // Photos changed: reload the product before leaving
                if (viewModel.galleryViewModel.photos.map { it.path } != viewModel.product?.imagesUrls) {
                    pendingModify = true
                    fetchProduct()
                } else {
                    dismissDialog()
                    super.handleBackNavigation()
                }
            } else {
                // Non-private products put the gallery paths in the kept bundle and leave without
                // reloading.
                viewModel.modifyAdvertBundle?.putStringArrayList("GALLERY_PHOTO", ArrayList(viewModel.galleryViewModel.photos.map { photo -> photo.path }))
                viewModel.modifyAdvertBundle?.putBoolean("IS_PRIVATE", false)
                dismissDialog()
                super.handleBackNavigation()
            }

        } else {
            // Categories come from the product for an existing advert, otherwise from
            // completeFormId split on "_"; for example, "12_34" gives ["12","34"].
            val categories = if (viewModel.advertExists) viewModel.product?.categories else viewModel.completeFormId?.toString()?.split("_")
            dismissDialog()
            navigationManager.getSelling().showShopOpeningConfirmation(true, viewModel.advertExists, categories?.let { ArrayList(it) })
        }
    }

    private fun logSubmitFailure() {
        context?.let {
            var screenName = if (viewModel.advertExists) "formulaire-mise-en-vente-rapide-soumissionko" else "formulaire-mise-en-vente-complete-soumissionko"
            val bundle = GTMHelper.getScreenBundle()
            bundle.putString("screen", screenName)
            GTMHelper.logEvent(it, "affichage", bundle)
        }
    }

    private fun logModificationFailure(event: String, bundle: Bundle) {
        context?.let {
            // The passed bundle is changed in place with the modification failure screen name.
            bundle.putString("screen", "formulaire-mise-en-vente-rapide-modificationKO")
            GTMHelper.logEvent(it, event, bundle)
        }
    }

    // Logs
    /**
     * Log event with the selling screen details
     *
     * @param event
     * @param bundle
     */
    private fun logScreenEvent(event: String, bundle: Bundle) {
        // The screen name has four cases. An existing advert gives the fast form and a new one the
        // complete form, each with a modification suffix when advertId is set. The bundle passed
        // in is filled in place.
        context?.let { context ->
            val screenName = if (viewModel.advertExists) if (viewModel.advertId == null) "formulaire-mise-en-vente-rapide" else "formulaire-mise-en-vente-rapide-modification" else if (viewModel.advertId == null) "formulaire-mise-en-vente-complete" else "formulaire-mise-en-vente-complete-modification"
            bundle.putString("screen", screenName)
            viewModel.productId?.let {
                bundle.putString("productId", it.toLong().toString())
            }
            viewModel.advertId?.let {
                bundle.putString("advertId", it.toLong().toString())
            }
            bundle.putInt("nombreDePhoto", viewModel.galleryViewModel.photos.size)
            bundle.putString("etatProduit", viewModel.stateLabel)
            bundle.putString("descriptionProduit", viewModel.requestParameters.getValuesByKey("comment")?.value)
            val price = viewModel.requestParameters.getValuesByKey(SellingFormStaticFieldsEnum.PRICE.key)?.value
            // The price is added only when it is present and not blank.
            if (price != null && !price.isBlank()) {
                bundle.putDouble("prixProduit", price.toDouble())
            }
            // Category levels 0, 1 and 2 are read from the view model.
            bundle.putString("categorieProduit", viewModel.getCategory(0))
            bundle.putString("sousCategorieProduit", viewModel.getCategory(1))
            bundle.putString("sousSousCategorieProduit", viewModel.getCategory(2))
            GTMHelper.logEvent(context, event, bundle)
        }
    }


    companion object {

        // ===========================================================
        // Constants
        // ===========================================================
        /**
         * Class logger
         */
        private val TAG = SellingFragment::class.java.name

        // The fragment's members as its callbacks (the classes beside it) reach them
        internal fun getViewModelOf(fragment: SellingFragment) = fragment.viewModel
        internal fun getAdapterOf(fragment: SellingFragment) = fragment.adapter
        internal fun onFormFetched(fragment: SellingFragment) = fragment.refreshFormView()
        internal fun onFormError(fragment: SellingFragment) = fragment.onFormError()
        internal fun onFormBadParameters(fragment: SellingFragment) = fragment.onFormBadParameters()
        internal fun showFetchError(fragment: SellingFragment, message: String?) = fragment.showLoginMessage(message)
        internal fun onProductFetched(fragment: SellingFragment) = fragment.onProductFetched()
        internal fun onProductError(fragment: SellingFragment) = fragment.onProductError()
        /**
         * A failed compression becomes an empty Observable here instead of null.
         */
        internal fun compressPhotoFromUriForFragment(fragment: SellingFragment, uri: Uri): Observable<*> = fragment.buildPhotoPart(uri) ?: Observable.empty<Any>()
        internal fun handlePhotoUploadResultForFragment(fragment: SellingFragment, result: SellingFormPhotoUploadResult, filePair: Pair<*, *>, photoIndex: Int) =
            fragment.onPhotoUploadResult(result, filePair, photoIndex)
        internal fun handleUploadErrorForFragment(fragment: SellingFragment, error: Throwable, photoIndex: Int) =
            fragment.onPhotoUploadError(error, photoIndex)
        internal fun onUploadUpdated(fragment: SellingFragment, photoUploading: PhotoUploading) = fragment.updateUploadProgress(photoUploading)

        fun newInstance(
            productId: Long?,
            categoryId: Long?,
            productScope: String?,
            keyword: String?,
            advertId: Long?,
            urlImages: List<String>?,
            sellingForm: SellingForm?,
            selectedCategories: String? = null
        ): SellingFragment {
            val fragment = SellingFragment()
            var arguments: Bundle = Bundle()
            // A private product stores its category id and never its product id; other scopes
            // store only the product id. Missing ids are left out, so createViewModelFromArguments
            // reads them as null.
            if ("PRIVATE".equals(productScope, ignoreCase = true)) {
                if (categoryId != null) {
                    arguments.putLong("categoryId", categoryId)
                }
            } else {
                if (productId != null) {
                    arguments.putLong("productId", productId)
                }
            }
            if (advertId != null) {
                arguments.putLong("advertId", advertId)
            }
            // The keyword, form and selected categories are stored even when they are null.
            arguments.putString("keyword", keyword)
            arguments.putParcelable("EXTRA_SELLING_FORM_DESCRIPTION", sellingForm)
            // urlImages must be an ArrayList or null for this cast to succeed.
            arguments.putStringArrayList("EXTRA_SELLING_FORM_IMAGES_URL", urlImages as ArrayList<String>?)
            arguments.putString("selectedCategories", selectedCategories)
            fragment.arguments = arguments
            return fragment
        }
    }


}
