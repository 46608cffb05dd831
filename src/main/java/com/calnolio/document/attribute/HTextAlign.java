/*
 * Names three horizontal placements of text inside its own box. Unlike HAlign there is no fill
 * option, and the constants are beamable through BEAM_INFO.
 */
package com.calnolio.document.attribute;

import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.BeamableEnum;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;

/**
 * Specifies how text shall be horizontally aligned within its box.
 */
@EnhancedBySuperJava
public enum HTextAlign implements BeamableEnum {

    /** align the text with the left border of its box. */
    TEXT_LEFT,

    /** center the text in its box. */
    TEXT_CENTER,

    /** align the text with the right border of its box. */
    TEXT_RIGHT;

    /**
     * The {@code BeamInfo} for this {@link BeamableEnum}.
     */
    public static final BeamInfo<HTextAlign> BEAM_INFO = BeamInfo.ofEnum(HTextAlign.class, 779, 4943);

    /**
     * All three constants share the id from BEAM_INFO.
     */
    @GeneratedBySuperJava
    public BeamId beamId() {
        return BEAM_INFO.beamId();
    }

}
