/*
 * Collects style rules and input-method action bindings at five levels (element id, component
 * class with tags, tags, component class and defaults) and turns them into a Css. An entry point
 * returns a level builder bound to its key, and that builder's inject validates each value through
 * its Attribute before storing it in the owner's shared maps. Level builders forward every entry
 * point and build to the owner, so one chain can fill several levels in any order. Tag selectors
 * keep their insertion order so that a later equal rule can win a tie. build copies every map into
 * immutable ones and turns each empty one into null.
 */
package com.calnolio.document.css;

import com.calnolio.base.collection.iterate.ObjectIterable;
import com.calnolio.base.collection.list.IList;
import com.calnolio.base.collection.list.WList;
import com.calnolio.base.collection.map.ILinkedMapBuilder;
import com.calnolio.base.collection.map.IMap;
import com.calnolio.base.collection.map.IMapBuilder;
import com.calnolio.base.collection.map.RMap;
import com.calnolio.base.collection.map.WLinkedMap;
import com.calnolio.base.collection.map.WMap;
import com.calnolio.base.collection.set.ISet;
import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.string.Qid;
import com.calnolio.document.attribute.Quantum;
import com.calnolio.document.event.InputMethod;

import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A mutable collector for a {@link Css}. Each entry point opens one selector level; its builder's
 * inject calls add rules at that level. A value injected again for the same attribute and selector
 * replaces the earlier one, and action ids are appended per input method. build converts empty
 * levels to null.
 */
public final class CssBuilder implements CssBuilderMethods {

	/** Creates a new, empty builder. **/
	public static CssBuilder of() {
		return new CssBuilder();
	}

	/**
	 * The size of the default font for the given number of points. Runs while Css initialises, so
	 * it must not touch Css.
	 */
	public static Quantum sizeForDefaultFont(int points) {
		// Builds only a point quantum and reads nothing from Css.
		return Quantum.point(points);
	}

	// The maps mirror the Css fields; the selector-based ones are keyed by attribute id first.
	private final WMap<Qid, IMapBuilder<Qid, Object>> idBasedAttributes = WMap.of();
	/**
	 * Attribute id, then component class, then selector in insertion order, to the validated
	 * value.
	 */
	private final WMap<Qid, WMap<BeamId, WLinkedMap<Selector, Object>>> componentClassAndTagAttributes = WMap.of();
	/**
	 * Attribute id, then selector in insertion order, to the validated value.
	 */
	private final WMap<Qid, WLinkedMap<Selector, Object>> tagAttributes = WMap.of();
	private final WMap<BeamId, IMapBuilder<Qid, Object>> componentClassAttributes = WMap.of();
	/**
	 * Default values by attribute id, one map for the whole builder.
	 */
	private final IMapBuilder<Qid, Object> globalAttributes = IMapBuilder.of();
	/**
	 * Element id, then input method, to action ids in the order they were injected.
	 */
	private final WMap<Qid, WMap<InputMethod, WList<Qid>>> idInputMethods = WMap.of();
	private final WMap<BeamId, WMap<InputMethod, WList<Qid>>> componentClassInputMethods = WMap.of();
	private final WMap<InputMethod, WList<Qid>> globalInputMethods = WMap.of();

	private CssBuilder() {
	}

	@Override
	public IdBasedBuilder id(Qid element) {
		return new IdBasedBuilder(element);
	}

	@Override
	public ComponentClassAndTagSelectorBasedBuilder componentClassAndTags(@NotNull BeamId componentClass, @NotNull Qid tag) {
		// A single tag still becomes a one-element selector set.
		return new ComponentClassAndTagSelectorBasedBuilder(componentClass, selector(tag));
	}

	@Override
	public ComponentClassAndTagSelectorBasedBuilder componentClassAndTags(@NotNull BeamId componentClass, @NotNull Qid tag,
			@NotNull Qid @NotNull ... additionalTags) {
		return new ComponentClassAndTagSelectorBasedBuilder(componentClass, selector(tag, additionalTags));
	}

	@Override
	public TagSelectorBasedBuilder tags(@NotNull Qid tag) {
		return new TagSelectorBasedBuilder(selector(tag));
	}

	@Override
	public TagSelectorBasedBuilder tags(@NotNull Qid tag, @NotNull Qid @NotNull ... additionalTags) {
		return new TagSelectorBasedBuilder(selector(tag, additionalTags));
	}

	@Override
	public ComponentClassBasedBuilder componentClass(BeamId componentClass) {
		return new ComponentClassBasedBuilder(componentClass);
	}

