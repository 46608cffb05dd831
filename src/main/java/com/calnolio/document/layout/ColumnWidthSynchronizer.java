/*
 * Gives several providers one agreed width per column. prefWidth asks every registered provider,
 * keeps the largest answer and caches it per column together with the available width it was
 * computed for. Adding or removing a provider, or calling invalidate, clears both caches and tells
 * every provider to invalidate. A flag stops nested invalidate calls made during that broadcast
 * from starting it again.
 */
package com.calnolio.document.layout;

import com.calnolio.base.collection.list.WIntList;
import com.calnolio.base.collection.set.WSet;
import com.calnolio.base.numeric.Numerics;
import com.calnolio.document.attribute.px.PxSize;

public final class ColumnWidthSynchronizer {
//------------------------------------------------------------------------------------------------------------
// Private Fields
//------------------------------------------------------------------------------------------------------------

	private final WIntList cachedWidths = WIntList.of();

	/**
	 * Runs in parallel with cachedWidths and holds the availableWidth each cached width was
	 * computed for; Integer.MIN_VALUE marks a slot that was never filled, so a later request
	 * treats it as a miss.
	 */
	private final WIntList cachedWidthArgs = WIntList.of();

//------------------------------------------------------------------------------------------------------------
// Public Fields
//------------------------------------------------------------------------------------------------------------

	public final WSet<ColumnWidthProvider> columnWidthProviders;

	/**
	 * True only while invalidate is running, so a nested call returns at once instead of
	 * recursing.
	 */
	private boolean invalidating;

//------------------------------------------------------------------------------------------------------------
// Constructor
//------------------------------------------------------------------------------------------------------------

	public ColumnWidthSynchronizer() {
		// Any change to the provider set invalidates, because the widest answer per column may
		// change.
		this.columnWidthProviders = WSet.of().onSetChanged(event -> invalidate());
	}

//------------------------------------------------------------------------------------------------------------
// Methods
//------------------------------------------------------------------------------------------------------------

	public void invalidate() {
		if (!invalidating) {
			invalidating = true;
			// Providers are only told to invalidate when something was cached; with an empty cache
			// the broadcast is skipped.
			if (cachedWidths.isPresent()) {
				cachedWidths.clear();
				cachedWidthArgs.clear();
				columnWidthProviders.forEach(ColumnWidthProvider::invalidate);
			}
			invalidating = false;
		}
	}

	public int prefWidth(int column, int availableWidth) {

		// Reserve cache
		while (column >= cachedWidths.size()) {
			// Grows both lists until the column index is in range. For example, a request for
			// column 3 with one cached slot adds three slots, so the get and replaceAt calls below
			// cannot go out of bounds.
			cachedWidths.inject(ColumnWidthProvider.INVISIBLE);
			cachedWidthArgs.inject(Integer.MIN_VALUE);
		}

		// Check cache
		if (cachedWidthArgs.get(column) == availableWidth)
			return cachedWidths.get(column);

		// Ask every provider and take the widest column
		PxSize viewPort = PxSize.of(availableWidth, Integer.MAX_VALUE);
		int preferredWidth = ColumnWidthProvider.INVISIBLE;
		// At least one provider is expected; with none and assertions off, the loop does not run
		// and the column is cached as INVISIBLE.
		assert columnWidthProviders.isPresent();
		for (ColumnWidthProvider columnWidthProvider : columnWidthProviders)
			preferredWidth = Numerics.maxOf(preferredWidth, columnWidthProvider.prefWidth(column, viewPort));

		// Cache and return
		cachedWidthArgs.replaceAt(column, availableWidth);
		cachedWidths.replaceAt(column, preferredWidth);
		return preferredWidth;
	}

}
