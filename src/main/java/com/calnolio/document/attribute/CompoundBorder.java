/*
 * Stacks several borders into one. The list is ordered outermost first and must not be empty.
 * createPainter asks each border for its own painter at the given density, sums their widths side
 * by side and merges their opacities. The resulting painter draws each border in turn and shrinks
 * the bounds by each painter's width, so the next border sits inside the previous one. Beaming
 * writes the base Border fields first, then the list.
 */
package com.calnolio.document.attribute;

import com.calnolio.base.collection.list.IList;
import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.Beamable;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.GenericReader;
import com.calnolio.base.scotty.underthehood.GenericWriter;
import com.calnolio.base.scotty.underthehood.ValueWriter;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.document.attribute.px.PxBounds;
import com.calnolio.document.attribute.px.PxInsets;
import com.calnolio.document.cinema.projection.peer.Canvas;

import java.io.IOException;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

@EnhancedBySuperJava
public final class CompoundBorder extends Border {
	public static final BeamInfo<CompoundBorder> BEAM_INFO = BeamInfo.of(CompoundBorder.class,
			779, 5174)
					.check(CompoundBorder::checkNotEmpty)
					.build();

	@NotNull
	public final IList<Border> borders;

	private CompoundBorder(@NotNull IList<Border> borders) {
		this.borders = borders;
		BEAM_INFO.validate(this);
	}

	public static CompoundBorder of(@NotNull Border... borders) {
		return new CompoundBorder(IList.of(borders));
	}

	@Override
	public Border.Painter createPainter(int density) {
		// Painters keep the order of borders, which is also the drawing order from the outside in.
		IList<Painter> painters = IList.ofAll(borders.map(border -> border.createPainter(density)));
		int top = 0;
		int left = 0;
		int bottom = 0;
		int right = 0;

		@NotNull
		Opacity opacity = painters.first().opacity;
		for (final Painter painter : painters) {
			// Widths add up per side: painters with top widths 2 and 3 give a compound top width
			// of 5.
			top += painter.pxWidth.top;
			left += painter.pxWidth.left;
			bottom += painter.pxWidth.bottom;
			right += painter.pxWidth.right;

			// Any painter whose opacity differs from the first makes the whole border TRANSLUCENT;
			// the first painter's opacity is kept only when all painters agree.
			if (opacity != painter.opacity) {
				opacity = Opacity.TRANSLUCENT;
			}
		}

		return new CompoundPainter(PxInsets.of(top, left, bottom, right), opacity, painters);
	}

	private String checkNotEmpty() {
		if (borders.isEmpty()) {
			return "at least one border must be present";
		} else {
			return null;
		}
	}

	// ----------------------------------------------------------------------
	// private classes
	// ----------------------------------------------------------------------
	private static final class CompoundPainter extends Painter {
		@NotNull
		private final IList<Border.Painter> painters;

		private CompoundPainter(PxInsets pxWidth, Opacity opacity, @NotNull IList<Border.Painter> painters) {
			super(pxWidth, opacity);
			this.painters = painters;
		}

		@Override
		public void paint(PxBounds bounds, Canvas canvas) {
			PxBounds internalBounds = bounds;

			// For bounds 100 px wide and painters 2 px and then 3 px thick on every side, the
			// first painter draws at the full bounds. The second draws at bounds reduced by 2 on
			// each side, that is, 96 px wide.
			for (final Painter painter : painters) {
				painter.paint(internalBounds, canvas);
				internalBounds = internalBounds.minus(painter.pxWidth);
			}
		}
	}

	@GeneratedBySuperJava
	public BeamId beamId() {
		return BEAM_INFO.beamId();
	}

	@GeneratedBySuperJava
	protected CompoundBorder(BeamableObjectReader reader) throws IOException {
		super(reader);
		// Each border is read as its own concrete class, outermost first.
		borders = (IList) reader.position("borders")
				.readBeamable(IList.class, new GenericReader[]{borderReader -> (Border) borderReader.readBeamable(Border.class)});
		reader.validate(this, BEAM_INFO);
	}

	@GeneratedBySuperJava
	protected static void $write(CompoundBorder border, ValueWriter writer) throws IOException {
		// The base-class fields are written first, to match the reader constructor, where
		// super(reader) runs before the list is read.
		Border.$write(border, writer);
		writer.writeBeamable(border.borders,
				new GenericWriter[]{(borderWriter, element) -> borderWriter.writeBeamable((Beamable) element)});
	}

	@Override
	@GeneratedBySuperJava
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o != null && getClass() == o.getClass()) {
			CompoundBorder border = (CompoundBorder) o;
			// Equal only when both the border lists and the base Border fields match.
			return Objects.equals(borders, border.borders) && super.equals(o);
		}
		return false;
	}

	@Override
	@GeneratedBySuperJava
	public int hashCode() {
		return Objects.hash(borders) * 31 + super.hashCode();
	}
}
