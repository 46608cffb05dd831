/*
 * Holds a text style resolved to pixels: a PxFont, fill and background paints, a decoration line
 * and style, and an optional decoration paint. One path takes a document-level Font, TextColor and
 * TextDecoration plus a dpi and converts each part. The other takes values already in pixel form
 * and stores them as given. A null decoration paint means the decoration follows the fill paint,
 * which effectiveDecorationColor resolves when read. Serialization writes the six fields in
 * declaration order and reads them back in that order, with only the last one nullable.
 */
package com.calnolio.document.attribute.px;

import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.FacelessBeamableValue;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.ValueReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.document.attribute.Font;
import com.calnolio.document.attribute.TextColor;
import com.calnolio.document.attribute.TextDecoration;
import com.calnolio.document.css.Stateful;

import java.io.IOException;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@EnhancedBySuperJava
public final class PxTextStyle extends FacelessBeamableValue implements Stateful<PxTextStyle> {

    /**
     * Module 778, type 4199, unlike the other pixel types here, which sit in module 779;
     * _ScottysAgent.load handles it under its own 778 branch.
     */
    public static final BeamInfo<PxTextStyle> BEAM_INFO = BeamInfo.of(PxTextStyle.class, 778, 4199);

    @NotNull public final PxFont font;
    @NotNull public final PxPaint fillColor;
    @NotNull public final PxPaint backgroundColor;
    @NotNull public final TextDecoration.Line decorationLine;
    @NotNull public final TextDecoration.Style decorationStyle;
    /**
     * Null is kept as null rather than replaced by fillColor, so equality can still tell whether a
     * decoration paint was set.
     */
    @Nullable public final PxPaint decorationColor;

    public static PxTextStyle of(
            @NotNull Font font,
            @NotNull TextColor color,
            int dpi) {
        // Uses TextDecoration.NONE, so the decoration line, style and color all come from that
        // constant.
        return new PxTextStyle(
                font,
                color,
                TextDecoration.NONE,
                dpi);
    }

    public static PxTextStyle of(
            @NotNull Font font,
            @NotNull TextColor color,
            @NotNull TextDecoration decoration,
            int dpi) {
        return new PxTextStyle(
                font,
                color,
                decoration,
                dpi);
    }

    public static PxTextStyle of(
            @NotNull PxFont font,
            @NotNull PxPaint fillColor,
            @NotNull PxPaint backgroundColor,
            @NotNull TextDecoration.Line decorationLine,
            @NotNull TextDecoration.Style decorationStyle,
            @Nullable PxPaint decorationColor) {
        // No dpi is involved here; callers pass pixel-level values, which are stored unchanged.
        return new PxTextStyle(
                font,
                fillColor,
                backgroundColor,
                decorationLine,
                decorationStyle,
                decorationColor);
    }

    @EnhancedBySuperJava
    private PxTextStyle(
            @NotNull PxFont font,
            @NotNull PxPaint fillColor,
            @NotNull PxPaint backgroundColor,
            @NotNull TextDecoration.Line decorationLine,
            @NotNull TextDecoration.Style decorationStyle,
            @Nullable PxPaint decorationColor) {
        this.font = font;
        this.fillColor = fillColor;
        this.backgroundColor = backgroundColor;
        this.decorationLine = decorationLine;
        this.decorationStyle = decorationStyle;
        this.decorationColor = decorationColor;
        BEAM_INFO.validate(this);
    }

    @EnhancedBySuperJava
    private PxTextStyle(
            @NotNull Font font,
            @NotNull TextColor color,
            @NotNull TextDecoration decoration,
            int dpi) {
        this.font = PxFont.of(
                font.family,
                font.size.toDoublePixel(dpi),
                font.style,
                font.weight,
                font.kerning);
        this.fillColor = color.fillColor.toPxPaint(dpi);
        this.backgroundColor = color.backgroundColor.toPxPaint(dpi);
        this.decorationLine = decoration.line;
        this.decorationStyle = decoration.style;
        // decoration.color may be null. Converting it only when present keeps the fallback to
        // fillColor in effectiveDecorationColor.
        this.decorationColor = decoration.color == null ? null : decoration.color.toPxPaint(dpi);
        BEAM_INFO.validate(this);
    }

    @NotNull
    public PxPaint effectiveDecorationColor() {
        // With decorationColor null this returns fillColor, so an underline follows the text
        // paint; an explicit decoration paint overrides it.
        return decorationColor == null ? fillColor : decorationColor;
    }

    @GeneratedBySuperJava
    public BeamId beamId() {
        return BEAM_INFO.beamId();
    }

    @GeneratedBySuperJava
    protected PxTextStyle(BeamableObjectReader reader) throws IOException {
        super(reader);
        ValueReader valueReader = reader.position("font");
        font = (PxFont) valueReader.readBeamable(PxFont.class);
        fillColor = (PxPaint) valueReader.readBeamable(PxPaint.class);
        backgroundColor = (PxPaint) valueReader.readBeamable(PxPaint.class);
        decorationLine = (TextDecoration.Line) valueReader.readBeamable(TextDecoration.Line.class);
        decorationStyle = (TextDecoration.Style) valueReader.readBeamable(TextDecoration.Style.class);
        // readNullable matches the nullable type the agent declares for this last field, since
        // $write may emit a null decorationColor.
        decorationColor = (PxPaint) valueReader.readNullable(
                nested -> (PxPaint) nested.readBeamable(PxPaint.class));
        reader.validate(this, BEAM_INFO);
    }

    @GeneratedBySuperJava
    protected static void $write(PxTextStyle style, ValueWriter writer) throws IOException {
        writer.writeBeamable(style.font)
                .writeBeamable(style.fillColor)
                .writeBeamable(style.backgroundColor)
                .writeBeamable(style.decorationLine)
                .writeBeamable(style.decorationStyle)
                .writeBeamable(style.decorationColor);
    }

    @Override
    @GeneratedBySuperJava
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null && getClass() == o.getClass()) {
            PxTextStyle other = (PxTextStyle) o;
            // Objects.equals copes with a null decorationColor. A style with a null decoration
            // paint and one whose decoration paint equals fillColor are unequal, even though
            // effectiveDecorationColor returns the same paint for both.
            return Objects.equals(font, other.font)
                    && Objects.equals(fillColor, other.fillColor)
                    && Objects.equals(backgroundColor, other.backgroundColor)
                    && Objects.equals(decorationLine, other.decorationLine)
                    && Objects.equals(decorationStyle, other.decorationStyle)
                    && Objects.equals(decorationColor, other.decorationColor);
        }
        return false;
    }

    @Override
    @GeneratedBySuperJava
    public int hashCode() {
        return Objects.hash(font, fillColor, backgroundColor, decorationLine, decorationStyle, decorationColor);
    }
}
