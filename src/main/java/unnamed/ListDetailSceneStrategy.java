/*
 * Builds a two-pane list-detail scene for wide windows and returns null in every other case. The
 * last back-stack entry must carry the detail metadata key, and the nearest entry at or before it
 * must carry the list key. The scene is keyed by the list entry's content key and receives all
 * entries except the last as its previous entries.
 */
package unnamed;

import androidx.navigation3.runtime.NavEntry;
import androidx.navigation3.scene.Scene;
import androidx.navigation3.scene.SceneStrategy;
import androidx.navigation3.scene.SceneStrategyScope;
import androidx.window.core.layout.WindowSizeClass;

import java.util.List;
import java.util.ListIterator;

public final class ListDetailSceneStrategy implements SceneStrategy {
	public final WindowSizeClass windowSizeClass;

	public ListDetailSceneStrategy(WindowSizeClass windowSizeClass) {
		// getClass() works as a null check, so a null size class throws NullPointerException at
		// construction.
		windowSizeClass.getClass();
		this.windowSizeClass = windowSizeClass;
	}

	@Override
	public final Scene calculateScene(SceneStrategyScope scope, List entries) {
		scope.getClass();
		entries.getClass();
		// A width of 600 or more continues; a narrower window falls through to return null.
		if (this.windowSizeClass.isWidthAtLeastBreakpoint(600)) {
			NavEntry detailEntry = (NavEntry) CollectionUtils.lastOrNull(entries);
			if (detailEntry != null) {
				if (true != detailEntry.getMetadata().containsKey("ListDetailScene-Detail")) {
					detailEntry = null;
				}
				if (detailEntry != null) {
					// search backwards for the closest entry marked as the list pane
					ListIterator iterator = entries.listIterator(entries.size());
					NavEntry listEntry = null;
					while (iterator.hasPrevious()) {
						// The scan includes the last entry, so one entry marked both list and
						// detail can fill both panes.
						NavEntry candidate = (NavEntry) iterator.previous();
						if (candidate.getMetadata().containsKey("ListDetailScene-List")) {
							listEntry = candidate;
							break;
						}
					}

					if (listEntry != null) {
						// dropLast drops only the final entry; for example, [A, B, C] gives [A, B]
						// as the previous entries.
						return new ListDetailScene(listEntry.getContentKey(), CollectionUtils.dropLast(entries), listEntry, detailEntry);
					}
					return null;
				}
			}
		}

		return null;
	}
}
