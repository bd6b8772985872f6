/*
 * Builds the drawing screen: an optional image URI passed in the arguments is loaded into a
 * drawable, which becomes the background of drawView once the layout is inflated. onCreate must
 * run before onCreateView, because onCreate produces the drawable and onCreateView applies it.
 * Click and seek-bar listeners send colour, opacity, stroke width, clear, undo and mode actions to
 * drawView, and copy colour and size to the colorDp and strokeDp preview views. The tools panel
 * slides between two vertical offsets, and three buttons read its current offset and which
 * sub-panel is visible to decide whether to expand or collapse it.
 */
package app.drawing

import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.drawing.app.R
import com.drawing.app.databinding.DrawingBinding
import com.drawing.app.viewmodel.DrawingViewModel
import java.io.InputStream

/**
 * A simple [Fragment] subclass.
 * Use the [DrawingFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class DrawingFragment : Fragment() {
    /**
     * Taken from the activity's ViewModelProvider, so every owner scoped to the same activity gets
     * this same instance; the binding reads it in the layout.
     */
    private lateinit var drawingViewModel: DrawingViewModel
    /**
     * Assigned in onCreateView, so every listener below relies on the view having been inflated.
     */
    private lateinit var drawingBinding: DrawingBinding
    private var imageUri: Uri? = null
    /**
     * Stays null when no URI argument was given, and onCreateView then leaves the drawView
     * background as the layout set it.
     */
    private var backgroundDrawable: Drawable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        drawingViewModel = ViewModelProvider(requireActivity()).get(DrawingViewModel::class.java)

        // If there are no arguments, or the key holds a null string, nothing is loaded.
        arguments?.let { bundle ->
            bundle.getString(ARG_IMAGE_URI)?.let {
                imageUri = Uri.parse(requireArguments().getString(ARG_IMAGE_URI))
                // The content resolver opens the URI, and Drawable.createFromStream decodes the
                // stream; if decoding fails it returns null and the background keeps its layout
                // value.
                val inputStream: InputStream? = requireActivity().contentResolver.openInputStream(imageUri!!)
                backgroundDrawable = Drawable.createFromStream(inputStream, imageUri.toString())
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The layout is inflated without attaching it to the container, because the fragment
        // manager attaches the returned root itself.
        drawingBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_drawing, container, false)
        drawingBinding.viewModel = drawingViewModel
        // Setting a lifecycle owner lets LiveData bound in the layout update the views while the
        // fragment is active.
        drawingBinding.lifecycleOwner = this

        drawingBinding.backButton.setOnClickListener(this::onBackClick)
        // This is applied here and not in onCreate, because drawView only exists after inflation.
        backgroundDrawable?.let { drawingBinding.drawView.background = it }

        setupToolButtons()
        bindColorPalette()
        setupAlphaSeekBar()
        setupStrokeSeekBar()

        return drawingBinding.root
    }

    private fun bindColorPalette() {
        drawingBinding.drawColorPalette.imageColorBlack.setOnClickListener(this::selectBlack)
        drawingBinding.drawColorPalette.imageColorRed.setOnClickListener(this::selectRed)
        drawingBinding.drawColorPalette.imageColorYellow.setOnClickListener(this::selectYellow)
        drawingBinding.drawColorPalette.imageColorGreen.setOnClickListener(this::selectGreen)
        drawingBinding.drawColorPalette.imageColorBlue.setOnClickListener(this::selectBlue)
        drawingBinding.drawColorPalette.imageColorPink.setOnClickListener(this::selectPink)
        drawingBinding.drawColorPalette.imageColorBrown.setOnClickListener(this::selectBrown)
    }

    /**
     * An offset of 0 is the expanded position and 56 dp is the collapsed one. On a device with
     * density 2.0, collapsing moves the panel down 112 px.
     */
    private fun animateToolsPanel(view: View, expand: Boolean) {
        if (expand)
            view.animate().translationY(dpToPx(0))
        else
            view.animate().translationY(dpToPx(56))
    }

    private fun setupToolButtons() {
        // Gives the colour preview a fixed radius of 100; the stroke preview instead takes its
        // radius from the stroke seek bar.
        drawingBinding.colorDp.setCircleRadius(100F)

        drawingBinding.selectMode.setOnClickListener(this::onSelectModeClick)
        // The long-press handler returns true, which consumes the event.
        drawingBinding.selectMode.setOnLongClickListener(this::onSelectModeLongClick)

        drawingBinding.showStrokePanel.setOnClickListener(this::onShowStrokePanel)
        drawingBinding.showAlphaPanel.setOnClickListener(this::onShowAlphaPanel)
        drawingBinding.showColorPanel.setOnClickListener(this::onShowColorPanel)

        drawingBinding.clear.setOnClickListener(this::onClearClick)
        drawingBinding.undo.setOnClickListener(this::onUndoClick)
    }

    /**
     * Puts all seven swatches back to normal scale, then enlarges the given one to 1.5, so only
     * that swatch looks selected. Callers pass the palette view for the chosen colour, not their
     * own click argument.
     */
    private fun resetSwatchScale(view: View) {
        var swatches: Array<ImageView> = arrayOf(
                drawingBinding.drawColorPalette.imageColorBlack,
                drawingBinding.drawColorPalette.imageColorRed,
                drawingBinding.drawColorPalette.imageColorYellow,
                drawingBinding.drawColorPalette.imageColorGreen,
                drawingBinding.drawColorPalette.imageColorBlue,
                drawingBinding.drawColorPalette.imageColorPink,
                drawingBinding.drawColorPalette.imageColorBrown
        )

        for (swatch in swatches) {
            swatch.scaleX = 1.0F
            swatch.scaleY = 1.0F
        }

        view.scaleX = 1.5F
        view.scaleY = 1.5F
    }

    private fun setupAlphaSeekBar() {
        drawingBinding.seekBarAlphaDp.setOnSeekBarChangeListener(object: SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // The raw progress value is used as alpha on both the canvas and the colour
                // preview, so the two stay in step. fromUser is not checked, so changes made in
                // code apply as well.
                drawingBinding.drawView.setAlpha(progress)
                drawingBinding.colorDp.setAlpha(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }

    private fun setupStrokeSeekBar() {
        drawingBinding.seekBarStrokeDp.setOnSeekBarChangeListener(object: SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // The same number sets the stroke width and the preview radius; for example,
                // progress 12 gives a width of 12f and a radius of 12f.
                drawingBinding.drawView.setStrokeWidth(progress.toFloat())
                drawingBinding.strokeDp.setCircleRadius(progress.toFloat())
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }

    private fun dpToPx(dp: Int): Float {
        // Uses the system display density, not the fragment's own resources; for example, with
        // density 3.0, 56 dp becomes 168f.
        return dp * Resources.getSystem().displayMetrics.density
    }

    /**
     * Each select method resolves its colour resource with no theme, sends the colour to the
     * canvas and to both previews, then highlights its swatch.
     */
    private fun selectBlack(view: View) {
        val color: Int = ResourcesCompat.getColor(resources, R.color.color_black, null)
        drawingBinding.drawView.setColor(color)
        drawingBinding.colorDp.setColor(color)
        drawingBinding.strokeDp.setColor(color)

        resetSwatchScale(drawingBinding.drawColorPalette.imageColorBlack)
    }

    private fun selectRed(view: View) {
        val color: Int = ResourcesCompat.getColor(resources, R.color.color_red, null)
        drawingBinding.drawView.setColor(color)
        drawingBinding.colorDp.setColor(color)
        drawingBinding.strokeDp.setColor(color)

        resetSwatchScale(drawingBinding.drawColorPalette.imageColorRed)
    }

    private fun selectYellow(view: View) {
        val color: Int = ResourcesCompat.getColor(resources, R.color.color_yellow, null)
        drawingBinding.drawView.setColor(color)
        drawingBinding.colorDp.setColor(color)
        drawingBinding.strokeDp.setColor(color)

        resetSwatchScale(drawingBinding.drawColorPalette.imageColorYellow)
    }

    private fun selectGreen(view: View) {
        val color: Int = ResourcesCompat.getColor(resources, R.color.color_green, null)
        drawingBinding.drawView.setColor(color)
        drawingBinding.colorDp.setColor(color)
        drawingBinding.strokeDp.setColor(color)

        resetSwatchScale(drawingBinding.drawColorPalette.imageColorGreen)
    }

    private fun selectBlue(view: View) {
        val color: Int = ResourcesCompat.getColor(resources, R.color.color_blue, null)
        drawingBinding.drawView.setColor(color)
        drawingBinding.colorDp.setColor(color)
        drawingBinding.strokeDp.setColor(color)

        resetSwatchScale(drawingBinding.drawColorPalette.imageColorBlue)
    }

    private fun selectPink(view: View) {
        val color: Int = ResourcesCompat.getColor(resources, R.color.color_pink, null)
        drawingBinding.drawView.setColor(color)
        drawingBinding.colorDp.setColor(color)
        drawingBinding.strokeDp.setColor(color)

        resetSwatchScale(drawingBinding.drawColorPalette.imageColorPink)
    }

    private fun selectBrown(view: View) {
        val color: Int = ResourcesCompat.getColor(resources, R.color.color_brown, null)
        drawingBinding.drawView.setColor(color)
        drawingBinding.colorDp.setColor(color)
        drawingBinding.strokeDp.setColor(color)

        resetSwatchScale(drawingBinding.drawColorPalette.imageColorBrown)
    }

    /**
     * Like undo and mode changes, clearing also collapses the tools panel.
     */
    private fun onClearClick(view: View) {
        drawingBinding.drawView.clearCanvas()
        animateToolsPanel(drawingBinding.drawTools, false)
    }

    private fun onUndoClick(view: View) {
        drawingBinding.drawView.undo()
        animateToolsPanel(drawingBinding.drawTools, false)
    }

    private fun onSelectModeClick(view: View) {
        drawingBinding.drawView.toggle()
        // The button's selected state copies drawView.isEnabledMode, read after toggle() so it
        // shows the new mode.
        drawingBinding.selectMode.isSelected = drawingBinding.drawView.isEnabledMode
        animateToolsPanel(drawingBinding.drawTools, false)
    }

    private fun onSelectModeLongClick(view: View): Boolean {
        // A long press calls drawView.clear(), which is a different call from the clearCanvas()
        // used by the clear button.
        drawingBinding.drawView.clear()
        animateToolsPanel(drawingBinding.drawTools, false)

        return true
    }

    private fun onShowStrokePanel(view: View) {
        // If the panel is collapsed it expands. If it is expanded and the stroke bar is already
        // showing, it collapses, so a second tap closes the panel. While an animation is running,
        // translationY matches neither value, so only the visibility changes below take effect.
        if (drawingBinding.drawTools.translationY == dpToPx(56))  // If collapsed
            animateToolsPanel(drawingBinding.drawTools, true)
        else if (drawingBinding.drawTools.translationY == dpToPx(0) &&
                drawingBinding.seekBarStrokeDp.visibility == View.VISIBLE)  // If expanded and same as opened panel
            animateToolsPanel(drawingBinding.drawTools, false)

        // The sub-panel visibility swaps happen in every branch, so the stroke controls are
        // already in place when the panel slides open.
        drawingBinding.strokeDp.visibility = View.VISIBLE
        drawingBinding.colorDp.visibility = View.GONE
        drawingBinding.seekBarStrokeDp.visibility = View.VISIBLE
        drawingBinding.seekBarAlphaDp.visibility = View.GONE
        drawingBinding.drawColorPalette.root.visibility = View.GONE
    }

    private fun onShowAlphaPanel(view: View) {
        // Same toggle rule as the stroke button, keyed on whether the alpha seek bar is visible.
        if (drawingBinding.drawTools.translationY == dpToPx(56))  // If collapsed
            animateToolsPanel(drawingBinding.drawTools, true)
        else if (drawingBinding.drawTools.translationY == dpToPx(0) &&
                drawingBinding.seekBarAlphaDp.visibility == View.VISIBLE)  // If expanded and same as opened panel
            animateToolsPanel(drawingBinding.drawTools, false)

        drawingBinding.strokeDp.visibility = View.GONE
        // Shows the colour preview next to the alpha bar so the opacity change can be seen.
        drawingBinding.colorDp.visibility = View.VISIBLE
        drawingBinding.seekBarAlphaDp.visibility = View.VISIBLE
        drawingBinding.seekBarStrokeDp.visibility = View.GONE
        drawingBinding.drawColorPalette.root.visibility = View.GONE
    }

    private fun onShowColorPanel(view: View) {
        // Same toggle rule, keyed on whether the colour palette is visible.
        if (drawingBinding.drawTools.translationY == dpToPx(56))  // If collapsed
            animateToolsPanel(drawingBinding.drawTools, true)
        else if (drawingBinding.drawTools.translationY == dpToPx(0) &&
                drawingBinding.drawColorPalette.root.visibility == View.VISIBLE)  // If expanded and same as opened panel
            animateToolsPanel(drawingBinding.drawTools, false)

        drawingBinding.strokeDp.visibility = View.GONE
        drawingBinding.colorDp.visibility = View.GONE
        drawingBinding.drawColorPalette.root.visibility = View.VISIBLE
        drawingBinding.seekBarStrokeDp.visibility = View.GONE
        drawingBinding.seekBarAlphaDp.visibility = View.GONE
    }

    private fun onBackClick(view: View) {
        // Hands back navigation to the activity's own back handling.
        requireActivity().onBackPressed()
    }

    companion object {
        private val ARG_IMAGE_URI: String = "image_uri"

        /**
         * Exposes the private argument key so other classes can read the same value.
         */
        val argKey: String
            get() = ARG_IMAGE_URI

        fun newInstance(imageUri: String?): DrawingFragment {
            val fragment = DrawingFragment()
            val args = Bundle()
            // A null imageUri is stored as null, so getString in onCreate returns null and no
            // background is loaded.
            args.putString(DrawingFragment.argKey, imageUri)
            fragment.arguments = args
            return fragment
        }
    }
}
