package com.calnolio.document.css;

import com.calnolio.base.collection.iterate.ObjectIterable;
import com.calnolio.base.collection.list.IList;
import com.calnolio.base.collection.list.IListBuilder;
import com.calnolio.base.collection.list.WList;
import com.calnolio.base.collection.map.IMap;
import com.calnolio.base.collection.map.IMapBuilder;
import com.calnolio.base.collection.map.RMap;
import com.calnolio.base.collection.map.WMap;
import com.calnolio.base.collection.set.ISet;
import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.Beamable;
import com.calnolio.base.scotty.BeamableParticle;
import com.calnolio.base.scotty.FacelessBeamableValue;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.GenericReader;
import com.calnolio.base.scotty.underthehood.GenericWriter;
import com.calnolio.base.scotty.underthehood.ValueReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;
import com.calnolio.base.string.Qid;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.document.element.Element;
import com.calnolio.document.event.InputMethod;

import java.io.IOException;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * <p>Encapsulates any extra details that apply to an {@link Element}.
 */
@EnhancedBySuperJava
public final class Extras extends FacelessBeamableValue {

	/**
	 * Both constructors validate each new instance against this info, and the deserializing
	 * constructor also passes it to the reader.
	 */
	public static final BeamInfo<Extras> BEAM_INFO = BeamInfo.of(Extras.class, 779, 4845);

	/** Constant for no extra details (default). **/
	public static final Extras NONE = new Extras(null, null, null, null, 1.0);

	/** ID of the element, or {@code null}. */
	@Nullable private final Qid elementId;

	/** Tags of the element, or {@code null} if there are none. */
	@Nullable private final ISet<Qid> tagSet;

	/** Attribute values by attribute ID, or {@code null} if there are none. */
	@Nullable private final IMap<Qid, Object> attributeValues;

	/** Action IDs per InputMethod, or {@code null} if there are none. */
	@Nullable private final IMap<InputMethod, IList<Qid>> inputMethodActions;

	/** Zoom factor for this Element. */
	public final double zoomFactor;

	/**
	 * Canonicalizes values: when every field has its default (no ID, tags, attributes or actions
	 * and zoom exactly 1.0), NONE is returned, so NONE is the only such instance built here.
	 * Callers pass null rather than empty collections.
	 */
	static Extras create(
			@Nullable Qid elementId,
			@Nullable ISet<Qid> tagSet,
			@Nullable IMap<Qid, Object> attributeValues,
			@Nullable IMap<InputMethod, IList<Qid>> inputMethodActions,
			double zoomFactor)
	{
		return elementId == null && tagSet == null && attributeValues == null && inputMethodActions == null && zoomFactor == 1.0
				? NONE
				: new Extras(elementId, tagSet, attributeValues, inputMethodActions, zoomFactor);
	}

	/**
	 * The constructor assertion on defaults passes only while NONE is still null, which is during
	 * NONE's own static initializer. Every other all-default instance must come through create.
	 */
	@EnhancedBySuperJava
	private Extras(
			@Nullable Qid elementId,
			@Nullable ISet<Qid> tagSet,
			@Nullable IMap<Qid, Object> attributeValues,
			@Nullable IMap<InputMethod, IList<Qid>> inputMethodActions,
			double zoomFactor)
	{
		this.elementId = elementId;
		this.tagSet = tagSet;
		this.attributeValues = attributeValues;
		this.inputMethodActions = inputMethodActions;
		this.zoomFactor = zoomFactor;
		// only NONE itself may hold the default values
		assert !(elementId == null && tagSet == null && attributeValues == null && inputMethodActions == null && zoomFactor == 1.0)
				|| NONE == null;
		// Absent collections are stored as null, never in a state isPresent rejects. Every
		// with-method and ExtrasBuilder.build turn an emptied collection into null.
		assert tagSet == null || tagSet.isPresent();
		assert attributeValues == null || attributeValues.isPresent();
		assert inputMethodActions == null || inputMethodActions.isPresent();
		// This is checked only when assertions are enabled. NaN and negative values fail it, and
		// withZoomFactor does no other check.
		assert zoomFactor > 0.0;
		BEAM_INFO.validate(this);
	}

