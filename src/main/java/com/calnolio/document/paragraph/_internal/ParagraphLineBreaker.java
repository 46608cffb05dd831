package com.calnolio.document.paragraph._internal;

import com.calnolio.base.collection.list.IList;
import com.calnolio.base.collection.list.IListBuilder;
import com.calnolio.base.string.UnicodeCategory;
import com.calnolio.document.paragraph.ParagraphLine;

/**
 * Breaks a paragraph line into smaller lines.
 */
public final class ParagraphLineBreaker {
    private final ParagraphLine line;
    private final int textLength;

    public ParagraphLineBreaker(ParagraphLine line) {
        this.line = line;
        this.textLength = line.text.length();
    }

    /**
     * Splits the line into smaller lines so that all of them fit within the given advance. The best effort is made to break the line
     * at spaces, if possible.
     *
     * Words that cannot fit within the given advance are broken character by character.
     *
     * If not even one character fits within the given advance, then each character is put on a line of its own.
     */
    public IList<ParagraphLine> split(int maxAdvance) {
        // Loop invariant: start always indexes the first character of the next line still to be
        // emitted.
        final IListBuilder builder = IListBuilder.of();
        int start = 0;

        while (start < textLength) {
            int end = start;
            int lastFittingEnd = -1;

            // Step 1: try constructing the next line in word granularity

            while (end <= textLength) {
                // The end of the text counts as a word break. A candidate end at a space leaves
                // that space out of the measured line.
                final boolean atWordBreak = end == textLength || isSpaceAt(end);

                if (atWordBreak) {
                    if (line.advance(start, end) <= maxAdvance) {
                        lastFittingEnd = end;
                        end++;
                    } else {
                        break;
                    }
                } else {
                    end++;
                }
            }

            // A fitting break was found. The space at lastFittingEnd belongs to neither the
            // emitted line nor the next one.
            if (lastFittingEnd != -1) {
                final boolean lastLine = lastFittingEnd == textLength;

                builder.inject(line.split(start, lastFittingEnd, !lastLine));

                if (lastLine) {
                    return builder.build();
                } else {
                    // Skip the break space so the next line does not begin with it.
                    start = lastFittingEnd + 1;
                }
            } else {
                // Step 2: retry constructing the next line in character granularity

                end = start + 1;

                while (end <= textLength) {
                    if (line.advance(start, end) <= maxAdvance) {
                        lastFittingEnd = end;
                        end++;
                    } else {
                        break;
                    }
                }

                if (lastFittingEnd != -1) {
                    // Holds because step 1 failed: the first word break after start did not fit,
                    // so the character scan stops before reaching it.
                    assert lastFittingEnd < textLength;
                    builder.inject(line.split(start, lastFittingEnd, false));
                    // A mid-word break consumes no character, so the next line resumes exactly at
                    // lastFittingEnd.
                    start = lastFittingEnd;
                } else {
                    // Step 3: if even a single character cannot be stuffed into the maxAdvance, we will choose to be generous
                    // and add it anyway, otherwise we would be stuck in an infinite loop

                    final boolean lastLine = start + 1 == textLength;
                    final boolean nextIsSpace = !lastLine && isSpaceAt(start + 1);

                    builder.inject(line.split(start, start + 1, nextIsSpace));

                    if (lastLine) {
                        return builder.build();
                    }

                    // Also consume one following space, as a word break would.
                    start += 1 + (nextIsSpace ? 1 : 0);
                }
            }
        }

        // Reached only for empty text or text ending in a space: finish with an empty ParagraphLine.

        builder.inject(this.line.emptyLine());

        return builder.build();
    }

    private boolean isSpaceAt(int i) {
        return UnicodeCategory.ofChar(this.line.text.charAt(i)).isSpace();
    }
}
