/*
 * Lists four paragraph alignments (left, center, right and justified) as an enum that can be
 * serialized and is registered through BEAM_INFO.
 */
package com.calnolio.document.attribute;

import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.BeamableEnum;
import com.calnolio.base.superjava.EnhancedBySuperJava;

@EnhancedBySuperJava
public enum ParagraphAlign implements BeamableEnum {
    PARAGRAPH_LEFT, PARAGRAPH_CENTER, PARAGRAPH_RIGHT, PARAGRAPH_JUSTIFY;

    public static final BeamInfo<ParagraphAlign> BEAM_INFO = BeamInfo.ofEnum(ParagraphAlign.class, 779, 4975);
}
