package com.calnolio.document.attribute;

import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.document.attribute.px.PxSolidStroke;

import java.io.IOException;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * Specifies the {@link #width} and {@link #color} of a solid stroke
 */
@EnhancedBySuperJava
public final class SolidStroke extends Stroke {
    /**
     * The contract for beaming this class.
     */
    public static final BeamInfo<SolidStroke> BEAM_INFO =
            BeamInfo.of(SolidStroke.class, 779, 5169);

    /**
     * Factory to make a new {@link SolidStroke solid stroke} with the given {@link #color} color and a preset {@link #width}.
     * @param color the {@link #color color} of the stroke
     * @return a new {@link SolidStroke}
     */
    public static SolidStroke of(Paint<?> color) {
        // Uses Quantum.PX_1 as the preset width.
        return new SolidStroke(color, Quantum.PX_1);
    }

    /**
     * Factory to make a new {@link SolidStroke solid stroke} with the given {@link #color} and {@link #width}.
     *
     * @param color the {@link #color color} of the stroke
     * @param width the {@link #width width} of the stroke
     * @return a new {@link SolidStroke}
     */
    public static SolidStroke of(Paint<?> color, @NotNull Quantum width) {
        return new SolidStroke(color, width);
    }

    @NotNull
    public final Quantum width;

    @EnhancedBySuperJava
    private SolidStroke(@NotNull Paint<?> color, @NotNull Quantum width) {
        super(color);
        this.width = width;
        BEAM_INFO.validate(this);
    }

    /**
     * Returns a copy of this {@link SolidStroke}, with the specified {@link #width}.
     *
     * @param width the new {@link #width}
     * @return a copy of this {@link SolidStroke}
     */
    public SolidStroke withWidth(Quantum width) {
        // Always builds a new instance, even when the width is unchanged.
        return of(color, width);
    }

    @Override
    public PxSolidStroke toPxStroke(int dpi) {
        // Pixel conversion is delegated to PxSolidStroke with the same dpi.
        return PxSolidStroke.of(this, dpi);
    }

    @Override
    public String toString() {
        return "SolidStroke{" +
                "color=" + color +
                ", width=" + width +
                '}';
    }

    @GeneratedBySuperJava
    public BeamId beamId() {
        return BEAM_INFO.beamId();
    }

    @GeneratedBySuperJava
    protected SolidStroke(BeamableObjectReader reader) throws IOException {
        // The color is read by Stroke first, then the width, matching the order in $write.
        super(reader);
        width = (Quantum) reader.position("width").readBeamable(Quantum.class);
        reader.validate(this, BEAM_INFO);
    }

    @GeneratedBySuperJava
    protected static void $write(SolidStroke stroke, ValueWriter writer) throws IOException {
        // Must run before the width is written, so that the reading constructor gets the color
        // first.
        Stroke.$write(stroke, writer);
        writer.writeBeamable(stroke.width);
    }

    @Override
    @GeneratedBySuperJava
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null && getClass() == o.getClass()) {
            SolidStroke stroke = (SolidStroke) o;
            // The color is compared through super.equals, so strokes that differ only in color are
            // not equal.
            return Objects.equals(width, stroke.width) && super.equals(o);
        }
        return false;
    }

    @Override
    @GeneratedBySuperJava
    public int hashCode() {
        return Objects.hash(width) * 31 + super.hashCode();
    }
}
