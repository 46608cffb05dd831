package com.calnolio.document.attribute;

import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.FacelessBeamableValue;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.ValueReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.document.attribute.px.PxBounds;
import com.calnolio.document.attribute.px.PxPoint;
import com.calnolio.document.attribute.px.PxSize;
import com.calnolio.document.cinema.Cinema;

import java.io.IOException;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * Describes the window's size and position when not maximized.
 * The screen number identifies the target screen.
 * Additionally the dpi of the screen at persisting time is used to recalculate the size of the bounds if the screen properties have changed on reapplication
 * of the settings.
 */
@EnhancedBySuperJava
public final class WindowBounds extends FacelessBeamableValue {

    /**
     * The Scotty beam info of this class.
     */
    public static final BeamInfo<WindowBounds> BEAM_INFO = BeamInfo.of(WindowBounds.class, 779, 5840);


    /** Special window location to apply when center point on show must instead be placed on screen center. */
    @NotNull
    public static final PxPoint CENTER_ON_SHOW = PxPoint.of(Integer.MIN_VALUE, Integer.MIN_VALUE);

    /** Special window size to apply when actual size must instead be replaced with the ideal size. */
    @NotNull
    public static final PxSize PACK_ON_SHOW = PxSize.EMPTY;

    /** there are no special window bounds recorded for the target window. */
    public static final WindowBounds NONE = of(PxBounds.of(CENTER_ON_SHOW, PACK_ON_SHOW), 0);


    /**
     * Absolute position and size on the screen given by screenNo, measured at screenDpi.
     */
    @NotNull
    public final PxBounds boundsOnScreen;
    public final int screenNo;
    public final int screenDpi;

    public static WindowBounds of(@NotNull final PxBounds boundsOnScreen, final int screenNo, final int screenDpi) {
        return new WindowBounds(boundsOnScreen, screenNo, screenDpi);
    }

    public static WindowBounds of(@NotNull final PxBounds boundsOnScreen, final int screenNo) {
        // Without a dpi, 96 is assumed. NONE is built this way, so it holds screen 0 at 96 dpi.
        return of(boundsOnScreen, screenNo, Quantum.DEFAULT_DPI);
    }

    public static WindowBounds of(@NotNull final PxBounds boundsOnScreen) {
        // The screen is read from Cinema.current() at call time, so the result depends on the
        // screen setup at that moment.
        return of(boundsOnScreen, Cinema.current().primaryScreen());
    }

    /**
     * Clones this object switching the screen number and dpi, scaling the size by the dpi ratio.
     *
     * @param screenNo  The target screen number to apply to this object.
     * @param screenDpi The target screen dpi to apply to this object.
     * @return A clone of the receiver with the passed in values as the {@link #screenNo} and {@link #screenDpi} properties.
     */
    public WindowBounds withScreen(final int screenNo, final int screenDpi) {

        // Returning the same instance when nothing changes keeps identity, so callers can compare
        // with ==.
        if (this.screenNo == screenNo && this.screenDpi == screenDpi) {
            /* no change, no clone necessary */
            return this;
        }
        /* consider possible dpi change on screen change */
        final double resolutionFactor = ((double) screenDpi) / this.screenDpi;
        // Only width and height are scaled; no location argument is passed. The cast truncates,
        // e.g. 1001 px from 144 to 96 dpi gives 667, and scaling back gives 1000, so a round trip
        // can lose pixels.
        return WindowBounds.of(boundsOnScreen.withSize((int) (boundsOnScreen.width * resolutionFactor), (int) (boundsOnScreen.height * resolutionFactor)), screenNo, screenDpi);

    }

    /**
     * Clones this object using the passed in value as bounds.
     *
     * @param boundsOnScreen  The target value to apply to this object. Must be non-null.
     * @return A clone of the receiver with the passed in value as the {@link #boundsOnScreen} property.
     */
    public WindowBounds withBoundsOnScreen(@NotNull final PxBounds boundsOnScreen) {
        if (this.boundsOnScreen.equals(boundsOnScreen)) {
            /* no change, no clone necessary */
            return this;
        }
        return WindowBounds.of(boundsOnScreen, screenNo, screenDpi);
    }

