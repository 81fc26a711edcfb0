/*
 * Builds a two-button alert and tracks its own visibility in isShowing, which show() sets and
 * onDismiss() clears. The caller registers the exit callback before showing the dialog; without
 * one, the exit button only closes it. Rating tries the market scheme first and falls back to the
 * web store page when no activity handles that scheme.
 */
package com.torritix.fizantv.Utilities

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.support.v7.app.AlertDialog
import com.torritix.fizantv.R

/**
 * Asks the user to rate the app on the way out: rate opens this app's store page, exit calls the
 * exit callback.
 */
class RatingDialog : DialogFragment() {

    interface OnExitCallback {
        fun onExit()
    }

    /**
     * A plain field, so a fragment that the system re-creates starts without it, and exit then
     * only closes the dialog.
     */
    private var exitCallback: OnExitCallback? = null

    /**
     * True from show() until the dialog is dismissed.
     */
    var isShowing: Boolean = false
        private set

    fun setOnExitCallback(callback: OnExitCallback) {
        exitCallback = callback
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Set before super.show, which only commits a fragment transaction, so isShowing already
        // reads true before the dialog is on screen.
        isShowing = true
        super.show(manager, tag)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // onDismiss is the only place that clears the flag, so dismissal by a button, by back or
        // by an outside tap all leave it false.
        isShowing = false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
                .setTitle(R.string.rate_title)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate) { _, _ -> openStorePage() }
                .setNegativeButton(R.string.exit) { _, _ -> exitCallback?.onExit() }
                .create()
    }

    private fun openStorePage() {
        val packageName = requireContext().packageName
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            // The web page for the same id; this second start has no catch around it.
            startActivity(Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
        }
    }

    companion object {
        /**
         * Each call builds a new dialog with no exit callback, so callers set one on every
         * instance they show.
         */
        fun getInstance(context: Context): RatingDialog {
            return RatingDialog()
        }
    }
}
