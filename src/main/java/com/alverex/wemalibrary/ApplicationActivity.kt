package com.alverex.wemalibrary

import android.os.Bundle
import android.view.MenuItem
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

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}

/** Base of the screens shown inside the dashboard. */
open class ApplicationFragment : Fragment()
