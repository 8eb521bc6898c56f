package de.jaltetor.one.util.extensions

import android.content.Context
import de.jaltetor.one.R

fun Context.isTablet(): Boolean = resources.getBoolean(R.bool.isTablet)
