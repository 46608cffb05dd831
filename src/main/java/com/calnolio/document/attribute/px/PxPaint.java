/*
 * Declares a deeply immutable beamable pixel paint that reports a default color and a non-null
 * opacity.
 */
package com.calnolio.document.attribute.px;

import com.calnolio.base.scotty.DeeplyImmutableBeamable;
import com.calnolio.document.attribute.Color;
import com.calnolio.document.attribute.Opacity;

import org.jetbrains.annotations.NotNull;

public interface PxPaint extends DeeplyImmutableBeamable {
    Color defaultColor();
    @NotNull
    Opacity opacity();
}
