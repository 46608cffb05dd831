/*
 * Draws one line of text inside the sprite's bounds, aligned horizontally and vertically, and maps
 * a mouse x position back to a character index. Two lazily built caches back this: measure (font
 * metrics plus the full text advance) and offset (the aligned position inside the bounds). Setters
 * clear only the caches their change affects. Paint, hit testing and layout rebuild the caches on
 * demand, calling ensureMetrics before ensureOffset. Text or font changes invalidate the preferred
 * layout size, while alignment and other style changes only repaint.
 */
package com.calnolio.document.cinema.projection.peer.sprite;

import com.calnolio.base.string.Text;
import com.calnolio.base.sugar.ShouldNeverHappenException;
import com.calnolio.document.attribute.HTextAlign;
import com.calnolio.document.attribute.VTextAlign;
import com.calnolio.document.attribute.px.PxBounds;
import com.calnolio.document.attribute.px.PxPoint;
import com.calnolio.document.attribute.px.PxSize;
import com.calnolio.document.attribute.px.PxTextStyle;
import com.calnolio.document.cinema.projection.peer.Canvas;
import com.calnolio.document.cinema.projection.peer.Target;
import com.calnolio.document.cinema.projection.peer.TextMetrics;
import com.calnolio.document.layout.LayoutPref;
import com.calnolio.document.paragraph.TextPaintSugar;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TextSprite extends Sprite {
    public static TextSprite of(Target target) {
        return new TextSprite(target, Text.EMPTY, defaultTextStyle);
    }

    @NotNull public String text;
    @NotNull private PxTextStyle style;

    @NotNull private HTextAlign hAlign = HTextAlign.TEXT_LEFT;
    @NotNull private VTextAlign vAlign = VTextAlign.TEXT_TOP;

    @Nullable private TextMeasure measure;
    @Nullable private PxPoint offset;

    public TextSprite(@NotNull Target target, @NotNull Text text, @NotNull PxTextStyle style) {
        super(target);

        this.text = text.value;
        this.style = style;

        // Alignment depends on the bounds, so any view change drops the offset; the measured
        // metrics stay valid.
        view().onChanged(ev -> offset = null);
    }

    public void setText(@NotNull Text text) {
        setText(text.value);
    }
    public void setText(@NotNull String text) {
        // Equal text is a no-op, so layout is not invalidated needlessly.
        if (!this.text.equals(text)) {
            this.text = text;
            // New text changes the advance width, so both caches and the preferred size go stale.
            measure = null;
            offset = null;

            invalidateLayoutPref();
        }
    }

    public PxTextStyle textStyle() {
        return style;
    }
    public void setTextStyle(@NotNull PxTextStyle style) {
        if (!this.style.equals(style)) {
            // Only a font change alters metrics and size; other style differences keep the cached
            // measure and just repaint.
            if (!this.style.font.equals(style.font)) {
                measure = null;
                offset = null;

                invalidateLayoutPref();
            } else {
                repaint();
            }

            this.style = style;
        }
    }

    public void setHTextAlign(@NotNull HTextAlign hAlign) {
        if (this.hAlign != hAlign) {
            this.hAlign = hAlign;
            offset = null;

            repaint();
        }
    }

    public void setVTextAlign(@NotNull VTextAlign vAlign) {
        if (this.vAlign != vAlign) {
            this.vAlign = vAlign;
            offset = null;

            repaint();
        }
    }

    /**
     * Returns the caret index nearest mouseX, or -1 when the click falls horizontally outside the
     * bounds. For each character i the prefix up to i+1 is measured, and a click left of that
     * character's midpoint returns i. Example: offset.x 0, characters 10 px wide, clickX 14: i=0
     * gives threshold 5 and 14<5 fails; i=1 gives partial 20, threshold 5, 14<15, so 1 is
     * returned. A click past the last midpoint returns text.length().
     */
    public int findPositionForMouseX(int mouseX) {
        ensureMetrics();
        assert(measure != null);
        ensureOffset();
        assert(offset != null);

        // mouseX is in parent coordinates, so it is made relative to the sprite's left edge.
        PxBounds bounds = boundsInParent();
        int clickX = mouseX - bounds.x;
        if (clickX < 0 || clickX > bounds.width) {
            return -1;
        }

        int lastWidth = 0;
        for (int i=0; i<text.length(); i++) {
            // Each prefix is re-measured from the start, so the loop costs grow with the square of
            // the text length.
            int partialWidth = measure.metrics.advance(text.substring(0, i+1));
            int threshold = (partialWidth - lastWidth) / 2;

            if (clickX < offset.x + lastWidth + threshold) {
                return i;
            }
            lastWidth = partialWidth;
        }

        return text.length();
    }

    @Override
    protected void paint(Canvas canvas, PxBounds bounds) {
        ensureMetrics();
        assert(measure != null);
        ensureOffset();
        assert(offset != null);

        // The offset is relative to the sprite, so it is added to the paint bounds' origin.
        TextPaintSugar.drawText(text, style, measure.metrics,
                bounds.x + offset.x, bounds.y + offset.y, measure.advance, canvas);
    }
    @Override
    protected void dpiChanged() {
        // Pixel metrics depend on DPI, so both caches are rebuilt on next use.
        measure = null;
        offset = null;
    }

    @Override
    @NotNull
    protected LayoutPref calcLayoutPref() {
        ensureMetrics();
        // A new preferred size changes the free space used by alignment, so the offset is
        // recomputed later.
        offset = null;
        assert(measure != null);
        return TextPaintSugar.calcLayoutPref(measure.metrics, measure.advance);
    }

    private void ensureMetrics() {
        if (measure == null) {
            TextMetrics metrics = target.peer().textMetrics(style.font);
            int advance = metrics.advance(text);

            measure = new TextMeasure(metrics, advance);
        }
    }
    private void ensureOffset() {
        if (offset == null) {
            // The free space is the bounds minus the preferred text size, split according to the
            // alignment. Example: width 100, preferred 60 gives x=20 for center and 40 for right.
            // Text wider than the bounds yields a negative offset.
            LayoutPref pref = layoutPref(PxSize.EMPTY);
            PxBounds bounds = boundsInParent();

            int x = 0;
            switch (hAlign) {
                case TEXT_LEFT:
                    x = 0;
                    break;
                case TEXT_CENTER:
                    x = (bounds.width - pref.width) / 2;
                    break;
                case TEXT_RIGHT:
                    x = bounds.width - pref.width;
                    break;
                default:
                    throw new ShouldNeverHappenException();
            }

            int y = 0;
            switch (vAlign) {
                case TEXT_TOP:
                    y = 0;
                    break;
                case TEXT_MIDDLE:
                    y = (bounds.height - pref.height) / 2;
                    break;
                case TEXT_BOTTOM:
                    y = bounds.height - pref.height;
                    break;
                default:
                    throw new ShouldNeverHappenException();
            }

            offset = PxPoint.of(x, y);
        }
    }

    /**
     * Holds the metrics and the full advance together, so they are built and discarded as one
     * unit.
     */
    private static final class TextMeasure {
        @NotNull private final TextMetrics metrics;
        private final int advance;

        private TextMeasure(@NotNull TextMetrics metrics, int advance) {
            this.metrics = metrics;
            this.advance = advance;
        }
    }
}
