/*
 * Abstract Region whose instances are always branch nodes, because its constructor passes true to
 * Region. It extends the component attribute set with label alignment. It adds no serialized
 * fields, so reading and writing only delegate to Region.
 */
package com.calnolio.document.element.component;

import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.document.css.SupportedAttributes;
import com.calnolio.document.css.SystemAttributes;

import java.io.IOException;

@EnhancedBySuperJava
public abstract class Container extends Region {

  public final static BeamInfo<Container> BEAM_INFO = BeamInfo.ofAbstract(Container.class, 779, 4294);

  /**
   * Component attributes plus label alignment, meant for container subclasses.
   */
  protected final static SupportedAttributes CONTAINER_SUPPORTED_ATTRIBUTES = COMPONENT_SUPPORTED_ATTRIBUTES
      .with(SystemAttributes.ATTRIBUTE_LABEL_ALIGN);

  @EnhancedBySuperJava
  protected Container() {
    // A container always holds children, so it is created as a branch.
    super(true);
    BEAM_INFO.validate(this);
  }

  @GeneratedBySuperJava
  protected Container(BeamableObjectReader reader) throws IOException {
    super(reader);
    reader.validate(this, BEAM_INFO);
  }

  @GeneratedBySuperJava
  protected static void $write(Container container, ValueWriter writer) throws IOException {
    Region.$write(container, writer);
  }
}
