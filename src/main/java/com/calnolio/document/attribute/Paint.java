package com.calnolio.document.attribute;

import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.Value;
import com.calnolio.document.attribute.px.PxPaint;
import com.calnolio.document.cinema.movie.Interpolatable;
import com.calnolio.document.css.Stateful;

import org.jetbrains.annotations.NotNull;

/**
 * Determines the color to fill a graphical object.
 */
@EnhancedBySuperJava
public interface Paint<THIS extends Paint<?>> extends Stateful<THIS>, Interpolatable<THIS>, Value {

    /**
     * Converts this paint to its pixel equivalent. To rasterize the paint into the final output, the resolution of the
     * target canvas must be known.
     *
     * @param resolution resolution of the target canvas specifying the pixel density
     * @return the pixel paint
     */
    PxPaint toPxPaint(int resolution);

    /**
     * @return the opacity of this paint
     */
    @NotNull
    Opacity opacity();

    /**
     * @return the default color of the image of a paint
     */
    @NotNull
    Color defaultColor();
}
