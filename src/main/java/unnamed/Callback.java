package unnamed;

import kotlin.jvm.functions.Function1;

/** A one-argument function (R8-renamed Kotlin Function1): maps a value to a result. */
public interface Callback<P, R> extends Function1<P, R> {
}