	@Override
	public DefaultsBuilder defaults() {
		return new DefaultsBuilder();
	}

	@Override
	public Css build() {
		// The argument order must match the Css constructor's parameters, and each slot is null
		// when nothing was injected at that level.
		return new Css(
				buildValues(idBasedAttributes, IMapBuilder::build),
				buildValues(componentClassAndTagAttributes, byClass -> buildValues(byClass, CssBuilder::buildSelectors)),
				buildValues(tagAttributes, CssBuilder::buildSelectors),
				buildValues(componentClassAttributes, IMapBuilder::build),
				globalAttributes.isEmpty() ? null : globalAttributes.build(),
				buildValues(idInputMethods, CssBuilder::buildInputMethods),
				buildValues(componentClassInputMethods, CssBuilder::buildInputMethods),
				buildInputMethods(globalInputMethods));
	}

	/** Builds every value of the map; null for an empty map. */
	@Nullable
	private static <K, V, R> IMap<K, R> buildValues(RMap<K, V> values, Function<V, R> build) {
		// Each value is built on its own, so the per-class maps nested inside the attribute map
		// are built by a nested call to buildValues.
		return values.isEmpty() ? null : IMap.ofAll(values.map(e -> RMap.Entry.of(e.key(), build.apply(e.value()))));
	}

	private static Selector selector(Qid tag, Qid... additionalTags) {
		// The tags form a set, so their order does not matter: tags(a, b) and tags(b, a) give the
		// same set.
		return Selector.of(ISet.ofAll(ObjectIterable.of(additionalTags).headedBy(tag)));
	}

	/**
	 * Stores the validated value (Css.NULL for an allowed null) under the selector. A selector set
	 * again moves to the end, so among equally specific selectors the latest rule wins.
	 */
	private static void injectSelected(WLinkedMap<Selector, Object> values, Selector selector, Attribute attribute, @Nullable Object value) {
		// Validation runs before the map is touched, so if it throws, the earlier rule stays in
		// place.
		final Object validated = attribute.validateValue(value);
		if (values.containsKey(selector)) {
			// Extracting first and then injecting moves a repeated selector to the end of the
			// insertion order.
			values.extract(selector);
		}
		values.inject(selector, validated);
	}

	/**
	 * Appends the action id to the list of each input method, in call order.
	 */
	private static void injectAction(WMap<InputMethod, WList<Qid>> inputMethodActions, Qid actionId, InputMethod... inputMethods) {
		for (InputMethod inputMethod : inputMethods) {
			// The list for an input method is created on first use.
			inputMethodActions.presentReturningValue(inputMethod, WList::of).inject(actionId);
		}
	}

	/**
	 * Keeps the insertion order, which Css.bestMatch uses to break ties.
	 */
	private static IMap<Selector, Object> buildSelectors(WLinkedMap<Selector, Object> values) {
		final ILinkedMapBuilder<Selector, Object> builder = ILinkedMapBuilder.of();
		// Copies in the linked map's iteration order into a linked builder, so the order survives
		// the build.
		for (RMap.Entry<Selector, Object> entry : values) {
			builder.inject(entry.key(), entry.value());
		}
		return builder.build();
	}

	@Nullable
	private static IMap<InputMethod, IList<Qid>> buildInputMethods(WMap<InputMethod, WList<Qid>> inputMethodActions) {
		// Each action list is copied into an immutable IList.
		return buildValues(inputMethodActions, IList::ofAll);
	}

	/**
	 * The level builders implement CssBuilderMethods by delegating to the owning builder, so a
	 * chain can switch level or end with build().
	 */
	private abstract class LevelBuilder implements CssBuilderMethods {
		@Override
		public IdBasedBuilder id(Qid element) {
			// Each call opens a fresh level builder on the owner; this level builder stays usable
			// afterwards.
			return CssBuilder.this.id(element);
		}

		@Override
		public ComponentClassAndTagSelectorBasedBuilder componentClassAndTags(@NotNull BeamId componentClass, @NotNull Qid tag) {
			return CssBuilder.this.componentClassAndTags(componentClass, tag);
		}

		@Override
		public ComponentClassAndTagSelectorBasedBuilder componentClassAndTags(@NotNull BeamId componentClass, @NotNull Qid tag,
				@NotNull Qid @NotNull ... additionalTags) {
			return CssBuilder.this.componentClassAndTags(componentClass, tag, additionalTags);
		}

