package com.calnolio.document.cinema.projection;

import com.calnolio.base.collection.tree.RBranch;
import com.calnolio.document.css.SystemAttributes;
import com.calnolio.document.element.component.Container;
import com.calnolio.document.layout.LabelAlign;
import com.calnolio.document.layout.Layout;

import java.util.function.Function;

/** Default projection class for container components. */
public abstract class ContainerProjection <
    LAYOUT extends Layout, CONTAINER extends Container>
    extends RegionProjection<LAYOUT, CONTAINER> {

  /**
   * {@link ContainerProjection} constructor.
   *
   * @param node source node associated with this projection
   * @param layoutFactory creator of the layout associated with current projection.
   */
  protected ContainerProjection(final RBranch<CONTAINER> node,
                                final Function<ComponentProjection<?, ?>, LAYOUT> layoutFactory) {
    super(node, layoutFactory);
  }

  @Override
  protected void update() {
    // Gap is converted to pixels at the current dpi; install and dpi changes run update again,
    // which reapplies it.
    final LabelAlign labelAlign =
        this.source().attributeValue(SystemAttributes.ATTRIBUTE_LABEL_ALIGN);
    this.layout.setLabelGap(labelAlign.gap.toPixel(this.dpi()));
    this.layout.setLabelOrientation(labelAlign.orientation);
  }

}
