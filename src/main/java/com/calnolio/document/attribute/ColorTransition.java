package com.calnolio.document.attribute;

import static com.calnolio.base.sugar.Checks.checkState;

import com.calnolio.base.numeric.Percentage0;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.FacelessBeamableValue;
import com.calnolio.base.superjava.EnhancedBySuperJava;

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
	 * At most one of these two fields is set. The factories guarantee this, and both being null
	 * marks the remaining-space kind.
	 */
	@Nullable
	private final Quantum absoluteQuantum;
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

	public static ColorTransition ofRemaining(@NotNull Color endColor) {
		return new ColorTransition(null, null, endColor);
	}

	/**
	 * Exactly one of isAbsolute, isRelative and isRemaining is true for any instance.
	 */
	public boolean isAbsolute() {
		return absoluteQuantum != null;
	}

	public boolean isRelative() {
		return relativePercentage != null;
	}

	public boolean isRemaining() {
		return absoluteQuantum == null && relativePercentage == null;
	}

	@NotNull
	public Quantum absolute() {
		// Throws unless this is an absolute transition, so test isAbsolute() before calling.
		checkState(isAbsolute());
		return absoluteQuantum;
	}

	@NotNull
	public Percentage0 relative() {
		// Throws unless this is a relative transition, so test isRelative() before calling.
		checkState(isRelative());
		return relativePercentage;
	}

	// ----------------------------------------------------------------------
	// Object
	// ----------------------------------------------------------------------
	@Override
	public String toString() {
		return "ColorTransition {" + endColor + ", absolute= " + absoluteQuantum + ", relative= " + relativePercentage + "}";
	}
}
