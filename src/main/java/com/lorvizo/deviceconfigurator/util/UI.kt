/*
 * Adds short Snackbar helpers to Activity, one taking text and one taking a string resource id.
 * Both attach to the activity's root content view, found by android.R.id.content.
 */
package com.lorvizo.deviceconfigurator.util

import android.app.Activity
import androidx.annotation.StringRes
import com.google.android.material.snackbar.Snackbar

fun Activity.showSnackbarShort(text: CharSequence) =
    Snackbar
        .make(
            findViewById(android.R.id.content),
            text,
            Snackbar.LENGTH_SHORT
        )
        .show()


fun Activity.showSnackbarShort(@StringRes text: Int) =
    Snackbar
        .make(
            findViewById(android.R.id.content),
            text,
            Snackbar.LENGTH_SHORT
        )
        .show()
