package unnamed;

public abstract class NameFilter extends TypeBase {
	public static final int DEFAULT_FLAGS;

	static {
		DEFAULT_FLAGS = 0;
	}

	// Returns null unless the item's name is one of TypeBase.NAMES
	public static final CallableItem filterByName(CallableItem item) {
		// Both getClass calls throw NullPointerException on a null item or name before any lookup.
		item.getClass();
		ItemName name = ((NamedItem) item).getName();
		name.getClass();
		boolean keep = TypeBase.NAMES.contains(name);
		if (!keep) return null;
		// Even a name in NAMES can yield null if the search finds no match.
		return (CallableItem) ItemSearch.find(item, NamePredicate.INSTANCE);
	}
}
