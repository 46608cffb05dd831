package com.calnolio.document.attribute;

import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.document.attribute.px.PxBounds;
import com.calnolio.document.attribute.px.PxInsets;
import com.calnolio.document.cinema.projection.peer.Canvas;

@EnhancedBySuperJava
public final class EmptyBorder extends Border {
    public static final BeamInfo<EmptyBorder>
        BEAM_INFO = BeamInfo.of(EmptyBorder.class, 779, 5197);

    public final Insets thickness;

    public static EmptyBorder of(Insets thickness) {
        return new EmptyBorder(thickness);
    }

    /**
     * Keeps the pixel thickness and passes Opacity.TRANSPARENT, so the border still reserves its
     * insets while paint draws nothing.
     */
    private static final class TransparentPainter extends Painter {

        private TransparentPainter(PxInsets thickness) {
            super(thickness, Opacity.TRANSPARENT);
        }

        @Override
        public void paint(PxBounds outerBounds, Canvas canvas) {
            // Do nothing
        }
    }

    @Override
    public Painter createPainter(int ppi) {
        return new TransparentPainter(PxInsets.of(thickness, ppi));
    }

    @EnhancedBySuperJava
    private EmptyBorder(Insets thickness) {
        this.thickness = thickness;
        BEAM_INFO.validate(this);
    }
}