	/**
	 * Sets or clears the ID.
	 * @param elementId  new ID, or {@code null} to clear
	 * @return changed Extras or this if unchanged
	 */
	public Extras withId(@Nullable Qid elementId) {
		// Returning this on equal IDs keeps the instance unchanged, including NONE.
		return Objects.equals(this.elementId, elementId)
				? this
				: create(elementId, tagSet, attributeValues, inputMethodActions, zoomFactor);
	}

	/**
	 * Adds a tag.
	 * @param tag  tag to add
	 * @return changed Extras or this if unchanged
	 */
	public Extras withTag(@NotNull Qid tag) {
		if (tagSet != null && tagSet.contains(tag)) {
			return this;
		} else {
			// The contains check above guarantees the tag is new, so the set grows by exactly one.
			var tagSet = this.tagSet == null ? ISet.of(tag) : ISet.ofAll(this.tagSet.followedBy(tag));
			return create(elementId, tagSet, attributeValues, inputMethodActions, zoomFactor);
		}
	}

	/**
	 * Adds tags.
	 * @param tags  tags to add
	 * @return changed Extras or this if unchanged
	 */
	public Extras withTags(@Nullable ObjectIterable<Qid> tags) {
		// A null or empty argument means nothing to add, so no empty set is ever stored. The
		// containsAll short-cut is only taken when tags already exist.
		if (tags == null || tags.isEmpty() || tagSet != null && tagSet.containsAll(tags)) {
			return this;
		} else {
			var tagSet = this.tagSet == null ? ISet.ofAll(tags) : ISet.ofAll(this.tagSet.followedBy(tags));
			return create(elementId, tagSet, attributeValues, inputMethodActions, zoomFactor);
		}
	}

	/**
	 * Removes a tag.
	 * @param tag  tag to remove
	 * @return changed Extras or this if unchanged
	 */
	public Extras withoutTag(@NotNull Qid tag) {
		if (tagSet == null || !tagSet.contains(tag)) {
			return this;
		} else {
			// The set holds the tag, so a size of 1 means removal would empty it. Null is stored
			// instead, as the constructor requires.
			var tagSet = this.tagSet.size() == 1
					? null
					: ISet.ofAll(this.tagSet.filter(t -> !t.equals(tag)));
			return create(elementId, tagSet, attributeValues, inputMethodActions, zoomFactor);
		}
	}

	/**
	 * Adds an attribute value.
	 * @param attribute  attribute whose value to set
	 * @param value  value to set
	 * @return changed Extras or this if unchanged
	 * @throws NullPointerException  if {@code attribute} is {@code null}
	 * @throws IllegalArgumentException  if value is not supported by attribute's type
	 */
	public Extras withAttributeValue(@NotNull Attribute attribute, @Nullable Object value) {
		// The raw value is validated before null is replaced by the sentinel. Storing Css.NULL
		// keeps "set to null" apart from "not set", because getOrNull returns null only for an
		// absent key.
		attribute.validateValue(value);
		if (value == null) {
			value = Css.NULL;
		}
		// If the attribute is already set to the same value (including the null sentinel), nothing
		// changes.
		if (attributeValues != null && Objects.equals(attributeValues.getOrNull(attribute.id), value)) {
			return this;
		} else {
			// force overwrites an existing value for the same attribute ID.
			var attributeValues = this.attributeValues == null
					? IMap.of(attribute.id, value)
					: IMapBuilder.<Qid, Object>of().injectAll(this.attributeValues).force(attribute.id, value).build();
			return create(elementId, tagSet, attributeValues, inputMethodActions, zoomFactor);
		}
	}

