package com.calnolio.document.layout.underthehood;

import com.calnolio.base.collection.list.RList;
import com.calnolio.document.attribute.Orientation;
import com.calnolio.document.layout.Layout;
import com.calnolio.document.layout.Layoutable;

/**
 * Common state for forecasters. All fields are fixed at construction. The children list is kept by
 * reference, not copied.
 */
public abstract class AbstractForcaster {
    protected final Layout owner;
    protected final RList<Layoutable> children;
    protected final Orientation labelOrientation;
    protected final int labelGap;

    //-- con

    protected AbstractForcaster(Layout owner,  // the layout this forecaster is used for
                                RList<Layoutable> children,  // the Children of the layout
                                Orientation labelOrientation,  // The orientation of possible labels (attached to the children)
                                int labelGap) {      // The gap between a label and its child
        this.owner = owner;
        this.children = children;
        this.labelOrientation = labelOrientation;
        this.labelGap = labelGap;
    }

}
