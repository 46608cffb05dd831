/*
 * Represents one line of paragraph text as a list of styled segments, and derives its combined
 * text, advance and vertical metrics from them. split(int) hands the line to ParagraphLineBreaker
 * for breaking at a width. advance and the index-based split measure and cut ranges of the
 * combined text, which forEachSegmentInRange maps onto segments. Lines can be justified to a
 * target width, turned back to unjustified form with left, and drawn with their segment baselines
 * aligned.
 */
package com.calnolio.document.paragraph;

import com.calnolio.base.collection.list.IList;
import com.calnolio.base.collection.list.IListBuilder;
import com.calnolio.base.collection.map.WMap;
import com.calnolio.base.numeric.Numerics;
import com.calnolio.base.string.UnicodeCategory;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.base.superjava.NoSuperJava;
import com.calnolio.base.superjava.Value;
import com.calnolio.document.attribute.Paragraph;
import com.calnolio.document.attribute.px.PxTextStyle;
import com.calnolio.document.cinema.projection.peer.Canvas;
import com.calnolio.document.cinema.projection.peer.TextMetrics;
import com.calnolio.document.paragraph._internal.ParagraphLineBreaker;
import com.calnolio.document.paragraph._internal.ParagraphLineSegment;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public final class ParagraphLine implements Value {
    /**
     * Each run becomes one segment styled relative to the initial style. A paragraph without runs
     * still gets one empty segment, so the line has metrics and the constructor's non-empty
     * assertion holds.
     */
    public static ParagraphLine of(Paragraph paragraph, PxTextStyle initialTextStyle, TextMetrics.Lookup textMetrics, int pxPerMm) {
        final IList<ParagraphLineSegment> segments;
        if (paragraph.runs.isPresent()) {
            segments = IList.ofAll(paragraph.runs.map(r -> new ParagraphLineSegment(r.toString(), r.style.toTextStyle(initialTextStyle, pxPerMm), textMetrics)));
        } else {
            segments = IList.of(new ParagraphLineSegment("", initialTextStyle, textMetrics));
        }
        return new ParagraphLine(segments, false, false);
    }

    public final String text;
    /**
     * Whether this line ends right before an omitted soft space.
     */
    public final boolean breakBeforeSpace;
    public final int advance;
    /**
     * The sum of the maximal ascent, descent and leading of all included text segments.
     */
    public final int height;
    /**
     * The maximal ascent of all included text segments.
     */
    public final int ascent;
    /**
     * The strike-through offset of the first text segment.
     */
    public final int strikeThroughOffset;
    /**
     * The strike-through thickness of the first text segment.
     */
    public final int strikeThroughThickness;
    private final IList<ParagraphLineSegment> segments;
    private final transient boolean justified;
    /**
     * Memoizes advance(start, end) per index pair; like justified, it is transient and left out of
     * equals and hashCode.
     */
    private final transient WMap<AdvanceKey, Integer> advanceCache = WMap.of();
    /**
     * -1 means not yet computed; totalSpaceCount fills it on first use.
     */
    private transient int cachedSpaceCount = -1;

    private ParagraphLine(IList<ParagraphLineSegment> segments, boolean breakBeforeSpace, boolean justified) {
        this.segments = segments;
        assert segments.isPresent();
        final StringBuilder sb = new StringBuilder();
        // Text is joined in segment order, so text indices run through the segments in sequence,
        // which forEachSegmentInRange relies on.
        segments.map(it -> it.text).forEach(sb::append);
        text = sb.toString();
        int resAdvance = 0;
        int resAscent = 0;
        int resDescent = 0;
        int resLeading = 0;
        for (ParagraphLineSegment segment : segments) {
            resAdvance += segment.advance;
            resAscent = Numerics.maxOf(resAscent, segment.textMetrics.ascent());
            resDescent = Numerics.maxOf(resDescent, segment.textMetrics.descent());
            resLeading = Numerics.maxOf(resLeading, segment.textMetrics.leading());
        }
        advance = resAdvance;
        ascent = resAscent;
        // Ascent, descent and leading are maximised independently and may come from different
        // segments, e.g. ascents 10 and 12, descents 4 and 3, leadings 1 and 2 give 12 + 4 + 2 =
        // 18.
        height = resAscent + resDescent + resLeading;
        strikeThroughOffset = segments.isPresent() ? segments.first().textMetrics.strikeThroughOffset() : 0;
        strikeThroughThickness = segments.isPresent() ? segments.first().textMetrics.strikeThroughThickness() : 0;
        this.justified = justified;
        this.breakBeforeSpace = breakBeforeSpace;
    }

    public IList<ParagraphLine> split(int pxAdvanceMax) {
        return new ParagraphLineBreaker(this).split(pxAdvanceMax);
    }

    public int advance(int startTextIndexInclusive, int endTextIndexExclusive) {
        // Sums each touched segment's advance over its part of the range and caches the total
        // under the (start, end) pair.
        return advanceCache.presentReturningValue(new AdvanceKey(startTextIndexInclusive, endTextIndexExclusive),
                () -> {
                    final int[] advance = new int[]{0};
                    forEachSegmentInRange(startTextIndexInclusive, endTextIndexExclusive,
                            (segment, startInSegment, endInSegment) ->
                                    advance[0] += segment.advance(startInSegment, endInSegment));
                    return advance[0];
                });
    }

    /**
     * @param softSpaceAtEnd whether endTextIndexExclusive is a soft space at the end, which shall be omitted
     */
    public ParagraphLine split(int startTextIndexInclusive, int endTextIndexExclusive, boolean softSpaceAtEnd) {
        // Ranges are cut only from lines that are neither justified nor themselves cut before a
        // soft space.
        assert !justified;
        assert !breakBeforeSpace;
        if (softSpaceAtEnd) {
            assert endTextIndexExclusive < text.length();
            assert UnicodeCategory.ofChar(text.charAt(endTextIndexExclusive)).isSpace();
        }
        assert startTextIndexInclusive <= endTextIndexExclusive;
        // The full range returns this same instance without rebuilding segments.
        if (startTextIndexInclusive == 0 && endTextIndexExclusive == text.length()) {
            return this;
        }
        final IListBuilder<ParagraphLineSegment> newSegments = IListBuilder.of();
        forEachSegmentInRange(startTextIndexInclusive, endTextIndexExclusive,
                (segment, startInSegment, endInSegment) ->
                        newSegments.inject(segment.split(startInSegment, endInSegment)));
        // The soft space at endTextIndexExclusive lies outside the range and is recorded only as
        // breakBeforeSpace on the new line.
        return new ParagraphLine(newSegments.build(), softSpaceAtEnd, false);
    }

    public @NotNull ParagraphLine emptyLine() {
        // Uses an empty copy of the last segment, so the empty line keeps that segment's style and
        // height.
        return new ParagraphLine(
                IList.of(segments.last().empty()),
                false,
                false
        );
    }

    public void draw(int pxXPos, int pxYPos, Canvas canvas) {
        int lx = pxXPos;
        for (int i = 0; i < segments.size(); i++) {
            final ParagraphLineSegment segment = segments.get(i);
            // Each segment is lowered by the line ascent minus its own, so all baselines meet at
            // pxYPos + ascent; e.g. line ascent 12 and segment ascent 9 draw it 3 px lower.
            segment.draw(canvas, lx, pxYPos + ascent - segment.textMetrics.ascent());
            // additionalAdvance carries the extra spacing from justification, so later segments
            // shift right by it.
            lx = lx + segment.advance + segment.additionalAdvance;
        }
    }

    public ParagraphLine left() {
        // Rebuilds segments through ParagraphLineSegment::left only when justified; an unjustified
        // line is returned unchanged.
        return justified ?
                new ParagraphLine(IList.ofAll(segments.map(ParagraphLineSegment::left)), breakBeforeSpace, false) :
                this;
    }

    public ParagraphLine justify(int pxJustifiedAdvance) {
        // Unchanged when the target is not wider than the current advance, or when there are no
        // spaces to widen.
        if (pxJustifiedAdvance <= advance || totalSpaceCount() == 0) {
            return this;
        } else {
            int remainingAdvance = pxJustifiedAdvance - advance;
            // Extra px are split evenly over all spaces and the remainder goes to the earliest
            // segments, at most one px per space; e.g. 10 extra px over 3 spaces gives 3 each plus
            // 1 left, so segments with 2 and 1 spaces receive 7 and 3.
            final int avgAdditionalSpaceAdvance = remainingAdvance / totalSpaceCount();
            remainingAdvance -= avgAdditionalSpaceAdvance * totalSpaceCount();
            assert remainingAdvance < totalSpaceCount();
            final IListBuilder<ParagraphLineSegment> newSegments = IListBuilder.of();
            for (ParagraphLineSegment segment : segments) {
                final int segmentSpaceCount = segment.spaceCount();
                int segmentAdvance = segmentSpaceCount * avgAdditionalSpaceAdvance;
                if (remainingAdvance > 0) {
                    final int additionalAdvance = Numerics.minOf(remainingAdvance, segmentSpaceCount);
                    segmentAdvance += additionalAdvance;
                    remainingAdvance -= additionalAdvance;
                }
                // segment.justify receives the total extra px for all of that segment's spaces.
                newSegments.inject(segment.justify(segmentAdvance));
            }
            return new ParagraphLine(newSegments.build(), breakBeforeSpace, true);
        }
    }

    @Override
    @NoSuperJava
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ParagraphLine that = (ParagraphLine) o;
        // Compares text, the soft-space flag, metrics and segments, but not justified or the
        // caches.
        return breakBeforeSpace == that.breakBeforeSpace &&
                advance == that.advance &&
                height == that.height &&
                ascent == that.ascent &&
                strikeThroughOffset == that.strikeThroughOffset &&
                strikeThroughThickness == that.strikeThroughThickness &&
                text.equals(that.text) &&
                segments.equals(that.segments);
    }

    @Override
    @NoSuperJava
    public int hashCode() {
        return Objects.hash(text, breakBeforeSpace, advance, height, ascent, strikeThroughOffset, strikeThroughThickness, segments);
    }

    private void forEachSegmentInRange(int startTextIndexInclusive, int endTextIndexExclusive, SegmentHandler segmentHandler) {
        // Each segment receives its overlap with the range in segment-local indices; e.g. segments
        // "ab", "cde", "f" and range [1, 4) yield (1, 2) in "ab" and (0, 2) in "cde", then stop.
        int nextSegmentStartIndex = 0;
        for (ParagraphLineSegment segment : segments) {
            final int endIndex = nextSegmentStartIndex + segment.text.length();
            if (endIndex <= startTextIndexInclusive) {
                nextSegmentStartIndex = endIndex;
                continue;
            }
            final int startIndexInSegment = Numerics.maxOf(startTextIndexInclusive, nextSegmentStartIndex)
                    - nextSegmentStartIndex;
            final int endIndexInSegment = Numerics.minOf(endTextIndexExclusive, endIndex)
                    - nextSegmentStartIndex;
            segmentHandler.handleSegment(segment, startIndexInSegment, endIndexInSegment);
            nextSegmentStartIndex = endIndex;
            // Stops once the range end is reached; an empty range at a segment boundary still
            // yields a zero-length slice of the following segment.
            if (endTextIndexExclusive <= nextSegmentStartIndex) {
                break;
            }
        }
    }

    private int totalSpaceCount() {
        if (cachedSpaceCount == -1) {
            cachedSpaceCount = segments.mapToInt(ParagraphLineSegment::spaceCount).sum();
        }
        return cachedSpaceCount;
    }

    @EnhancedBySuperJava
    private static final class AdvanceKey implements Value {
        private final int start;
        private final int end;

        private AdvanceKey(int start, int end) {
            this.start = start;
            this.end = end;
        }

        @Override
        @GeneratedBySuperJava
        public boolean equals(Object object) {
            if (this == object)
                return true;
            if ((object == null) || (getClass() != object.getClass()))
                return false;

            AdvanceKey that = (AdvanceKey) object;

            return start == that.start
                && end == that.end;
        }

        @Override
        @GeneratedBySuperJava
        public int hashCode() {
            return Objects.hash(start, end);
        }
    }

    /**
     * Receives a segment plus start and end indices relative to that segment's own text.
     */
    private interface SegmentHandler {
        void handleSegment(ParagraphLineSegment segment, int startIndexInSegment, int endIndexInSegment);
    }
}
