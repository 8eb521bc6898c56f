/*
 * Supplier whose invoke calls Recomposer.e or Recomposer.a on the held recomposer, chosen once by
 * kind.
 */
package unnamed;

import androidx.compose.runtime.Recomposer;

public final class RecomposerSupplier implements Function0 {
	public final Recomposer recomposer;
	public final int kind;

	public RecomposerSupplier(Recomposer recomposer, int kind) {
		this.kind = kind;
		this.recomposer = recomposer;
	}

	@Override
	public final Object invoke() {
		// Kind 0 selects e; every other value selects a.
		switch (this.kind) {
			case 0:
				return Recomposer.e(recomposer);
			default:
				return Recomposer.a(recomposer);
		}
	}
}
