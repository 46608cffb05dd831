/*
 * Draws an image into its full layout bounds and prefers the image's natural pixel size at the
 * current DPI. That size is cached lazily and cleared when the image or the DPI changes.
 */
package com.calnolio.document.cinema.projection.peer.sprite;

import com.calnolio.document.attribute.Image;
import com.calnolio.document.attribute.px.PxBounds;
import com.calnolio.document.attribute.px.PxSize;
import com.calnolio.document.cinema.projection.peer.Canvas;
import com.calnolio.document.cinema.projection.peer.Target;
import com.calnolio.document.layout.LayoutPref;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ImageSprite extends Sprite {

    @NotNull
    private Image image;
    private Image.Painter painter;
    /**
     * Null means stale; it is recomputed by ensureSize on the next layout query.
     */
    @Nullable
    private PxSize size;

    public ImageSprite(Target target, Image image) {
        super(target);
        this.image = image;
        this.painter = image.createPainter(false);
    }

    public void setImage(@NotNull Image image) {
        if (!this.image.equals(image)) {
            this.image = image;
            painter = this.image.createPainter(false);
            invalidateLayoutPref();
            size = null;
        }
    }

    @Override
    protected void dpiChanged() {
        size = null;
    }

    @NotNull
    @Override
    protected LayoutPref calcLayoutPref() {
        ensureSize();
        assert size != null;
        final int height = size.height;
        // The ascent equals the full height, which puts the baseline at the image's bottom edge.
        // The strike-through offset is minus half the height: -10 for a height of 20.
        return LayoutPref.of(size.width, size.height, height, -height / 2);
    }

    @Override
    protected void paint(Canvas canvas, PxBounds bounds) {
        // Unlike IconSprite, the painter receives the whole bounds rather than a centred rectangle
        // of the image's own size.
        painter.paint(canvas, this::repaint, dpi(), bounds);
    }

    private void ensureSize() {
        if (size == null) {
            size = PxSize.of(image.size(), dpi());
        }
    }
}
