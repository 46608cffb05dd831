package com.calnolio.document.element.component;

import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.BeamableEnum;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.document.css.Stateful;

/**
 * How a component decides whether it is enabled. Component.isEnabled resolves the two inherited
 * values against the parent.
 */
@EnhancedBySuperJava
public enum EnabledPolicy implements BeamableEnum, Stateful<EnabledPolicy> {

  ENABLED, //!< the component is enabled.
  /**
   * Treated exactly like DISABLED by isEnabled.
   */
  ASLEEP, //!< the component is asleep, hence not enabled.
  DISABLED, //!< the component is disabled.
  INHERITED, //!< enabled policy is inherited by parent.
  REVERSED_INHERITED; //!< enabled policy is inherited by parent, but reverted.
  public final static BeamInfo<EnabledPolicy> BEAM_INFO = BeamInfo.ofEnum(EnabledPolicy.class, 779, 4329);

  @GeneratedBySuperJava
  public BeamId beamId() {
    return BEAM_INFO.beamId();
  }
}
