package com.calnolio.document.attribute;

import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.BeamableEnum;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;

/**
 * Specifies how the layout box of an inline-box element shall be vertically aligned relative to the text block box
 */
@EnhancedBySuperJava
public enum VTextAlign implements BeamableEnum {

    /** align top borders of layout box and text box. */
    TEXT_TOP,

    /** align the middle of the layout box with the text box. */
    TEXT_MIDDLE,

    /** align bottom borders of layout box and text box. */
    TEXT_BOTTOM;

    /**
     * The {@code BeamInfo} for this {@link BeamableEnum}.
     */
    public static final BeamInfo<VTextAlign> BEAM_INFO = BeamInfo.ofEnum(VTextAlign.class, 779, 5595);

    /**
     * Every constant returns the single id held by BEAM_INFO, so the id names the enum type rather
     * than one alignment.
     */
    @GeneratedBySuperJava
    public BeamId beamId() {
        return BEAM_INFO.beamId();
    }

}
