/*
 * Fixed set of cursor kinds with no fields or methods of its own; it joins Stateful handling and
 * beam writing through its two interfaces and the ofEnum BEAM_INFO.
 */
package com.calnolio.document.attribute;

import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.BeamableEnum;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.document.css.Stateful;

@EnhancedBySuperJava
public enum Cursor implements Stateful<Cursor>, BeamableEnum {
    DEFAULT,
    INPUT,
    HAND,
    RESIZE_LEFT_RIGHT,
    RESIZE_TOP_BOTTOM,
    RESIZE_TOP_LEFT_BOTTOM_RIGHT,
    RESIZE_BOTTOM_LEFT_TOP_RIGHT,
    ;

    public static final BeamInfo<Cursor>
        BEAM_INFO = BeamInfo.ofEnum(Cursor.class, 779, 4269);
}
