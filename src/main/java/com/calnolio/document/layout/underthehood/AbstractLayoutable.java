/*
 * Keeps the per-item state that a parent layout reads when placing a child: view holder, parent
 * link, constraints, margin, alignment preferences, label preference, message strip and gap, a
 * managed flag and a debug name. Each setter compares the new value with the stored one, and only
 * on a change calls invalidateParent, which passes this item to the parent's invalidate if a
 * parent is attached. repaint reaches a layout manager either through this item itself, when it is
 * a live Layout, or through its parent. xray writes a debug dump of the requested attributes and
 * offers subclasses hooks for extra attributes and for children.
 */
package com.calnolio.document.layout.underthehood;

import com.calnolio.base.collection.solo.WObject;
import com.calnolio.document.attribute.HAlign;
import com.calnolio.document.attribute.VAlign;
import com.calnolio.document.attribute.px.PxInsets;
import com.calnolio.document.attribute.px.PxSize;
import com.calnolio.document.layout.Layout;
import com.calnolio.document.layout.LayoutConstraints;
import com.calnolio.document.layout.LayoutPref;
import com.calnolio.document.layout.Layoutable;
import com.calnolio.document.layout.View;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A base implementation of Layoutable.
 */
public abstract class AbstractLayoutable implements Layoutable {

    /**
     * The holder of the view of this layoutable. The holder itself is never replaced.
     */
    private final WObject<View> viewHolder;

    /**
     * The parent Layout of this layoutable, or null, if it is currently not attached to a parent.
     */
    @Nullable
    private Layout parentLayout;

    /**
     * The layout constraints of this layoutable {@see LayoutConstraints} or null if there are none.
     */
    @Nullable
    private LayoutConstraints layoutConstraintsValue;

    /**
     * The LayoutPref to use for the layoutable's label, if any.
     */
    @Nullable
    private LayoutPref labelLayoutPrefValue;

    /**
     * An optional message strip of this Layoutable.
     */
    @Nullable
    private Layoutable messageStripValue;

    /**
     * The gap between this Layoutable and its optional message strip (if any).
     */
    private int messageStripGapValue = 4;

    /**
     * The margin of this item.
     */
    @NotNull
    private PxInsets marginValue = PxInsets.ZERO;

    /**
     * The desired horizontal alignment of the item (null if unset)
     */
    @Nullable
    private HAlign hAlignPrefValue = null;

    /**
     * The desired vertical alignment of the item.
     */
    @Nullable
    private VAlign vAlignPrefValue = null;

    /**
     * Set to the simple class name in the constructor, replaced by setDebugName, and returned by
     * toString.
     */
    @NotNull
    private String debugNameValue;

    /**
     * Starts true; changing it invalidates the parent like the other layout-affecting setters.
     */
    private boolean layoutManagedValue = true;


    //-- con

    protected AbstractLayoutable() {
        // Passing null makes the other constructor create a fresh holder.
        this(null);
    }

    protected AbstractLayoutable(@Nullable WObject<View> viewHolderToReuse) {
        // A holder passed in is kept as the same object, so anyone else holding it also sees the
        // reset that follows.
        this.viewHolder = viewHolderToReuse == null ? WObject.of(View.NONE) : viewHolderToReuse;

        // viewHolder contains the view for this layoutable. After construction it is in a state "no view assigned yet"
        this.viewHolder.set(View.NONE);
        this.debugNameValue = this.getClass().getSimpleName();
    }

    //-- Layoutable

    @Override
    public final WObject<View> view() {
        return viewHolder;
    }

    @Override
    @Nullable
    public final Layout parent() {
        return parentLayout;
    }

    @Override
    public final void setParent(@Nullable Layout parentLayout) {
        // Only stores the parent; neither invalidates nor repaints
        this.parentLayout = parentLayout;
    }

    @Override
    @Nullable
    public final LayoutConstraints layoutConstraints() {
        return layoutConstraintsValue;
    }

    @Override
    @NotNull
    public final PxInsets margin() {
        return marginValue;
    }

    @Override
    public final void setMargin(@NotNull PxInsets margin) {
        // Compared with equals, so an equal but distinct PxInsets instance leaves the parent
        // alone.
        if (!marginValue.equals(margin)) {
            marginValue = margin;
            invalidateParent();
        }
    }

    @Override
    @Nullable
    public HAlign hAlignPref() {
        return hAlignPrefValue;
    }

    @Override
    public void setHAlignPref(@Nullable HAlign hAlignPref) {
        // Compared by reference, so only a different instance, or a switch to or from null,
        // invalidates the parent.
        if (hAlignPrefValue != hAlignPref) {
            hAlignPrefValue = hAlignPref;
            invalidateParent();
        }
    }

    @Override
    @Nullable
    public VAlign vAlignPref() {
        return vAlignPrefValue;
    }

    @Override
    public void setVAlignPref(@Nullable VAlign vAlignPref) {
        if (vAlignPrefValue != vAlignPref) {
            vAlignPrefValue = vAlignPref;
            invalidateParent();
        }
    }

