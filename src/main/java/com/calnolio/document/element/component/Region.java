/*
 * Abstract Component layer that adds no state. Its no-argument constructor creates a branch node,
 * and the boolean constructor lets subclasses such as Control choose. Reading and writing delegate
 * to Component unchanged.
 */
package com.calnolio.document.element.component;

import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;

import java.io.IOException;

@EnhancedBySuperJava
public abstract class Region extends Component {

  public final static BeamInfo<Region> BEAM_INFO = BeamInfo.ofAbstract(Region.class, 779, 4304);

  @EnhancedBySuperJava
  protected Region() {
    // The no-argument form creates a branch node.
    this(true);
    BEAM_INFO.validate(this);
  }

  @EnhancedBySuperJava
  protected Region(boolean branch) {
    super(branch);
    BEAM_INFO.validate(this);
  }

  @GeneratedBySuperJava
  protected Region(BeamableObjectReader reader) throws IOException {
    super(reader);
    reader.validate(this, BEAM_INFO);
  }

  @GeneratedBySuperJava
  protected static void $write(Region region, ValueWriter writer) throws IOException {
    // No fields of its own, so only Component's fields are written.
    Component.$write(region, writer);
  }
}
