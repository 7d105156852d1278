/*
 * Shows one picture full screen, loading it with Glide into photoView, with a styled toolbar and a
 * tap target that downloads the picture through the activity's downloadFile extension. The
 * arguments written by newInstance are read in onCreate into a FullScreenPictureViewModel, which
 * also keeps the URL and username of the pending download so that the permission and settings
 * launchers can start it again. A receiver registered in onViewCreated and unregistered in
 * onDestroyView shows a notification when the DownloadManager completion broadcast arrives.
 * onStart and onStop toggle immersive mode and, inside CompleteSellingActivity, hide and then
 * restore that activity's chrome and continue container.
 */
package com.belnolin.buyerapp.feature.messaging.view.fragments

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.fragment.ToolbarFragment
import com.belnolin.buyerapp.common.listener.CustomRequestListener
import com.belnolin.buyerapp.databinding.FragmentFullscreenPictureBinding
import com.belnolin.buyerapp.extension.downloadFile
import com.belnolin.buyerapp.extension.registerReceiverCompat
import com.belnolin.buyerapp.feature.messaging.viewmodel.FullScreenPictureViewModel
import com.belnolin.buyerapp.feature.selling.view.activity.CompleteSellingActivity

@Deprecated("FullscreenPictureFragment uses deprecated download features")
class FullScreenPictureFragment : ToolbarFragment<FragmentFullscreenPictureBinding>() {
    companion object {
        fun newInstance(picturePath: String?, username: String?, timestamp: Long?, imageId:String?) =
            FullScreenPictureFragment().apply {
                arguments = Bundle().apply {
                    putString(PICTURE_PATH, picturePath)
                    putString(PICTURE_USERNAME, username)
                    // A null timestamp leaves the key out of the bundle entirely.
                    if (timestamp != null) {
                        putLong(PICTURE_TIMESTAMP, timestamp)
                    }
                    putString(PICTURE_IMAGE_ID, imageId)
                }
            }

        const val PICTURE_PATH = "PICTURE_PATH"
        const val PICTURE_USERNAME = "PICTURE_USERNAME"
        const val PICTURE_TIMESTAMP = "PICTURE_TIMESTAMP"
        const val PICTURE_IMAGE_ID = "PICTURE_IMAGE_ID"
    }

    private lateinit var viewModel: FullScreenPictureViewModel


    /**
     * Reacts to every broadcast that passes the ACTION_DOWNLOAD_COMPLETE filter registered in
     * onViewCreated; the action check repeats that filter.
     */
    private val downloadCompleteReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == DownloadManager.ACTION_DOWNLOAD_COMPLETE) {
                showNotification(getString(R.string.file_downloaded), 0)
            }
        }
    }

    /**
     * The file name comes from the picture_from string with the username filled in. URL and
     * username are stored in the view model before the download starts, so a launcher callback can
     * repeat the same download after returning.
     */
    private fun downloadPicture(url: String?, username: String?) {
        val fileName = getString(R.string.picture_from, username)
        viewModel.pictureUrl = url
        viewModel.username = username
        activity?.downloadFile(
            url,
            fileName,
            getString(R.string.downloading_file, fileName),
            permissionLauncher = permissionLauncher,
            settingsLauncher = activityLauncher
        )
    }

    // Retries the pending download once the permission has been granted
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        if (isGranted) {
            downloadPicture(
                viewModel.pictureUrl,
                viewModel.username
            )
        }
    }

    /**
     * Retries the download with the stored values when the settings screen returns, whatever its
     * result code.
     */
    private val activityLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        downloadPicture(
            viewModel.pictureUrl,
            viewModel.username
        )
    }

    /**
     * Tapping imageView downloads picturePath under pictureUsername; downloadPicture copies these
     * into pictureUrl and username for any retry.
     */
    private fun initDownloadButton() {
        requireBinding {
            imageView.setOnClickListener {
                downloadPicture(viewModel.picturePath, viewModel.pictureUsername)
            }
        }
    }

    private fun initPicture() {
        requireBinding {
            context?.let {
                Glide.with(it)
                    .load(viewModel.picturePath)
                    .listener(CustomRequestListener(photoView))
                    .into(photoView)
            }
            // With no username, the download button is hidden, so no download can start from this
            // screen.
            if (viewModel.pictureUsername.isNullOrEmpty()) {
                imageView.visibility = View.GONE
            }
        }
    }

    override fun getToolbarTitle() = ""

    override fun getNavigationIconTint() = R.color.white

    /**
     * The toolbar gets white title and subtitle text on a black_69 background. The subtitle uses a
     * date-and-time format when timestamp.date is set, otherwise a time-only format, both taken
     * from timestamp.stringRestId.
     */
    override fun initToolbar(view: View?, resId: Int) {
        super.initToolbar(view, resId)
        toolbar?.run {
            setTitleTextColor(ContextCompat.getColor(context, R.color.white))
            setSubtitleTextColor(ContextCompat.getColor(context, R.color.white))
            background = ColorDrawable(ContextCompat.getColor(context, R.color.black_69))
            title = viewModel.title
            viewModel.timestamp?.let { timestamp ->
                subtitle = if (timestamp.date != null) {
                    getString(timestamp.stringRestId, timestamp.date, timestamp.time)
                } else {
                    getString(timestamp.stringRestId, timestamp.time)
                }
            }
        }
    }

    /**
     * The view model must exist before onViewCreated and the toolbar read it; touching the
     * lateinit field earlier would throw.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = FullScreenPictureViewModel(
            arguments?.getString(PICTURE_PATH),
            arguments?.getString(PICTURE_USERNAME),
            arguments?.getLong(PICTURE_TIMESTAMP),
            arguments?.getString(PICTURE_IMAGE_ID)
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentFullscreenPictureBinding.inflate(inflater)
        return initBinding(binding, FullScreenPictureFragment::class.java.name)
    }

    /**
     * Unregisters both result launchers when the fragment itself is destroyed, not just its view.
     */
    override fun onDestroy() {
        permissionLauncher.unregister()
        activityLauncher.unregister()
        super.onDestroy()
    }

    /**
     * Pairs with the registration in onViewCreated, so each view instance registers and removes
     * the receiver once; unregisterReceiver throws if the receiver is not registered.
     */
    override fun onDestroyView() {
        activity?.unregisterReceiver(downloadCompleteReceiver)
        super.onDestroyView()
    }

    /**
     * Turns immersive mode off while this screen is visible and hides the host activity's chrome
     * and step controls.
     */
    override fun onStart() {
        super.onStart()
        setImmersive(false)
        (activity as? CompleteSellingActivity)?.run {
            hideChrome()
            hideStepContinueContainer()
        }
    }

    /**
     * Reverses onStart and also refreshes the host activity's content once the picture is no
     * longer shown.
     */
    override fun onStop() {
        super.onStop()
        setImmersive(true)
        (activity as? CompleteSellingActivity)?.run {
            showChrome()
            showStepContinueContainer()
            refreshContent()
        }
    }

    /**
     * The toolbar, picture and download button are set up in that order, and only then is the
     * completion receiver registered on the activity.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initToolbar(view)
        initPicture()
        initDownloadButton()
        activity?.registerReceiverCompat(
            downloadCompleteReceiver,
            IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        )
    }
}
