/*
 * Represents an immutable color whose four 8-bit channels are packed into one int: alpha in bits
 * 24–31, red in 16–23, green in 8–15 and blue in 0–7. The factories go through the constructor,
 * which rejects any channel outside 0..255 before packing, and the accessors shift and mask the
 * channels back out. The paint operations build new colors through the same factories: opacity is
 * classified from alpha, interpolate and brighter/darker blend channel by channel, and normalize
 * places a color between two others by Euclidean magnitude. Beaming writes and reads only the
 * packed int, and equality compares only that int.
 */
package com.calnolio.document.attribute;

import static com.calnolio.base.numeric.Numerics.clamp;
import static com.calnolio.base.numeric.Numerics.maxOf;
import static com.calnolio.base.numeric.Numerics.minOf;
import static com.calnolio.base.numeric.Numerics.toHex2;
import static com.calnolio.base.sugar.Checks.checkArgument;
import static java.lang.Math.pow;
import static java.lang.Math.sqrt;

import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.BeamableParticle;
import com.calnolio.base.scotty.underthehood.BeamableParticleReader;
import com.calnolio.base.scotty.underthehood.BeamableParticleWriter;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.document.attribute.px.PxPaint;
import com.calnolio.document.cinema.movie.Interpolator;

import java.io.IOException;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

@EnhancedBySuperJava
public final class Color extends BeamableParticle implements Paint<Color>, PxPaint {
	/**
	 * The beam check is the same channel test the constructor applies, here run on the channels
	 * unpacked from value.
	 */
	public static final BeamInfo<Color> BEAM_INFO = BeamInfo.ofParticle(Color.class, 779, 3387)
			.check((color -> validateChannels(color.red(), color.green(), color.blue(), color.alpha())))
			.build();

	private static final int MAX_CHANNEL = 255;
	private static final double HALF = 0.5;

	/**
	 * Fully transparent white: alpha 0 with all three color channels at 255.
	 */
	public static final Color TRANSPARENT = of(255, 255, 255, 0);
	public static final Color WHITE = of(255, 255, 255);
	public static final Color BLACK = of(0, 0, 0);
	public static final Color GRAY = of(128, 128, 128);
	public static final Color RED = of(255, 0, 0);
	public static final Color YELLOW = of(255, 255, 0);
	public static final Color GREEN = of(0, 255, 0);
	public static final Color BLUE = of(0, 0, 255);

	/**
	 * Packed ARGB. With alpha 128 or more, bit 31 is set and the int is negative.
	 */
	public final int value;

	/**
	 * Opaque color, because alpha is fixed at 255.
	 */
	public static Color of(int red, int green, int blue) {
		return new Color(red, green, blue, MAX_CHANNEL);
	}

	public static Color of(int red, int green, int blue, int alpha) {
		return new Color(red, green, blue, alpha);
	}

	private Color(int red, int green, int blue, int alpha) {
		// Checked before the masks below, which would wrap any channel into 0..255.
		String outOfRange = validateChannels(red, green, blue, alpha);
		checkArgument(outOfRange == null, outOfRange);
		value = ((alpha & 0xFF) << 24) | ((red & 0xFF) << 16) | ((green & 0xFF) << 8) | (blue & 0xFF);
		// Runs only after value is assigned, because the check reads the channels back through the
		// accessors.
		BEAM_INFO.validate(this);
	}

	public int red() {
		return (value >> 16) & 0xFF;
	}

	public int green() {
		return (value >> 8) & 0xFF;
	}

	public int blue() {
		return value & 0xFF;
	}

	public int alpha() {
		// The arithmetic shift copies the sign bit, so the mask is needed: for alpha 255, value >>
		// 24 is -1, and -1 & 0xFF gives 255.
		return (value >> 24) & 0xFF;
	}

	public Color withOpacity(double opacity) {
		checkArgument(opacity >= 0 && opacity <= 1);
		// Alpha is 255 times opacity, truncated by the int cast, so opacity 0.5 gives alpha 127
		// and opacity 1 gives 255.
		return Color.of(red(), green(), blue(), (int) (MAX_CHANNEL * opacity));
	}

	public Color withAlpha(int alpha) {
		checkArgument(alpha >= 0 && alpha <= MAX_CHANNEL);
		return Color.of(red(), green(), blue(), alpha);
	}

	@NotNull
	@Override
	public Opacity opacity() {
		// Only the two ends of the alpha range are special: 255 is opaque, 0 is transparent, and
		// every value from 1 to 254 is translucent.
		var alpha = alpha();
		if (alpha == MAX_CHANNEL)
			return Opacity.OPAQUE;
		if (alpha == 0)
			return Opacity.TRANSPARENT;

		return Opacity.TRANSLUCENT;
	}

	@NotNull
	@Override
	public Color defaultColor() {
		return this;
	}

