package com.calnolio.document.layout;

import com.calnolio.base.collection.listset.WListSet;
import com.calnolio.base.collection.solo.WObject;
import com.calnolio.document.attribute.Orientation;
import com.calnolio.document.attribute.px.PxBounds;
import com.calnolio.document.attribute.px.PxInsets;
import com.calnolio.document.attribute.px.PxPoint;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Layout
	extends Layoutable {

//------------------------------------------------------------------------------------------------------------
// Constants
//------------------------------------------------------------------------------------------------------------

	String XRAY_VIEW_PORT_BOUNDS_IN_LOCAL = "viewPortBoundsInLocal";
	/**
	 * Keys used when this layout's viewport and scroll values are exposed through Xrayable.
	 */
	String XRAY_VIEW_PORT_CLIP_IN_LOCAL = "viewPortClipInLocal";
	String XRAY_VIEW_PORT_PADDING = "viewPortPadding";
	String XRAY_SCROLL_XY = "scrollXY";

//------------------------------------------------------------------------------------------------------------
// Methods
//------------------------------------------------------------------------------------------------------------

    /** Any content within the layout is offset by this many pixels from the viewport top-left corner */
    WObject<PxInsets> viewPortPadding();

	/** For layouts that support children. If this is not supported by a layout, it is undefined whether this
	 * retrieves an empty list or throws an exception.
	 * <p>
	 * The returned list set can be mutated to add or remove children. */
	WListSet<Layoutable> children();

	/**
	 * Bounds of the given layoutable in this layout's local coordinates, with the scroll position
	 * not applied.
	 */
	@NotNull
	PxBounds computeUnScrolledBoundsInLocal(@NotNull Layoutable layoutable);

	/**
	 * Moves the content of this layout as necessary (horizontally and vertically) so that the given information falls (best) into the
	 * layout's view-port.
	 */
	void makeVisible(@NotNull MakeVisibleInfo makeVisibleInfo);

	/**
	 * Moves the content of this layout as necessary so that the given child falls (best) into the layout's
	 * view-port.
	 */
	void makeVisible(@NotNull Layoutable child, @Nullable MakeVisibleInfo makeVisibleInfo);

	/** The position of the scroll offset given by horizontal and vertical scroll. Usually the ORIGIN */
	default PxPoint scrollPosition() {
		// Layouts that scroll must override this. Otherwise callers always see no scroll offset.
		return PxPoint.ORIGIN;
	}

	void layout();

	/**
	 * The default ignores the cause and performs a full invalidate(). Override it to react to the
	 * specific child only.
	 */
	default void invalidate(Layoutable cause) {
		invalidate();
	}

	void invalidate();

	int labelGap();

	void setLabelGap(int labelGap);

	Orientation labelOrientation();

	void setLabelOrientation(Orientation labelOrientation);

	boolean isVirtual();

	void setVirtual(boolean virtual);

	boolean canLeaveDebugMessage();

	void leaveDebugMessage(String message);

	@NotNull
	LayoutManager layoutManager();

	void destroy();

	boolean isAlive();

}
