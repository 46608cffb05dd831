package com.calnolio.document.attribute;

import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.FacelessBeamableValue;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.GenericReader;
import com.calnolio.base.scotty.underthehood.GenericWriter;
import com.calnolio.base.scotty.underthehood.ValueReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.document.css.Stateful;

import java.io.IOException;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The style of a rectangle: its corner radii, its fill paint and an optional stroke.
 */
@EnhancedBySuperJava
public final class RectangleStyle extends FacelessBeamableValue
        implements Stateful<RectangleStyle> {

    /**
     * Must precede TRANSPARENT and BLACK, since the constructor validates through BEAM_INFO and
     * static fields initialise in textual order.
     */
    public static final BeamInfo<RectangleStyle> BEAM_INFO = BeamInfo.of(RectangleStyle.class, 0x30B, 0x115A);

    public static final RectangleStyle TRANSPARENT = of(Color.TRANSPARENT);
    public static final RectangleStyle BLACK = of(Color.BLACK);

    /**
     * Creates a simple rectangle style with an un-rounded border,
     * and fill color, but no stroke.
     *
     * @param fillColor the color
     * @return the style
     */
    @NotNull
    public static RectangleStyle of(@NotNull Paint<?> fillColor) {
        // Uses unrounded corners and no stroke.
        return new RectangleStyle(Radii.ZERO, fillColor, null);
    }

    /**
     * Creates a simple rectangle style with a fill color, and stroke.
     *
     * @param fillColor the color
     * @param stroke    the stroke or {@code null} if no stroke is necessary
     * @return the style
     */
    @NotNull
    public static RectangleStyle of(@NotNull Paint<?> fillColor, Stroke stroke) {
        return of(Radii.ZERO, fillColor, stroke);
    }

    @NotNull
    public static RectangleStyle of(@NotNull Radii radii, @NotNull Paint<?> fillColor) {
        return new RectangleStyle(radii, fillColor, null);
    }

    /**
     * Creates a style with optional radius.
     *
     * @param radii     the radii or {@code Radii.ZERO} for no radius
     * @param fillColor the color
     * @param stroke    the stroke
     * @return the style
     */
    @NotNull
    public static RectangleStyle of(@NotNull Radii radii, @NotNull Paint<?> fillColor, @NotNull Stroke stroke) {
        return new RectangleStyle(radii, fillColor, stroke);
    }

    /**
     * The radius of the rectangle.
     */
    @NotNull
    public final Radii radii;

    /**
     * The fill color
     */
    @NotNull
    public final Paint<?> fillColor;

    /**
     * The stroke or {@code null} if no stroke is drawn.
     */
    @Nullable
    public final Stroke stroke;

    @EnhancedBySuperJava
    private RectangleStyle(@NotNull Radii radii, @NotNull Paint<?> fillColor, @Nullable Stroke stroke) {
        this.radii = radii;
        this.fillColor = fillColor;
        this.stroke = stroke;
        BEAM_INFO.validate(this);
    }

    public boolean isTransparent() {
        // Radii play no part here. The style is transparent only when the fill is transparent and
        // the stroke is either absent or transparent too.
        return fillColor.opacity().isTransparent() && (stroke == null || stroke.opacity().isTransparent());
    }

    @GeneratedBySuperJava
    public BeamId beamId() {
        return BEAM_INFO.beamId();
    }

    @GeneratedBySuperJava
    protected RectangleStyle(BeamableObjectReader reader) throws IOException {
        super(reader);
        ValueReader valueReader = reader.position("radii");
        radii = (Radii) valueReader.readBeamable(Radii.class);
        // The paint's type parameter is read with readAny, which matches the writeAny used in
        // $write.
        fillColor = (Paint) valueReader.readBeamable(Paint.class, new GenericReader[]{ValueReader::readAny});
        // The fields are read in the write order (radii, fill, stroke), and the stroke may come
        // back null.
        stroke = (Stroke) valueReader.readNullable(strokeReader -> (Stroke) strokeReader.readBeamable(Stroke.class));
        reader.validate(this, BEAM_INFO);
    }

    @GeneratedBySuperJava
    protected static void $write(RectangleStyle style, ValueWriter writer) throws IOException {
        writer.writeBeamable(style.radii).writeBeamable(style.fillColor, new GenericWriter[]{ValueWriter::writeAny})
                .writeBeamable(style.stroke);
    }

    @Override
    @GeneratedBySuperJava
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null && getClass() == o.getClass()) {
            RectangleStyle style = (RectangleStyle) o;
            return Objects.equals(radii, style.radii) && Objects.equals(fillColor, style.fillColor)
                    && Objects.equals(stroke, style.stroke);
        }
        return false;
    }

    @Override
    @GeneratedBySuperJava
    public int hashCode() {
        return Objects.hash(radii, fillColor, stroke);
    }

}
