/*
 * Defines two attributes and two component classes for tests that never project. Box adds its
 * children and supports SIZE and TINT on top of the component attributes. Panel keeps Box's
 * handling of children but reports its own id and supports only the component attributes.
 */
package com.calnolio.document.tests;

import com.calnolio.base.scotty.BeamId;
import com.calnolio.document.attribute.Color;
import com.calnolio.document.attribute.Quantum;
import com.calnolio.document.cinema.projection.ComponentProjection;
import com.calnolio.document.css.Attribute;
import com.calnolio.document.css.SupportedAttributes;
import com.calnolio.document.element.component.Component;
import com.calnolio.document.element.component.Region;
import com.calnolio.document.layout.LayoutManager;

/** Plain widgets and attributes for the model-only tests, as a component library would define them. */
final class Widgets {
  static final Attribute SIZE = Attribute.of("test.size", Quantum.class);
  /**
   * Made with ofNullable, unlike SIZE, and holds Color values.
   */
  static final Attribute TINT = Attribute.ofNullable("test.tint", Color.class);

  private Widgets() {}

  /** A region holding the given children; its component class is {@link #ID}. */
  static class Box extends Region {
    static final BeamId ID = BeamId.of(9999, 1);
    static final SupportedAttributes SUPPORTED = COMPONENT_SUPPORTED_ATTRIBUTES.with(SIZE, TINT);

    Box(Component... children) {
      for (Component child : children) {
        add(child);
      }
    }

    /**
     * Final, so Panel adds children exactly as Box does, through children0.
     */
    final void add(Component child) {
      children0().inject(child);
    }

    @Override
    public BeamId beamId() {
      return ID;
    }

    @Override
    public SupportedAttributes supportedAttributes() {
      return SUPPORTED;
    }

    @Override
    protected ComponentProjection<?, ?> createProjection(LayoutManager layoutManager) {
      // Projecting either widget throws, so neither can be shown in a frame.
      throw new UnsupportedOperationException("model-only widget");
    }
  }

  /** A second component class ({@link #ID}) that supports no attribute beyond the component's own. */
  static final class Panel extends Box {
    static final BeamId ID = BeamId.of(9999, 2);

    Panel(Component... children) {
      super(children);
    }

    @Override
    public BeamId beamId() {
      return ID;
    }

    @Override
    public SupportedAttributes supportedAttributes() {
      return COMPONENT_SUPPORTED_ATTRIBUTES;
    }
  }
}
