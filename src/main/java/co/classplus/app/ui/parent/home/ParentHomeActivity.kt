/*
 * Runs the parent's home on the shared home shell and keeps its greeting on one child. The linked
 * children come from a JSON list cached in dataManager.cachedStringK, and the chosen child's id is
 * kept in dataManager.preferenceIntO2. onCreate restores the selection and shows it. The menu's
 * select-child item opens a picker, and a tap there stores the new id and refreshes the greeting.
 */
package co.classplus.app.ui.parent.home

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.batch.list.StudentBatchesFragment
import app.databinding.DialogSelectChildBinding
import co.classplus.app.data.model.base.StudentBaseModel
import co.classplus.app.ui.base.HomeDeeplinkPresenter
import co.classplus.app.ui.base.HomeShellActivity
import co.sansa.opszl.R
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** The parent's home: the home shell, for the child the parent picks (the first one until then). */
class ParentHomeActivity : HomeShellActivity(), StudentBatchesFragment.FragmentInteractionListener {
    val presenter by lazy { HomeDeeplinkPresenter(this) }
    var childDialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the selection before showSelectedChild on the next line reads preferenceIntO2,
        // so the greeting matches the stored child.
        viewModel.getBaseNavigator().restoreSelectedStudent()
        showSelectedChild()
    }

    /**
     * Parses the cached list again on each call. A null parse result becomes an empty list, so
     * callers get no children rather than null when the cache holds nothing.
     */
    private fun children(): List<StudentBaseModel> =
        Gson().fromJson<ArrayList<StudentBaseModel>>(dataManager.cachedStringK, object : TypeToken<ArrayList<StudentBaseModel>>() {}.type).orEmpty()

    private fun showSelectedChild() {
        // If no child matches the stored id, or the list is empty, the greeting is left as the
        // shell set it. Otherwise it gets the user's name followed by the child's in brackets: a
        // user A viewing child B passes "A (B)" into home_hello.
        val child = children().firstOrNull { it.studentId == dataManager.preferenceIntO2 } ?: return
        userText.text = getString(R.string.home_hello, "${viewModel.getCurrentUser()?.name} (${child.name})")
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add(0, R.id.menu_select_child, 0, R.string.select_child)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != R.id.menu_select_child) return super.onOptionsItemSelected(item)
        showChildPicker()
        return true
    }

    /** The select-child dialog: a row per linked child; a tap makes that child the one viewed. */
    fun showChildPicker() {
        val binding = DialogSelectChildBinding.inflate(layoutInflater, null, false)
        // Read once when the dialog opens, so the rows and their taps use that snapshot for as
        // long as the dialog is up.
        val children = children()
        binding.rvList.layoutManager = LinearLayoutManager(this)
        binding.rvList.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            // The root of simple_list_item_1 is a TextView, and the cast in onBindViewHolder
            // relies on that.
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                layoutInflater.inflate(android.R.layout.simple_list_item_1, parent, false)) {}
            override fun getItemCount() = children.size
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                (holder.itemView as TextView).text = children[position].name
                holder.itemView.setOnClickListener { pick(children[position]) }
            }
        }
        // Kept so that pick can close the dialog after a row is tapped.
        childDialog = AlertDialog.Builder(this).setTitle(R.string.select_child).setView(binding.root).show()
    }

    private fun pick(child: StudentBaseModel) {
        // The new id is stored before showSelectedChild runs, so the greeting looks up the child
        // just picked.
        dataManager.preferenceIntO2 = child.studentId
        childDialog?.dismiss()
        showSelectedChild()
    }
}
