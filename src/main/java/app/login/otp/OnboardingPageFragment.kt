/*
 * Shows one page of an onboarding pager by picking an image, a title and a subtitle at the page
 * index. The index travels through the fragment arguments: newInstance stores it, onCreate reads
 * it back, and onViewCreated uses it to index three parallel lists. The title list is the string
 * array with a welcome line inserted at index 0, so every array title moves one page later.
 */
package app.login.otp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import co.sansa.opszl.R

import app.client.core.databinding.OnboardingPageBinding

class OnboardingPageFragment : Fragment() {

    /**
     * Stays 0 when the fragment has no arguments, so such a fragment shows the first page.
     */
    private var position: Int = 0
    private var binding: OnboardingPageBinding? = null

    companion object {
        /**
         * Keeping the index in the arguments Bundle lets it survive when the framework recreates
         * the fragment through its no-argument constructor.
         */
        fun newInstance(position: Int): OnboardingPageFragment {
            return OnboardingPageFragment().apply {
                arguments = Bundle().apply {
                    putInt("position", position)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            position = it.getInt("position")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = OnboardingPageBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val imageIds = arrayListOf(R.mipmap.ic_launcher,
            R.drawable.ic_structured_content,
            R.drawable.ic_splash_communication)
        val titleTexts = ArrayList(resources.getStringArray(R.array.splash_revamp_text).toList())
        // Inserting at 0 shifts the array titles, so position 1 shows the first array entry while
        // subtitleTexts[1] is the second subtitle entry.
        titleTexts.add(
            0, String.format(getString(R.string.welcome_to), getString(com.razorpay.R.string.app_name))
        )

        val subtitleTexts = ArrayList(resources.getStringArray(R.array.splash_revamp_sub_text).toList())

        requireBinding().apply {

            // Position must be below 3 and within both string lists, or indexing throws
            // IndexOutOfBoundsException.
            ivPageImage.setImageResource(imageIds[position])
            tvTitle.text = titleTexts[position]
            tvSubtitle.text = subtitleTexts[position]

        }
    }

    /**
     * The !! throws NullPointerException if this is called before onCreateView has set binding.
     */
    fun requireBinding(): OnboardingPageBinding {
        return binding!!
    }
}
