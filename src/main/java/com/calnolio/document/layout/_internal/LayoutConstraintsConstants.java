/*
 * Defines the two layout constraint values, NONE and STICKY, as a beamable enum. BEAM_INFO is
 * built from this enum class with module id 779 and type id 4330, and beamId() reads its id from
 * that info.
 */
package com.calnolio.document.layout._internal;

import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.BeamableEnum;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.document.layout.LayoutConstraints;

@EnhancedBySuperJava
public enum LayoutConstraintsConstants implements LayoutConstraints, BeamableEnum {
    NONE, STICKY;

    /**
     * The BeamInfo of LayoutConstraintsConstants
     */
    public static final BeamInfo<LayoutConstraintsConstants> BEAM_INFO = BeamInfo.ofEnum(LayoutConstraintsConstants.class, 779, 4330);

    /**
     * The BeamId of this Enum
     *
     * @return the BeamId given in {@link #BEAM_INFO}
     */
    @Override
    @GeneratedBySuperJava
    public BeamId beamId() {
        return BEAM_INFO.beamId();
    }
}
