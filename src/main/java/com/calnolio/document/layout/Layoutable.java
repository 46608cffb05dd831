/*
 * Contract for items a Layout places. Besides a view and a parent link, each item carries the
 * hints a parent reads while arranging it, such as management flag, constraints, margin,
 * alignment, and label and message strip preferences. It answers layoutPref for a given viewport
 * size. The XRAY constants name the keys under which these values are shown through Xrayable.
 */
package com.calnolio.document.layout;

import com.calnolio.base.collection.solo.WObject;
import com.calnolio.document.attribute.HAlign;
import com.calnolio.document.attribute.VAlign;
import com.calnolio.document.attribute.px.PxBounds;
import com.calnolio.document.attribute.px.PxInsets;
import com.calnolio.document.attribute.px.PxSize;
import com.calnolio.document.layout.underthehood.Xrayable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Layoutable
	extends Xrayable {

//------------------------------------------------------------------------------------------------------------
// Constants
//------------------------------------------------------------------------------------------------------------

	String XRAY_VIEW = "view";
	String XRAY_LAYOUT_MANAGED = "layoutManaged";
	String XRAY_LAYOUT_CONSTRAINTS = "layoutConstraints";
	String XRAY_LAYOUT_PREF = "layoutPref";
	String XRAY_MESSAGE_STRIP = "messageStrip";

//------------------------------------------------------------------------------------------------------------
// Methods
//------------------------------------------------------------------------------------------------------------

	WObject<View> view();

	default PxBounds boundsInParent() {
		// The default reads the bounds from the view, so view() must hold a View before this is
		// called.
		return view().get().boundsInParent();
	}

	@Nullable
	Layout parent();

	void setParent(@Nullable Layout parent);

	boolean isLayoutManaged();

	void setLayoutManaged(boolean layoutManaged);

	@Nullable
	LayoutConstraints layoutConstraints();

	void setLayoutConstraints(@Nullable LayoutConstraints layoutConstraints);

	@NotNull
	PxInsets margin();

	void setMargin(@NotNull PxInsets margin);

	@Nullable
	HAlign hAlignPref();

	void setHAlignPref(@Nullable HAlign hAlignPref);

	@Nullable
	VAlign vAlignPref();

	void setVAlignPref(@Nullable VAlign vAlignPref);

	@Nullable
	LayoutPref labelLayoutPref();

	void setLabelLayoutPref(@Nullable LayoutPref labelLayoutPref);

	@Nullable
	Layoutable messageStrip();

	void setMessageStrip(Layoutable messageStrip);

	int messageStripGap();

	void setMessageStripGap(int messageStripGap);

	/**
	 * The result may depend on the viewport size, though some implementations, such as Gap, ignore
	 * it.
	 */
	@NotNull
	LayoutPref layoutPref(PxSize viewPortSize);

	/**
	 * Invoke, when children list of parent should be invalidated.
	 */
	void invalidateParent();

	void repaint();

	String debugName();

	void setDebugName(@NotNull String debugName);

}
