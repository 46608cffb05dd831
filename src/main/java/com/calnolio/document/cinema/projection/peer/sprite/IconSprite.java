/*
 * Draws an image centred in its bounds, but takes its preferred height, baseline and
 * strike-through position from font metrics, so the icon sits on a text line like a glyph. The
 * pixel size of the image and the text metrics are built together into one lazy cache. Each setter
 * that changes the image, the font or the square flag clears that cache and the layout preference.
 * A DPI change clears only the cache, because Sprite.dpi invalidates the preference itself.
 * Painting and layout both go through ensureMetrics, so either may run first.
 */
package com.calnolio.document.cinema.projection.peer.sprite;

import com.calnolio.document.attribute.Image;
import com.calnolio.document.attribute.px.PxBounds;
import com.calnolio.document.attribute.px.PxFont;
import com.calnolio.document.attribute.px.PxSize;
import com.calnolio.document.cinema.projection.peer.Canvas;
import com.calnolio.document.cinema.projection.peer.Target;
import com.calnolio.document.cinema.projection.peer.TextMetrics;
import com.calnolio.document.layout.LayoutPref;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class IconSprite extends Sprite {

    @NotNull
    private Image image;
    @NotNull
    private PxFont font = defaultTextStyle.font;
    /**
     * When true, the preferred width is the font's line height instead of the image width, giving
     * a square slot whatever the image's shape.
     */
    private boolean prefWidthEqualsPrefHeight;
    private Image.Painter painter;

    /**
     * Null means stale; it is rebuilt from the current image, font and dpi on the next paint or
     * layout query.
     */
    @Nullable
    private SizedMetrics cache;

    public IconSprite(Target target, Image image) {
        super(target);
        this.image = image;
        this.painter = image.createPainter(false);
    }

    public void setImage(@NotNull Image image) {
        if (!this.image.equals(image)) {
            this.image = image;
            painter = this.image.createPainter(false);
            invalidateLayoutPref();
            cache = null;
        }
    }

    public void setFont(@NotNull PxFont font) {
        if (!this.font.equals(font)) {
            cache = null;
            invalidateLayoutPref();
            this.font = font;
        }
    }

    public void setPrefWidthEqualsPrefHeight(boolean prefWidthEqualsPrefHeight) {
        if (this.prefWidthEqualsPrefHeight != prefWidthEqualsPrefHeight) {
            this.prefWidthEqualsPrefHeight = prefWidthEqualsPrefHeight;
            cache = null;
            invalidateLayoutPref();
        }
    }

    @Override
    protected void dpiChanged() {
        cache = null;
    }

    @NotNull
    @Override
    protected LayoutPref calcLayoutPref() {
        ensureMetrics();
        assert cache != null;
        int height = cache.metrics.height();
        // Example: with a font height of 18 and an image of 24x16 px, the preferred width is 18
        // when the flag is set and 24 otherwise; the height is 18 either way.
        return LayoutPref.of(prefWidthEqualsPrefHeight ? height : cache.size.width, height, cache.metrics.ascent(), cache.metrics.strikeThroughOffset());
    }

    @Override
    protected void paint(Canvas canvas, PxBounds bounds) {
        ensureMetrics();
        assert cache != null;
        // The image keeps its own size and is centred. For bounds of 30x20 and an image of 24x16
        // the shift is (3, 2). Integer division rounds toward zero, and bounds smaller than the
        // image give a negative shift.
        final PxBounds placed = bounds
                .move((bounds.width - cache.size.width) / 2, (bounds.height - cache.size.height) / 2)
                .withSize(cache.size);
        // The sprite's repaint is handed to the painter as a callback.
        painter.paint(canvas, this::repaint, dpi(), placed);
    }

    private void ensureMetrics() {
        if (cache == null) {
            final TextMetrics metrics = target.peer().textMetrics(font);
            cache = new SizedMetrics(PxSize.of(image.size(), dpi()), metrics);
        }
    }

    /**
     * Keeps the pixel size and the metrics in one object, so a single null check covers both and
     * they are always invalidated together.
     */
    private static final class SizedMetrics {
        private final PxSize size;
        private final TextMetrics metrics;

        private SizedMetrics(PxSize size, TextMetrics metrics) {
            this.size = size;
            this.metrics = metrics;
        }
    }
}
