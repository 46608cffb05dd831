/*
 * Renders a rich text as one paragraph line and places it inside its bounds by horizontal and
 * vertical alignment. There are two lazy caches. The shaped line depends on the text, the style
 * and the DPI. The offset depends on the alignment, the preferred size and the current bounds.
 * Paint builds the line first, then the offset, which reads the layout preference. The offset is
 * also cleared whenever the view changes or a new preference is computed, so alignment is redone
 * against fresh sizes.
 */
package com.calnolio.document.cinema.projection.peer.sprite;

import com.calnolio.base.sugar.ShouldNeverHappenException;
import com.calnolio.document.attribute.HTextAlign;
import com.calnolio.document.attribute.Paragraph;
import com.calnolio.document.attribute.RichText;
import com.calnolio.document.attribute.VTextAlign;
import com.calnolio.document.attribute.px.PxBounds;
import com.calnolio.document.attribute.px.PxPoint;
import com.calnolio.document.attribute.px.PxSize;
import com.calnolio.document.attribute.px.PxTextStyle;
import com.calnolio.document.cinema.projection.peer.Canvas;
import com.calnolio.document.cinema.projection.peer.Target;
import com.calnolio.document.layout.LayoutPref;
import com.calnolio.document.paragraph.ParagraphLine;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RichTextSprite extends Sprite {

    @NotNull
    private RichText richText;
    @NotNull
    private PxTextStyle textStyle = defaultTextStyle;
    @NotNull
    private HTextAlign hAlign = HTextAlign.TEXT_LEFT;
    @NotNull
    private VTextAlign vAlign = VTextAlign.TEXT_TOP;

    /**
     * Null means the text must be shaped again; it is cleared by text, style and DPI changes.
     */
    @Nullable
    private ParagraphLine line;
    /**
     * The position of the line relative to the bounds origin; null means it must be recomputed.
     */
    @Nullable
    private PxPoint offset;

    public RichTextSprite(@NotNull Target target, @NotNull RichText richText) {
        super(target);
        this.richText = richText;
        // Clears the offset on every view change, so the next paint aligns against the current
        // bounds.
        view().onChanged(ev -> offset = null);
    }

    public void setRichText(@NotNull RichText richText) {
        if (!this.richText.equals(richText)) {
            this.richText = richText;
            line = null;
            offset = null;
            invalidateLayoutPref();
        }
    }

    public void setTextStyle(@NotNull PxTextStyle textStyle) {
        if (!this.textStyle.equals(textStyle)) {
            this.textStyle = textStyle;
            line = null;
            offset = null;
            invalidateLayoutPref();
        }
    }

    /**
     * Alignment only moves the text within its bounds, so a repaint is enough and the layout
     * preference stays valid.
     */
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

    @Override
    protected void paint(Canvas canvas, PxBounds bounds) {
        ensureLine();
        assert line != null;
        ensureOffset();
        assert offset != null;
        line.draw(bounds.x + offset.x, bounds.y + offset.y, canvas);
    }

    @NotNull
    @Override
    protected LayoutPref calcLayoutPref() {
        ensureLine();
        assert line != null;
        // The offset is derived from the preference, so computing a new preference makes any
        // stored offset stale.
        offset = null;
        return LayoutPref.of(line.advance, line.height, line.ascent, line.strikeThroughOffset + line.strikeThroughThickness / 2);
    }

    @Override
    protected void dpiChanged() {
        line = null;
        offset = null;
    }

    private void ensureLine() {
        if (line == null) {
            // The rich text is wrapped as a single paragraph and shaped into one line, with
            // metrics for each font obtained from the target's peer at the sprite's dpi.
            line = ParagraphLine.of(Paragraph.of(richText), textStyle, font -> target.peer().textMetrics(font), dpi());
        }
    }

    private void ensureOffset() {
        if (offset == null) {
            // The size argument is ignored by Sprite.layoutPref, so this returns the cached
            // preference, computing it first if needed.
            final LayoutPref pref = layoutPref(PxSize.EMPTY);
            // Only the width and height of the bounds are used here; paint adds the bounds origin
            // itself.
            final PxBounds bounds = boundsInParent();
            int x;
            switch (hAlign) {
                case TEXT_LEFT:
                    x = 0;
                    break;
                case TEXT_CENTER:
                    // Example: a width of 100 and a preferred width of 40 give x = 30 when centred
                    // and 60 for the right alignment below. Text wider than the bounds gives a
                    // negative x.
                    x = (bounds.width - pref.width) / 2;
                    break;
                case TEXT_RIGHT:
                    x = bounds.width - pref.width;
                    break;
                default:
                    throw new ShouldNeverHappenException();
            }
            int y;
            switch (vAlign) {
                case TEXT_TOP:
                    y = 0;
                    break;
                case TEXT_MIDDLE:
                    // Example: a height of 30 and a line height of 18 give y = 6 when
                    // middle-aligned and 12 for the bottom alignment below.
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


}
