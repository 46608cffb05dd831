/*
 * Paints a single-style text run at a pixel position, with an optional background and at most one
 * decoration line, and computes the matching layout preference from font metrics. Both methods
 * measure from the top of the run, with the baseline at ascent below pxYPos.
 */
package com.calnolio.document.paragraph;

import com.calnolio.document.attribute.TextDecoration;
import com.calnolio.document.attribute.px.PxBounds;
import com.calnolio.document.attribute.px.PxTextStyle;
import com.calnolio.document.cinema.projection.peer.Canvas;
import com.calnolio.document.cinema.projection.peer.TextMetrics;
import com.calnolio.document.layout.LayoutPref;

public final class TextPaintSugar {
    private TextPaintSugar() {
    }

    public static void drawText(String text, PxTextStyle style, TextMetrics textMetrics, int pxXPos, int pxYPos,
                                int pxWidth, Canvas canvas) {
        final int ascent = textMetrics.ascent();
        // The background covers ascent plus descent over the full width and is skipped when fully
        // transparent.
        if (!style.backgroundColor.opacity().isTransparent()) {
            canvas.fillRectangle(
                    PxBounds.of(pxXPos, pxYPos, pxWidth, ascent + textMetrics.descent()),
                    style.backgroundColor
            );
        }
        // Empty text draws at most the background, with no glyphs and no decoration line.
        if (!text.isEmpty()) {
            canvas.drawString(pxXPos, pxYPos + ascent, pxWidth, text, style);
            if (style.decorationLine == TextDecoration.Line.LINE_THROUGH) {
                // The strike-through is placed at its metric offset from the baseline, spanning
                // the full width.
                canvas.fillRectangle(
                        PxBounds.of(pxXPos, pxYPos + ascent + textMetrics.strikeThroughOffset(),
                                pxWidth, textMetrics.strikeThroughThickness()),
                        style.effectiveDecorationColor()
                );
            } else if (style.decorationLine == TextDecoration.Line.UNDERLINE) {
                final int offset = textMetrics.underlineOffset();
                // SOLID_THICK doubles the underline thickness, e.g. 1 px becomes 2 px; all other
                // styles use the metric thickness.
                final int thicknessFactor = style.decorationStyle == TextDecoration.Style.SOLID_THICK ? 2 : 1;
                canvas.fillRectangle(
                        PxBounds.of(pxXPos, pxYPos + ascent + offset,
                                pxWidth, textMetrics.underlineThickness() * thicknessFactor),
                        style.effectiveDecorationColor()
                );
            }
        }
    }

    public static LayoutPref calcLayoutPref(TextMetrics textMetrics, int pxWidth) {
        final int pxHeight = textMetrics.ascent() + textMetrics.descent();
        final int pxLineCenterOffset = textMetrics.strikeThroughOffset();
        final int pxLineCenterThickness = textMetrics.strikeThroughThickness();
        // The last value is the strike-through offset plus half its thickness, rounded down, e.g.
        // offset 5 and thickness 3 give 6; the height leaves out leading.
        return LayoutPref.of(
                pxWidth,
                pxHeight,
                textMetrics.ascent(),
                pxLineCenterOffset + pxLineCenterThickness / 2
        );
    }
}