	/**
	 * Removes an attribute.
	 * @param attribute  attribute to remove
	 * @return changed Extras or this if unchanged
	 * @throws NullPointerException  if {@code attribute} is {@code null}
	 */
	public Extras withoutAttribute(@NotNull Attribute attribute) {
		if (attributeValues == null || !attributeValues.containsKey(attribute.id)) {
			return this;
		} else {
			var attributeValues = IMapBuilder.<Qid, Object>of()
					.injectAll(this.attributeValues)
					.absent(attribute.id)
					.build();
			// Removing the last attribute would leave an empty map, so null is stored instead.
			return create(elementId, tagSet, attributeValues.isEmpty() ? null : attributeValues, inputMethodActions, zoomFactor);
		}
	}

	/**
	 * Applies a set of {@link InputMethod}s to input strokes with a given {@code actionId}.
	 * @param actionId  action to apply to the strokes
	 * @param inputMethods  input types to apply as a list of variable arguments
	 * @return changed Extras
	 */
	public Extras withInputMethods(Qid actionId, InputMethod... inputMethods) {
		// Existing actions are copied into mutable lists first, so the new actionId is appended
		// after any actions already listed for each input method. A new instance is created even
		// when nothing changes.
		WMap<InputMethod, WList<Qid>> actions = WMap.of();
		if (inputMethodActions != null) {
			inputMethodActions.forEach(e -> actions.presentReturningValue(e.key(), WList::of).injectAll(e.value()));
		}
		for (InputMethod inputMethod : inputMethods) {
			actions.presentReturningValue(inputMethod, WList::of).inject(actionId);
		}
		return create(
				elementId,
				tagSet,
				attributeValues,
				actions.isEmpty() ? null : IMap.ofAll(actions.map(e -> RMap.Entry.of(e.key(), IList.ofAll(e.value())))),
				zoomFactor);
	}

	/**
	 * Specifies a zoom factor for this Element.
	 * @param zoomFactor  must be &gt; 0
	 * @return changed Extras
	 */
	public Extras withZoomFactor(double zoomFactor) {
		// 1.0 combined with otherwise default fields returns NONE.
		return create(elementId, tagSet, attributeValues, inputMethodActions, zoomFactor);
	}

	/** Returns this Element's ID or {@code null} if there isn't one. */
	@Nullable public Qid idOrNull() {
		return elementId;
	}

	/** Returns this Element's tags. **/
	@NotNull public ISet<Qid> tags() {
		return tagSet == null ? ISet.of() : tagSet;
	}

	/** Returns the value of {@code attribute}, {@code null} if not set, or {@link Css#NULL} if set to {@code null}. */
	@SuppressWarnings("unchecked")
	@Nullable public <T> T valueOrNull(Attribute attribute) {
		if (attributeValues == null) {
			return null;
		} else {
			// The unchecked cast lets the caller choose T. A mismatched type fails with
			// ClassCastException at the caller's use, not here.
			return (T) attributeValues.getOrNull(attribute.id);
		}
	}

	/** Returns the action IDs for {@code inputMethod}. **/
	public IList<Qid> actionIds(InputMethod inputMethod) {
		return inputMethodActions == null ? IList.of() : inputMethodActions.getOrDefault(inputMethod, IList.of());
	}

	/** Returns the input methods mapped to {@code actionId}. **/
	@NotNull public IList<InputMethod> inputMethods(Qid actionId) {
		if (inputMethodActions != null) {
			// The builder is created only on the first match, so a lookup with no match allocates
			// nothing. Result order follows the map's iteration order.
			var inputMethods = (IListBuilder<InputMethod>) null;
			for (var e : inputMethodActions) {
				if (e.value().contains(actionId)) {
					if (inputMethods == null) {
						inputMethods = IListBuilder.of();
					}
					inputMethods.inject(e.key());
				}
			}
			if (inputMethods != null) {
				return inputMethods.build();
			}
		}
		return IList.of();
	}

	/**
	 * Checks that all attributes used with this element are supported by it.
	 * @param element  element to check against
	 * @throws IllegalArgumentException  if an unsupported attribute is used
	 */
	public void validateSupportedAttributes(Element element) {
		// Throws on the first unsupported attribute ID met.
		if (attributeValues != null) {
			var attributes = element.supportedAttributes();
			attributeValues.keys().forEach(
				attributeId -> {
					if (!attributes.containsId(attributeId)) {
						throw new IllegalArgumentException(element.getClass() + ": unsupported attribute " + attributeId);
					}
				});
		}
	}

