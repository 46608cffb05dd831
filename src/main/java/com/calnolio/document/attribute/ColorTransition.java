/*
 * Models one segment of a color gradient that ends at endColor and is sized in one of three ways:
 * an absolute Quantum, a relative Percentage0, or, with neither set, whatever space is left. The
 * kind is encoded only by which of the two nullable fields is non-null. Each factory sets at most
 * one of them, the is-methods read the kind back, and the accessors refuse to return a size of the
 * wrong kind. Beaming stores endColor, then both nullable sizes.
 */
package com.calnolio.document.attribute;

import static com.calnolio.base.sugar.Checks.checkState;

import com.calnolio.base.numeric.Percentage0;
import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.FacelessBeamableValue;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.ValueReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;

import java.io.IOException;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Transition to {@link #endColor} with an absolute size, a relative percentage or the remaining space.
 */
@EnhancedBySuperJava
public final class ColorTransition extends FacelessBeamableValue {
	public static final BeamInfo<ColorTransition> BEAM_INFO = BeamInfo.of(ColorTransition.class, 779, 3975);

	@NotNull
	public final Color endColor;

	/**
	 * Set only by ofAbsolute; null for the other two kinds.
	 */
	@Nullable
	private final Quantum absoluteQuantum;
	/**
	 * Set only by ofRelative; null for the other two kinds.
	 */
	@Nullable
	private final Percentage0 relativePercentage;

	private ColorTransition(@Nullable Quantum absoluteQuantum, @Nullable Percentage0 relativePercentage, @NotNull Color endColor) {
		this.absoluteQuantum = absoluteQuantum;
		this.relativePercentage = relativePercentage;
		this.endColor = endColor;
		BEAM_INFO.validate(this);
	}

	public static ColorTransition ofAbsolute(@NotNull Quantum absoluteQuantum, @NotNull Color endColor) {
		return new ColorTransition(absoluteQuantum, null, endColor);
	}

	public static ColorTransition ofRelative(@NotNull Percentage0 relativePercentage, @NotNull Color endColor) {
		return new ColorTransition(null, relativePercentage, endColor);
	}

	/**
	 * Leaving both sizes null is what marks this as the remaining kind; ColorGradient requires
	 * exactly one such transition.
	 */
	public static ColorTransition ofRemaining(@NotNull Color endColor) {
		return new ColorTransition(null, null, endColor);
	}

	public boolean isAbsolute() {
		return absoluteQuantum != null;
	}

	public boolean isRelative() {
		return relativePercentage != null;
	}

	public boolean isRemaining() {
		// True only when both sizes are null, so it is never true together with isAbsolute or
		// isRelative.
		return absoluteQuantum == null && relativePercentage == null;
	}

	@NotNull
	public Quantum absolute() {
		// Fails through checkState for a relative or remaining transition, so callers must test
		// isAbsolute first.
		checkState(isAbsolute());
		return absoluteQuantum;
	}

	@NotNull
	public Percentage0 relative() {
		// Likewise fails unless this is a relative transition.
		checkState(isRelative());
		return relativePercentage;
	}

	// ----------------------------------------------------------------------
	// Object
	// ----------------------------------------------------------------------
	@Override
	public String toString() {
		// Prints null for whichever size fields are unset.
		return "ColorTransition {" + endColor + ", absolute= " + absoluteQuantum + ", relative= " + relativePercentage + "}";
	}

	@GeneratedBySuperJava
	public BeamId beamId() {
		return BEAM_INFO.beamId();
	}

	@GeneratedBySuperJava
	protected ColorTransition(BeamableObjectReader reader) throws IOException {
		super(reader);
		// Read in the order $write writes: endColor, absolute, relative. Either position may be
		// null, and both are null for the remaining kind.
		ValueReader valueReader = reader.position("endColor");
		endColor = (Color) valueReader.readBeamableParticle(Color.BEAM_INFO);
		absoluteQuantum = (Quantum) valueReader.readNullable(elementReader -> (Quantum) elementReader.readBeamable(Quantum.class));
		relativePercentage = (Percentage0) valueReader.readNullable(
				elementReader -> (Percentage0) elementReader.readBeamableParticle(Percentage0.BEAM_INFO));
		reader.validate(this, BEAM_INFO);
	}

	@GeneratedBySuperJava
	protected static void $write(ColorTransition transition, ValueWriter writer) throws IOException {
		// Writes in the same order the reader constructor reads: endColor, then the absolute size,
		// then the relative size.
		writer.writeBeamableParticle(transition.endColor).writeBeamable(transition.absoluteQuantum)
				.writeBeamableParticle(transition.relativePercentage);
	}

	@Override
	@GeneratedBySuperJava
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o != null && getClass() == o.getClass()) {
			ColorTransition transition = (ColorTransition) o;
			// All three fields are compared, so two transitions to the same color differ if their
			// sizes or kinds differ.
			return Objects.equals(endColor, transition.endColor)
					&& Objects.equals(absoluteQuantum, transition.absoluteQuantum)
					&& Objects.equals(relativePercentage, transition.relativePercentage);
		}
		return false;
	}

	@Override
	@GeneratedBySuperJava
	public int hashCode() {
		return Objects.hash(endColor, absoluteQuantum, relativePercentage);
	}
}
