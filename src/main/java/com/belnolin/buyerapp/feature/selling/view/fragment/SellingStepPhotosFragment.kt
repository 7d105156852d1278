/*
 * Runs the photo step of a multi-step selling flow. Photos come from the system picker, or from a
 * camera screen reached through permission checks, and go into SellingStepPhotosViewModel. Its
 * steps list is then pushed again to SellingStepPhotosAdapter after each change. Actions inside
 * the list arrive as events on the shared Rx bus, while the camera, gallery and tips screens
 * report back through fragment result listeners keyed by string constants. The photo list is
 * shared with the activity-scoped CompleteSellingViewModel: it is read once in onCreate and
 * written back on continue or back navigation.
 */
package com.belnolin.buyerapp.feature.selling.view.fragment

import android.Manifest
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.net.toUri
import androidx.core.os.bundleOf
import androidx.core.view.updatePaddingRelative
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import com.belnolin.buyerapp.R
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import com.belnolin.buyerapp.databinding.FragmentSellingStepBinding
import com.belnolin.buyerapp.extension.doAfterViewDrawn
import com.belnolin.buyerapp.extension.smoothScrollToPositionWithSnap
import com.belnolin.buyerapp.feature.messaging.event.FullScreenPictureClickEvent
import com.belnolin.buyerapp.feature.messaging.event.ReloadPhotoClickEvent
import com.belnolin.buyerapp.feature.selling.model.SellingStepEnum
import com.belnolin.buyerapp.feature.selling.view.activity.CompleteSellingActivity
import com.belnolin.buyerapp.feature.selling.view.adapter.SellingStepPhotosAdapter
import com.belnolin.buyerapp.feature.selling.view.event.SellingPhotoDeleteClickEvent
import com.belnolin.buyerapp.feature.selling.view.event.SellingPhotoEditClickEvent
import com.belnolin.buyerapp.feature.selling.view.event.SellingPhotoMovedEvent
import com.belnolin.buyerapp.feature.selling.view.event.SellingPhotoOpenGalleryClickEvent
import com.belnolin.buyerapp.feature.selling.view.event.SellingPhotoTipsClickEvent
import com.belnolin.buyerapp.feature.selling.view.event.SellingStepContinueClickEvent
import com.belnolin.buyerapp.feature.selling.view.listener.TransitionListener
import com.belnolin.buyerapp.feature.selling.viewmodel.CompleteSellingViewModel
import com.belnolin.buyerapp.feature.selling.viewmodel.SellingStepPhotosViewModel
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.tracking.GTMHelper
import com.belnolin.buyerapp.util.PMRxBusHelper
import com.belnolin.buyerapp.util.PermissionsUtils
import com.belnolin.buyerapp.util.PhotoUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class SellingStepPhotosFragment : SellingStepFragment<FragmentSellingStepBinding>() {
    /**
     * Built in onCreate from the shared photos; as a lateinit, reading it before onCreate throws.
     */
    private lateinit var viewModel: SellingStepPhotosViewModel
    /**
     * Built in onCreate from a copy of viewModel.steps, so every later change to the steps must be
     * pushed with submitList.
     */
    private lateinit var adapter: SellingStepPhotosAdapter
    /**
     * Scoped to the activity, so the photo list survives this fragment and is seen by the other
     * steps.
     */
    private val completeSellingViewModel: CompleteSellingViewModel by activityViewModels()
    /**
     * Holds the bus and upload-state subscriptions; clear() in onDestroyView keeps it usable when
     * the view is created again.
     */
    private val disposables = CompositeDisposable()

    /**
     * Launchers are registered while the fragment is being constructed, as the Activity Result API
     * requires; the single picker reports a null Uri when nothing is chosen.
     */
    private val pickMediaLauncher =
        registerForActivityResult(
            ActivityResultContracts.PickVisualMedia(),
        ) { uri -> onSinglePhotoPicked(uri) }

    /**
     * Reports an empty list when the user picks nothing.
     */
    private val pickMultipleMediaLauncher =
        registerForActivityResult(
            ActivityResultContracts.PickMultipleVisualMedia(),
        ) { uris -> onMultiplePhotosPicked(uris) }

    /**
     * Shared by PermissionsUtils for both the camera and the storage requests.
     */
    private val permissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission(),
        ) { isGranted -> onPermissionResult(isGranted) }

    /**
     * Passed as the settings launcher; whatever it returns, the camera permission flow runs again.
     */
    private val startActivityLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
        ) { result -> onCameraActivityResult(result) }

    /**
     * In editing mode the result only clears the pending edit. Otherwise a single URI and a URI
     * list are read under separate keys, so a bundle carrying both adds both. A failing add shows
     * a snackbar and records the exception without blocking the other key.
     */
    private fun onCameraResult(
        requestKey: String,
        bundle: Bundle,
    ) {
        // Restores the toolbar and continue container that finishStep hid when the camera opened.
        updateHostActivity()

        when {
            bundle.getBoolean("EDITING_MODE") -> {
                resetEditing()
            }

            else -> {
                bundle
                    .getString("PHOTO_TAKEN_URI")
                    ?.let {
                        try {
                            viewModel.addPhotos(listOf(it.toUri()))
                            persistPhotosIfNeeded()
                        } catch (ex: Exception) {
                            showSnackbar()
                            Firebase.crashlytics.recordException(ex)
                        }
                    }

                bundle
                    .getStringArrayList("PHOTOS_TAKEN_URI")
                    ?.let { uriStrings ->
                        try {
                            viewModel.addPhotos(uriStrings.map { it.toUri() })
                            persistPhotosIfNeeded()
                        } catch (ex: Exception) {
                            showSnackbar()
                            Firebase.crashlytics.recordException(ex)
                        }
                    }
            }
        }
    }

    private fun onCameraCancel(
        requestKey: String,
        bundle: Bundle,
    ) = updateHostActivity()

    /**
     * The camera choice starts with the permission check, not with the camera itself.
     */
    private fun onPickFromCamera(
        requestKey: String,
        result: Bundle,
    ) = requestCameraPermission()

    private fun setupRecyclerView() = requireBinding(::configureRecyclerView)

    private fun configureRecyclerView(binding: FragmentSellingStepBinding) {
        binding.sellingStepRecycler.adapter = adapter
        // The list's own size is declared independent of its items, so item changes don't trigger
        // a relayout of the recycler.
        binding.sellingStepRecycler.setHasFixedSize(true)

        // Top spacing dimension resource
        val topPadding =
            if (completeSellingViewModel.stepMaxReached()) {
                0
            } else {
                resources.getDimensionPixelSize(R.dimen.selling_step_list_top_padding)
            }

        binding.sellingStepRecycler.updatePaddingRelative(
            top = topPadding,
        )
    }

    /**
     * Bus events are untyped; any type not listed falls through the when and is ignored.
     */
    private fun handleBusEvent(event: Any) {
        when (event) {
            is SellingPhotoOpenGalleryClickEvent -> openGallery()
            is FullScreenPictureClickEvent -> onFullScreenPicture(event)
            is SellingPhotoDeleteClickEvent -> onPhotoDeleted(event)
            is SellingPhotoEditClickEvent -> onPhotoEdit(event)
            is ReloadPhotoClickEvent -> onPhotoReload(event)
            is SellingPhotoMovedEvent -> onPhotoMoved(event)
            is SellingStepContinueClickEvent -> onContinueClick()
            is SellingPhotoTipsClickEvent -> openPhotoTips()
        }
    }

    private fun observeViewModelState() {
        // Switched to the main thread because every handler touches the adapter or a snackbar.
        val observable =
            viewModel
                .photoUploadStateSubject
                .observeOn(AndroidSchedulers.mainThread())
        disposables.add(observable.subscribe(::handleWsState))
    }

    private fun handleWsState(state: PMWsCallStateEnum?) {
        // Null and any other state do nothing; both in-progress and success redraw the list so
        // item rows follow the upload.
        when (state) {
            PMWsCallStateEnum.ERROR -> showUploadError()
            PMWsCallStateEnum.IN_PROGRESS,
            PMWsCallStateEnum.SUCCESS,
            -> refreshAdapter()
            else -> Unit
        }
    }

    /**
     * When the gallery is unavailable (ten photos already) the button does nothing.
     */
    private fun openGallery() {
        if (viewModel.canAddMore()) {
            navigationManager.getSelling().showPickPhotosSheet()
        }
    }

    private fun onContinueClick() {
        // Skipped while the fragment is being removed, so a late bus event can't post a second
        // step result.
        if (isRemoving) {
            return
        }

        // Three outcomes. When the photos are finished, only the uploaded ones go to the shared
        // view model and the parent is told the PHOTOS step is done. If an error message was
        // added, the list is redrawn and scrolled once drawn. Otherwise the list just scrolls to
        // its last step.
        if (viewModel.isPhotosFinished()) {
            viewModel.resetEditing()
            viewModel.removeErrorSteps()
            completeSellingViewModel.photos = viewModel.getUploadedPhotos()
            parentFragmentManager.setFragmentResult(
                "SELLING_STEPS_REQUEST_KEY",
                bundleOf("REQUEST_STEP" to SellingStepEnum.PHOTOS),
            )
        } else if (viewModel.updateErrorMessage()) {
            adapter.submitList(viewModel.steps.toList())
            adapter.notifyDataSetChanged()
            requireBinding(::scrollAfterDraw)
        } else {
            requireBinding(::scrollToLastPhoto)
        }
    }

    private fun scrollAfterDraw(binding: FragmentSellingStepBinding) =
        binding.sellingStepRecycler.doAfterViewDrawn {
            binding.sellingStepRecycler.smoothScrollToPositionWithSnap(
                viewModel.steps.lastIndex,
            )
        }

    private fun scrollToLastPhoto(binding: FragmentSellingStepBinding) =
        binding.sellingStepRecycler.smoothScrollToPositionWithSnap(
            viewModel.steps.lastIndex,
        )

    /**
     * toList hands the adapter a new list rather than the view model's own steps, and
     * notifyDataSetChanged forces every row to rebind.
     */
    private fun onPhotoDeleted(event: SellingPhotoDeleteClickEvent) {
        viewModel.removePhoto(event.position)
        adapter.submitList(viewModel.steps.toList())
        adapter.notifyDataSetChanged()
    }

    /**
     * The adapter lives as long as the fragment, so it is detached from the old recycler before
     * the view is destroyed.
     */
    private fun clearAdapter(binding: FragmentSellingStepBinding) {
        binding.sellingStepRecycler.adapter = null
    }

    private fun onFullScreenPicture(event: FullScreenPictureClickEvent) {
        navigationManager.getSelling().openFullScreenPicture(event.url)
        (activity as CompleteSellingActivity).showChrome(false)
    }

    /**
     * Stops quietly when the position has no URI or no temp image file can be made. The index and
     * the new file URI stay on the view model until resetEditing clears them, which happens when
     * the camera returns in editing mode.
     */
    private fun onPhotoEdit(event: SellingPhotoEditClickEvent) {
        val uri = viewModel.getUriForPhoto(event.position) ?: return
        val file = PhotoUtils.createImageFile(context) ?: return
        viewModel.pendingIndex = event.position
        viewModel.pendingPhotoUri = file.toUri()
        navigationManager.getSelling().openCamera(
            uri.toString(),
            viewModel.getPhotoCount().toString(),
            viewModel.getRemainingSlots(),
        )
        finishStep()
    }

    private fun resetEditing() {
        viewModel.resetEditing()
    }

    private fun onPhotoMoved(event: SellingPhotoMovedEvent) =
        viewModel.movePhoto(event.fromPosition, event.toPosition)

    private fun onPhotoReload(event: ReloadPhotoClickEvent) =
        viewModel.reloadPhoto(event.position)

    private fun openPhotoTips() {
        // The transition listeners are read back from the arguments set in newInstance. From
        // Tiramisu on, the typed getParcelable is used; earlier versions cast and get null on a
        // mismatch.
        navigationManager.getSelling().openStepFragment(
            "aide-nses",
            "nse-aide-photos",
            "PHOTO_TIPS",
            enterAnimationListener =
                arguments?.let {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        it.getParcelable("ENTER_TRANSITION_LISTENER", TransitionListener::class.java)
                    } else {
                        it.getParcelable<Parcelable>("ENTER_TRANSITION_LISTENER") as? TransitionListener
                    }
                },
            exitAnimationListener =
                arguments?.let {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        it.getParcelable("EXIT_TRANSITION_LISTENER", TransitionListener::class.java)
                    } else {
                        it.getParcelable<Parcelable>("EXIT_TRANSITION_LISTENER") as? TransitionListener
                    }
                },
        )
        finishStep()
    }

    private fun showUploadError() {
        // Image upload error message resource
        showSnackbar(getString(R.string.selling_step_photos_upload_error))
        // The list is redrawn so rows leave their in-progress state after a failed upload.
        refreshAdapter()
    }

    private fun refreshAdapter() {
        adapter.submitList(viewModel.steps.toList())
        adapter.notifyDataSetChanged()
    }

    /**
     * Does nothing while detached from an activity; otherwise the result comes back through the
     * callback.
     */
    private fun requestCameraPermission() =
        activity?.let { activity ->
            PermissionsUtils.requestPermission(
                activity,
                Manifest.permission.CAMERA,
                permissionLauncher = permissionLauncher,
                settingsLauncher = startActivityLauncher,
                callback = { onCameraPermissionResult(activity, it) },
            )
        }

    private fun onCameraPermissionResult(
        activity: FragmentActivity,
        hasPermission: Boolean,
    ) {
        // A denied permission ends the flow silently. Up to Android P, a storage permission is
        // chained before the camera opens; later versions open it at once.
        if (hasPermission) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                PermissionsUtils.requestPermission(
                    activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    permissionLauncher = permissionLauncher,
                    settingsLauncher = startActivityLauncher,
                    callback = ::onStoragePermissionResult,
                )
            } else {
                navigationManager.getSelling().openCamera()
                finishStep()
            }
        }
    }

    private fun onStoragePermissionResult(hasPermission: Boolean) {
        if (hasPermission) {
            navigationManager.getSelling().openCamera()
            finishStep()
        }
    }

    private fun openPhotoPicker() {
        // The view model keeps no more of the picked photos than the slots left. With one slot
        // left, the single picker is used instead.
        if (viewModel.getRemainingSlots() > 1) {
            // Only images are offered in either picker.
            pickMultipleMediaLauncher.launch(
                PickVisualMediaRequest
                    .Builder()
                    .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly)
                    .build(),
            )
        } else {
            pickMediaLauncher.launch(
                PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly),
            )
        }
    }

    private fun onSinglePhotoPicked(uri: Uri?) {
        // A null Uri means the picker was closed, so nothing is added.
        uri?.let {
            viewModel.addPhotos(listOf(it))
            persistPhotosIfNeeded()
        }
    }

    private fun onMultiplePhotosPicked(uris: List<Uri>) {
        if (uris.isNotEmpty()) {
            viewModel.addPhotos(uris)
            persistPhotosIfNeeded()
        }
    }

    /**
     * A permission granted in the system dialog re-enters requestCameraPermission, so the checks
     * run again and lead to the camera or the storage step.
     */
    private fun onPermissionResult(isGranted: Boolean) {
        if (isGranted) {
            requestCameraPermission()
        }
    }

    /**
     * The settings screen's result is ignored; the permission state is simply checked again.
     */
    private fun onCameraActivityResult(activityResult: ActivityResult) {
        requestCameraPermission()
    }

    private fun onGalleryPickRequest(
        requestKey: String,
        result: Bundle,
    ) = openPhotoPicker()

    private fun onPhotoTipsResult(
        requestKey: String,
        result: Bundle,
    ) = updateHostActivity()

    private fun updateHostActivity() {
        (activity as? CompleteSellingActivity)?.apply {
            resetToolbar()
            showStepContinueContainer()

            if (completeSellingViewModel.stepMaxReached()) {
                showProductInfo()
            }
        }
    }

    private fun registerFragmentListeners() {
        // Camera and gallery choices are heard on the child fragment manager, while the camera's
        // result and cancel use the ktx setFragmentResultListener, which listens on the parent
        // manager.
        childFragmentManager.setFragmentResultListener(
            "PICK_PHOTO_FROM_CAMERA_LISTENER",
            this,
            ::onPickFromCamera,
        )

        childFragmentManager.setFragmentResultListener(
            "PICK_PHOTO_FROM_GALLERY_LISTENER",
            this,
            ::onGalleryPickRequest,
        )

        setFragmentResultListener("CAMERA_RESULT_LISTENER", ::onCameraResult)
        setFragmentResultListener("CAMERA_CANCEL_LISTENER", ::onCameraCancel)
    }

    private fun persistPhotosIfNeeded() {
        // The view model decides whether photos are stored; adds that aren't persisted stay only
        // in memory.
        if (viewModel.shouldPersist()) {
            viewModel.persist()
        }
    }

    private fun subscribeToBus() {
        disposables.add(
            PMRxBusHelper.eventRelay
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::handleBusEvent),
        )
    }

    private fun finishStep() {
        (activity as? CompleteSellingActivity)?.apply {
            hideChrome()
            hideStepContinueContainer()
            showChrome(false)
        }
    }

    override fun handleBackNavigation() {
        // Saves the full photo list, unlike continue, which keeps only uploaded photos, so going
        // back keeps pending ones.
        completeSellingViewModel.photos = viewModel.getPhotoDataList()
        super.handleBackNavigation()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Built directly rather than through a ViewModelProvider, so each fragment instance starts
        // fresh from the shared photos.
        viewModel =
            SellingStepPhotosViewModel(
                initialPhotos = completeSellingViewModel.photos,
                isEditable = completeSellingViewModel.stepMaxReached(),
            )

        adapter =
            SellingStepPhotosAdapter(
                items = viewModel.steps.toList(),
            )

        // Registered in onCreate with the fragment as owner, so it stays active across view
        // recreation.
        parentFragmentManager.setFragmentResultListener(
            "PHOTO_TIPS",
            this,
            ::onPhotoTipsResult,
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View =
        initBinding(
            binding = FragmentSellingStepBinding.inflate(inflater),
            viewName = SellingStepPhotosFragment::class.java.name,
        )

    override fun onDestroy() {
        pickMediaLauncher.unregister()
        pickMultipleMediaLauncher.unregister()
        permissionLauncher.unregister()
        startActivityLauncher.unregister()
        super.onDestroy()
    }

    /**
     * Subscriptions are cleared first so no bus or upload event reaches the adapter after it is
     * detached.
     */
    override fun onDestroyView() {
        disposables.clear()
        requireBinding(::clearAdapter)
        super.onDestroyView()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        setupRecyclerView()
        // Listeners and subscriptions are set up each time a view is created, matching the clear
        // in onDestroyView.
        registerFragmentListeners()
        subscribeToBus()
        observeViewModelState()

        // Syncs the adapter with steps that may have changed while the view was gone.
        adapter.submitList(viewModel.steps.toList())

        (activity as CompleteSellingActivity).logSellingEvent(
            "affichage",
            "formulaire-step-quatre",
            GTMHelper.getScreenBundle(),
        )
    }

    companion object {
        /**
         * The listeners travel in the arguments bundle, so they must be Parcelable, and
         * openPhotoTips passes them on to the tips screen.
         */
        fun newInstance(
            enterTransitionListener: TransitionListener,
            exitTransitionListener: TransitionListener,
        ): SellingStepPhotosFragment =
            SellingStepPhotosFragment().apply {
                arguments =
                    bundleOf(
                        "ENTER_TRANSITION_LISTENER" to enterTransitionListener,
                        "EXIT_TRANSITION_LISTENER" to exitTransitionListener,
                    )
            }
    }
}
