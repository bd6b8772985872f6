/*
 * Lists the user's videos from an activity-scoped VideoTemplatesViewModel in a RecyclerView with
 * swipe-to-refresh, and handles the delete, share and download actions of each row. onCreateView
 * obtains the view model and registers observers for the list and delete results, and onViewReady
 * builds the adapter and refresh handler. Sharing first looks for a local file. If the file
 * exists, it is sent by ACTION_SEND through a FileProvider. If not, the request goes through the
 * permission check to downloadVideo, whose success callback calls shareDownloadedVideo again.
 * Download-only requests pass a null share flag, so a finished download only shows a toast.
 */
package app.grow.videos.ui

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.FileProvider
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.deeplink.FileStorage
import app.databinding.VideoListBinding
import app.grow.scene.VideoListAdapter
import app.grow.videos.ui.util.VideoNameFormatter
import app.grow.template.VideoTemplatesViewModel
import app.ui.base.util.dialog.ConfirmDialog
import app.ui.base.util.dialog.Downloader
import app.ui.common.visibility
import app.ui.fragment.BasePermissionFragment
import app.ui.fragment.ResourceStatus
import co.sansa.opszl.R
import java.io.File

class VideoListFragment : BasePermissionFragment() {

    private var _binding: VideoListBinding? = null
    /**
     * Obtained from the host activity's ViewModelProvider with permissionStore as the factory, so
     * other fragments of that activity share this instance and its LiveData.
     */
    private lateinit var viewModel: VideoTemplatesViewModel
    /**
     * Throws if used before onCreateView sets _binding.
     */
    private val binding get() = _binding!!
    /**
     * Created in onViewReady, and every use goes through `?.`, so those calls do nothing while it
     * is null.
     */
    private var adapter: VideoListAdapter? = null

