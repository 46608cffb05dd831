package com.calnolio.document.element.component;

import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.BeamableEnum;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;

/**
 * Input focus state of a component, exposed read-only through Component.focusState.
 */
@EnhancedBySuperJava
public enum FocusState implements BeamableEnum {
  UNFOCUSED, //!< The owner of the focus cursor has not the input focus.
  FOCUSED, //!< The owner of the focus cursor has got the input focus.
  /**
   * Focus is expected to come back without a new request.
   */
  FOCUSED_BUT_TEMPORARY_LOST; //!< Marks a temporary loss of focus.

  public final static BeamInfo<FocusState> BEAM_INFO = BeamInfo.ofEnum(FocusState.class, 779, 5662);

  @GeneratedBySuperJava
  public BeamId beamId() {
    return BEAM_INFO.beamId();
  }
}
