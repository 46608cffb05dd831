package com.calnolio.document.attribute._internal;

import com.calnolio.base.collection.list.IList;
import com.calnolio.base.numeric.Numerics;
import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.Beamable;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.GenericReader;
import com.calnolio.base.scotty.underthehood.GenericWriter;
import com.calnolio.base.scotty.underthehood.ValueReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;
import com.calnolio.base.sugar.Checks;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.document.attribute.Image;
import com.calnolio.document.attribute.Quantum;
import com.calnolio.document.attribute.Size;
import com.calnolio.document.attribute.px.PxBounds;
import com.calnolio.document.cinema.projection.peer.Canvas;

import java.io.IOException;
import java.util.Objects;

/**
 * Strip of images laid out left to right, all aligned to the top edge.
 */
@EnhancedBySuperJava
public final class HBoxedImage
extends Image
{
	private final IList<Image> images;

	/**
	 * Creates an image combining the passed <code>images</code> horizontally into one.
	 *
	 * @param images List of {@link Image}s to combine into one horizontal image strip. Needs to contain at least one entry.
	 */
	public HBoxedImage( /* INTERNAL */
		             final IList<Image> images )
	{
		// An empty list is rejected, so at least one image is required.
		Checks.checkState(images.isPresent());
		this.images = images;

		BEAM_INFO.validate(this);
	}

	//==================================== Image implementation ==============================================

	@Override
	public Size size( /* INTERNAL */)
	{
		// Width is the sum and height the maximum, in pixels at DEFAULT_DPI. For example, 16x16
		// and 32x24 combine to 48x24.
		double resultX = 0.0;
		double resultY = 0.0;
		for (final Image image : this.images)
		{
			final Size size = image.size();
			resultX = resultX + size.width.toDoublePixel(DEFAULT_DPI);
			resultY = Numerics.maxOf(resultY, size.height.toDoublePixel(DEFAULT_DPI));
		}
		return Size.of(Quantum.px(resultX), Quantum.px(resultY));
	}

	/**
	 * Default DPI to use to calculate initial size of different images (all scaled to same DPI to draw appropriately).
	 */
	private static final int DEFAULT_DPI = Quantum.DEFAULT_DPI;

	//==================================== Painter recipe ==============================================

	@Override
	public Painter createPainter( /* INTERNAL */
		final boolean disabled)
	{
		return new HBoxedPainter(disabled);
	}

	private final class HBoxedPainter
	implements Image.Painter
	{
		private final IList<Painter> painters;

		/**
		 * Constructor taking a disabled flag.
		 */
		private HBoxedPainter( /* PRIVATE */
			                 final boolean disabled)
		{
			// One painter per image is built once, at the same index as its image.
			this.painters = IList.ofAll(HBoxedImage.this.images.map(i -> i.createPainter(disabled)));
		}

		/**
		 * Paints the images side by side.
		 *
		 * @param canvas Canvas to paint on.
		 * @param executeAfterRepaint Callback passed on to the painters of the single images.
		 * @param dpi Pixel density to paint with.
		 * @param absoluteBounds Rectangle in {@link PxBounds} where the source shall be painted in.
		 */
		@Override
		public void paint( /* INTERNAL */
			final Canvas canvas,
			final Runnable executeAfterRepaint,
			final int dpi,
			final PxBounds absoluteBounds)
		{
			// Every image starts at the top edge y. Only x moves along the strip.
			int x = absoluteBounds.x;
			int y = absoluteBounds.y;
			for (int i = 0; i < this.painters.size(); ++i)
			{
				// Each image is painted at its own size at the paint dpi, not stretched to fill
				// absoluteBounds.
				final Size size = HBoxedImage.this.images.get(i).size();
				this.painters.get(i)
					.paint(
						canvas,
						executeAfterRepaint,
						dpi,
						PxBounds.of(x, y, size.width.toPixel(dpi), size.height.toPixel(dpi)));
				// The advance uses the same rounded pixel width as the bounds above, so
				// neighbouring images touch without gaps or overlap.
				x += size.width.toPixel(dpi);
			}
		}
	}
	
	//========= Overrides =========
	
	public static final BeamInfo<HBoxedImage> BEAM_INFO = BeamInfo.of(HBoxedImage.class, 779, 4621);

	@GeneratedBySuperJava
	public BeamId beamId( /* PUBLIC */)
	{
		return BEAM_INFO.beamId();
	}

	@SuppressWarnings("unchecked")
	@GeneratedBySuperJava
	protected HBoxedImage( /* PROTECTED */
		           final BeamableObjectReader reader ) throws IOException
	{
		super(reader);
		ValueReader _valueReader;
		_valueReader = reader.position("imageData");
		// The list and its elements are read after the base Image data, matching $write.
		this.images = _valueReader.readBeamable(IList.class, new GenericReader[]{valueReader -> valueReader.readBeamable(Image.class)});
		reader.validate(this, BEAM_INFO);
	}

	@GeneratedBySuperJava
	protected static void $write( /* PROTECTED */
		               final HBoxedImage source,
		               final ValueWriter writer ) throws IOException
	{
		Image.$write(source, writer);
		writer.writeBeamable(source.images, new GenericWriter[]{(w, item) -> w.writeBeamable((Beamable) item)});
	}

	@GeneratedBySuperJava
	@Override
	public boolean equals( /* PUBLIC */
		        final Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (obj == null || getClass() != obj.getClass())
		{
			return false;
		}
		final HBoxedImage other = (HBoxedImage) obj;
		return Objects.equals(this.images, other.images)
			     && super.equals(obj);
	}

	@GeneratedBySuperJava
	@Override
	public int hashCode( /* PUBLIC */)
	{
		return Objects.hash(images) * 31 + super.hashCode();
	}
}
