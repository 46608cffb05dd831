/*
 * An Image that wraps another image and always shows it disabled. It reports the wrapped image's
 * size. Its painter delegates every paint call to a painter created from the wrapped image with
 * disabled set to true.
 */
package com.calnolio.document.attribute._internal;

import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.ValueReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.document.attribute.Image;
import com.calnolio.document.attribute.Size;
import com.calnolio.document.attribute.px.PxBounds;
import com.calnolio.document.cinema.projection.peer.Canvas;

import java.io.IOException;
import java.util.Objects;

@EnhancedBySuperJava
public final class DisabledImage
extends Image
{
	private final Image originImage;

	public DisabledImage( /* PUBLIC */
		Image originImage )
	{
		// originImage is the only state: size, painting, serialization and equality all derive
		// from it.
		this.originImage = originImage;

		BEAM_INFO.validate(this);
	}

	//==================================== Image implementation ==============================================

	@Override
	public Size size( /* INTERNAL */)
	{
		// The size is taken from the wrapped image on each call rather than stored here.
		return this.originImage.size();
	}

	@Override
	public Painter createPainter( /* INTERNAL */
		final boolean disabled)
	{
		// The disabled argument is ignored, because DisabledPainter always asks the wrapped image
		// for its disabled painter.
		return new DisabledPainter(originImage);
	}


	//================================================== Image painter ===========================================================

	private static final class DisabledPainter
	implements Painter
	{
		private final Painter painter;

		private DisabledPainter( /* PRIVATE */
			                 final Image image)
		{
			// The wrapped painter is created once, at construction, so every paint call reuses it.
			painter = image.createPainter(true);
		}

		@Override
		public void paint( /* INTERNAL */
			           final Canvas canvas,
			           final Runnable executeAfterRepaint,
			           int dpi,
			           final PxBounds absoluteBounds)
		{
			// All four arguments pass through unchanged, so the bounds and dpi are exactly those
			// the wrapped painter would get.
			painter.paint(canvas, executeAfterRepaint, dpi, absoluteBounds);
		}
	}

	//======= Overrides =========

	public static final BeamInfo<DisabledImage> BEAM_INFO = BeamInfo.of(DisabledImage.class, 779, 4619);

	@GeneratedBySuperJava
	public BeamId beamId( /* PUBLIC */)
	{
		return BEAM_INFO.beamId();
	}

	@SuppressWarnings("unchecked")
	@GeneratedBySuperJava
	protected DisabledImage( /* PROTECTED */
		           final BeamableObjectReader reader ) throws IOException
	{
		super(reader);
		ValueReader _valueReader;
		_valueReader = reader.position("originImage");
		// The single field is read at the position named originImage. This matches the one value
		// written after the Image fields in $write.
		this.originImage = _valueReader.readBeamable(Image.class);
		reader.validate(this, BEAM_INFO);
	}

	@GeneratedBySuperJava
	protected static void $write( /* PROTECTED */
		               final DisabledImage source,
		               final ValueWriter writer ) throws IOException
	{
		Image.$write(source, writer);
		// The Image part is written first, then the wrapped image, matching the order the reading
		// constructor expects.
		writer.writeBeamable(source.originImage);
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
		final DisabledImage other = (DisabledImage) obj;
		// Equality requires an equal wrapped image and equal Image state from the superclass.
		return Objects.equals(this.originImage, other.originImage)
			     && super.equals(obj);
	}

	@GeneratedBySuperJava
	@Override
	public int hashCode( /* PUBLIC */)
	{
		// The wrapped image's hash is combined with the superclass hash, in line with equals.
		return Objects.hash(originImage) * 31 + super.hashCode();
	}
}
