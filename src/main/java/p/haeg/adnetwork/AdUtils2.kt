package p.haeg.adnetwork

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Base64
import android.webkit.CookieManager
import kotlin.math.min

object AdUtils2 {

    /**
     * Compares two version strings and determines their relative order.
     *
     * The version strings can contain integers separated by periods (e.g., "1.0.0").
     * The method splits the versions into their component parts, converts them to integers,
     * and compares them one by one.
     *
     * @return
     * - Positive number if the first version is greater than the second.
     * - Negative number if the first version is less than the second.
     * - Zero if the versions are equal.
     */
    fun compareVersions(firstVersion: String, secondVersion: String): Int {
        // Identical strings return early without parsing, so equal non-numeric strings give 0
        // instead of throwing.
        if (firstVersion == secondVersion) return 0

        val thisParts = firstVersion.split(".")
        val thatParts = secondVersion.split(".")

        val length = min(thisParts.size, thatParts.size)

        for (i in 0 until length) {
            // Each part is parsed with toInt, so a part like "1-beta" throws
            // NumberFormatException.
            val thisPart = thisParts[i].toInt()
            val thatPart = thatParts[i].toInt()

            if (thisPart > thatPart) return 1
            if (thisPart < thatPart) return -1
        }

        // When all shared parts match, the longer version wins: "1.2.0" vs "1.2" gives 1, even
        // though the extra part is zero.
        return when {
            thisParts.size > thatParts.size -> 1
            thisParts.size < thatParts.size -> -1
            else -> 0
        }
    }

    fun buildPlayStoreUrl(applicationId: String?): String {
        // The id is interpolated as is; a null id yields the literal text "null" in the URL.
        return "https://play.google.com/store/apps/details?id=$applicationId"
    }


    /**
     * Checks if the given string is a valid Base64 encoded string.
     *
     * A string is considered Base64 if:
     * - Its length is a multiple of 4.
     * - It matches the Base64 character set, including optional padding (`=` or `==`).
     *
     * @param data The string to be checked.
     * @return
     * - `true` if the string is a valid Base64 encoded string.
     * - `false` if the string does not meet the Base64 requirements or is null.
     */
    fun isBase64(data: String?): Boolean {
        // The length check runs before the regex so most non-Base64 input is rejected cheaply; ""
        // fails the regex since at least one 4-character group is required.
        if (data == null || data.length % 4 != 0) return false
        val regex = "^([A-Za-z0-9+/]{4})*([A-Za-z0-9+/]{4}|[A-Za-z0-9+/]{3}=|[A-Za-z0-9+/]{2}==)$"
        return regex.toRegex().matches(data)
    }


    /**
     * Encodes a string into Base64 format.
     *
     * This function takes a plain string, converts it to bytes using UTF-8 encoding,
     * and then applies Base64 encoding without any flags.
     *
     * @param input The string to encode.
     * @return The Base64 encoded string, or null if the input is null.
     */
    fun encodeBase64(input: String?): String? {
        val byteArray = input?.toByteArray(Charsets.UTF_8)
        return byteArray?.let {
            // Base64.DEFAULT inserts line breaks in long output, so the result may not pass
            // isBase64 for longer inputs.
            Base64.encodeToString(
                it,
                Base64.DEFAULT
            )
        }
    }


    /**
     * Checks if a WebView is installed on the device.
     *
     * A WebView is considered installed if:
     * - The "com.google.android.webview" or "com.android.webview" package is enabled, or
     * - [CookieManager.getInstance] method invoked successfully.
     *
     * @param context The application context.
     * @return `true` if a WebView is installed, `false` otherwise.
     */
    fun isWebViewInstalled(context: Context): Boolean {
        // Either known WebView package being enabled is enough; only when both are missing or
        // disabled is CookieManager tried, and any exception from it counts as not installed.
        if (!isPackageEnabled(context, "com.google.android.webview")
            && !isPackageEnabled(context, "com.android.webview")
        ) {
            return runCatching {
                CookieManager.getInstance()
            }.isSuccess
        }

        return true
    }


    /**
     * Computes the square root of the sum of squared deviations from the mean
     * (the sum is not divided by the number of values).
     *
     * @param listOfNumbers A list of numbers.
     * @return The result truncated to a Long, or 0 if the list is empty.
     */
    fun standardDeviation(listOfNumbers:List<Long>):Long{
        if (listOfNumbers.isEmpty()) return 0
        // The mean is taken as a Double so integer division does not truncate it; for [2, 4] the
        // mean is 3.0.
        val average = listOfNumbers.sum().toDouble() / listOfNumbers.size

        val variance = listOfNumbers.asSequence().map { number ->
            val difference = number - average
            difference * difference
        }.sum()

        // For [2, 4] the squared deviations sum to 2.0 and the result is sqrt(2.0) truncated to 1.
        val sd = kotlin.math.sqrt(variance)
        return sd.toLong()
    }


    /**
     * Loads a class dynamically using reflection.
     *
     * @param className Fully qualified class name.
     * @return The loaded class.
     * @throws ClassNotFoundException if the class is not found.
     */
    @Throws(ClassNotFoundException::class)
    fun loadClass(className: String): Class<*> {
        // Passing false loads the class without running its static initializers.
        return Class.forName(className, false, AdUtils2::class.java.classLoader)
    }

    @JvmStatic
    fun isPackageEnabled(context: Context, packageName: String): Boolean {
        // Any failure, including a package that is not installed, is reported as false.
        return runCatching {
            val packageInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(0))
            } else {
                context.packageManager.getPackageInfo(packageName, 0)
            }
            packageInfo.applicationInfo.enabled
        }.getOrDefault(false)
    }
}
