/*
 * Packages a LazyListState as a no-argument function. Each invoke reads the layout info at the
 * time of the call, not at construction.
 */
package de.jaltetor.one.ui.search.ui;

import androidx.compose.foundation.lazy.LazyListState;

import unnamed.Function0;

public final class LazyListStateSupplier implements Function0 {
    public final LazyListState listState;

    public LazyListStateSupplier(LazyListState lazyListState) {
        this.listState = lazyListState;
    }

    @Override
    public final Object invoke() {
        return SearchResultsEffect.layoutInfoOf(this.listState);
    }
}
