package com.calnolio.document.attribute;

import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.BeamableEnum;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.document.layout.LayoutConstraints;

/**
 * Specifies how the layout box of an element shall be vertically aligned relative to the content of its line box.
 * Additional alignment value {@link #ALIGN_LINE_THROUGH} is introduced for inline aligner box that defines the middle between above baseline and below baseline.
 */
@EnhancedBySuperJava
public enum VAlign implements BeamableEnum {

    /** align top borders of layout box and line box. */
    TOP,

    /** align the middle of the layout box with the baseline plus half the x-height of the parent. */
    MIDDLE,

    /** align bottom borders of layout box and line box. */
    BOTTOM,

    /** align baseline of layout box and parent. */
    BASELINE,

    /** the layout box gets the size of the line with this alignment. All other alignments depend on the maximum size of the above alignments. */
    FILL_HEIGHT;

    /**
     * The {@code BeamInfo} for this {@link BeamableEnum}.
     */
    public static final BeamInfo<VAlign> BEAM_INFO = BeamInfo.ofEnum(VAlign.class, 779, 3401);

    /**
     * Additional pseudo value for explicitly aligning the middle of the line box in a line.
     */
    public static final LayoutConstraints ALIGN_LINE_THROUGH = LayoutConstraints.NONE;

    /**
     * Every constant returns the single id held by BEAM_INFO, so the id names the enum type rather
     * than one alignment. ALIGN_LINE_THROUGH is a LayoutConstraints value, not a VAlign constant,
     * so it carries no beam id of its own.
     */
    @GeneratedBySuperJava
    public BeamId beamId() {
        return BEAM_INFO.beamId();
    }

}
