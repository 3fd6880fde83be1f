/*
 * Extension helpers for common UI chores: showing, hiding and titling the support action bar, key
 * handling on text fields, centered snackbars, soft keyboard control, delayed actions, yes/no
 * dialogs and toasts. Each overload taking an Int message resolves it as a string resource and
 * delegates to the String version.
 */
package com.melvitro.oko24.utils

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar
import com.melvitro.oko24.R
import timber.log.Timber

//
// Fragment
//

fun Fragment.setToolbarIsVisible(isVisible: Boolean) {
    val activity = activity
    // Only an AppCompatActivity exposes a support action bar, so a detached fragment or a plain
    // Activity host makes this a no-op.
    if (activity != null && activity is AppCompatActivity) {
        val actionBar = activity.supportActionBar
        if (isVisible){
            actionBar?.show()
        } else {
            actionBar?.hide()
        }
    }
}

fun Fragment.setToolbarTitle(title: String) {
    val activity = activity
    if (activity != null && activity is AppCompatActivity) {
        val actionBar = activity.supportActionBar
        actionBar?.title = title
    }
}

fun EditText.setOnKeyListenerForKey(targetKeyCode: IntArray, action: (EditText) -> Unit) {
    this.setOnKeyListener { _, keyCode, event ->
        Timber.d(" EditText keyListener: pressed $keyCode while need ${targetKeyCode.joinToString(", ")}")
        // Only ACTION_DOWN of a listed key runs the action and consumes the event, so one press
        // fires once; the matching ACTION_UP and other keys return false and pass through.
        if (event.action == KeyEvent.ACTION_DOWN && targetKeyCode.contains(keyCode)) {
            action(this)
            return@setOnKeyListener true
        }
        return@setOnKeyListener false
    }
}

//
// View
//

fun View.showSnackBar(message: Int, isInfinite: Boolean = false) {
    showSnackBar(context.getString(message), isInfinite)
}

fun View.showSnackBar(message: String, isInfinite: Boolean = false) {
    centeredSnackBar(message, isInfinite).show()
}

fun View.centeredSnackBar(message: String, isInfinite: Boolean = false): Snackbar {
    val snackBar = Snackbar.make(
        this, message,
        if (isInfinite) Snackbar.LENGTH_INDEFINITE else Snackbar.LENGTH_LONG
    )
    // R.id.snackbar_text is the message TextView inside the Material snackbar layout; centering it
    // and allowing up to 10 lines keeps long messages readable.
    snackBar.view.findViewById<TextView>(R.id.snackbar_text).apply {
        textAlignment = View.TEXT_ALIGNMENT_CENTER
        maxLines = 10
    }
    return snackBar
}

fun View.showInfiniteCancelableSnackBar(message: String) {
    val snackBar = centeredSnackBar(message, true)
    // Gives the indefinite snackbar a dismiss button, since it does not time out.
    snackBar.setAction("X") {
        snackBar.dismiss()
    }.show()
}

fun View.showSoftKeyboard() {
    requestFocus()
    val imm: InputMethodManager =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

//
// Handler
//

fun doAfterDelay(delay: Long, action: () -> Unit) {
    // The no-argument Handler binds to the calling thread's Looper, so this must be called from a
    // Looper thread such as the main thread, and the action runs there.
    Handler().postDelayed({
        action()
    }, delay)
}

//
// Dialogs
//

fun showYesNoDialog(
    context: Context,
    message: Int,
    positiveText: Int,
    negativeText: Int,
    positiveUnit: () -> Unit
) {
    val messageText = context.getString(message)
    val positiveString = context.getString(positiveText)
    val negativeString = context.getString(negativeText)
    showYesNoDialog(
        context,
        messageText,
        positiveString,
        negativeString,
        positiveUnit
    )
}

fun showYesNoDialog(
    context: Context,
    message: String,
    positiveText: String,
    negativeText: String,
    positiveUnit: () -> Unit
) {
    val builder = AlertDialog.Builder(context)
    builder.setMessage(message)
    builder.setPositiveButton(positiveText) { _, _ ->
        positiveUnit()
    }
    // The empty listener still closes the dialog, because AlertDialog dismisses on any button
    // click.
    builder.setNegativeButton(negativeText) { _, _ -> }
    builder.show()
}

//
// Toasts
//

fun Context.showToast(message: Int, duration: Int = Toast.LENGTH_LONG) =
    showToast(getString(message), duration)

fun Context.showToast(message: String, duration: Int = Toast.LENGTH_LONG) {
    Toast.makeText(this, message, duration).show()
}

fun Fragment.showToast(message: String) = requireContext().showToast(message)

fun Fragment.hideSoftKeyboard() {
    // Prefers the activity's focused view, falls back to the fragment's root view, and returns
    // silently if neither exists.
    val view = activity?.currentFocus ?: view ?: return
    (requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(view.windowToken, 0)
}

//
// Activity
//

fun Activity.showAppbar(isVisible: Boolean) {
    // as? yields null for a non-AppCompat activity, which turns both calls into no-ops.
    val actionBar = (this as? AppCompatActivity)?.supportActionBar
    if (isVisible) actionBar?.show() else actionBar?.hide()
}
