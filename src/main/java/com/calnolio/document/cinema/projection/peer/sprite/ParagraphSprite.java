/*
 * Stacks prepared paragraph lines vertically and aligns each one left, centre, right or justified
 * within the painted width. Justifying depends on the actual bounds width, so paint applies it
 * lazily and records that width in layoutWidth. Leaving the justify mode maps the lines back
 * through ParagraphLine::left. The preferred size is the widest line by the sum of the line
 * heights, with the baseline taken from the first line.
 */
package com.calnolio.document.cinema.projection.peer.sprite;

import com.calnolio.base.collection.list.IList;
import com.calnolio.base.sugar.ShouldNeverHappenException;
import com.calnolio.document.attribute.ParagraphAlign;
import com.calnolio.document.attribute.px.PxBounds;
import com.calnolio.document.cinema.projection.peer.Canvas;
import com.calnolio.document.cinema.projection.peer.Target;
import com.calnolio.document.layout.LayoutPref;
import com.calnolio.document.paragraph.ParagraphLine;

import org.jetbrains.annotations.NotNull;

public final class ParagraphSprite extends Sprite {

    @NotNull
    private IList<ParagraphLine> lines = IList.of();
    @NotNull
    private ParagraphAlign align = ParagraphAlign.PARAGRAPH_LEFT;

    /**
     * The width the current lines were justified to; -1 forces justification on the next paint.
     */
    private int layoutWidth = -1;

    public ParagraphSprite(@NotNull Target target) {
        super(target);
    }

    public void setParagraphAlign(ParagraphAlign align) {
        if (this.align == align)
            return;
        // Justified lines are converted back with left before the mode changes, so the other
        // alignments do not draw stretched lines.
        if (this.align == ParagraphAlign.PARAGRAPH_JUSTIFY) {
            lines = IList.ofAll(lines.map(ParagraphLine::left));
        }
        this.align = align;
        layoutWidth = -1;
        // An alignment change only repaints; it does not invalidate the layout preference.
        repaint();
    }

    public void setParagraphLines(@NotNull IList<ParagraphLine> lines) {
        if (!this.lines.equals(lines)) {
            this.lines = lines;
            layoutWidth = -1;
            invalidateLayoutPref();
        }
    }

    @Override
    protected void paint(Canvas canvas, PxBounds bounds) {
        int y = bounds.y;
        // Lines are re-justified only when the mode is justify and the width differs from the last
        // justified width.
        if (align == ParagraphAlign.PARAGRAPH_JUSTIFY && layoutWidth != bounds.width) {
            // Every line except the last is justified to the bounds width, and the last line keeps
            // its natural spacing. With a single line, nothing is justified.
            lines = IList.ofAll(lines.mapWithIndex((index, line) ->  index < lines.size() - 1 ? line.justify(bounds.width) : line));
            layoutWidth = bounds.width;
        }
        for (ParagraphLine line : lines) {
            int x = bounds.x;
            switch (align) {
                case PARAGRAPH_JUSTIFY:
                case PARAGRAPH_LEFT:
                    break;
                case PARAGRAPH_CENTER:
                    x += (bounds.width - line.advance) / 2;
                    break;
                case PARAGRAPH_RIGHT:
                    x += bounds.width - line.advance;
                    break;
                default:
                    throw new ShouldNeverHappenException();
            }
            line.draw(x, y, canvas);
            // Lines are placed one under another, each advancing y by its own height.
            y += line.height;
        }
    }

    @NotNull
    @Override
    protected LayoutPref calcLayoutPref() {
        int ascent = 0;
        int advance = 0;
        int height = 0;
        int strikeThroughOffset = 0;
        int strikeThroughThickness = 0;
        // An empty list leaves every value at zero, so the preferred size is 0x0.
        if (lines.isPresent()) {
            ParagraphLine firstLine = lines.first();
            ascent = firstLine.ascent;
            advance = lines.mapToInt(line -> line.advance).max();
            height = lines.mapToInt(line -> line.height).sum();
            strikeThroughOffset = firstLine.strikeThroughOffset;
            strikeThroughThickness = firstLine.strikeThroughThickness;
        }
        // The strike-through position is the offset plus half the thickness, using integer
        // division: an offset of 5 and a thickness of 3 give 6.
        return LayoutPref.of(advance, height, ascent, strikeThroughOffset + strikeThroughThickness / 2);
    }
}
