/*
 * Models one typed value as a sealed set of cases: string, non-negative integer, non-negative
 * decimal, date, or a data-free Unknown. Each valued case is read and written by its own Moshi
 * adapter.
 */
package io.piano.android.cxense.model

import com.squareup.moshi.JsonClass
import io.piano.android.cxense.DoubleString
import io.piano.android.cxense.IntString
import java.util.Date

sealed class TypedItem {

    object Unknown: TypedItem()

    @JsonClass(generateAdapter = true)
    class String(val value: kotlin.String): TypedItem()

    @JsonClass(generateAdapter = true)
    class Number(@IntString val value: Int): TypedItem() {

        init {
            // Negative values throw IllegalArgumentException at construction; zero is accepted.
            require(value >= 0)
        }
    }

    @JsonClass(generateAdapter = true)
    class Decimal(@DoubleString val value: Double): TypedItem() {

        init {
            // The value times 100 must also fit an Int: 21474836.0 passes (2147483600), but
            // 21474837.0 fails (2147483700).
            require(value >= 0 && value * 100 <= Int.MAX_VALUE)
        }
    }

    @JsonClass(generateAdapter = true)
    class Time(val value: Date): TypedItem()
}
