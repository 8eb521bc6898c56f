/*
 * Defers a composable call that takes a stored value, a flag and a second stored value, and runs
 * it when invoked with a Composer and an Integer. Kind selects the target: 0 calls
 * AppTheme.themed, 1 calls MenuKt.e, 2 calls TeaserRenderer.renderTeaser, and any other kind calls
 * TimePickerKt.d0.
 */
package unnamed;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.material.MenuKt;
import androidx.compose.material3.AnalogTimePickerState;
import androidx.compose.material3.TimePickerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.focus.FocusManager;

import com.prirador.shared.domain.model.article.TeaserArticle;

// Dispatcher: stores two values and a flag and, chosen by kind, calls a composable function with them
public final class IndexedComposeDispatcher implements ComposableContent {
	public final Object firstArg;
	public final Object secondArg;
	public final boolean flag;
	public final int kind;

	public IndexedComposeDispatcher(Object firstArg, boolean flag, Object secondArg, int kind) {
		this.kind = kind;
		this.firstArg = firstArg;
		this.flag = flag;
		this.secondArg = secondArg;
	}

	/**
	 * Convenience form that fixes kind 1.
	 */
	public IndexedComposeDispatcher(
		final boolean flag,
		final ComposableLambda4 composableLambda,
		final RowScopeInstance rowScopeInstance
	) {
		this.kind = 1;
		this.flag = flag;
		this.firstArg = composableLambda;
		this.secondArg = rowScopeInstance;
	}

	/**
	 * Convenience form that fixes kind 2. Kind 0 and the fallback can only be built through the
	 * general constructor.
	 */
	public IndexedComposeDispatcher(
		final TeaserRenderer renderer,
		final TeaserArticle teaser,
		final boolean flag
	) {
		this.kind = 2;
		this.firstArg = renderer;
		this.secondArg = teaser;
		this.flag = flag;
	}

	/**
	 * In all four calls the flag goes second, between the two stored values, and the caller's
	 * Composer and Integer go last.
	 */
	@Override
	public final Object invoke(Object arg0, Object arg1) {
		int call = this.kind;
		Object arg2 = this.secondArg;
		boolean flag = this.flag;
		Object arg0i = this.firstArg;
		switch (call) {
			case 1:
				return MenuKt.e(flag, (ComposableLambda4)arg0i, (RowScope) arg2, (Composer) arg0, (Integer) arg1);
			case 2:
				return TeaserRenderer.renderTeaser((TeaserRenderer) arg0i, (TeaserArticle) arg2, flag, (Composer) arg0, (Integer) arg1);
			case 0:
				return AppTheme.themed((ThemeConfig) arg0i, flag, (ComposableContent) arg2, (Composer) arg0, (Integer) arg1);
		}
		return TimePickerKt.d0((AnalogTimePickerState) arg0i, flag, (FocusManager) arg2, (Composer) arg0, (Integer) arg1);
	}
}
