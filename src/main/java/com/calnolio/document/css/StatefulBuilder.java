/*
 * Collects values keyed by selector on top of a required default and turns them into a Stateful.
 * Each with call wraps its qids in a Selector and stores the value under it. build then picks
 * StatefulImpl when any entry exists, and otherwise a StaticValueImpl holding only the default.
 */
package com.calnolio.document.css;

import com.calnolio.base.collection.iterate.ObjectIterable;
import com.calnolio.base.collection.map.ILinkedMap;
import com.calnolio.base.collection.map.ILinkedMapBuilder;
import com.calnolio.base.collection.set.ISet;
import com.calnolio.base.scotty.DeeplyImmutableBeamable;
import com.calnolio.base.string.Qid;
import com.calnolio.document.css._internal.StatefulImpl;
import com.calnolio.document.css._internal.StaticValueImpl;

import org.jetbrains.annotations.NotNull;

public final class StatefulBuilder<T extends DeeplyImmutableBeamable> {

	@NotNull
	private final T defaultValue;

	/**
	 * A linked map, so the order of the with calls is kept in the built map.
	 */
	private final ILinkedMapBuilder<Selector, T> valuesBySelector = ILinkedMapBuilder.of();

	/////////////////
	// CONSTRUCTOR //
	/////////////////

	/*package*/ StatefulBuilder(@NotNull T defaultValue) {
		this.defaultValue = defaultValue;
	}

	/////////////
	// METHODS //
	/////////////

	public StatefulBuilder<T> with(@NotNull T value, @NotNull Qid qid) {
		// A single qid gives a one-element selector, so this path never yields EMPTY.
		Selector selector = Selector.of(ISet.of(qid));
		valuesBySelector.inject(selector, value);
		return this;
	}

	public StatefulBuilder<T> with(@NotNull T value, @NotNull Qid qid, @NotNull Qid... additionalQids) {
		// qid is placed in front of additionalQids, so the selector always holds at least one qid and is
		// never EMPTY.
		Selector selector = Selector.of(ISet.ofAll(ObjectIterable.of(additionalQids).headedBy(qid)));
		valuesBySelector.inject(selector, value);
		return this;
	}

	public Stateful<T> build() {
		ILinkedMap<Selector, T> valuesBySelector = this.valuesBySelector.build();
		return valuesBySelector.isPresent() ? new StatefulImpl<T>(defaultValue, valuesBySelector) : new StaticValueImpl<T>(defaultValue);
	}
}
