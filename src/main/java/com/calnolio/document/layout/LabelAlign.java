/*
 * Immutable value that sets the orientation and gap of a layout's label and can be written and
 * read by the beam framework. The of factory returns the shared LEFT_1 or TOP_1 constant when the
 * gap equals GAP_1, and a new instance otherwise. Equality compares orientation and gap, so a
 * shared constant and a fresh instance with the same values are equal. The reader constructor and
 * $write handle orientation and then gap in the same order, and both construction paths validate
 * the object against BEAM_INFO.
 */
package com.calnolio.document.layout;

import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.FacelessBeamableValue;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.ValueReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.document.attribute.Orientation;
import com.calnolio.document.attribute.Quantum;

import java.io.IOException;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * Specifies where a {@link Layout}'s label is placed.
 *
 * Instances of this class are immutable value objects, and may be freely shared.
 * 
 */
@EnhancedBySuperJava
public final class LabelAlign
	extends FacelessBeamableValue {

//------------------------------------------------------------------------------------------------------------
// BeamInfo
//------------------------------------------------------------------------------------------------------------

	public static final BeamInfo<LabelAlign> BEAM_INFO = BeamInfo.of(LabelAlign.class, 779, 5338);

//------------------------------------------------------------------------------------------------------------
// Static
//------------------------------------------------------------------------------------------------------------

	public static final LabelAlign LEFT_1 = new LabelAlign(Orientation.HORIZONTAL, Quantum.GAP_1);

	public static final LabelAlign TOP_1 = new LabelAlign(Orientation.VERTICAL, Quantum.GAP_1);

	public static LabelAlign of(@NotNull Orientation orientation, @NotNull Quantum gap) {
		// With GAP_1, HORIZONTAL maps to LEFT_1 and every other orientation maps to TOP_1.
		if (gap.equals(Quantum.GAP_1))
			return orientation == Orientation.HORIZONTAL ? LEFT_1 : TOP_1;
		else
			return new LabelAlign(orientation, gap);
	}

//------------------------------------------------------------------------------------------------------------
// Constructor
//------------------------------------------------------------------------------------------------------------

	private @EnhancedBySuperJava LabelAlign(@NotNull Orientation orientation, @NotNull Quantum gap) {
		this.orientation = orientation;
		this.gap = gap;

		// Validation runs only after both fields are set, so it sees a complete object.
		BEAM_INFO.validate(this);
	}

//------------------------------------------------------------------------------------------------------------
//:GeneratedBySuperJava
//------------------------------------------------------------------------------------------------------------

	public @GeneratedBySuperJava BeamId beamId() {
		// Every instance returns the same id, taken from BEAM_INFO.
		return BEAM_INFO.beamId();
	}

	protected @GeneratedBySuperJava LabelAlign(BeamableObjectReader reader)
		throws IOException {

		super(reader);

		if (true) {
			// Both values are read in sequence from the position named orientation, so the read
			// order must match the write order in $write.
			ValueReader valueReader = reader.position("orientation");
			if (true) {
				orientation = valueReader.readBeamable(Orientation.class);
				gap = valueReader.readBeamable(Quantum.class);
			}
		}

		// This is the deserialising counterpart of the validate call in the regular constructor.
		reader.validate(this, BEAM_INFO);
	}

	protected static @GeneratedBySuperJava void $write(LabelAlign self, ValueWriter out)
		throws IOException {

		if (true) {
			final ValueWriter writer = out;
			final LabelAlign labelAlign = self;
			if (true) {
				// Writes orientation before gap; swapping them would make the reader constructor
				// assign each value to the wrong field.
				writer.writeBeamable(labelAlign.orientation).writeBeamable(labelAlign.gap);
			}
		}
	}

	/**
	 * Requires the exact same class and compares both fields with null-tolerant Objects.equals.
	 */
	@Override
	public @GeneratedBySuperJava boolean equals(Object object) {
		if (this == object)
			return true;
		if ((object == null) || (getClass() != object.getClass()))
			return false;

		LabelAlign self = this;
		LabelAlign that = (LabelAlign) object;

		return java.util.Objects.equals(self.orientation, that.orientation)
			&& java.util.Objects.equals(self.gap, that.gap);
	}

	@Override
	public @GeneratedBySuperJava int hashCode() {
		// Hashes the same two fields that equals compares, so equal values hash alike.
		return java.util.Objects.hash(orientation, gap);
	}

//------------------------------------------------------------------------------------------------------------
// Public Fields
//------------------------------------------------------------------------------------------------------------

	public final @NotNull Orientation orientation;

	public final @NotNull Quantum gap;

//------------------------------------------------------------------------------------------------------------
}
