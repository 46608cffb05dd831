/*
 * Abstract base for pixel strokes: it holds a paint and an integer width shared by its subclasses
 * and works out how the stroke covers what lies beneath it. The constructor is package-private, so
 * only subclasses in this package can create instances. Serialized reading and writing handle
 * color first and then width, and the subclasses' own reader and writer call into these.
 */
package com.calnolio.document.attribute.px;

import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.FacelessBeamableValue;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.ValueReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.document.attribute.Opacity;

import java.io.IOException;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

@EnhancedBySuperJava
public abstract class PxStroke extends FacelessBeamableValue {

    /**
     * Registered as abstract: the agent gives this type fields but no reader or writer, and each
     * concrete stroke names this beam id as its superclass.
     */
    public static final BeamInfo<PxStroke> BEAM_INFO = BeamInfo.ofAbstract(PxStroke.class, 779, 5080);

    @NotNull public final PxPaint color;
    public final int width;

    @EnhancedBySuperJava
    PxStroke(@NotNull PxPaint color, int width) {
        this.color = color;
        this.width = width;
        BEAM_INFO.validate(this);
    }

    public final Opacity opacity() {
        // A transparent paint wins for any subclass. Otherwise only a PxSolidStroke with opaque
        // paint reports OPAQUE; any other subclass with the same opaque paint yields TRANSLUCENT.
        if (color.opacity().isTransparent()) {
            return Opacity.TRANSPARENT;
        }
        if (this instanceof PxSolidStroke && color.opacity().isOpaque()) {
            return Opacity.OPAQUE;
        }
        else {
            return Opacity.TRANSLUCENT;
        }
    }

    @Override
    public abstract String toString();

    @GeneratedBySuperJava
    protected PxStroke(BeamableObjectReader reader) throws IOException {
        super(reader);
        // Color is read first and width second, the order $write emits.
        ValueReader valueReader = reader.position("color");
        color = (PxPaint) valueReader.readBeamable(PxPaint.class);
        width = valueReader.readInt();
        reader.validate(this, BEAM_INFO);
    }

    @GeneratedBySuperJava
    protected static void $write(PxStroke stroke, ValueWriter writer) throws IOException {
        writer.writeBeamable(stroke.color).writeInt(stroke.width);
    }

    @Override
    @GeneratedBySuperJava
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null && getClass() == o.getClass()) {
            PxStroke other = (PxStroke) o;
            return Objects.equals(color, other.color) && width == other.width;
        }
        return false;
    }

    @Override
    @GeneratedBySuperJava
    public int hashCode() {
        return Objects.hash(color, width);
    }
}
