/*
 * Lists the kinds of text an input field takes, beamable as an enum through BEAM_INFO.
 */
package com.calnolio.document.attribute;

import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.BeamableEnum;
import com.calnolio.base.superjava.EnhancedBySuperJava;

/**
 * The kind of text an input field takes.
 */
@EnhancedBySuperJava
public enum InputType implements BeamableEnum {
    TEXT,
    PASSWORD,
    NUMBER,
    /**
     * The lone semicolon ends the constants so that fields can follow.
     */
    ;

    public static final BeamInfo<InputType>
        BEAM_INFO = BeamInfo.ofEnum(InputType.class, 779, 4462);
}
