/*
 * Base class for drawable leaves in the layout tree. It holds the target, the DPI and the alpha,
 * and caches the layout preference. Subclasses supply calcLayoutPref and paint(Canvas, PxBounds).
 * The public paint clips to the view's clip, applies the alpha and passes the view's bounds in.
 * The constructor registers the sprite with the target's sprites. A DPI-managed sprite starts at
 * the target's DPI and follows dpi(int); an unmanaged one stays at the default DPI.
 */
package com.calnolio.document.cinema.projection.peer.sprite;

import com.calnolio.base.superjava.Open;
import com.calnolio.document.attribute.Quantum;
import com.calnolio.document.attribute.px.PxBounds;
import com.calnolio.document.attribute.px.PxPoint;
import com.calnolio.document.attribute.px.PxSize;
import com.calnolio.document.attribute.px.PxTextStyle;
import com.calnolio.document.cinema.projection.peer.Canvas;
import com.calnolio.document.cinema.projection.peer.Target;
import com.calnolio.document.css.Css;
import com.calnolio.document.layout.LayoutPref;
import com.calnolio.document.layout.View;
import com.calnolio.document.layout.underthehood.AbstractLayoutable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class Sprite extends AbstractLayoutable {

    /**
     * The shared default style at the default DPI, used as the starting font or style of the
     * text-based subclasses.
     */
    static final PxTextStyle defaultTextStyle = PxTextStyle.of(Css.DEFAULT_FONT,
            Css.DEFAULT_TEXT_COLOR, Quantum.DEFAULT_DPI);

    protected final Target target;
    private final boolean dpiManaged;

    @Nullable
    private LayoutPref layoutPrefCache;

    private int dpi;
    private double alpha = 1D;

    protected Sprite(Target target) {
        this(target, true);
    }

    protected Sprite(Target target, boolean dpiManaged) {
        // An unmanaged sprite is fixed at the default DPI and never changes it.
        this.dpi = dpiManaged ? target.dpi() : Quantum.DEFAULT_DPI;
        assert dpi > 0;
        target.sprites.inject(this);
        this.target = target;
        this.dpiManaged = dpiManaged;
    }

    public boolean isNormalizedRectangle() {
        return true;
    }

    public boolean contains(PxPoint point) {
        return boundsInParent().toLocal().contains(point);
    }

    /**
     * Exact comparison; an alpha of exactly 1 paints directly, without an alpha pass.
     */
    public final void setAlpha(double alpha) {
        if (this.alpha != alpha) {
            this.alpha = alpha;
            repaint();
        }
    }

    /**
     * Calls on an unmanaged sprite are ignored. dpiChanged runs before invalidateLayoutPref, so
     * subclass caches are cleared before the preference is recomputed.
     */
    public final void dpi(int dpi) {
        if (dpiManaged) {
            assert this.dpi > 0;
            if (dpi != this.dpi) {
                this.dpi = dpi;
                dpiChanged();
                invalidateLayoutPref();
            }
        }
    }

    /**
     * Visibility is mapped onto layout management.
     */
    public final void setVisible(boolean visible) {
        setLayoutManaged(visible);
    }

    public final boolean isVisible() {
        return isLayoutManaged();
    }

    @NotNull
    @Override
    public final LayoutPref layoutPref(PxSize boundsSize) {
        // The offered size is ignored: the preference is computed once and reused until
        // invalidateLayoutPref clears it.
        if (layoutPrefCache == null) {
            layoutPrefCache = calcLayoutPref();
        }
        return layoutPrefCache;
    }

    public final void paint(Canvas canvas) {
        final View view = view().get();
        final PxBounds clip = view.clipInParent();
        // Nothing is painted when the clip is empty.
        if (clip.isPresent()) {
            final PxBounds oldClip = canvas.getClip();
            canvas.setClip(clip);
            assert view.labelBoundsInParent().isEmpty();
            if (alpha == 1D) {
                paint(canvas, view.boundsInParent());
            } else {
                canvas.runWithAlpha(alpha, () -> paint(canvas, view.boundsInParent()));
            }
            // Restores the previous clip so later drawing on the canvas is not limited to this
            // sprite.
            canvas.setClip(oldClip);
        }
    }

    protected abstract void paint(Canvas canvas, PxBounds bounds);

    /**
     * Clears this sprite's cached preference and tells the parent that its layout is stale.
     */
    protected final void invalidateLayoutPref() {
        layoutPrefCache = null;
        invalidateParent();
    }

    protected final int dpi() {
        return dpi;
    }

    @NotNull
    protected abstract LayoutPref calcLayoutPref();

    /**
     * Called only when a managed sprite's DPI really changes. Overrides clear their DPI-dependent
     * caches; the layout preference is already invalidated by the caller.
     */
    @Open
    protected void dpiChanged() {
    }
}
