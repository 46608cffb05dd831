package com.calnolio.document.css;

import com.calnolio.base.collection.iterate.ObjectIterable;
import com.calnolio.base.collection.list.IList;
import com.calnolio.base.collection.list.WList;
import com.calnolio.base.collection.map.IMap;
import com.calnolio.base.collection.map.IMapBuilder;
import com.calnolio.base.collection.map.RMap;
import com.calnolio.base.collection.map.WMap;
import com.calnolio.base.collection.set.ISetBuilder;
import com.calnolio.base.string.Qid;
import com.calnolio.document.event.InputMethod;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A mutable collector for Extras. build converts empty collections to null and returns NONE when
 * nothing differs from the defaults.
 */
public final class ExtrasBuilder {

	/** Creates a new builder for {@link Extras}. **/
	public static ExtrasBuilder of() {
		return new ExtrasBuilder();
	}

	@Nullable private Qid elementId;
	private final ISetBuilder<Qid> tagSet = ISetBuilder.of();
	private final IMapBuilder<Qid, Object> attributeValues = IMapBuilder.of();
	private final WMap<InputMethod, WList<Qid>> inputMethodActions = WMap.of();
	/**
	 * The default matches NONE, so an untouched builder builds NONE.
	 */
	private double zoom = 1.0;

	/**
	 * Sets the ID.
	 * @param elementId  ID
	 * @return this
	 */
	public ExtrasBuilder id(@Nullable Qid elementId) {
		// Passing null clears a previously set ID.
		this.elementId = elementId;
		return this;
	}

	/**
	 * Adds a tag.
	 * @param tag  tag to add
	 * @return this
	 */
	public ExtrasBuilder tag(@NotNull Qid tag) {
		tagSet.inject(tag);
		return this;
	}

	/**
	 * Adds tags.
	 * @param tags  tags to add
	 * @return this
	 */
	public ExtrasBuilder tags(@NotNull ObjectIterable<Qid> tags) {
		tagSet.injectAll(tags);
		return this;
	}

	/**
	 * Adds an attribute.
	 * @param attribute  attribute to add
	 * @param value  value the attribute is to have
	 * @return this
	 * @throws NullPointerException  if {@code attribute} is {@code null}
	 * @throws IllegalArgumentException  if value is not supported by attribute's type
	 */
	public ExtrasBuilder attributeValue(@NotNull Attribute attribute, @Nullable Object value) {
		attribute.validateValue(value);
		if (value == null) {
			// Stores a sentinel so an explicit null stays distinct from an unset attribute.
			value = Css.NullValue.INSTANCE;
		}
		attributeValues.inject(attribute.id, value);
		return this;
	}

	/**
	 * Applies a set of {@link InputMethod}s to input strokes with a given {@code actionId}.
	 * @param actionId  action to apply to the strokes
	 * @param inputMethodsArray  input types to apply as a list of variable arguments
	 * @return this ExtrasBuilder
	 * @throws NullPointerException  if {@code inputMethodsArray} is {@code null}
	 */
	public ExtrasBuilder inputStrokesForActionId(Qid actionId, InputMethod... inputMethodsArray) {
		for (InputMethod inputMethod : inputMethodsArray) {
			// Each listed input method gets actionId appended to its list, in call order.
			inputMethodActions.presentReturningValue(inputMethod, WList::of).inject(actionId);
		}
		return this;
	}

	/**
	 * Specifies a zoom factor for this Element.
	 * @param zoomFactor  must be &gt; 0
	 * @return this ExtrasBuilder
	 */
	public ExtrasBuilder zoomFactor(double zoomFactor) {
		// Not checked here. Only the Extras constructor asserts that the value is > 0.
		zoom = zoomFactor;
		return this;
	}

	/** Builds the Extras, or returns {@link Extras#NONE} if nothing was set. **/
	public Extras build() {
		// Empty collections are passed as null because the Extras constructor asserts that present
		// collections pass isPresent.
		return elementId == null && tagSet.isEmpty() && attributeValues.isEmpty() && inputMethodActions.isEmpty() && zoom == 1.0
				? Extras.NONE
				: Extras.create(
					elementId,
					tagSet.isEmpty() ? null : tagSet.build(),
					attributeValues.isEmpty() ? null : attributeValues.build(),
					inputMethodActions.isEmpty()
						? null
						: IMap.ofAll(inputMethodActions.map(e -> RMap.Entry.of(e.key(), IList.ofAll(e.value())))),
					zoom);
	}
}
