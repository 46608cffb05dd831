/*
 * Immutable preferred-size record for a layoutable, holding width, height, ascent and a
 * strike-through offset, each checked on construction. The two-argument factory derives the text
 * metrics from the height: the ascent is the full height and the offset is minus half of it.
 * Equality and the hash code cover all four fields.
 */
package com.calnolio.document.layout;

import com.calnolio.base.sugar.Checks;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.base.superjava.Value;

import java.util.Objects;

@EnhancedBySuperJava
public final class LayoutPref
    implements Value {

    //--------------------------------------------------------------------------------------------------------------------
    // Static + Factory
    //--------------------------------------------------------------------------------------------------------------------

    public static LayoutPref of(int prefWidth, int prefHeight) {
        // For example, of(20, 9) gives ascent 9 and offset -4, because -9 / 2 truncates toward
        // zero. A negative height fails the height check before the offset is looked at.
        return new LayoutPref(prefWidth, prefHeight, prefHeight, -prefHeight / 2);
    }

    public static LayoutPref of(int prefWidth, int prefHeight, int ascent, int strikeThroughOffset) {
        // Takes the ascent and offset as given, so the caller must supply values that pass the
        // constructor checks.
        return new LayoutPref(prefWidth, prefHeight, ascent, strikeThroughOffset);
    }

    //--------------------------------------------------------------------------------------------------------------------
    // Constructor
    //--------------------------------------------------------------------------------------------------------------------

    private LayoutPref(int prefWidth, int prefHeight, int ascent, int strikeThroughOffset) {
        // Values
        Checks.checkArgument(prefWidth >= 0, "illegal width (%s)", prefWidth);
        // Together with the width check above, width, height and ascent must not be negative and
        // the offset must not be positive. The ascent is not compared with the height, so an
        // ascent larger than the height is accepted.
        Checks.checkArgument(prefHeight >= 0, "illegal height (%s)", prefHeight);
        Checks.checkArgument(ascent >= 0, "illegal ascent (%s)", ascent);
        Checks.checkArgument(strikeThroughOffset <= 0, "illegal strikeThroughOffset (%s)", strikeThroughOffset);

        this.width = prefWidth;
        this.height = prefHeight;
        this.ascent = ascent;
        this.strikeThroughOffset = strikeThroughOffset;
    }

    //--------------------------------------------------------------------------------------------------------------------
    // Methods
    //--------------------------------------------------------------------------------------------------------------------

    @Override
    public String toString() {
        // For example, of(20, 9) prints LayoutPref={[20, 9], ascent=9, strikeThroughOffset=-4}.
        return "LayoutPref={[" + width + ", " + height + "], ascent=" + ascent + ", strikeThroughOffset=" + strikeThroughOffset + "}";
    }

    @Override
    @GeneratedBySuperJava
    public boolean equals(Object object) {
        if (this == object)
            return true;
        if ((object == null) || (getClass() != object.getClass()))
            return false;

        LayoutPref that = (LayoutPref) object;

        // All four fields must match, and the classes must be exactly the same.
        return width == that.width
            && height == that.height
            && ascent == that.ascent
            && strikeThroughOffset == that.strikeThroughOffset;
    }

    @Override
    @GeneratedBySuperJava
    public int hashCode() {
        // Uses the same four fields as equals, so equal prefs hash alike.
        return Objects.hash(width, height, ascent, strikeThroughOffset);
    }

    //--------------------------------------------------------------------------------------------------------------------
    // Fields
    //--------------------------------------------------------------------------------------------------------------------

    public final int width;
    public final int height;
    public final int ascent;
    public final int strikeThroughOffset;

    //--------------------------------------------------------------------------------------------------------------------
}