    companion object {
        /**
         * Returns a fragment whose arguments are an empty Bundle.
         */
        fun newInstance(): VideoListFragment {
            VideoListFragment()
            val args = Bundle()
            return VideoListFragment().apply {
                this.arguments = args
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = VideoListBinding.inflate(layoutInflater, container, false)
        injectMembers(binding.root)
        // A fragment with no activity cannot get the shared view model, so it fails here.
        viewModel = activity?.let {
            ViewModelProvider(it, permissionStore)[VideoTemplatesViewModel::class.java]
        } ?: throw Exception("Invalid Activity")
        // These are called from onCreateView, where viewLifecycleOwner is already available, so the
        // observers stop with the view.
        observeVideos()
        observeDeleteVideo()
        return binding.root
    }

    /**
     * Injection runs before the view model is requested, and parentView is the root when it is a
     * ViewGroup, otherwise null.
     */
    private fun injectMembers(v: View) {
        component.inject(this)
        parentView = v as? ViewGroup
    }

    /**
     * Delete opens a confirmation, share goes through shareDownloadedVideo, and download goes
     * straight to the permission step with a null share flag.
     */
    override fun onViewReady(v: View) {
        adapter = VideoListAdapter()
        adapter?.setVideoItemListener(
            object : VideoListAdapter.VideoItemListener {
                override fun onDeleteClicked(videoId: String) {
                    confirmDeleteVideo(videoId)
                }

                override fun onShareClicked(
                    isWhatsappShare: Boolean,
                    videoName: String?,
                    downloadUrl: String?,
                    message: String?
                ) {
                    shareDownloadedVideo(isWhatsappShare, videoName, downloadUrl, message)
                }

                override fun onDownloadClicked(
                    videoName: String?,
                    downloadUrl: String?,
                    message: String?
                ) {
                    requestShareWithPermission(null, videoName, downloadUrl, message)
                }
            })
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@VideoListFragment.adapter
        }
        binding.swipeRefresh.setOnRefreshListener {
            // The spinner is turned on first, so fetchMyVideos always gets true here, while the
            // refetch after a delete passes false.
            binding.swipeRefresh.isRefreshing = true
            viewModel.fetchMyVideos(binding.swipeRefresh.isRefreshing)
        }
    }

    /**
     * SUCCESS with a non-empty list shows the rows. A null or empty list, and ERROR, show the
     * empty state instead. For an empty list the adapter keeps its old items but the list is
     * hidden. Both end states stop the spinner and call onLoadingFinished, and LOADING calls
     * onLoadingStarted.
     */
    private fun observeVideos() {
        viewModel.myVideosLiveData.observe(viewLifecycleOwner, Observer { resource ->
            when (resource.status) {
                ResourceStatus.SUCCESS -> {
                    resource.data?.list?.myVideosList?.let {
                        if (it.isNotEmpty()) {
                            setEmptyState(false)
                            adapter?.setItems(it)
                        } else {
                            setEmptyState(true)
                        }
                    } ?: setEmptyState(true)
                    binding.swipeRefresh.isRefreshing = false
                    onLoadingFinished()
                }
                ResourceStatus.ERROR -> {
                    setEmptyState(true)
                    binding.emptyState.root.visibility = View.VISIBLE
                    binding.swipeRefresh.isRefreshing = false
                    onLoadingFinished()
                }
                ResourceStatus.LOADING -> {
                    onLoadingStarted()
                }
                else -> {
                }
            }
        })
    }

    /**
     * Only the positive action does anything: it asks the view model to delete, and the result
     * comes back through observeDeleteVideo.
     */
    fun confirmDeleteVideo(videoId: String) {
        ConfirmDialog(
            requireContext(), 5, R.drawable.ic_delete_dialog,
            resources.getString(R.string.delete_video),
            resources.getString(R.string.delete_video_msg),
            resources.getString(R.string.delete_caps),
            object : ConfirmDialog.ConfirmDialogListener {
                override fun onPositive(action: Int) {
                    viewModel.deleteVideoTemplate(videoId)
                }

                override fun onNegative(action: Int) {

                }
            }, false, "", true).show()
    }

    private fun observeDeleteVideo() {
        viewModel.deleteLiveData.observe(viewLifecycleOwner, Observer { resource ->
            when (resource.status) {
                ResourceStatus.SUCCESS -> {
                    onLoadingFinished()
                    showToast(resources.getString(R.string.video_deleted))
                    // The list is fetched again after a successful delete so the removed row
                    // disappears.
                    viewModel.fetchMyVideos(false)
                    binding.swipeRefresh.isRefreshing = false
                }
                ResourceStatus.ERROR -> {
                    onLoadingFinished()
                    // The error is shown through the error's localized message, which may be null.
                    showSnackbar(resource.error?.localizedMessage)
                    binding.swipeRefresh.isRefreshing = false
                }
                ResourceStatus.LOADING -> {
                    onLoadingStarted()
                }
                else -> {
                }
            }
        })
    }

    /**
     * The two views are always opposite: true shows the empty state and hides the list, false does
     * the reverse.
     */
    private fun setEmptyState(show: Boolean) {
        binding.emptyState.root.visibility = show.visibility
        binding.recyclerView.visibility = (!show).visibility
    }

    /**
     * Both the name and the URL are needed to find or fetch the file, so either being null ends
     * the call after a log line.
     */
    private fun shareDownloadedVideo(
        isWhatsappShare: Boolean,
        videoName: String?,
        downloadUrl: String?,
        message: String?
    ) {
        if (videoName == null || downloadUrl == null) {
            Log.d(
                "GrowVideoPlayActivity",
                "downloadAndShare: Either Video title or download url was null for video"
            )
            return
        }

        // Get file
        val file = if (viewModel.getViewCount(videoName) == 0) {
            FileStorage.getFile(requireContext(), videoName)
        } else {
            FileStorage.getFile(
                requireContext(),
                VideoNameFormatter.format(videoName, viewModel.getViewCount(videoName))
            )
        }

        // Download file if needed
        if (file?.exists() == true) {
            // Share
            val externalUri = FileProvider.getUriForFile(
                requireContext(),
                resources.getString(R.string.classplus_provider_authority),
                file
            )
            externalUri?.let {
                val shareIntent = Intent()
                shareIntent.action = Intent.ACTION_SEND
                // The receiving app needs the read grant to open the content URI, and the MIME
                // type comes from the content resolver for that URI.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                shareIntent.setDataAndType(externalUri, requireContext().contentResolver.getType(externalUri))
                shareIntent.putExtra(Intent.EXTRA_STREAM, externalUri)
                shareIntent.putExtra(Intent.EXTRA_TEXT, message)

                if (isWhatsappShare) {
                    // Limits the share to WhatsApp only when the row asked for it; otherwise the
                    // system chooser's normal resolution applies.
                    shareIntent.setPackage("com.whatsapp")
                }
                try {
                    startActivity(shareIntent)
                } catch (e: ActivityNotFoundException) {
                }
            }
        } else {
            // The share flag is passed on, so a successful download comes back to this method and
            // shares.
            requestShareWithPermission(isWhatsappShare, videoName, downloadUrl, message)
        }
    }

    /**
     * attempt counts retries after errors with reason 1001 and starts at 0.
     */
    private fun downloadVideo(
        isWhatsappShare: Boolean?,
        videoName: String?,
        downloadUrl: String?,
        message: String?,
        attempt: Int = 0
    ) {
        if (videoName == null || downloadUrl == null) {
            return
        }

        // Check if file already exists
        val file = if (viewModel.getViewCount(videoName) == 0) {
            FileStorage.getFile(requireContext(), videoName)
        } else {
            FileStorage.getFile(
                requireContext(),
                VideoNameFormatter.format(videoName, viewModel.getViewCount(videoName))
            )
        }
        // An existing file stops the download with a toast, and no share follows even when one was
        // asked for.
        if (file?.exists() == true) {
            showToast(getString(R.string.video_already_downloaded))
            return
        }

        // Show download dialog
        Downloader
            .download(
                requireContext(),
                videoName,
                downloadUrl,
                object : Downloader.DownloadCallback {
                    override fun onDownloaded(downloadedFile: File) {
                        showToast(getString(R.string.video_downloaded))
                        isWhatsappShare?.also {
                            shareDownloadedVideo(it, videoName, downloadUrl, message)
                        }
                    }

                    override fun onCancelled() {
                        // Do nothing
                    }

                    override fun onError(error: String?, reason: Int) {
                        // From attempt 0, each 1001 error increments the view count and retries
                        // with the name rebuilt from the new count, so attempts 1, 2 and 3 run. A
                        // 1001 error on attempt 3 shows the error text instead.
                        if (reason == 1001) {
                            // Attempt this 3 times
                            if (attempt < 3) {
                                viewModel.incrementViewCount(videoName)
                                downloadVideo(
                                    isWhatsappShare,
                                    VideoNameFormatter.format(
                                        videoName,
                                        viewModel.getViewCount(videoName)
                                    ),
                                    downloadUrl,
                                    message,
                                    attempt + 1
                                )
                            } else {
                                error?.let { showToast(it) }
                            }

                        } else {
                            error?.let { showToast(it) }
                        }
                    }
                }).show()
    }

    /**
     * With WRITE_EXTERNAL_STORAGE granted, the download starts at once. Otherwise only the
     * permissions the view model lists are requested, with code 345, and no download starts in
     * this call.
     */
    private fun requestShareWithPermission(
        isWhatsappShare: Boolean?,
        videoName: String?,
        downloadUrl: String?,
        message: String?
    ) {
        if (checkPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            downloadVideo(isWhatsappShare, videoName, downloadUrl, message)
        } else {
            val permissions = viewModel.getPermissionsFor(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            requestPermissionsFor(345, *permissions)
        }
    }
}
