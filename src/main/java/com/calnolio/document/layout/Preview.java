/*
 * Computes where a layoutable, its optional label and its optional message strip sit in a view
 * port, and how much room they want. The private constructor does all placement once. It resolves
 * alignment and asks the layoutable for its preferred size at a size reduced by margin and label.
 * It then places the label and main bounds according to the label orientation, and stacks the
 * message strip below the main bounds. Afterwards the move and align methods shift or stretch
 * those shared bound fields in place and keep unitedBounds in step with them. ascent, prefWidth
 * and prefHeight are fixed at construction and do not follow later moves.
 */
package com.calnolio.document.layout;

import com.calnolio.base.numeric.Numerics;
import com.calnolio.base.sugar.Checks;
import com.calnolio.base.sugar.ShouldNeverHappenException;
import com.calnolio.document.attribute.HAlign;
import com.calnolio.document.attribute.Orientation;
import com.calnolio.document.attribute.VAlign;
import com.calnolio.document.attribute.px.PxBounds;
import com.calnolio.document.attribute.px.PxInsets;
import com.calnolio.document.attribute.px.PxSize;
import com.calnolio.document.layout.underthehood.DelegatingLayoutable;
import com.calnolio.document.layout.underthehood.SweetStringBuilder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Preview {

	public final Layoutable layoutable;
	/**
	 * Includes the top margin, so alignUnitedBaseline can compare it directly with a target
	 * ascent.
	 */
	public final int ascent;
	/**
	 * Taken from the preference as is, without adding the margin.
	 */
	public final int strikeThroughOffset;
	public final int prefWidth; // preferred width of layoutable + its label and message strip
	public final int prefHeight; // preferred height of layoutable + its label and message strip

	////////////////////////////////////////////////////////////////////////////
	// bounds

	/*
	 * The bounds are in view port coordinates.
	 */
	@NotNull private PxBounds mainBounds; // without label and message strip
	/**
	 * PxBounds.NONE when the layoutable has no label.
	 */
	@NotNull private PxBounds labelBounds;
	/**
	 * PxBounds.NONE when there is no message strip or it is not layout managed.
	 */
	@NotNull private PxBounds messageStripBounds;
	/**
	 * Every mutating method below updates this together with the part bounds, because
	 * computeMakeVisibleInfo and the align methods read it.
	 */
	@NotNull private PxBounds unitedBounds; // main Bounds plus label plus message strip

	/**
	 * Only for label-less layoutables. With all limits off, computeAlignedBounds ignores
	 * alignment, so the main bounds take the preferred size at x plus margin.left and y plus
	 * margin.top.
	 */
	public static Preview of(@NotNull Layoutable layoutable, int x, int y, PxSize viewPortSize) {
		Checks.checkArgumentNull(layoutable.labelLayoutPref(), "layoutable must not have a label");
		return new Preview(layoutable, x, y, viewPortSize, false, false, false, false,
				HAlign.LEFT, VAlign.TOP, Orientation.HORIZONTAL, 0, -1, true);
	}

	public static Preview of(@NotNull Layoutable layoutable, int x, int y, PxSize viewPortSize, boolean limitPrefWidth, boolean limitPrefHeight, boolean fillWidth, boolean fillHeight,
			HAlign hAlign, VAlign vAlign, Orientation labelPosition, int labelGap) {
		// Same as the next factory, with the message strip width limited.
		return Preview.of(layoutable, x, y, viewPortSize, limitPrefWidth, limitPrefHeight, fillWidth, fillHeight,
				hAlign, vAlign, labelPosition, labelGap, true);
	}

	public static Preview of(@NotNull Layoutable layoutable, int x, int y, PxSize viewPortSize, boolean limitPrefWidth, boolean limitPrefHeight, boolean fillWidth, boolean fillHeight,
			HAlign hAlign, VAlign vAlign, Orientation labelPosition, int labelGap, boolean limitMessageStripWidth) {
		// -1 is the sentinel for no forced label width; the constructor then derives the offset
		// from the label.
		return new Preview(layoutable, x, y, viewPortSize, limitPrefWidth, limitPrefHeight, fillWidth, fillHeight,
				hAlign, vAlign, labelPosition, labelGap, -1, limitMessageStripWidth);
	}

	// The label (if any) is placed horizontally and takes the given fixed width.

	public static Preview ofForcedLabelWidth(@NotNull Layoutable layoutable, int x, int y, PxSize viewPortSize, boolean limitPrefWidth, boolean limitPrefHeight, boolean fillWidth, boolean fillHeight,
			HAlign hAlign, VAlign vAlign, int forcedLabelWidth) {
		assert forcedLabelWidth > 0;
		// The label gap is 0 here, because the forced width already covers the label and any
		// spacing.
		return new Preview(layoutable, x, y, viewPortSize, limitPrefWidth, limitPrefHeight, fillWidth, fillHeight,
				hAlign, vAlign, Orientation.HORIZONTAL, 0, forcedLabelWidth, true);
	}

	private Preview(
			@NotNull Layoutable layoutable,
			int x,
			int y,
			PxSize viewPortSize,
			boolean limitPrefWidth,
			boolean limitPrefHeight,
			boolean fillWidth,
			boolean fillHeight,
			HAlign hAlign,
			VAlign vAlign,
			Orientation labelPosition,
			int labelGap,
			int forcedLabelWidth,
			boolean limitMessageStripWidth) {
		// Any other value would be used unchecked as an x offset.
		assert forcedLabelWidth == -1 || forcedLabelWidth > 0;

		this.layoutable = layoutable;
		PxInsets margin = layoutable.margin();
		// A non-null alignment preference of the layoutable overrides the one passed in.
		hAlign = resolveHAlign(layoutable, hAlign);
		vAlign = resolveVAlign(layoutable, vAlign);

		// The background origin is the inner corner of the margin; the label and main bounds are
		// placed from here.
		int backgroundX = x + margin.left;
		int backgroundY = y + margin.top;
		int backgroundWidth; // including label width, label gap, margin and message strip width
		int backgroundHeight; // including label, label gap, margin and message strip

		LayoutPref labelPref = layoutable.labelLayoutPref();
		if (labelPref == null) {
			labelBounds = PxBounds.NONE; // no label
			PxSize insetPrefSize;
			if (forcedLabelWidth == -1) {
				// Normalised to 0 so that the width sums and the message strip code below can use
				// it in every branch.
				forcedLabelWidth = 0;
				insetPrefSize = viewPortSize.minus(margin);
			} else {
				// keep the forced label width free even without a label
				insetPrefSize = PxSize.of(Numerics.atLeastZero(viewPortSize.width - forcedLabelWidth), viewPortSize.height).minus(margin);
				// For example, a forced width of 80 moves the main part 80 px right, so it lines
				// up with labelled siblings.
				backgroundX += forcedLabelWidth;
			}
			LayoutPref layoutPref = layoutable.layoutPref(insetPrefSize);
			this.ascent = margin.top + layoutPref.ascent;
			this.strikeThroughOffset = layoutPref.strikeThroughOffset;
			// For example, margins 5 and 5, forced width 80 and preferred width 100 give 190.
			backgroundWidth = margin.left + forcedLabelWidth + layoutPref.width + margin.right;
			backgroundHeight = margin.top + layoutPref.height + margin.bottom;
			mainBounds = computeAlignedBounds(backgroundX, backgroundY, insetPrefSize, limitPrefWidth, limitPrefHeight, fillWidth, fillHeight, layoutPref, hAlign, vAlign);
		} else if (labelPosition == Orientation.VERTICAL) {
			// Holds because only ofForcedLabelWidth passes a forced width, and it always uses
			// HORIZONTAL.
			assert forcedLabelWidth == -1;
			forcedLabelWidth = 0;
			// Label above main layoutable, both at the same left position.
			// The label gap marks the space between label and main layoutable.
			PxSize insetLabelPrefSize = PxSize.of(viewPortSize.width, Numerics.atLeastZero(viewPortSize.height - labelPref.height - labelGap)).minus(margin);
			// The layoutable is measured in the height left after the label and gap, clamped at
			// zero.
			LayoutPref layoutPref = layoutable.layoutPref(insetLabelPrefSize);

			// The label is on top, so its ascent is the first baseline.
			this.ascent = margin.top + labelPref.ascent;
			this.strikeThroughOffset = labelPref.strikeThroughOffset;
			// The label is always limited to its preferred size at the top. FILL_WIDTH becomes
			// LEFT so the label never stretches.
			labelBounds = computeAlignedBounds(backgroundX, backgroundY, insetLabelPrefSize, true, true, false, false, labelPref, hAlign == HAlign.FILL_WIDTH ? HAlign.LEFT : hAlign, VAlign.TOP);
			// The main part starts below the actual label height plus the gap.
			int mainY = backgroundY + (labelBounds.height + labelGap);
			backgroundWidth = margin.left + Numerics.maxOf(layoutPref.width + margin.right, labelPref.width);
			backgroundHeight = margin.top + labelBounds.height + labelGap + layoutPref.height + margin.bottom;
			mainBounds = computeAlignedBounds(backgroundX, mainY, insetLabelPrefSize, limitPrefWidth, limitPrefHeight, fillWidth, fillHeight, layoutPref, hAlign, vAlign);
		} else {
			assert Orientation.HORIZONTAL == labelPosition;
			if (forcedLabelWidth == -1) {
				// For example, a label 60 wide with gap 8 puts the main part 68 px right of the
				// label start.
				forcedLabelWidth = labelPref.width + labelGap;
				assert forcedLabelWidth > 0;
			}
			// reduce preview area for main layoutable by width of label and label gap
			PxSize insetMainPrefSize = PxSize.of(Numerics.atLeastZero(viewPortSize.width - forcedLabelWidth), viewPortSize.height).minus(margin);

			LayoutPref mainPref = layoutable.layoutPref(insetMainPrefSize);
			// Both items share the lower of the two baselines, measured from the top.
			this.ascent = margin.top + Numerics.maxOf(labelPref.ascent, mainPref.ascent);
			this.strikeThroughOffset = Numerics.minOf(labelPref.strikeThroughOffset, mainPref.strikeThroughOffset);

			// align baseline of primary layoutable and label
			int ascentDifference = Numerics.minOf(mainPref.ascent, mainPref.height) - Numerics.minOf(labelPref.ascent, labelPref.height);
			labelBounds = PxBounds.of(backgroundX, backgroundY + Numerics.atLeastZero(ascentDifference), labelPref.width, labelPref.height);
			backgroundX += forcedLabelWidth;
			mainBounds = computeAlignedBounds(backgroundX, backgroundY + Numerics.atLeastZero(-ascentDifference), insetMainPrefSize, limitPrefWidth, limitPrefHeight, fillWidth, fillHeight, mainPref, hAlign, vAlign);

			backgroundWidth = margin.left + forcedLabelWidth + mainPref.width + margin.right;
			// Measured from the background top to the lower of the main bottom plus margin and the
			// label bottom, since either may reach further after the baseline shift.
			backgroundHeight = margin.top + Numerics.maxOf(mainBounds.y2() + margin.bottom, labelBounds.y2()) - backgroundY;
		}

		Layoutable messageStripLayout = layoutable.messageStrip();
		PxInsets messageStripMargin;
		// A strip that is not layout managed is treated as if absent and adds no size.
		if (messageStripLayout == null || !messageStripLayout.isLayoutManaged()) {
			messageStripBounds = PxBounds.NONE;
			messageStripMargin = PxInsets.ZERO;
		} else {
			int messageStripGap = layoutable.messageStripGap();
			messageStripMargin = messageStripLayout.margin();
			// The strip gets the width beside the label offset and the height left below the main
			// bounds, minus both margins.
			PxSize messageStripPreviewSize =
					PxSize.of(
							Numerics.atLeastZero(viewPortSize.width - forcedLabelWidth),
							Numerics.atLeastZero(viewPortSize.height - mainBounds.y2()))
							.minus(messageStripMargin)
							.minus(margin);
	
			LayoutPref messageStripPref = messageStripLayout.layoutPref(messageStripPreviewSize);
	
			// The width only grows when the strip, with the label offset and its own margins, is
			// wider than what is already there.
			backgroundWidth = Numerics.maxOf(backgroundWidth, forcedLabelWidth + messageStripMargin.left + messageStripPref.width + messageStripMargin.right);
			// The height always grows by the gap and the strip with its vertical margins.
			backgroundHeight = backgroundHeight + messageStripGap + messageStripMargin.top + messageStripPref.height + messageStripMargin.bottom;
	
			// Horizontal FILL of the layoutable is not passed on to its message strip.
	
			HAlign messageStripAlign = hAlign;
			if (messageStripAlign == HAlign.FILL_WIDTH) messageStripAlign = HAlign.LEFT;
			// The strip's own preference may bring FILL_WIDTH back, which the next check drops
			// when the strip width is not limited.
			messageStripAlign = resolveHAlign(messageStripLayout, messageStripAlign);
			if (!limitMessageStripWidth && messageStripAlign == HAlign.FILL_WIDTH) {
				messageStripAlign = HAlign.LEFT;
			}
	
			// backgroundX still includes the label offset, so the strip starts under the main
			// part, not under the label.
			backgroundY = mainBounds.y2() + messageStripGap;
			// The strip is limited to its preferred height at the top; its width is limited only
			// on request.
			messageStripBounds = computeAlignedBounds(backgroundX, backgroundY, PxSize.of(messageStripPreviewSize.width, messageStripPref.height), limitMessageStripWidth, true, false, false, messageStripPref, messageStripAlign, VAlign.TOP);
		}

		// Main bounds count with their margin and the strip with its own margin; the label adds no
		// margin.
		unitedBounds = mainBounds.plus(margin).union(labelBounds).union(messageStripBounds.plus(messageStripMargin));
	
		// The preferred size comes from the background sums, not from unitedBounds, so it includes
		// the forced label width even without a label.
		this.prefWidth = backgroundWidth;
		this.prefHeight = backgroundHeight;
	}

	@NotNull
	public PxBounds boundsInParent(int xOffset, int yOffset) {
		// Returned without an emptiness check, unlike the label and strip variants.
		return mainBounds.move(xOffset, yOffset);
	}

	@NotNull
	public PxBounds labelBoundsInParent(int xOffset, int yOffset) {
		// Empty bounds map to NONE, so callers can test for absence.
		if (labelBounds.isEmpty()) return PxBounds.NONE;
		return labelBounds.move(xOffset, yOffset);
	}

	@NotNull
	public PxBounds messageStripBoundsInParent(int xOffset, int yOffset) {
		if (messageStripBounds.isEmpty()) return PxBounds.NONE;
		return messageStripBounds.move(xOffset, yOffset);
	}

	/**
	 * These are view-port coordinates; no offset is applied.
	 */
	public PxBounds unitedBoundsInViewPort() {
		return unitedBounds;
	}

	/*
	 * Moves the main, label and message strip bounds together.
	 */

	public void moveUnited(int dx, int dy) {
		// NONE bounds are left unmoved, so absent parts stay absent.
		mainBounds = mainBounds.move(dx, dy);
		if (labelBounds.isPresent()) labelBounds = labelBounds.move(dx, dy);
		if (messageStripBounds.isPresent()) messageStripBounds = messageStripBounds.move(dx, dy);
		unitedBounds = unitedBounds.move(dx, dy);
	}

	public void alignUnitedCenter(int targetTotalWidth) {
		// Integer division rounds down. For example, width 101 in 200 moves the bounds 49 px
		// right.
		moveUnited((targetTotalWidth - unitedBounds.width) / 2, 0);
	}

	public void alignUnitedRight(int targetTotalWidth) {
		moveUnited(targetTotalWidth - unitedBounds.width, 0);
	}

	/*
	 * Stretches the main bounds to the given x-limit and shrinks label
	 * and message strip bounds that overhang it.
	 */
	
	public void alignFillWidth(int targetTotalWidth) {
		PxInsets margin = layoutable.margin();
		// Distance from the main right edge plus margin to the target; a negative value shrinks
		// the main part.
		int overhang = targetTotalWidth - (mainBounds.x2() + margin.right);
		// The width never drops below zero. For example, width 50 with overhang -70 becomes 0.
		mainBounds = mainBounds.withWidth(mainBounds.width + (mainBounds.width + overhang < 0 ? -mainBounds.width : overhang));
		if (labelBounds.isPresent()) {
			// The label only shrinks, and only when it reaches past the target.
			int labelOverhang = labelBounds.x2() - targetTotalWidth;
			if (labelOverhang > 0) {
				labelBounds = labelBounds.withWidth(labelBounds.width + (labelBounds.width - labelOverhang < 0 ? -labelBounds.width : -labelOverhang));
			}
		}
		PxInsets messageStripMargin = PxInsets.ZERO;
		if (messageStripBounds.isPresent()) {
			Layoutable messageStripLayout = layoutable.messageStrip();
			assert messageStripLayout != null;
			messageStripMargin = messageStripLayout.margin();
			// The strip overhang includes its right margin; the strip is only shrunk, never
			// widened.
			overhang = messageStripBounds.x2() + messageStripMargin.right - targetTotalWidth;
			if (overhang > 0) {
				messageStripBounds = messageStripBounds.withWidth(messageStripBounds.width + (messageStripBounds.width - overhang < 0 ? -messageStripBounds.width : -overhang));
			}
		}
		// Rebuilt from the parts because widths changed on several sides.
		unitedBounds = mainBounds.plus(margin).union(labelBounds).union(messageStripBounds.plus(messageStripMargin));
	}

	public void alignUnitedMiddle(int targetHeight) {
		moveUnited(0, (targetHeight - unitedBounds.height) / 2);
	}

	public void alignUnitedBottom(int targetHeight) {
		moveUnited(0, targetHeight - unitedBounds.height);
	}

	public void alignUnitedBaseline(int targetAscent) {
		// For example, ascent 14 and target 20 move everything 6 px down.
		moveUnited(0, targetAscent - this.ascent);
	}

	public void alignFillHeight(int targetTotalHeight) {
		// Based on the united bottom, so the main part absorbs all extra or missing height, never
		// going below zero.
		int overhang = targetTotalHeight - unitedBounds.y2();
		int correction = mainBounds.height + overhang < 0 ? -mainBounds.height : overhang;
		mainBounds = mainBounds.withHeight(mainBounds.height + correction);
		// The strip moves by the same amount, so it stays below the resized main part; the label
		// is untouched.
		if (messageStripBounds.isPresent()) messageStripBounds = messageStripBounds.move(0, correction);
		// Adjusted by the same correction rather than rebuilt.
		unitedBounds = unitedBounds.withHeight(unitedBounds.height + correction);
	}

	@Deprecated(since = "11.5.0", forRemoval = true)
	@NotNull
	public MakeVisibleInfo computeMakeVisibleInfo(@Nullable MakeVisibleInfo request) {
		// Delegates with this preview's own layoutable, which always passes the child check.
		return computeMakeVisibleInfo(layoutable, request);
	}

	@NotNull
	public MakeVisibleInfo computeMakeVisibleInfo(@NotNull Layoutable layoutable, @Nullable MakeVisibleInfo request) {
		// Accepts only this layoutable, compared following delegation, or its message strip.
		// Anything else throws.
		if (!DelegatingLayoutable.equalsFollowingDelegation(this.layoutable, layoutable) && layoutable != this.layoutable.messageStrip()) {
			throw new IllegalArgumentException("unexpected child: " + layoutable);
		}
		PxSize viewPortSize = viewPortSize();
		boolean fitsX = unitedBounds.width <= viewPortSize.width;
		boolean fitsY = unitedBounds.height <= viewPortSize.height;
		// When everything fits, the whole united area is shown, label included.
		if (fitsX && fitsY) return MakeVisibleInfo.of(unitedBounds);
		// A message strip request targets the strip bounds; otherwise the main bounds are used.
		PxBounds layoutBoundsToShow = DelegatingLayoutable.equalsFollowingDelegation(this.layoutable, layoutable) ? mainBounds : this.messageStripBounds;
		if (request == null) return MakeVisibleInfo.of(layoutBoundsToShow);
		// The request is taken relative to the target bounds and clipped to them. It is then
		// widened by the label insets so a label above or left of the main part stays visible.
		MakeVisibleInfo mvi = request.move(layoutBoundsToShow.location()).intersection(layoutBoundsToShow).plus(labelInsets());
		// In a dimension that fits, the full united extent is used instead of the request.
		if (fitsX) return MakeVisibleInfo.of(unitedBounds.x, unitedBounds.x, unitedBounds.width, mvi.minY, mvi.maxY, mvi.height);
		if (fitsY) return MakeVisibleInfo.of(mvi.minX, mvi.maxX, mvi.width, unitedBounds.y, unitedBounds.y, unitedBounds.height);
		return mvi;
	}

	@Override
	public String toString() {
		// United bounds are printed only when they differ from the plain union of the parts.
		PxBounds unitedBoundsInViewPort = unitedBounds.isEmpty() || unitedBounds.equals(mainBounds.union(labelBounds).union(messageStripBounds)) ? null : unitedBounds;
		return SweetStringBuilder.of("{")
				.append(layoutable.debugName()).append(" ")
				.appendEntry("boundsInViewPort", mainBounds.isEmpty() ? null : mainBounds)
				.appendEntry("labelBoundsInViewPort", labelBounds.isEmpty() ? null : labelBounds)
				.appendEntry("messageStripBoundsInViewPort", messageStripBounds.isEmpty() ? null : messageStripBounds)
				.appendEntry("unitedBoundsInViewPort", unitedBoundsInViewPort)
				.appendEntry("ascent", ascent)
				.appendEntry("strikeThroughOffset", strikeThroughOffset)
				.append("}").toString();
	}

	/**
	 * Without a limit in a dimension, the preferred size is kept at the given origin and alignment
	 * is ignored.
	 */
	private static PxBounds computeAlignedBounds(int x, int y, PxSize viewPortSize,
			boolean limitWidth, boolean limitHeight, boolean fillWidth, boolean fillHeight, LayoutPref layoutPref, HAlign hAlign, VAlign vAlign) {
		int width = layoutPref.width;
		int height = layoutPref.height;
		// alignment only applies in a limited dimension
		if (limitWidth) {
			// Fill caps the width at the available space. For example, with space 200, preferred
			// width 120 and CENTER, x grows by 40 and the width is 120.
			int prefWidth = fillWidth ? Numerics.minOf(viewPortSize.width, layoutPref.width) : layoutPref.width;
			switch (hAlign) {
				case LEFT:
					width = prefWidth;
					break;
				case CENTER:
					x += (viewPortSize.width - prefWidth) / 2;
					width = prefWidth;
					break;
				case RIGHT:
					x += viewPortSize.width - prefWidth;
					width = prefWidth;
					break;
				case FILL_WIDTH:
					// Without fill, FILL_WIDTH never goes below the preferred width.
					width = fillWidth ? viewPortSize.width : Numerics.maxOf(layoutPref.width, viewPortSize.width);
					break;
				default: throw new ShouldNeverHappenException();
			}
		}
		if (limitHeight) {
			int prefHeight = fillHeight ? Numerics.minOf(viewPortSize.height, layoutPref.height) : layoutPref.height;
			switch (vAlign) {
				case FILL_HEIGHT:
					height = fillHeight ? viewPortSize.height : Numerics.maxOf(layoutPref.height, viewPortSize.height);
					break;
				case TOP:
				// BASELINE is placed like TOP here; the baseline shift is applied by
				// alignUnitedBaseline.
				case BASELINE:
					height = prefHeight;
					break;
				case MIDDLE:
					y += (viewPortSize.height - prefHeight) / 2;
					height = prefHeight;
					break;
				case BOTTOM:
					y += viewPortSize.height - prefHeight;
					height = prefHeight;
					break;
				default: throw new ShouldNeverHappenException();
			}
		}

		return PxBounds.of(x, y, width, height);
	}

	private static HAlign resolveHAlign(@NotNull Layoutable layoutable, @NotNull HAlign hAlign) {
		HAlign layoutAlign = layoutable.hAlignPref();
		// The layoutable's own preference wins when it is non-null.
		if (layoutAlign != null) hAlign = layoutAlign;
		return hAlign;
	}

	private static VAlign resolveVAlign(@NotNull Layoutable layoutable, @NotNull VAlign vAlign) {
		VAlign layoutAlign = layoutable.vAlignPref();
		if (layoutAlign != null) vAlign = layoutAlign;
		return vAlign;
	}

	@NotNull
	private PxSize viewPortSize() {
		Layout parent = layoutable.parent();
		// A missing parent or view gives an empty size, which makes the fit checks in
		// computeMakeVisibleInfo use the clipping path.
		boolean parentNotInViewHierarchy = parent == null || parent.view() == null || parent.view().get().isNone();
		return parentNotInViewHierarchy ? PxSize.EMPTY : parent.view().get().viewPortClipInLocal(parent.viewPortPadding().get()).size();
	}

	@NotNull
	private PxInsets labelInsets() {
		// An offset of 0 keeps both bounds in view-port coordinates. The insets are the
		// non-negative distances by which the label starts above and left of the main bounds.
		PxBounds lbl = labelBoundsInParent(0, 0);
		if (lbl.isNone()) return PxInsets.ZERO;
		return PxInsets.of(
				Numerics.atLeastZero(boundsInParent(0, 0).y - lbl.y),
				Numerics.atLeastZero(boundsInParent(0, 0).x - lbl.x),
				0,
				0
		);
	}

}
