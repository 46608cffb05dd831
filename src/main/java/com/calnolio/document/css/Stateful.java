package com.calnolio.document.css;

import com.calnolio.base.collection.set.RSet;
import com.calnolio.base.scotty.DeeplyImmutableBeamable;
import com.calnolio.base.string.Qid;

import org.jetbrains.annotations.NotNull;

/**
 * Any value implementing this is its own default: get ignores the state and isDynamic is false
 * unless overridden.
 */
public interface Stateful<T extends DeeplyImmutableBeamable> extends DeeplyImmutableBeamable {

	/////////////////
	// CONSTRUCTOR //
	/////////////////

	public static <T extends DeeplyImmutableBeamable> StatefulBuilder<T> of(@NotNull T defaultValue) {
		return new StatefulBuilder<T>(defaultValue);
	}

	/////////////
	// METHODS //
	/////////////

	/** Returns the default value. */
	@NotNull public default T defaultValue() {
		// Unchecked cast; it holds only when the implementing object is itself a T.
		return (T) this;
	}

	/** Returns the value for the given CSS state. */
	@NotNull public default T get(RSet<Qid> css) {
		return defaultValue();
	}

	/** Whether this has any non-default values (i.e. whether {@link #get} returns different values depending
	 * on the CSS state passed in). */
	public default boolean isDynamic() {
		return false;
	}
}
