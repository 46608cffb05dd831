/*
 * Holds a chain of attribute sets, where each level adds attributes on top of its parent, and
 * answers whether an attribute id occurs at any level. NONE has no parent and no attributes. with
 * stacks a new level over the current one without changing it.
 */
package com.calnolio.document.css;

import com.calnolio.base.collection.iterate.ObjectIterable;
import com.calnolio.base.collection.map.IMap;
import com.calnolio.base.collection.map.RMap;
import com.calnolio.base.string.Qid;
import com.calnolio.base.sugar.Checks;

import org.jetbrains.annotations.Nullable;

public final class SupportedAttributes {

	public static final SupportedAttributes NONE = new SupportedAttributes(null);

	@Nullable
	private final SupportedAttributes parent;

	private final IMap<Qid, Attribute> attributesById;

	/////////////////
	// CONSTRUCTOR //
	/////////////////

	public static SupportedAttributes of(SupportedAttributes parent, Attribute... attributes) {
		return new SupportedAttributes(parent, attributes);
	}

	private SupportedAttributes(@Nullable SupportedAttributes parent, Attribute... attributes) {
		this.parent = parent;
		attributesById = IMap.ofAll(ObjectIterable.of(attributes).map(a -> RMap.Entry.of(a.id, a)));
	}

	/////////////
	// METHODS //
	/////////////

	public SupportedAttributes with(Attribute... attributes) {
		// Calling with no attributes fails this check instead of adding an empty level.
		Checks.checkArgument(attributes.length > 0);
		return new SupportedAttributes(this, attributes);
	}

	public boolean isSupported(Attribute attribute) {
		return containsId(attribute.id);
	}

	/*package*/ boolean containsId(Qid attributeId) {
		// Searches this level, then each parent in turn until a null parent. For example,
		// NONE.with(a).with(b) finds a one level up.
		return attributesById.containsKey(attributeId) || parent != null && parent.containsId(attributeId);
	}
}
