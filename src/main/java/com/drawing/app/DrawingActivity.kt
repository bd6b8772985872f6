package com.drawing.app

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.drawing.DrawingFragment
import com.drawing.app.viewmodel.DrawingViewModel
import com.xprep.library.doodling.models.SelectedFile
import selectedimages.SelectedImagesAdapter
import java.io.File

/**
 * Draws over picked images: a strip of the images (and a "select more" button) under the canvas
 * of the selected one. Images come as file paths (EXTRA_IMAGE_PATHS); more are picked from the
 * device's gallery.
 */
class DrawingActivity : AppCompatActivity(), SelectedImagesAdapter.SelectionListener {
    /**
     * Picked images come before the ACTION_SELECT_MORE entry added last in onCreate.
     */
    val images = ArrayList<SelectedFile>()
    lateinit var adapter: SelectedImagesAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_drawing)
        // Creates the activity-scoped view model up front; the instance is not kept here.
        ViewModelProvider(this).get(DrawingViewModel::class.java)
        intent.getStringArrayListExtra(EXTRA_IMAGE_PATHS)?.forEach { images.add(SelectedFile(it)) }
        images.add(SelectedFile(ACTION_SELECT_MORE))
        adapter = SelectedImagesAdapter(images, this)
        findViewById<RecyclerView>(R.id.rv_selected_images).apply {
            layoutManager = LinearLayoutManager(this@DrawingActivity, RecyclerView.HORIZONTAL, false)
            adapter = this@DrawingActivity.adapter
        }
        findViewById<android.view.View>(R.id.btn_remove_image).setOnClickListener {
            // The list always holds the select-more entry, so a size above 1 means at least one
            // image is present.
            if (images.size > 1) adapter.removeSelectedImage()
        }
        // With no paths, entry 0 is the select-more entry, so the canvas opens with no image.
        onPositionSelected(0)
    }

    override fun onSelectMoreClicked() {
        startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK_IMAGE)
    }

    override fun onPreviousSelectionCleared(position: Int) {}

    /** Shows the canvas over the image now selected (none when only the button is left). */
    override fun onPositionSelected(position: Int) {
        // Both the select-more entry and an out-of-range position give no image.
        val path = images.getOrNull(position)?.path?.takeIf { it != ACTION_SELECT_MORE }
        val fragment = DrawingFragment.newInstance(path?.let { Uri.fromFile(File(it)).toString() })
        // commitNow completes the swap before this returns.
        supportFragmentManager.beginTransaction().replace(R.id.drawing_container, fragment).commitNow()
    }

    /** A picked image is copied into the app's cache and put before the "select more" button. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != RESULT_OK || uri == null) return
        // The timestamp gives each copy its own name. The copies are not deleted here.
        val file = File(cacheDir, "picked_${System.currentTimeMillis()}.jpg")
        // If the stream can't be opened, nothing is added.
        contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } } ?: return
        // Inserting at size - 1 keeps the button last. [a, b, MORE] becomes [a, b, new, MORE].
        images.add(images.size - 1, SelectedFile(file.path))
        adapter.notifyDataSetChanged()
    }

    companion object {
        const val EXTRA_IMAGE_PATHS = "EXTRA_IMAGE_PATHS"
        const val ACTION_SELECT_MORE = "ACTION_SELECT_MORE"
        private const val REQUEST_PICK_IMAGE = 3401

        fun newIntent(context: Context, paths: ArrayList<String>): Intent =
            Intent(context, DrawingActivity::class.java).putStringArrayListExtra(EXTRA_IMAGE_PATHS, paths)
    }
}