	@Override
	public Color interpolate(@NotNull Color that, double deltaProgress) {
		// Each channel, alpha included, is interpolated on its own through Interpolator and cast
		// back to int. Color.of then rejects any result outside 0..255.
		return Color.of((int) (Interpolator.interpolate((Integer) red(), (Integer) that.red(), deltaProgress)),
				(int) (Interpolator.interpolate((Integer) green(), (Integer) that.green(), deltaProgress)),
				(int) (Interpolator.interpolate((Integer) blue(), (Integer) that.blue(), deltaProgress)),
				(int) (Interpolator.interpolate((Integer) alpha(), (Integer) that.alpha(), deltaProgress)));
	}

	@Override
	public double normalize(@NotNull Color beginningValue, @NotNull Color endValue) {
		// First pulls each channel of this color into the range spanned by the two ends, then maps
		// its magnitude linearly so that beginningValue gives 0 and endValue gives 1. Example from
		// BLACK to WHITE: their magnitudes are 255 and 510, GRAY gives sqrt(3·128² + 255²) ≈
		// 337.9, and the result is about (337.9 − 255) / 255 ≈ 0.325.
		Color intermediateColor = clampBetween(beginningValue, endValue);

		double bMag = magnitude(beginningValue);
		double eMag = magnitude(endValue);

		return (magnitude(intermediateColor) - bMag) / (eMag - bMag);
	}

	public Color brighter() {
		// Blends halfway toward WHITE, then restores this color's own alpha; otherwise WHITE's
		// alpha of 255 would pull a translucent color toward opaque.
		return interpolate(WHITE, HALF).withAlpha(alpha());
	}

	public Color darker() {
		// Works like brighter, but blends toward BLACK and again keeps the original alpha.
		return interpolate(BLACK, HALF).withAlpha(alpha());
	}

	@Override
	public Color toPxPaint(int density) {
		// A color needs no density conversion, so this same instance serves as its pixel paint.
		return this;
	}

	@Override
	public String toString() {
		// Lists the channels as red, green, blue, alpha, not in the ARGB order used by value.
		return toHex2(red()) + toHex2(green()) + toHex2(blue()) + toHex2(alpha());
	}

	// ----------------------------------------------------------------------
	// private
	// ----------------------------------------------------------------------
	private Color clampBetween(Color color1, Color color2) {
		// Each channel is clamped between the smaller and the larger of the two colors' channels,
		// so both bounds and the result stay within 0..255.
		return Color.of(
				clampChannel(red(), color1.red(), color2.red()),
				clampChannel(green(), color1.green(), color2.green()),
				clampChannel(blue(), color1.blue(), color2.blue()),
				clampChannel(alpha(), color1.alpha(), color2.alpha()));
	}

	/**
	 * Returns null when every channel is in 0..255. Otherwise it returns a message naming each bad
	 * channel: for red 300, green 0, blue −1 and alpha 255 it names " red blue" and ends "was 300,
	 * 0, -1, 255".
	 */
	private static String validateChannels(int red, int green, int blue, int alpha) {
		boolean isOutOfRange = false;
		String errorChannelList = "";

		if (alpha < 0 || alpha > MAX_CHANNEL) {
			isOutOfRange = true;
			errorChannelList += " alpha";
		}
		if (red < 0 || red > MAX_CHANNEL) {
			isOutOfRange = true;
			errorChannelList += " red";
		}
		if (green < 0 || green > MAX_CHANNEL) {
			isOutOfRange = true;
			errorChannelList += " green";
		}
		if (blue < 0 || blue > MAX_CHANNEL) {
			isOutOfRange = true;
			errorChannelList += " blue";
		}

		return isOutOfRange ? "color parameter outside of expected range:" + errorChannelList + ", was " + red + ", " + green + ", " + blue + ", " + alpha : null;
	}

	/**
	 * Works whichever of channel1 and channel2 is larger.
	 */
	private int clampChannel(int channel, int channel1, int channel2) {
		return clamp(channel, minOf(channel1, channel2), maxOf(channel1, channel2));
	}

	/**
	 * Euclidean length of the four channels taken as a 4D vector: opaque black has 255 and opaque
	 * white has 510.
	 */
	private static double magnitude(Color color) {
		return sqrt(pow(color.red(), 2) + pow(color.green(), 2) + pow(color.blue(), 2) + pow(color.alpha(), 2));
	}

	@GeneratedBySuperJava
	public BeamId beamId() {
		return BEAM_INFO.beamId();
	}

	@GeneratedBySuperJava
	protected Color(BeamableParticleReader pReader) throws IOException {
		// Reads the single int written by $write, the packed ARGB value.
		value = pReader.readInt();
		pReader.validate(this, BEAM_INFO);
	}

	@GeneratedBySuperJava
	protected static void $write(Color pColor, BeamableParticleWriter pWriter) throws IOException {
		pWriter.writeInt(pColor.value);
	}

	@Override
	@GeneratedBySuperJava
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o != null && getClass() == o.getClass()) {
			Color $other = (Color) o;
			// Two colors are equal exactly when their packed ints match, that is, when all four
			// channels agree.
			return value == $other.value;
		}
		return false;
	}

	@Override
	@GeneratedBySuperJava
	public int hashCode() {
		return Objects.hash(value);
	}
}