	@Override
	@GeneratedBySuperJava
	public BeamId beamId() {
		return BEAM_INFO.beamId();
	}

	/**
	 * Fields are read in the order $write writes them: zoomFactor first, then elementId, tagSet,
	 * attributeValues, inputMethodActions. This path bypasses create, so an all-default instance
	 * read here is equal to NONE but not the same object.
	 */
	@SuppressWarnings("unchecked")
	@GeneratedBySuperJava
	protected Extras(BeamableObjectReader reader) throws IOException {
		super(reader);
		var valueReader = reader.position("zoomFactor");
		this.zoomFactor = valueReader.readDouble();
		this.elementId = (Qid) valueReader.readNullable(elementReader -> (Qid) elementReader.readBeamableParticle(Qid.BEAM_INFO));
		this.tagSet = (ISet<Qid>) valueReader.readNullable(elementReader -> (ISet) elementReader.readBeamable(ISet.class,
				new GenericReader[] {itemReader -> (Qid) itemReader.readBeamableParticle(Qid.BEAM_INFO)}));
		this.attributeValues = (IMap<Qid, Object>) valueReader.readNullable(elementReader -> (IMap) elementReader.readBeamable(IMap.class,
				new GenericReader[] {keyReader -> (Qid) keyReader.readBeamableParticle(Qid.BEAM_INFO), ValueReader::readAny}));
		this.inputMethodActions = (IMap<InputMethod, IList<Qid>>) valueReader.readNullable(elementReader -> (IMap) elementReader.readBeamable(IMap.class,
				new GenericReader[] {keyReader -> (InputMethod) keyReader.readBeamable(InputMethod.class),
						listReader -> (IList) listReader.readBeamable(IList.class,
								new GenericReader[] {itemReader -> (Qid) itemReader.readBeamableParticle(Qid.BEAM_INFO)})}));
		reader.validate(this, BEAM_INFO);
	}

	/**
	 * The write order here is the wire format and must match the reading constructor. Each writer
	 * array mirrors the reader array for the same field.
	 */
	@GeneratedBySuperJava
	protected static void $write(Extras extras, ValueWriter writer) throws IOException {
		writer
		.writeDouble(extras.zoomFactor) // zoomFactor
		.writeBeamableParticle(extras.elementId) // elementId
		.writeBeamable(extras.tagSet,
				new GenericWriter[] {(w, v) -> w.writeBeamableParticle((BeamableParticle) v)}) // tagSet
		.writeBeamable(extras.attributeValues,
				new GenericWriter[] {(w, v) -> w.writeBeamableParticle((BeamableParticle) v), ValueWriter::writeAny}) // attributeValues
		.writeBeamable(extras.inputMethodActions,
				new GenericWriter[] {(w, v) -> w.writeBeamable((Beamable) v),
						(w, v) -> writeInputMethodList(w, (IList) v)}); // inputMethodActions
	}

	/**
	 * Writes one action list, the value type of inputMethodActions.
	 */
	@GeneratedBySuperJava
	private static void writeInputMethodList(ValueWriter writer, IList<Qid> list) throws IOException {
		writer.writeBeamable(list, new GenericWriter[] {(w, v) -> w.writeBeamableParticle((BeamableParticle) v)});
	}

	@Override
	@GeneratedBySuperJava
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		var other = (Extras) o;
		// Double.compare treats NaN as equal to itself and 0.0 as unequal to -0.0. That matches
		// the boxed Double hashing in hashCode.
		return Double.compare(zoomFactor, other.zoomFactor) == 0
				&& Objects.equals(elementId, other.elementId)
				&& Objects.equals(tagSet, other.tagSet)
				&& Objects.equals(attributeValues, other.attributeValues)
				&& Objects.equals(inputMethodActions, other.inputMethodActions);
	}

	@Override
	@GeneratedBySuperJava
	public int hashCode() {
		return Objects.hash(zoomFactor, elementId, tagSet, attributeValues, inputMethodActions);
	}
}
