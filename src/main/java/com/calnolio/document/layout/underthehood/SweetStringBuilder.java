/*
 * Builds indented, multi-line debug text. The shared state is the indent depth, whether the cursor
 * is at a line start, a deferred line break, and a count of entries on the current line. Each
 * text-producing append runs beginLineIfNeeded, which writes any deferred break and then the
 * indent before the first text of a line. incLevel only defers the break, so nothing is written
 * until content follows. Entries and items on one line are separated by commas.
 */
package com.calnolio.document.layout.underthehood;

import org.jetbrains.annotations.Nullable;

/**
 * Helper object for nicer toString() implementation
 */
public final class SweetStringBuilder {

    private final StringBuilder buffer = new StringBuilder();
    private int indentLevel;
    private boolean atLineStart = true;
    /**
     * Set by incLevel when the current line already has text. Cleared once the break is actually
     * written.
     */
    private boolean newLinePending;
    /**
     * Counts entries and items on the current line to decide whether a ", " separator is needed.
     * Reset at each line break.
     */
    private int entryCount;

    public static SweetStringBuilder of() {
        return new SweetStringBuilder();
    }

    public static SweetStringBuilder of(String pInitialText) {
        return new SweetStringBuilder().append(pInitialText);
    }

    private SweetStringBuilder() {
    }

    /**
     * Creates an empty builder, lets the object write into it with the given modifiers, and
     * returns the text.
     */
    public static String xray(Xrayable p, String... pXrayModifiers) {
        SweetStringBuilder b = of();
        p.xray(b, pXrayModifiers);
        return b.toString();
    }

    /**
     * Example: after append("a") the line has text, so incLevel defers a break. A following
     * append("b") then writes "\n", two spaces and "b".
     */
    public SweetStringBuilder incLevel() {
        indentLevel++;
        if (!atLineStart) {
            newLinePending = true;
        }
        return this;
    }

    public SweetStringBuilder decLevel() {
        // Unlike incLevel, this sets no pending break, so text continues on the current line until
        // newLine is called. Calls must stay balanced with incLevel, because a negative level
        // makes repeat in beginLineIfNeeded throw IllegalArgumentException.
        indentLevel--;
        return this;
    }

    // typed appenders

    public SweetStringBuilder append(boolean pValue) {
        beginLineIfNeeded();
        buffer.append(pValue);
        return this;
    }

    public SweetStringBuilder append(byte pValue) {
        beginLineIfNeeded();
        buffer.append(pValue);
        return this;
    }

    public SweetStringBuilder append(short pValue) {
        beginLineIfNeeded();
        buffer.append(pValue);
        return this;
    }

    public SweetStringBuilder append(int pValue) {
        beginLineIfNeeded();
        buffer.append(pValue);
        return this;
    }

    public SweetStringBuilder append(long pValue) {
        beginLineIfNeeded();
        buffer.append(pValue);
        return this;
    }

    public SweetStringBuilder append(float pValue) {
        beginLineIfNeeded();
        buffer.append(pValue);
        return this;
    }

    public SweetStringBuilder append(double pValue) {
        beginLineIfNeeded();
        buffer.append(pValue);
        return this;
    }

    public SweetStringBuilder append(char pValue) {
        beginLineIfNeeded();
        buffer.append(pValue);
        return this;
    }

    public SweetStringBuilder append(String pValue) {
        beginLineIfNeeded();
        buffer.append(pValue);
        return this;
    }

    /**
     * Null values are skipped entirely: no text, no separator, and no count change. For example,
     * entries a=1, b=null, c=2 give "a=1, c=2".
     */
    public SweetStringBuilder appendEntry(String pKey, @Nullable Object pValue) {
        if (pValue != null) {
            beginLineIfNeeded();
            if (entryCount++ > 0) {
                buffer.append(", ");
            }
            buffer.append(pKey).append('=').append(pValue);
        }
        return this;
    }

    /**
     * Shares entryCount with appendEntry, so items and entries on one line are separated by commas
     * alike.
     */
    public SweetStringBuilder appendItem(@Nullable Object pValue) {
        if (pValue != null) {
            beginLineIfNeeded();
            if (entryCount++ > 0) {
                buffer.append(", ");
            }
            buffer.append(pValue);
        }
        return this;
    }

    /**
     * Writes the break immediately, even at a line start, so repeated calls leave blank lines. The
     * indent is written only by the next append.
     */
    public SweetStringBuilder newLine() {
        buffer.append('\n');
        newLinePending = false;
        atLineStart = true;
        entryCount = 0;
        return this;
    }

    @Override
    public String toString() {
        return buffer.toString();
    }

    /**
     * With indentLevel 2, the first text of a line gets four spaces.
     */
    private void beginLineIfNeeded() {
        if (newLinePending) {
            buffer.append('\n');
            newLinePending = false;
            atLineStart = true;
            entryCount = 0;
        }
        if (atLineStart) {
            buffer.append(" ".repeat(2 * indentLevel));
            atLineStart = false;
        }
    }

}
