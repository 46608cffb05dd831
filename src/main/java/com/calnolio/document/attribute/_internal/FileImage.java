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
import com.calnolio.document.cinema.Cinema;
import com.calnolio.document.cinema.image.PaintableImage;

import java.io.IOException;
import java.util.Objects;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;

/**
 * Defines a {@link Image} showing the icon of a file type.
 */
@EnhancedBySuperJava
public final class FileImage
extends Image
{
	/**
	 * Key handed to the loader to choose the file type icon.
	 */
	private final String fileExtension;
	//================================================== Painter Recipe ===========================================================
	
	/**
	 * Fixed size of file type icons.
	 */
	private static final int ICON_SIZE = 16;

	/**
	 * Constructor of {@link FileImage}.
	 *
	 * @param fileExtension File extension whose icon is shown.
	 */
	public FileImage( /* INTERNAL */
		       final String fileExtension)
	{
		// The extension is not checked here. Any string, including one the loader may not
		// recognise, is accepted.
		this.fileExtension = fileExtension;

		BEAM_INFO.validate(this);
	}

	//==================================== Image implementation ==============================================

	/**
	 * Returns the fixed icon size.
	 */
	@Override
	public Size size( /* INTERNAL */)
	{
		// The reported size is ICON_SIZE in both dimensions for every extension.
		return Size.of(ICON_SIZE, ICON_SIZE);
	}

	/**
	 * Creates a painter loading the icon of the file extension.
	 *
	 * @param disabled Whether the image is painted disabled.
	 */
	@Override
	public Painter createPainter( /* INTERNAL */
		final boolean disabled)
	{
		return new FilePainter(this, disabled);
	}

	/**
	 * Painter loading the icon of the file extension.
	 */
	private final class FilePainter
		extends ScalingPainter<FileImage>
	{
		/**
		 * As an inner class, the painter reads fileExtension from the enclosing instance.
		 */
		private FilePainter(FileImage image, boolean disabled)
		{
			super(image, disabled);
		}

		@Override
		void loadImage( /* PACKAGE */
			final int dpi,
			final Consumer<@NotNull PaintableImage> onLoad)
		{
			// The dpi is not used. The icon is requested by extension only, whatever the pixel
			// density.
			Cinema.current().loadFileImage(fileExtension, onLoad);
		}
	}

	//========= Overrides ===========
	
	public static final BeamInfo<FileImage> BEAM_INFO = BeamInfo.of(FileImage.class, 779, 4620);

	@GeneratedBySuperJava
	public BeamId beamId( /* PUBLIC */)
	{
		return BEAM_INFO.beamId();
	}

	@SuppressWarnings("unchecked")
	@GeneratedBySuperJava
	protected FileImage( /* PROTECTED */
		           final BeamableObjectReader reader ) throws IOException
	{
		super(reader);
		ValueReader _valueReader;
		_valueReader = reader.position("fileExtension");
		// Read after the base Image data, matching the order in $write.
		this.fileExtension = _valueReader.readString();
		reader.validate(this, BEAM_INFO);
	}

	@GeneratedBySuperJava
	protected static void $write( /* PROTECTED */
		               final FileImage source,
		               final ValueWriter writer ) throws IOException
	{
		Image.$write(source, writer);
		writer.writeString(source.fileExtension);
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
		final FileImage other = (FileImage) obj;
		return Objects.equals(this.fileExtension, other.fileExtension)
			     && super.equals(obj);
	}

	@GeneratedBySuperJava
	@Override
	public int hashCode( /* PUBLIC */)
	{
		return Objects.hash(fileExtension) * 31 + super.hashCode();
	}
}
