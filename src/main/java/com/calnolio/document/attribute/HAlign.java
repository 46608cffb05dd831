/*
 * Names four horizontal placements of an element's layout box within the available width: three
 * keep the box's own width, and FILL_WIDTH gives the box all of it. Every constant is beamable
 * through BEAM_INFO.
 */
package com.calnolio.document.attribute;

import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.BeamableEnum;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;

/**
 * Specifies how the layout box of an element shall be horizontally aligned within the available width.
 */
@EnhancedBySuperJava
public enum HAlign implements BeamableEnum {

    /** align left borders of layout box and available space. */
    LEFT,

    /** center the layout box in the available space. */
    CENTER,

    /** align right borders of layout box and available space. */
    RIGHT,

    /** the layout box gets the available width. */
    FILL_WIDTH;

    /**
     * The {@code BeamInfo} for this {@link BeamableEnum}.
     */
    public static final BeamInfo<HAlign> BEAM_INFO = BeamInfo.ofEnum(HAlign.class, 779, 3399);

    /**
     * Every constant reports the single id held by BEAM_INFO.
     */
    @GeneratedBySuperJava
    public BeamId beamId() {
        return BEAM_INFO.beamId();
    }

}
