/*
 * Adds or edits a parent contact. The mode comes from EXTRA_PARENT_ID: -1 or a missing extra means
 * adding, and any other id means editing that parent. The done button checks the name and hands
 * the fields to the RenvoNexPresenter. That presenter is attached in onCreate and detached in
 * onDestroy. closeScreen ends the screen with RESULT_OK.
 */
package co.classplus.app.ui.common.userprofile.editparent

import android.app.Activity
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import app.deeplink.AppConstants
import app.deeplink.DateUtils2
import app.renvonex.AddParentView
import app.renvonex.RenvoNexPresenter
import co.classplus.app.ClassplusApplication
import co.classplus.app.ui.base.BaseActivity
import co.sansa.opszl.R
import io.reactivex.disposables.CompositeDisposable

/**
 * Adds a parent contact to a student (EXTRA_STUDENT_ID), or edits a parent's name (EXTRA_PARENT_ID,
 * with EXTRA_USER_NAME and EXTRA_USER_NUMBER shown); closes with RESULT_OK once saved.
 */
class AddEditParentActivity : BaseActivity(), AddParentView {
    lateinit var renvoNex: RenvoNexPresenter<AddParentView>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_edit_parent)
        renvoNex = RenvoNexPresenter(dataManager, (application as ClassplusApplication).applicationComponent.schedulerProvider, CompositeDisposable())
        renvoNex.attachView(this)
        val name = findViewById<EditText>(R.id.et_parent_name)
        val mobile = findViewById<EditText>(R.id.et_parent_mobile)
        val parentId = intent.getIntExtra("EXTRA_PARENT_ID", -1)
        name.setText(intent.getStringExtra("EXTRA_USER_NAME"))
        mobile.setText(intent.getStringExtra("EXTRA_USER_NUMBER"))
        // The number can be typed only when adding; an edited parent's number is shown but locked.
        mobile.isEnabled = parentId == -1
        findViewById<Button>(R.id.btn_parent_done).setOnClickListener {
            // A blank name shows a message and sends nothing.
            if (name.text.isBlank()) return@setOnClickListener showToast(getString(R.string.store_empty_field))
            // Adding links the contact to EXTRA_STUDENT_ID, or -1 when that extra is absent;
            // editing sends the parent's id with the parent role.
            if (parentId == -1) renvoNex.addParentContact(name.text.toString(), mobile.text.toString(), intent.getIntExtra("EXTRA_STUDENT_ID", -1))
            else renvoNex.editProfile(name.text.toString(), mobile.text.toString(), parentId, AppConstants.UserRole.PARENT.value)
        }
    }

    override fun onDestroy() {
        renvoNex.detachView()
        super.onDestroy()
    }

    override fun getCountryCode(): String = DateUtils2.getCountryCode(this)

    override fun closeScreen() {
        setResult(Activity.RESULT_OK)
        finish()
    }
}
