/*
 * Shows a bottom sheet of four actions for one video: WhatsApp share, share, download and delete.
 * bindOptions fills each row's label and icon. setClickListeners forwards each tap to the
 * OptionsListener, records an analytics event with the video's category, and dismisses the sheet.
 * setListener has to be called before the user taps for the actions to reach a caller. Without a
 * listener, taps still track and dismiss.
 */
package app.grow.videos.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import app.data.analytics.Analytics2
import app.databinding.OptionsBinding
import app.ui.fragment.BaseBottomSheet
import co.classplus.app.data.model.grow.videos.MyVideoTemplateModel
import co.sansa.opszl.R

class VideoOptionsDialog(private val videoData: MyVideoTemplateModel) : BaseBottomSheet() {

    private var _binding: OptionsBinding? = null
    /**
     * Nullable, and calls use `?.`, so taps without a listener are silently dropped apart from
     * tracking.
     */
    private var listener: OptionsListener? = null
    private val binding: OptionsBinding
        get() = _binding!!

    interface OptionsListener {
        fun onDownload()
        fun onShare(whatsappShare: Boolean)
        fun onDelete(videoId: String)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = OptionsBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared in onDestroy, so the binding getter throws if used after that.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindOptions()
        setClickListeners()
    }

    /**
     * Each id must point to a row containing item_text and icon views, or bindOption fails when
     * setting them.
     */
    private fun bindOptions() {
        bindOption(
            resources.getString(R.string.whatsapp_share),
            requireView().findViewById(R.id.whatsapp_share),
            R.drawable.ic_whatsapp_green
        )
        bindOption(
            resources.getString(R.string.share_video),
            requireView().findViewById(R.id.share_video),
            R.drawable.ic_share_new_gray
        )
        bindOption(
            resources.getString(R.string.download_video),
            requireView().findViewById(R.id.download_video),
            R.drawable.ic_download_svg
        )
        bindOption(
            resources.getString(R.string.delete_video),
            requireView().findViewById(R.id.delete_video),
            R.drawable.ic_chat_delete_new
        )
    }

    private fun bindOption(text: String, view: View, drawableRes: Int) {
        view.findViewById<TextView>(R.id.item_text).text = text
        view.findViewById<ImageView>(R.id.icon).setImageDrawable(
            ResourcesCompat.getDrawable(resources, drawableRes, null)
        )
    }

    fun setListener(listener: OptionsListener) {
        this.listener = listener
    }

    private fun setClickListeners() {
        // Delete reaches the listener only when videoId is non-null, but the event and dismiss
        // happen either way.
        binding.deleteOption.root.setOnClickListener {
            videoData.videoId?.let { listener?.onDelete(it) }
            trackEvent("Delete video click", videoData.categoryType)
            dismiss()
        }
        binding.whatsappShareOption.root.setOnClickListener {
            listener?.onShare(true)
            trackEvent("Whatsapp share", videoData.categoryType)
            dismiss()
        }
        binding.shareNowOption.root.setOnClickListener {
            listener?.onShare(false)
            trackEvent("SHARE_NOW_CLICK", videoData.categoryType)
            dismiss()
        }
        binding.downloadOption.root.setOnClickListener {
            listener?.onDownload()
            trackEvent("Download video click", videoData.categoryType)
            dismiss()
        }
    }

    /**
     * ACTION is always put in the map, but the event is sent only for the four listed actions and
     * a non-null category. For example, "Whatsapp share" with category "Festival" sends {ACTION:
     * "Whatsapp share", "Category selected": "Festival"}, while a null category sends nothing.
     */
    private fun trackEvent(action: String, category: String?) {
        val eventProps = HashMap<String, Any>()
        eventProps["ACTION"] = action
        when (action) {
            "Whatsapp share", "Delete video click", "SHARE_NOW_CLICK", "Download video click" -> {
                category?.let {
                    eventProps["Category selected"] = category
                    Analytics2.track(eventProps, requireContext())
                }
            }
        }
    }
}
