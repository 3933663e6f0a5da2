/*
 * Builds and shows the app's dialogs from the shared globalContext: alerts with fixed button
 * labels, list choosers, a full-screen searchable chooser, a loading indicator and date and time
 * pickers. Most methods stand alone and hand results back through the listener, completion lambda
 * or EditText passed in. The only shared state is progressDialog. createProgressDialog must have
 * run once before showProgressDialog does anything, and hideProgressDialog dismisses that dialog
 * after a short delay.
 */
package com.alverex.wemalibrary

import android.app.DatePickerDialog
import android.app.Dialog
import android.app.ProgressDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlinx.android.synthetic.main.choice_dialog_searchbar.*

object DialogHelper {
	// Single loading dialog shared by the create, show and hide methods; it stays null until
	// createProgressDialog runs.
	var progressDialog: ProgressDialog? = null

	// Non-cancellable prompt whose one button opens this package's store listing through a market:
	// URI, so the user can only leave it through that button.
	fun showUpdateDialog() {
		val builder = android.app.AlertDialog.Builder(globalContext, R.style.Theme_AppCompat_Light_Dialog_Alert)
		builder.setMessage("Er is een nieuwe versie van de app beschikbaar!")
		builder.setCancelable(false)
		builder.setPositiveButton("Updaten") { di, position ->
			val intent = Intent(Intent.ACTION_VIEW).apply {
				data = Uri.parse("market://details?id=" + globalContext.packageName)
			}
			globalContext.startActivity(intent)
		}

		val dialog = builder.show()

		// Context.getColor needs API 23, so older releases use the Resources lookup instead; both
		// tint the positive button, which getButton only returns once show() has run.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			dialog.getButton(DialogInterface.BUTTON_POSITIVE)
				.setTextColor(globalContext.getColor(R.color.colorPrimary))
		} else {
			dialog.getButton(DialogInterface.BUTTON_POSITIVE)
				.setTextColor(globalContext.resources.getColor(R.color.colorPrimary))
		}
	}

	fun showOkAlertDialog(title: String) {
		val builder = android.app.AlertDialog.Builder(globalContext)
		builder.setMessage(title)
		builder.setCancelable(true)
		builder.setPositiveButton("Ok") { di, position -> di.dismiss() }

		val dialog = builder.create()
		dialog.show()
	}

	// Plain item list; the listener receives the tapped index into options, and empty options show
	// nothing.
	fun showChoiceDialog(
			options: List<String>, listener:DialogInterface.OnClickListener,
			title: String? = null) {
		if (options.isEmpty())
			return

		val builder = android.app.AlertDialog.Builder(globalContext)
		val dialog = builder.setItems(options.toTypedArray(), listener)
				.create()

		val listView = dialog.listView
		listView.divider = ColorDrawable(Color.parseColor("#b2b2b2"))
		listView.dividerHeight = 1

		if (title != null)
			// The title is wrapped in br tags and rendered as HTML, unlike the EditText overload,
			// which sets it as plain text.
			dialog.setTitle(Html.fromHtml("<br>$title</br>"))
		dialog.show()
	}

	// Full-screen chooser whose RecyclerView shows myList, a mutable copy of options that the
	// search bar refills in place. The adapter holds that same list, so each refill needs
	// notifyDataSetChanged. Picking an item forwards the adapter's item and position to
	// completionHandler and then dismisses the dialog.
	fun showChoiceDialogWithSearchBar(
			options: List<String>, completionHandler:(String, Int) -> Unit,
			title: String? = null) {
		if (options.isEmpty())
			return

		// A copy, so filtering never changes the caller's options.
		val myList = mutableListOf<String>()
		myList.addAll(options)

		val dialog = Dialog(globalContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
		dialog.setContentView(R.layout.choice_dialog_searchbar)

		dialog.list.layoutManager = LinearLayoutManager(globalContext)
		dialog.list.adapter = DefaultStringAdapter(myList) { item, position ->
			completionHandler(item, position)
			dialog.dismiss()
		}

		dialog.close.setOnClickListener { dialog.dismiss() }
		dialog.search_bar.addTextChangedListener(object : TextWatcher {
			override fun afterTextChanged(s: Editable?) {}

			override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

			// Rebuilds myList on every keystroke with a case-insensitive substring match against
			// the full options list. For example, with options Apple and Grape the query "ap"
			// keeps both, "pl" keeps only Apple, and clearing the text restores all of them.
			override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
				myList.clear()
				if (s.toString() != "") {
					myList.addAll(options.filter { item ->
						item.toUpperCase().contains(s.toString().toUpperCase())
					})
					dialog.list.adapter?.notifyDataSetChanged()
				} else {
					myList.addAll(options)
					dialog.list.adapter?.notifyDataSetChanged()
				}
			}
		})

		// These window settings run before show(): the dialog fills the screen and swaps the
		// default dim for its own background drawable.
		dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
		dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
		dialog.window?.setBackgroundDrawable(ColorDrawable(Color.parseColor("#b2000000")))

		dialog.show()
	}

	// Fills editText with options[item]; the index refers to the unfiltered options list.
	fun showChoiceDialog(options: List<String>, editText: EditText, title: String? = null) {
		if (options.isEmpty())
			return

		val builder = android.app.AlertDialog.Builder(globalContext)
		val dialog = builder.setItems(options.toTypedArray()) { dialog, item ->
			editText.setText(options[item])
		}.create()

		if (title != null)
			dialog.setTitle(title)

		dialog.show()
	}

	fun showOkDialog(title: String, onClickListener: DialogInterface.OnClickListener) {
		val builder = android.app.AlertDialog.Builder(globalContext)
		builder.setMessage(title)
		builder.setCancelable(true)
		builder.setPositiveButton("Ok", onClickListener)

		val dialog = builder.create()
		dialog.show()
	}

	// Ja/Nee confirmation; when no cancel listener is given, Nee just cancels the dialog.
	fun showAlertDialog(
			title: String,
			onClickListener: DialogInterface.OnClickListener,
			onCancelClickListener: DialogInterface.OnClickListener?) {
		val builder = android.app.AlertDialog.Builder(globalContext)
		builder.setMessage(title)
		builder.setCancelable(true)
		builder.setPositiveButton("Ja", onClickListener)

		if (onCancelClickListener == null) {
			builder.setNegativeButton("Nee") { dialog, id -> dialog.cancel() }
		} else {
			builder.setNegativeButton("Nee", onCancelClickListener)
		}

		val alert = builder.create()
		alert.show()
	}

	// Same shape as showAlertDialog with call wording; without a cancel listener, Annuleren just
	// cancels the dialog.
	fun showPhoneDialog(
			title: String,
			onClickListener: DialogInterface.OnClickListener,
			onCancelClickListener: DialogInterface.OnClickListener?) {
		val builder = android.app.AlertDialog.Builder(globalContext)
		builder.setMessage(title)
		builder.setCancelable(true)
		builder.setPositiveButton("Bel nu", onClickListener)

		if (onCancelClickListener == null) {
			builder.setNegativeButton("Annuleren") { dialog, id -> dialog.cancel() }
		} else {
			builder.setNegativeButton("Annuleren", onCancelClickListener)
		}

		val alert = builder.create()
		alert.show()
	}

	// Discards any existing dialog, cancelling and dismissing it first if it is visible, then
	// builds a fresh indeterminate one that is not shown here.
	fun createProgressDialog() {
		if (progressDialog != null) {
			if (progressDialog!!.isShowing) {
				progressDialog!!.cancel()
				progressDialog!!.dismiss()
			}

			progressDialog = null
		}

		progressDialog = ProgressDialog(globalContext, R.style.CustomAlertDialogStyle)
		progressDialog!!.isIndeterminate = true
		progressDialog!!.setProgressStyle(android.R.style.Widget_ProgressBar_Small)
	}

	fun showProgressDialog() {
		// Only acts on an existing dialog that is not showing yet
		if (progressDialog == null || progressDialog!!.isShowing)
			return

		// The existing dialog is replaced by a new instance before showing, and the custom loading
		// layout is set as its content after show(). A BadTokenException from a window that cannot
		// host the dialog is printed and swallowed.
		createProgressDialog()
		try {
			val v = View.inflate(globalContext, R.layout.custom_loading_dialog, null)
			progressDialog!!.show()
			progressDialog!!.setContentView(v)
		} catch (e: WindowManager.BadTokenException) {
			e.printStackTrace()
		}

	}

	// Handler() binds to the calling thread's Looper. Dismissal waits 150 ms and then checks state
	// again on the UI thread, because by then the dialog or its host may be gone: it does nothing
	// if progressDialog was cleared, or if globalContext is finishing or, on API 17 and later,
	// destroyed.
	fun hideProgressDialog() {
		if (progressDialog == null || !progressDialog!!.isShowing)
			return

		Handler().postDelayed({
			globalContext.runOnUiThread {
				if (progressDialog == null || globalContext.isFinishing)
					return@runOnUiThread

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && globalContext.isDestroyed)
					return@runOnUiThread

				// Dismiss only while the dialog is still attached to a window
				val window = progressDialog!!.window
				if (window != null) {
					val decor = window.decorView
					if (decor != null && ViewCompat.isAttachedToWindow(decor)) {
						progressDialog!!.dismiss()
					}
				}
			}
		}, 150)
	}

	// Opens on today's date. On confirm it writes the chosen date into the field as dd-MM-yyyy.
	// Month indexes are zero-based in both Calendar and the picker, so a monthOfYear of 2 is
	// formatted as 03.
	fun showDatePickerView(textView: EditText) {
		val myCalendar = Calendar.getInstance()

		val date = DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
			myCalendar.set(Calendar.YEAR, year)
			myCalendar.set(Calendar.MONTH, monthOfYear)
			myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)

			val sdf = SimpleDateFormat("dd-MM-yyyy")
			textView.setText(sdf.format(myCalendar.time))
			// The hint holds the same date in yyyy-MM-dd form
			textView.hint = SimpleDateFormat("yyyy-MM-dd").format(myCalendar.time)
		}

		DatePickerDialog(
				globalContext,
				date,
				myCalendar.get(Calendar.YEAR),
				myCalendar.get(Calendar.MONTH),
				myCalendar.get(Calendar.DAY_OF_MONTH)
		).show()
	}

	// Starts at 00:00 in 24-hour mode rather than at the current time; the chosen time is written
	// as HH:mm, so hour 9 and minute 5 give 09:05.
	fun showTimePickerView(textView: EditText) {
		val myCalendar = Calendar.getInstance()

		val timePickerDialog = TimePickerDialog(globalContext, 0,
				TimePickerDialog.OnTimeSetListener { _, hour, minute ->
					myCalendar.set(Calendar.HOUR_OF_DAY, hour)
					myCalendar.set(Calendar.MINUTE, minute)

					val sdf = SimpleDateFormat("HH:mm")
					textView.setText(sdf.format(myCalendar.time))
				}, 0, 0, true)

		timePickerDialog.show()
	}

	// Reports the dd-MM-yyyy text through completionHandler instead of writing to a field. With a
	// null calendar, a local one set to today is used. Otherwise the picker opens on the given
	// calendar's date and writes the picked year, month and day back into it, so the caller's
	// Calendar is changed.
	fun showDatePickerView(myCalendar: Calendar?, completionHandler: (String) -> Unit) {
		if (myCalendar == null) {
			val myCalendar = Calendar.getInstance()

			val date = DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
				myCalendar.set(Calendar.YEAR, year)
				myCalendar.set(Calendar.MONTH, monthOfYear)
				myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)

				val sdf = SimpleDateFormat("dd-MM-yyyy")
				completionHandler(sdf.format(myCalendar.time))
			}

			DatePickerDialog(
					globalContext,
					date,
					myCalendar.get(Calendar.YEAR),
					myCalendar.get(Calendar.MONTH),
					myCalendar.get(Calendar.DAY_OF_MONTH)
			).show()
		} else {
			val date = DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
				myCalendar.set(Calendar.YEAR, year)
				myCalendar.set(Calendar.MONTH, monthOfYear)
				myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)

				val sdf = SimpleDateFormat("dd-MM-yyyy")
				completionHandler(sdf.format(myCalendar.time))
			}

			DatePickerDialog(
					globalContext,
					date,
					myCalendar.get(Calendar.YEAR),
					myCalendar.get(Calendar.MONTH),
					myCalendar.get(Calendar.DAY_OF_MONTH)
			).show()
		}
	}
}
