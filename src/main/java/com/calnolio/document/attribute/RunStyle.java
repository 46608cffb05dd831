/*
 * Describes optional text style overrides, where a null attribute means "keep what the current
 * style has". Every all-null style made through create() or Builder.build() collapses to the
 * shared NONE instance, so isNone() can compare by identity. toTextStyle() resolves the overrides
 * against a current PxTextStyle at a given pixel density and returns that same object when nothing
 * differs. Deserialization reads through create(), so decoded all-null styles also become NONE.
 * Builder gathers attributes and refuses to set most of them twice.
 */
package com.calnolio.document.attribute;

import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.BeamableEnum;
import com.calnolio.base.scotty.FacelessBeamableValue;
import com.calnolio.base.scotty.Factory;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.ValueReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;
import com.calnolio.base.sugar.Checks;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.document.attribute.px.PxFont;
import com.calnolio.document.attribute.px.PxPaint;
import com.calnolio.document.attribute.px.PxTextStyle;
import com.calnolio.document.css.Stateful;

import java.io.IOException;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Styling attributes applicable to text runs.
 * An instance of {@link #NONE} is provided which specifies that no change in style is expected.
 */
@EnhancedBySuperJava
public final class RunStyle extends FacelessBeamableValue implements Stateful<RunStyle> {

    /**
     * Type descriptor behind beamId() and the validate calls in read() and the constructor.
     */
    public static final BeamInfo<RunStyle> BEAM_INFO = BeamInfo.of(RunStyle.class, 779, 4825);
    @GeneratedBySuperJava
    public BeamId beamId() {
        return BEAM_INFO.beamId();
    }

    /**
     * Built directly with the constructor. Every other all-null path returns this exact object,
     * and isNone() depends on that.
     */
    public static final RunStyle NONE = new RunStyle(null, null, null, null, null, null, null, null);

    /**
     * Each attribute below is optional. A null value makes toTextStyle() take that attribute from
     * the current style.
     */
    @Nullable
    public final Font.Family family;
    /**
     * When both sizes are set, absoluteSize wins in toTextStyle(). Only Builder forbids setting
     * both.
     */
    @Nullable
    public final Quantum absoluteSize;
    @Nullable
    public final RelativeSize relativeSize;
    @Nullable
    public final Font.Style style;
    @Nullable
    public final Font.Weight weight;
    @Nullable
    public final Paint<?> fillColor;
    @Nullable
    public final Paint<?> backgroundColor;
    @Nullable
    public final TextDecoration decoration;

    public static Builder of() {
        return new Builder();
    }

    /**
     * Fields are read in the same order that $write writes them, starting at "family". Each field
     * may be null. Both paints are read with readAny for their type argument. Construction goes
     * through create() so that all-null data yields NONE.
     */
    @GeneratedBySuperJava
    static @NotNull RunStyle read(BeamableObjectReader $reader) throws IOException {
        ValueReader $rr = $reader.position("family");
        //@formatter:off
        RunStyle obj = create(
            $reader, 
            $rr.readNullable(r -> r.readBeamableParticle(Font.Family.BEAM_INFO)), 
            $rr.readNullable(r -> r.readBeamable(Quantum.class)), 
            $rr.readNullable(r -> r.readBeamable(RelativeSize.class)), 
            $rr.readNullable(r -> r.readBeamable(Font.Style.class)), 
            $rr.readNullable(r -> r.readBeamable(Font.Weight.class)), 
            $rr.readNullable(r -> r.readBeamable(Paint.class, ValueReader::readAny)), 
            $rr.readNullable(r -> r.readBeamable(Paint.class, ValueReader::readAny)), 
            $rr.readNullable(r -> r.readBeamable(TextDecoration.class))
        );
        //@formatter:on
        $reader.validate(obj, BEAM_INFO);
        return obj;
    }

    @GeneratedBySuperJava
    protected static void $write(RunStyle object, ValueWriter $writer) throws IOException {
        //@formatter:off
        $writer.writeBeamableParticle(object.family)
               .writeBeamable(object.absoluteSize)
               .writeBeamable(object.relativeSize)
               .writeBeamable(object.style)
               .writeBeamable(object.weight)
               .writeBeamable(object.fillColor, ValueWriter::writeAny)
               .writeBeamable(object.backgroundColor, ValueWriter::writeAny)
               .writeBeamable(object.decoration);
        //@formatter:on
    }

    /**
     * Shared by deserialization and the NONE collapse. When every attribute is null it returns
     * NONE instead of a new instance. The same test appears in Builder.build().
     */
    @Factory
    private static RunStyle create(
            @Nullable BeamableObjectReader $reader,
            @Nullable Font.Family family,
            @Nullable Quantum absoluteSize,
            @Nullable RelativeSize relativeSize,
            @Nullable Font.Style style,
            @Nullable Font.Weight weight,
            @Nullable Paint<?> fillColor,
            @Nullable Paint<?> backgroundColor,
            @Nullable TextDecoration decoration) throws IOException {
        //@formatter:off
        RunStyle obj = (family == null && absoluteSize == null && relativeSize == null && style == null
                        && weight == null && decoration == null && fillColor == null && backgroundColor == null) 
                     ? NONE
                     : new RunStyle(family, absoluteSize, relativeSize, style, weight, fillColor, backgroundColor, decoration);
        //@formatter:on
        if ($reader != null) {
            $reader.register(obj);
        }
        return obj;
    }

    @EnhancedBySuperJava
    private RunStyle(
            @Nullable Font.Family family,
            @Nullable Quantum absoluteSize,
            @Nullable RelativeSize relativeSize,
            @Nullable Font.Style style,
            @Nullable Font.Weight weight,
            @Nullable Paint<?> fillColor,
            @Nullable Paint<?> backgroundColor,
            @Nullable TextDecoration decoration) {
        this.family = family;
        this.absoluteSize = absoluteSize;
        this.relativeSize = relativeSize;
        this.style = style;
        this.weight = weight;
        this.fillColor = fillColor;
        this.backgroundColor = backgroundColor;
        this.decoration = decoration;
        BEAM_INFO.validate(this);
    }

    /**
     * Walks the attributes in turn, taking each override or falling back to the current value, and
     * sets changed when any resolved value differs from current. Colors are converted at
     * pixelDensity before they are compared with equals.
     */
    public PxTextStyle toTextStyle(PxTextStyle current, int pixelDensity) {
        // NONE overrides nothing, so the current style is returned untouched.
        if (this.isNone()) {
            return current;
        }

        // set as soon as any attribute differs from the current style
        boolean changed = false;

        Font.Family family;
        if (this.family != null) {
            family = this.family;
            // Plain assignment rather than |= is correct here, because this is the first attribute
            // checked.
            changed = !family.equals(current.font.family);
        } else {
            family = current.font.family;
        }

        double fontSize;
        if (this.absoluteSize != null) {
            // An absolute size takes precedence over a relative one.
            fontSize = this.absoluteSize.toDoublePixel(pixelDensity);
            changed |= fontSize != current.font.size;
        } else if (this.relativeSize != null) {
            // Scales the current size. For example, a current size of 16 with RelativeSize.L
            // (factor 1.125) gives 18, which sets changed.
            fontSize = this.relativeSize.factor * current.font.size;
            changed |= fontSize != current.font.size;
        } else {
            fontSize = current.font.size;
        }

        Font.Style fontStyle;
        if (this.style != null) {
            fontStyle = this.style;
            // Style and weight are compared with != rather than equals.
            changed |= fontStyle != current.font.style;
        } else {
            fontStyle = current.font.style;
        }

        Font.Weight fontWeight;
        if (this.weight != null) {
            fontWeight = this.weight;
            changed |= fontWeight != current.font.weight;
        } else {
            fontWeight = current.font.weight;
        }

        PxPaint fillColor;
        if (this.fillColor != null) {
            fillColor = this.fillColor.toPxPaint(pixelDensity);
            changed |= !fillColor.equals(current.fillColor);
        } else {
            fillColor = current.fillColor;
        }

        PxPaint backgroundColor;
        if (this.backgroundColor != null) {
            backgroundColor = this.backgroundColor.toPxPaint(pixelDensity);
            changed |= !backgroundColor.equals(current.backgroundColor);
        } else {
            backgroundColor = current.backgroundColor;
        }

        TextDecoration.Line decorationLine;
        TextDecoration.Style decorationStyle;
        PxPaint decorationColor;
        if (this.decoration != null) {
            // Any decoration marks the style as changed, even when its parts match the current
            // ones. A decoration without a color yields a null decoration color.
            changed = true;
            decorationLine = this.decoration.line;
            decorationStyle = this.decoration.style;
            decorationColor = (this.decoration.color == null) ? null : this.decoration.color.toPxPaint(pixelDensity);
        } else {
            decorationLine = current.decorationLine;
            decorationStyle = current.decorationStyle;
            decorationColor = current.decorationColor;
        }

        if (changed) {
            // Kerning is always carried over from the current font, because this class has no
            // kerning override.
            return PxTextStyle.of(PxFont.of(family, fontSize, fontStyle, fontWeight, current.font.kerning), fillColor, backgroundColor, decorationLine, decorationStyle, decorationColor);
        } else {
            // Returning the same instance lets callers spot an unchanged style by identity.
            return current;
        }
    }

    /**
     * Identity check. It is accurate only because all-null styles are collapsed to NONE.
     */
    public boolean isNone() {
        return this == NONE;
    }

    /**
     * For NONE this yields "family=null, absSize=null, relSize=null, style=null, weight=null,
     * decoration=null".
     */
    @Override
    public String toString() {
        //@formatter:off
        return "family=" + family
           + ", absSize=" + absoluteSize
           + ", relSize=" + relativeSize
           + ", style=" + style
           + ", weight=" + weight
           + ", decoration=" + decoration;
        //@formatter:on
    }

    /**
     * Compares all eight attributes, including both colors.
     */
    @Override
    @GeneratedBySuperJava
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || this.getClass() != o.getClass()) {
            return false;
        }
        RunStyle other = (RunStyle) o;
        return Objects.equals(family, other.family)
                && Objects.equals(absoluteSize, other.absoluteSize)
                && Objects.equals(relativeSize, other.relativeSize)
                && Objects.equals(style, other.style)
                && Objects.equals(weight, other.weight)
                && Objects.equals(fillColor, other.fillColor)
                && Objects.equals(backgroundColor, other.backgroundColor)
                && Objects.equals(decoration, other.decoration);
    }

    @Override
    @GeneratedBySuperJava
    public int hashCode() {
        return Objects.hash(family, absoluteSize, relativeSize, style, weight, fillColor, backgroundColor, decoration);
    }

    /**
     * Size steps relative to the current font size, applied in toTextStyle() by multiplying by
     * factor. There is no step with factor 1. For example, XXS halves 16 to 8 and XXL raises 16 to
     * 24.
     */
    @EnhancedBySuperJava
    public enum RelativeSize implements BeamableEnum {

        XXS(0.5),
        XS(0.75),
        S(0.875),
        L(1.125),
        XL(1.25),
        XXL(1.5);

        public static final BeamInfo<RelativeSize> BEAM_INFO = BeamInfo.ofEnum(RelativeSize.class, 779, 4826);
        @GeneratedBySuperJava
        public BeamId beamId() {
            return BEAM_INFO.beamId();
        }

        public final double factor;

        RelativeSize(double factor) {
            this.factor = factor;
        }
    }

    /**
     * Mutable collector for RunStyle attributes. Every setter except family() fails through
     * Checks.checkStateNull when its attribute is already set. family() silently overwrites.
     */
    public static final class Builder {

        @Nullable
        private Font.Family family;
        @Nullable
        private Quantum absoluteSize;
        @Nullable
        private RelativeSize relativeSize;
        @Nullable
        private Font.Style fontStyle;
        @Nullable
        private Font.Weight fontWeight;
        @Nullable
        private TextDecoration decoration;
        @Nullable
        private Paint<?> fillColor;
        @Nullable
        private Paint<?> backgroundColor;

        public Builder family(@NotNull Font.Family family) {
            this.family = family;
            return this;
        }

        /**
         * Both size overloads check both size fields, so only one size of either kind can ever be
         * set. For example, size(Quantum) followed by size(RelativeSize) fails on the second call.
         */
        public Builder size(@NotNull Quantum size) {
            Checks.checkStateNull(absoluteSize);
            Checks.checkStateNull(relativeSize);
            absoluteSize = size;
            return this;
        }

        public Builder size(@NotNull RelativeSize size) {
            Checks.checkStateNull(absoluteSize);
            Checks.checkStateNull(relativeSize);
            relativeSize = size;
            return this;
        }

        public Builder style(@NotNull Font.Style style) {
            Checks.checkStateNull(fontStyle);
            fontStyle = style;
            return this;
        }

        public Builder weight(@NotNull Font.Weight weight) {
            Checks.checkStateNull(fontWeight);
            fontWeight = weight;
            return this;
        }

        public Builder textDecoration(@NotNull TextDecoration decoration) {
            Checks.checkStateNull(this.decoration);
            this.decoration = decoration;
            return this;
        }

        public Builder fillColor(@NotNull Paint<?> fillColor) {
            Checks.checkStateNull(this.fillColor);
            this.fillColor = fillColor;
            return this;
        }

        public Builder backgroundColor(@NotNull Paint<?> backgroundColor) {
            Checks.checkStateNull(this.backgroundColor);
            this.backgroundColor = backgroundColor;
            return this;
        }

        /**
         * Uses the same all-null test as create() and returns NONE in that case. Unlike create(),
         * it never registers the result with a reader.
         */
        public RunStyle build() {
            return (family == null && absoluteSize == null && relativeSize == null && fontStyle == null
                    && fontWeight == null && decoration == null && fillColor == null && backgroundColor == null)
                            ? RunStyle.NONE
                            : new RunStyle(family, absoluteSize, relativeSize, fontStyle, fontWeight, fillColor, backgroundColor, decoration);
        }

    }
}
