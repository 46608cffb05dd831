/*
 * Beamable enum with no fields or methods beyond its constants; BEAM_INFO is built through ofEnum,
 * the same way as for Cursor.
 */
package com.calnolio.document.attribute;

import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.BeamableEnum;
import com.calnolio.base.superjava.EnhancedBySuperJava;

/**
 * Describes which modes a file chooser/dialog can support.
 */
@EnhancedBySuperJava
public enum FileChooserMode implements BeamableEnum {
    OPEN,
    SAVE,
    ;

    public static final BeamInfo<FileChooserMode>
        BEAM_INFO = BeamInfo.ofEnum(FileChooserMode.class, 779, 4360);
}
