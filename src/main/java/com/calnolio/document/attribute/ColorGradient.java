/*
 * Describes a gradient paint: a start color followed by an ordered list of transitions, each
 * ending in its own color, painted along one Direction. Every factory and withDirection goes
 * through the constructor, which validates that exactly one transition takes the remaining space.
 * Opacity is folded from the start color across each transition's end color, then cached in a
 * transient field, which stays valid because all inputs are final. Animation support is coarse:
 * interpolate switches from one gradient to the other instead of blending, and normalize looks
 * only at the start colors.
 */
package com.calnolio.document.attribute;

import com.calnolio.base.collection.list.IList;
import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.Beamable;
import com.calnolio.base.scotty.BeamableEnum;
import com.calnolio.base.scotty.FacelessBeamableValue;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.GenericReader;
import com.calnolio.base.scotty.underthehood.GenericWriter;
import com.calnolio.base.scotty.underthehood.ValueReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.document.attribute.px.PxColorGradient;

import java.io.IOException;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@EnhancedBySuperJava
public final class ColorGradient extends FacelessBeamableValue implements Paint<ColorGradient> {
	public static final BeamInfo<ColorGradient> BEAM_INFO = BeamInfo.of(ColorGradient.class,
			779, 3974)
					.check(ColorGradient::checkRemainingTransitions)
					.build();

	@NotNull
	public final Color startColor;
	@NotNull
	public final IList<ColorTransition> transitions;
	@NotNull
	public final Direction direction;

	/**
	 * Null until opacity() first runs. It is not beamed, so a gradient that has been read computes
	 * it again.
	 */
	@Nullable
	private transient Opacity cachedOpacity;

	private ColorGradient(@NotNull Color startColor, @NotNull IList<ColorTransition> transitions, @NotNull Direction direction) {
		this.startColor = startColor;
		this.transitions = transitions;
		this.direction = direction;
		BEAM_INFO.validate(this);
	}

	public static ColorGradient of(@NotNull Color startColor, @NotNull Color endColor, Direction direction) {
		// Wraps endColor in a single remaining transition, which meets the exactly-one-remaining
		// rule.
		return new ColorGradient(startColor, IList.of(ColorTransition.ofRemaining(endColor)), direction);
	}

	public static ColorGradient of(@NotNull Color startColor, @NotNull IList<ColorTransition> transitions, Direction direction) {
		return new ColorGradient(startColor, transitions, direction);
	}

	public ColorGradient withDirection(Direction direction) {
		// Comparing enum constants by reference is enough here; an unchanged direction returns
		// this gradient itself.
		if (this.direction == direction)
			return this;

		return new ColorGradient(startColor, transitions, direction);
	}

	/**
	 * The gradient is translucent when its colors are neither all opaque nor all transparent.
	 */
	@NotNull
	@Override
	public Opacity opacity() {
		// Folds pairwise: each step combines the running opacity with the next end color. An
		// opaque start followed by an opaque end color and then a half-alpha end color gives
		// OPAQUE after the first step and TRANSLUCENT after the second.
		if (cachedOpacity == null) {
			var opacity = startColor.opacity();
			for (var transition : transitions) {
				var endOpacity = transition.endColor.opacity();
				if (opacity.isOpaque() && endOpacity.isOpaque())
					opacity = Opacity.OPAQUE;
				else if (opacity.isTransparent() && endOpacity.isTransparent())
					opacity = Opacity.TRANSPARENT;
				else
					opacity = Opacity.TRANSLUCENT;
			}
			cachedOpacity = opacity;
		}
		return cachedOpacity;
	}

	@NotNull
	@Override
	public Color defaultColor() {
		return startColor;
	}

	@Override
	public ColorGradient interpolate(@NotNull ColorGradient that, double deltaProgress) {
		// No blending takes place: progress below 0.9 keeps this gradient, and 0.9 or more jumps
		// to that one. So 0.5 yields this and 0.95 yields that.
		if (deltaProgress >= 0.9)
			return that;
		else
			return this;
	}

	/**
	 * The result is this start color's position between the two start colors, as Color.normalize
	 * computes it.
	 */
	@Override
	public double normalize(@NotNull ColorGradient beginningValue, @NotNull ColorGradient endValue) {
		// TODO: this should involve the transitions!
		return startColor.normalize(beginningValue.startColor, endValue.startColor);
	}

	@Override
	public PxColorGradient toPxPaint(int density) {
		// The pixel form is built by PxColorGradient from this gradient and the density.
		return PxColorGradient.of(this, density);
	}

	// ----------------------------------------------------------------------
	// Object
	// ----------------------------------------------------------------------
	@Override
	public String toString() {
		return direction + "[" + startColor + " -> " + transitions.toString(" -> ") + "]";
	}

	// ----------------------------------------------------------------------
	// Direction
	// ----------------------------------------------------------------------
	@EnhancedBySuperJava
	public enum Direction implements BeamableEnum {
		LEFT_TO_RIGHT, RIGHT_TO_LEFT,
		TOP_TO_BOTTOM, BOTTOM_TO_TOP,
		RADIAL_FROM_CENTER;

		public static final BeamInfo<Direction> BEAM_INFO = BeamInfo.ofEnum(Direction.class,
				779, 4860);

	}

	// ----------------------------------------------------------------------
	// private
	// ----------------------------------------------------------------------
	private String checkRemainingTransitions() {
		// Counts the remaining transitions. Zero, as with only absolute or relative sizes, fails
		// with the count in the message, and so do two or more; only a count of exactly one
		// returns null and passes.
		int remainingTransitions = 0;

		for (var it : transitions) {
			if (it.isRemaining())
				remainingTransitions++;
		}

		if (remainingTransitions == 1)
			return null;
		else
			return "exactly one remaining color transations needed, was " + remainingTransitions;
	}

	@GeneratedBySuperJava
	public BeamId beamId() {
		return BEAM_INFO.beamId();
	}

	@GeneratedBySuperJava
	protected ColorGradient(BeamableObjectReader reader) throws IOException {
		super(reader);
		// Read in the order $write writes: startColor, transitions, direction. The transient
		// cachedOpacity is not beamed and is computed again on first use.
		ValueReader valueReader = reader.position("startColor");
		startColor = (Color) valueReader.readBeamableParticle(Color.BEAM_INFO);
		transitions = (IList) valueReader.readBeamable(IList.class,
				new GenericReader[]{elementReader -> (ColorTransition) elementReader.readBeamable(ColorTransition.class)});
		direction = (Direction) valueReader.readBeamable(Direction.class);
		// Applies the exactly-one-remaining check to the transitions just read.
		reader.validate(this, BEAM_INFO);
	}

	@GeneratedBySuperJava
	protected static void $write(ColorGradient gradient, ValueWriter writer) throws IOException {
		// This write order must match the read order in the reader constructor.
		writer.writeBeamableParticle(gradient.startColor)
				.writeBeamable(gradient.transitions,
				new GenericWriter[]{(elementWriter, element) -> elementWriter.writeBeamable((Beamable) element)})
				.writeBeamable(gradient.direction);
	}

	@Override
	@GeneratedBySuperJava
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o != null && getClass() == o.getClass()) {
			ColorGradient gradient = (ColorGradient) o;
			// cachedOpacity is left out of the comparison because it is derived from the fields
			// compared here.
			return Objects.equals(startColor, gradient.startColor) && Objects.equals(transitions, gradient.transitions)
					&& Objects.equals(direction, gradient.direction);
		}
		return false;
	}

	@Override
	@GeneratedBySuperJava
	public int hashCode() {
		return Objects.hash(startColor, transitions, direction);
	}
}
