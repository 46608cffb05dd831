/*
 * Names the two axis directions, horizontal and vertical, as an enum that can be serialized and is
 * registered through BEAM_INFO.
 */
package com.calnolio.document.attribute;

import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.BeamableEnum;
import com.calnolio.base.superjava.EnhancedBySuperJava;

@EnhancedBySuperJava
public enum Orientation implements BeamableEnum {
    HORIZONTAL, VERTICAL;

    public static final BeamInfo<Orientation> BEAM_INFO = BeamInfo.ofEnum(Orientation.class, 779, 4339);
}