    @Override
    public final boolean isLayoutManaged() {
        return layoutManagedValue;
    }

    @Override
    public final void setLayoutManaged(boolean layoutManaged) {
        if (layoutManagedValue != layoutManaged) {
            layoutManagedValue = layoutManaged;
            invalidateParent();
        }
    }

    @Override
    public final void setLayoutConstraints(@Nullable LayoutConstraints layoutConstraints) {
        // Compared by reference; because LayoutConstraintsConstants values are enum singletons,
        // setting the same one twice does nothing.
        if (layoutConstraintsValue != layoutConstraints) {
            layoutConstraintsValue = layoutConstraints;
            invalidateParent();
        }
    }

    @Override
    public final void setLabelLayoutPref(@Nullable LayoutPref labelLayoutPref) {
        // Objects.equals handles null on either side, so clearing an already cleared preference
        // causes no invalidation.
        if (!Objects.equals(labelLayoutPrefValue, labelLayoutPref)) {
            labelLayoutPrefValue = labelLayoutPref;
            invalidateParent();
        }
    }

    @Override
    @Nullable
    public final LayoutPref labelLayoutPref() {
        return labelLayoutPrefValue;
    }

    @Override
    @Nullable
    public final Layoutable messageStrip() {
        return messageStripValue;
    }

    @Override
    public final void setMessageStrip(Layoutable messageStrip) {
        // Unlike the constraints, the message strip is compared with equals rather than by
        // reference.
        if (!Objects.equals(messageStripValue, messageStrip)) {
            messageStripValue = messageStrip;
            invalidateParent();
        }
    }

    @Override
    public int messageStripGap() {
        return messageStripGapValue;
    }

    @Override
    public void setMessageStripGap(int spaceBetweenMessageStrip) {
        if (messageStripGapValue != spaceBetweenMessageStrip) {
            messageStripGapValue = spaceBetweenMessageStrip;
            invalidateParent();
        }
    }


    @Override
    public final void invalidateParent() {
        // A detached item records the new value without notifying anyone.
        if (parentLayout != null) {
            parentLayout.invalidate(this);
        }
    }

    @Override
    public final void repaint() {
        // A Layout repaints through its own layout manager, and only while isAlive is true. Any
        // other item needs a parent to reach a manager and is otherwise not repainted.
        if (this instanceof Layout) {
            if (((Layout) this).isAlive()) {
                ((Layout) this).layoutManager().repaint(this);
            }
        }
        else if (parentLayout != null) {
            parentLayout.layoutManager().repaint(this);
        }
    }

    @Override
    public final void setDebugName(@NotNull String debugName) {
        debugNameValue = debugName;
    }

    @Override
    public final String debugName() {
        return debugNameValue;
    }

    @Override
    public final void xray(SweetStringBuilder sb, String... attributes) {
        // Output has the form debugName { items } followed by a newline. For example, attributes
        // view and layoutManaged give the name, an opening brace, the items view=… and
        // layoutManaged=true, and a closing brace.
        sb.append(debugNameValue).append(" {");

        boolean hasChildren = false;
        boolean hasMessageStrip = false;
        for (String attribute : attributes) {
            switch (attribute) {
                case "view":
                    sb.appendItem("view=" + viewHolder.get());
                    break;
                case "layoutManaged":
                    sb.appendItem("layoutManaged=" + layoutManagedValue);
                    break;
                case "layoutConstraints":
                    if (layoutConstraintsValue != null) {
                        sb.appendItem("layoutConstraints=" + layoutConstraintsValue);
                    }
                    break;
                case "layoutPref":
                    // The preference is computed with a fixed 1000 by 1000 size argument, not with
                    // the item's actual size.
                    sb.appendItem("layoutPref=" + layoutPref(PxSize.of(1000, 1000)));
                    break;
                case "messageStrip":
                    // The message strip and the children are only flagged here, so that they are
                    // written after the closing brace rather than inside the attribute list.
                    hasMessageStrip = true;
                    break;
                case "children":
                    hasChildren = true;
                    break;
                default:
                    // Unrecognised attribute names go to xrayAttribute, which does nothing unless
                    // a subclass overrides it.
                    xrayAttribute(sb, attribute);
            }
        }

        sb.append("}").newLine();
        // A requested strip that is absent prints nothing. A present strip is dumped indented and
        // with the same attribute list, so its own strip and children appear if they are asked
        // for.
        if (hasMessageStrip && messageStripValue != null) {
            sb.incLevel();
            sb.append("messageStrip=");
            messageStripValue.xray(sb, attributes);
            sb.decLevel();
        }

        if (hasChildren) {
            // xrayChildren is empty here; a subclass that holds children writes them by overriding
            // it.
            xrayChildren(sb, attributes);
        }
    }

    @Override
    public final String toString() {
        // Final, so string conversion shows the debug name and never any attribute values.
        return debugName();
    }

    //-- Override hooks

    protected void xrayAttribute(SweetStringBuilder sb, String attribute) {
    }

    protected void xrayChildren(SweetStringBuilder sb, String... attributes) {
    }
}