    /**
     * Clones this object using the passed in value as size.
     *
     * @param size  The target value to apply to this object. Must be non-null.
     * @return A clone of the receiver with the passed in value as the size of the {@link #boundsOnScreen} property.
     */
    public WindowBounds withSize(@NotNull final PxSize size) {
        if (Objects.equals(this.boundsOnScreen.size(), size)) {
            /* no change, no clone necessary */
            return this;
        }
        return WindowBounds.of(PxBounds.of(this.boundsOnScreen.location(), size), screenNo, screenDpi);
    }

    /**
     * Clones this object moving the passed in value as absolute location to its center.
     * Does not consider the screen property.
     *
     * @param center  The target value to apply as center of this object.
     * @return A clone of the receiver with the passed in value as center
     */
    public WindowBounds withCenter(final PxPoint center) {
        // Building the moved bounds first lets an unchanged center return this instead of a copy.
        final PxBounds newBounds = this.boundsOnScreen.withCenter(center);
        if (this.boundsOnScreen.equals(newBounds)) {
            /* no change, no clone necessary */
            return this;
        }
        return WindowBounds.of(newBounds, this.screenNo, this.screenDpi);
    }

    @EnhancedBySuperJava
    private WindowBounds(@NotNull final PxBounds boundsOnScreen, final int screenNo, final int screenDpi) {
        this.boundsOnScreen = boundsOnScreen;
        this.screenNo = screenNo;
        this.screenDpi = screenDpi;
        // Runs after all three fields are assigned, so validation sees a complete object.
        BEAM_INFO.validate(this);
    }

    /**
     * {@code true} when the location is the special {@link #CENTER_ON_SHOW} value.
     */
    public boolean isCenterOnShow() {
        // CENTER_ON_SHOW uses Integer.MIN_VALUE for both coordinates. A window actually placed
        // there is treated as center-on-show.
        return this.boundsOnScreen.location().equals(CENTER_ON_SHOW);
    }

    /**
     * {@code true} when the size is the special {@link #PACK_ON_SHOW} value.
     */
    public boolean isPackOnShow() {
        return boundsOnScreen.size().equals(PACK_ON_SHOW);
    }

    @Override
    public String toString() {
        return "WindowBounds{" + boundsOnScreen + " on screenNo#" + screenNo + "@" + screenDpi + "dpi}";
    }

    @GeneratedBySuperJava
    public BeamId beamId() {
        return BEAM_INFO.beamId();
    }

    @GeneratedBySuperJava
    protected WindowBounds(final BeamableObjectReader reader) throws IOException {
        super(reader);
        // The fields are read in the same order that $write writes them: bounds, screenNo,
        // screenDpi. Changing either side alone breaks stored data.
        final ValueReader valueReader = reader.position("boundsOnScreen");
        this.boundsOnScreen = (PxBounds) valueReader.readBeamable(PxBounds.class);
        this.screenNo = valueReader.readInt();
        this.screenDpi = valueReader.readInt();
        reader.validate(this, BEAM_INFO);
    }

    @GeneratedBySuperJava
    protected static void $write(final WindowBounds bounds, final ValueWriter writer) throws IOException {
        // This order must match the reading constructor.
        writer.writeBeamable(bounds.boundsOnScreen).writeInt(bounds.screenNo).writeInt(bounds.screenDpi);
    }

    @Override
    @GeneratedBySuperJava
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        // The exact class check excludes subclass instances from equality.
        if (other != null && this.getClass() == other.getClass()) {
            final WindowBounds that = (WindowBounds) other;
            return Objects.equals(boundsOnScreen, that.boundsOnScreen) && screenNo == that.screenNo
                    && screenDpi == that.screenDpi;
        }
        return false;
    }

    @Override
    @GeneratedBySuperJava
    public int hashCode() {
        // The hash uses the same three fields as equals, so equal instances hash alike.
        return Objects.hash(boundsOnScreen, screenNo, screenDpi);
    }

}
