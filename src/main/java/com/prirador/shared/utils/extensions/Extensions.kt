/*
 * Collects small Android and Kotlin helpers. Three of them wrap a throwing lookup, log the failure
 * through Logger2 and return null or a fallback string. The lifecycle and permission helpers start
 * work that runs later, after the caller has returned.
 */
package com.prirador.shared.utils.extensions

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import java.net.ConnectException
import java.net.UnknownHostException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import unnamed.Logger2

/**
 * Returns the first match with its index. For example, [3, 8] with { it > 5 } gives 1 to 8.
 * Returns null when nothing matches.
 */
fun <T> List<T>.firstOrNullIndexed(predicate: (T) -> Boolean): Pair<Int, T>? {
    for (index in indices) {
        val item = this[index]
        if (predicate(item)) return index to item
    }
    return null
}

fun Context.getAppVersionName() = try {
    // Android 13 and later take the flags object; older releases use the int overload.
    val pInfo: PackageInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(0))
    } else {
        @Suppress("DEPRECATION")
        packageManager.getPackageInfo(packageName, 0)
    }
    // A null versionName yields the same fallback text as a missing package.
    pInfo.versionName ?: "Failed to get version name"
} catch (e: PackageManager.NameNotFoundException) {
    Logger2.e(e, "Failed to get version name")
    "Failed to get version name"
}

fun Uri.getQueryParameterOrNull(key: String): String? = try {
    getQueryParameter(key)
} catch (e: UnsupportedOperationException) {
    Logger2.e(e)
    null
}

fun JSONObject.getStringOrNull(name: String): String? = try {
    getString(name)
} catch (e: JSONException) {
    Logger2.e(e)
    null
}

fun Throwable.isNetworkError(): Boolean = this is UnknownHostException || this is ConnectException

fun LifecycleOwner.launchOnLifecycle(
    repeatAt: Lifecycle.State = Lifecycle.State.STARTED,
    block: suspend CoroutineScope.() -> Unit,
) {
    // repeatOnLifecycle restarts block each time the owner reaches repeatAt and cancels it when
    // the owner drops below that state.
    lifecycleScope.launch {
        repeatOnLifecycle(repeatAt) { block() }
    }
}

fun ComponentActivity.runWithPermission(
    permission: String,
    onGranted: () -> Unit,
) {
    val alreadyGranted = ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
    if (alreadyGranted) {
        onGranted()
        return
    }

    // Declared first so the result callback can unregister its own launcher after one result.
    var launcher: ActivityResultLauncher<String>? = null
    launcher = activityResultRegistry.register(
        "permission_request_$permission",
        ActivityResultContracts.RequestPermission(),
    ) { isGranted ->
        launcher?.unregister()
        // A denial calls nothing.
        if (isGranted) onGranted()
    }

    launcher.launch(permission)
}
