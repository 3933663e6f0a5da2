package com.alverex.wemalibrary

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.MenuItem
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

/** The activity on screen: dialogs, snackbars, requests and screens all work through it. */
lateinit var globalContext: ApplicationActivity

/**
 * Base of every screen: it becomes globalContext as soon as it is created and whenever it comes
 * back, and binds the progress dialog to itself.
 */
open class ApplicationActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        globalContext = this
        super.onCreate(savedInstanceState)
        DialogHelper.createProgressDialog()
    }

    override fun onResume() {
        super.onResume()
        if (globalContext !== this) {
            globalContext = this
            DialogHelper.createProgressDialog()
        }
        showPendingSnackbar()
    }

    /** Makes the screen's own toolbar its action bar; hideTitle leaves the title to the toolbar's own text view. */
    fun setupToolbar(toolbar: Toolbar, hideTitle: Boolean) {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(!hideTitle)
    }

    fun showBackButton() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    private var permissionCallback: ((Boolean) -> Unit)? = null

    /** Asks for the permissions that are not granted yet, then tells whether all of them are. */
    fun checkPermissions(permissions: List<String>, callback: (Boolean) -> Unit) {
        val missing = permissions.filter { ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED }
        if (missing.isEmpty()) return callback(true)
        permissionCallback = callback
        ActivityCompat.requestPermissions(this, missing.toTypedArray(), PERMISSION_REQUEST)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != PERMISSION_REQUEST) return
        permissionCallback?.invoke(grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })
        permissionCallback = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}

private const val PERMISSION_REQUEST = 4101

/** Base of the screens shown inside the dashboard. */
open class ApplicationFragment : Fragment()