		@Override
		public TagSelectorBasedBuilder tags(@NotNull Qid tag) {
			return CssBuilder.this.tags(tag);
		}

		@Override
		public TagSelectorBasedBuilder tags(@NotNull Qid tag, @NotNull Qid @NotNull ... additionalTags) {
			return CssBuilder.this.tags(tag, additionalTags);
		}

		@Override
		public ComponentClassBasedBuilder componentClass(BeamId componentClass) {
			return CssBuilder.this.componentClass(componentClass);
		}

		@Override
		public DefaultsBuilder defaults() {
			return CssBuilder.this.defaults();
		}

		@Override
		public Css build() {
			return CssBuilder.this.build();
		}
	}

	/** Rules for the element with one id. **/
	public final class IdBasedBuilder extends LevelBuilder {
		private final Qid element;

		private IdBasedBuilder(Qid element) {
			this.element = element;
		}

		public IdBasedBuilder inject(@NotNull Attribute attribute, @Nullable Object value) {
			// Replaces any earlier value for the same attribute on this element.
			idBasedAttributes.presentReturningValue(element, IMapBuilder::of).force(attribute.id, attribute.validateValue(value));
			return this;
		}

		public IdBasedBuilder inject(Qid actionId, InputMethod... inputMethods) {
			// With no input methods nothing is recorded and no empty map is created for the
			// element, so build produces no empty entry for it.
			if (inputMethods.length > 0) {
				injectAction(idInputMethods.presentReturningValue(element, WMap::of), actionId, inputMethods);
			}
			return this;
		}
	}

	/** Rules for components of one class that carry all tags of a selector. **/
	public final class ComponentClassAndTagSelectorBasedBuilder extends LevelBuilder {
		private final BeamId componentClass;
		private final Selector selector;

		private ComponentClassAndTagSelectorBasedBuilder(BeamId componentClass, Selector selector) {
			this.componentClass = componentClass;
			this.selector = selector;
		}

		public ComponentClassAndTagSelectorBasedBuilder inject(@NotNull Attribute attribute, @Nullable Object value) {
			// The per-attribute map and then the per-class map are created on first use.
			injectSelected(componentClassAndTagAttributes.presentReturningValue(attribute.id, WMap::of)
					.presentReturningValue(componentClass, WLinkedMap::of), selector, attribute, value);
			return this;
		}
	}

	/** Rules for elements that carry all tags of a selector. **/
	public final class TagSelectorBasedBuilder extends LevelBuilder {
		private final Selector selector;

		private TagSelectorBasedBuilder(Selector selector) {
			this.selector = selector;
		}

		public TagSelectorBasedBuilder inject(@NotNull Attribute attribute, @Nullable Object value) {
			// The per-attribute map is created on first use; the selector is this builder's fixed
			// set of tags.
			injectSelected(tagAttributes.presentReturningValue(attribute.id, WLinkedMap::of), selector, attribute, value);
			return this;
		}
	}

	/** Rules for the components of one class. **/
	public final class ComponentClassBasedBuilder extends LevelBuilder {
		private final BeamId componentClass;

		private ComponentClassBasedBuilder(BeamId componentClass) {
			this.componentClass = componentClass;
		}

		public ComponentClassBasedBuilder inject(@NotNull Attribute attribute, @Nullable Object value) {
			// Replaces any earlier value for the same attribute in this class.
			componentClassAttributes.presentReturningValue(componentClass, IMapBuilder::of).force(attribute.id, attribute.validateValue(value));
			return this;
		}

		public ComponentClassBasedBuilder inject(Qid actionId, InputMethod... inputMethods) {
			// Like the id level, this skips the call when no input methods are given, so no empty
			// map is created for the class.
			if (inputMethods.length > 0) {
				injectAction(componentClassInputMethods.presentReturningValue(componentClass, WMap::of), actionId, inputMethods);
			}
			return this;
		}
	}

	/** Global rules, the last level the cascade tries. **/
	public final class DefaultsBuilder extends LevelBuilder {
		private DefaultsBuilder() {
		}

		public DefaultsBuilder inject(@NotNull Attribute attribute, @Nullable Object value) {
			globalAttributes.force(attribute.id, attribute.validateValue(value));
			return this;
		}

		public DefaultsBuilder inject(Qid actionId, InputMethod... inputMethods) {
			// There is no length check here; with no input methods injectAction loops zero times
			// and nothing is added.
			injectAction(globalInputMethods, actionId, inputMethods);
			return this;
		}
	}
}
