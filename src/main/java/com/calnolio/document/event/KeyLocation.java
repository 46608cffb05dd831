package com.calnolio.document.event;

import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.BeamableEnum;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;

/**
 * Where on the keyboard a key event originated. UNKNOWN is used when that cannot be determined.
 */
@EnhancedBySuperJava
public enum KeyLocation implements BeamableEnum {

  /**
   * The key event originated on a key that is not distinguished as the left or right version of the
   * key, and did not originate on the numeric keypad.
   */
  STANDARD,

  /**
   * The key event originated on the left side of the keyboard.
   */
  LEFT,

  /**
   * The key event originated on the right side of the keyboard.
   */
  RIGHT,

  /**
   * The key event originated on the numeric keypad.
   */
  NUMPAD,

  /**
   * The key location is undefined.
   */
  UNKNOWN;

  public static final BeamInfo<KeyLocation> BEAM_INFO;

  static {
    // Assigned in a static block, which in an enum runs after all five constants are created.
    BEAM_INFO = BeamInfo.ofEnum(KeyLocation.class, 779, 4879);
  }

  @GeneratedBySuperJava
  public BeamId beamId() {
    return BEAM_INFO.beamId();
  }

}
