package com.calnolio.document.attribute._internal;

import com.calnolio.base.io.Uri;
import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.ValueReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.document.attribute.Color;
import com.calnolio.document.attribute.Image;
import com.calnolio.document.attribute.Size;
import com.calnolio.document.attribute.px.PxSize;
import com.calnolio.document.cinema.Cinema;
import com.calnolio.document.cinema.image.PaintableImage;

import java.io.IOException;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Image loaded from a Uri at a given size, with an optional color handed to the loader.
 */
@EnhancedBySuperJava
public final class DefaultImage
extends Image
{
	private final Size size;
	private final Uri uri;
	@Nullable private final Color color;

	public DefaultImage( /* PUBLIC */
		Size size,
		Uri uri,
		@Nullable Color color )
	{
		// Only extensions outside the pattern are rejected. A Uri with no file extension passes.
		validateUri(uri);

		this.size = size;
		this.uri = uri;
		this.color = color;

		// Validation runs after all fields are assigned, because the registered checks read them.
		BEAM_INFO.validate(this);
	}

	@Override
	public String toString( /* PUBLIC */)
	{
		return "ImageIcon (" + size + ")  - " + uri;
	}

	//==================================== Image implementation ==============================================

	@Override
	public Size size( /* INTERNAL */)
	{
		return size;
	}

	@Override
	public Painter createPainter( /* INTERNAL */
		final boolean disabled)
	{
		return new ImageLoadPainter(this, disabled);
	}


	//==================================== Internal methods ==============================================

	/**
	 * Validates the given {@link Uri} to see if it references an image which can be painted.
	 *
	 * @param uri Uri to validate.
	 */
	private void validateUri( /* PRIVATE */
		@NotNull final Uri uri )
	{
		// The whole extension must match, case-insensitively. For example, "PNG" and "Jpeg" pass,
		// while "png2" is rejected.
		@Nullable final String extension = uri.fileExtensionOrNull();
		if (extension != null && !imageExtensionPattern.matcher(extension).matches())
		{
			throw new IllegalArgumentException(
				"This uri doesn't reference an image: " + uri + " - Please use one of the following types: png, jp(e)g or svg");
		}
	}

	/**
	 * Pattern of file extensions which can be painted.
	 */
	private static final Pattern imageExtensionPattern = Pattern.compile("png|jpg|jpeg|svg", Pattern.CASE_INSENSITIVE);


	//================================================== Image painter ===========================================================
	
	/**
	 * Class generating required {@link Image.Painter} instances.
	 */
	private static final class ImageLoadPainter
		extends ScalingPainter<DefaultImage>
	{
		/**
		 * Creates a {@link Image.Painter} instance for a given {@link DefaultImage} instance.
		 *
		 * @param image Instance of {@link DefaultImage} to get painter for.
		 */
		private ImageLoadPainter( /* INTERNAL */
			                final DefaultImage image, final boolean disabled)
		{
			super(image, disabled);
		}

		/**
		 * Loads the image of the source scaled to the given pixel density.
		 *
		 * @param dpi Pixel density to load the image for.
		 * @param onLoad Consumer receiving the loaded image.
		 */
		@Override
		void loadImage( /* PACKAGE */
			final int dpi,
			final Consumer<@NotNull PaintableImage> onLoad )
		{
			// The logical size is converted to pixels at the requested dpi, so the loader delivers
			// the image at render resolution rather than scaling it later.
			final PxSize scaledSize = PxSize.of(this.source.size.width.toPixel(dpi), this.source.size.height.toPixel(dpi));
			Cinema.current().loadImage(this.source.uri, scaledSize, this.source.color, onLoad);
		}
	}
	//========= Overrides ==================
	
	public static final BeamInfo<DefaultImage> BEAM_INFO = BeamInfo.of(DefaultImage.class, 779, 4623);

	@GeneratedBySuperJava
	public BeamId beamId( /* PUBLIC */)
	{
		return BEAM_INFO.beamId();
	}

	@SuppressWarnings("unchecked")
	@GeneratedBySuperJava
	protected DefaultImage( /* PROTECTED */
		           final BeamableObjectReader reader ) throws IOException
	{
		super(reader);
		ValueReader _valueReader;
		_valueReader = reader.position("size");
		this.size = _valueReader.readBeamable(Size.class);
    // Read order must match $write: base Image data first, then size, uri and color.
    this.uri = _valueReader.readBeamableParticle(Uri.BEAM_INFO);
    // Color is optional, so it is read as a nullable value.
    this.color = _valueReader.readNullable(valueReader -> valueReader.readBeamableParticle(Color.BEAM_INFO));
		reader.validate(this, BEAM_INFO);
	}

	@GeneratedBySuperJava
	protected static void $write( /* PROTECTED */
		               final DefaultImage source,
		               final ValueWriter writer ) throws IOException
	{
		Image.$write(source, writer);
		writer.writeBeamable(source.size)
			  .writeBeamableParticle(source.uri)
        .writeBeamableParticle(source.color);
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
		final DefaultImage other = (DefaultImage) obj;
		return Objects.equals(this.size, other.size)
			     && Objects.equals(this.uri, other.uri)
           && Objects.equals(this.color, other.color)
			     && super.equals(obj);
	}

	@GeneratedBySuperJava
	@Override
	public int hashCode( /* PUBLIC */)
	{
		// Includes the base Image hash, matching equals, which also compares through super.
		return Objects.hash(size, uri, color) * 31 + super.hashCode();
	}
}
