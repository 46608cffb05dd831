/*
 * Input method that holds nothing beyond the modifier set inherited from InputMethod. Instances
 * come from of, or from the protected reader constructor when read back; $write defers to
 * InputMethod.$write, so the written form is exactly the parent's modifier set. Equality and hash
 * depend only on the runtime class and the modifiers.
 */
package com.calnolio.document.event;

import com.calnolio.base.collection.set.ISet;
import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * An input method for hovering without a button or key stroke.
 */
@EnhancedBySuperJava
public final class HoverIdle extends InputMethod {

  public static final BeamInfo<HoverIdle> BEAM_INFO = BeamInfo.of(HoverIdle.class, 779, 5933);

  // Creates a HoverIdle event with the given modifiers.
  public static HoverIdle of(@NotNull ISet<Modifier> modifiers) {
    return new HoverIdle(modifiers);
  }

  @EnhancedBySuperJava
  private HoverIdle(@NotNull ISet<Modifier> modifiers) {
    super(modifiers);
    // Runs after super so the modifiers field is already assigned when the instance is checked.
    BEAM_INFO.validate(this);
  }

  @GeneratedBySuperJava
  public BeamId beamId() {
    return BEAM_INFO.beamId();
  }

  @GeneratedBySuperJava
  protected HoverIdle(BeamableObjectReader reader) throws IOException {
    super(reader);
    reader.validate(this, BEAM_INFO);
  }

  @GeneratedBySuperJava
  protected static void $write(HoverIdle idle, ValueWriter writer) throws IOException {
    // No fields of its own, so only the modifier set is written.
    InputMethod.$write(idle, writer);
  }

  @Override
  @GeneratedBySuperJava
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o != null && getClass() == o.getClass()) {
      // The parent check repeats the class test and then compares the modifier sets.
      return super.equals(o);
    }
    return false;
  }

  @Override
  @GeneratedBySuperJava
  public int hashCode() {
    // Matches equals, which also compares nothing but the modifiers.
    return super.hashCode();
  }

}
