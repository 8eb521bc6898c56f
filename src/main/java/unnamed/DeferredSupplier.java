/*
 * Supplier that calls its delegate on every invoke and shapes the result according to caseIndex.
 */
package unnamed;

public final class DeferredSupplier extends LambdaBase implements Function0 {
	public final int caseIndex;
	public final Function0 delegate;

	public DeferredSupplier(int caseIndex, Function0 delegate) {
		super(0);
		this.caseIndex = caseIndex;
		this.delegate = delegate;
	}

	@Override
	public Object invoke() {
		Object listElement;
		// Case 0 copies the delegate's Iterable into a list. Any other value unwraps a
		// DeferredValueWrapper and returns other results unchanged.
		switch(caseIndex) {
			case 0:
				return CollectionUtils.toList((Iterable)this.delegate.invoke());
			default:
				listElement = this.delegate.invoke();
				if (listElement instanceof DeferredValueWrapper) {
					return ((DeferredValueWrapper)listElement).unwrap();
				}

				return listElement;
		}
	}
}
