/*
 * An immutable value for background corner radii, padding and border that serializes through
 * BEAM_INFO. The static of method returns the shared NONE instance when all three parts are empty
 * and builds a new value otherwise. createPainter turns the value into pixels for one dpi. The
 * resulting Painter fills the background inside the border and then draws the border, and it
 * reports the combined opacity of fill and border.
 */
package com.calnolio.document.attribute._internal;

import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.FacelessBeamableValue;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.ValueReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.document.attribute.Border;
import com.calnolio.document.attribute.Insets;
import com.calnolio.document.attribute.Opacity;
import com.calnolio.document.attribute.Paint;
import com.calnolio.document.attribute.Radii;
import com.calnolio.document.attribute.px.PxBounds;
import com.calnolio.document.attribute.px.PxInsets;
import com.calnolio.document.attribute.px.PxPaint;
import com.calnolio.document.attribute.px.PxRadii;
import com.calnolio.document.cinema.projection.peer.Canvas;
import com.calnolio.document.css.Stateful;

import java.io.IOException;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@EnhancedBySuperJava
public final class Decoration
extends FacelessBeamableValue
implements Stateful<Decoration>
{
	@NotNull public final Radii backgroundRadii;
	@NotNull public final Insets padding;
	@NotNull public final Border border;
	
	private Decoration( /* PRIVATE */
		             @NotNull Radii backgroundRadii,
		             @NotNull Insets padding,
		             @NotNull Border border)
	{
		// Fields are assigned before BEAM_INFO.validate runs, so validation sees the complete
		// value.
		this.backgroundRadii = backgroundRadii;
		this.padding = padding;
		this.border = border;
		BEAM_INFO.validate(this);
	}
	
	public static Decoration of( /* INTERNAL */
		                  @NotNull Radii backgroundRadii,
		                  @NotNull Insets padding,
		                  @NotNull Border border)
	{
		// The border test is by identity, so only the Border.None singleton counts as no border.
		if (backgroundRadii.isZero() && padding.isZero() && border == Border.None.INSTANCE)
		{
			// The shared NONE is returned for any all-empty input, so callers do not allocate a
			// new empty value each time.
			return NONE;
		}
		else
		{
			return new Decoration(backgroundRadii, padding, border);
		}
	}

	
	public Painter createPainter( /* INTERNAL */
		                   final int dpi)
	{
		// A None border yields a null border painter, which the Painter treats as having no border
		// and zero border insets.
		return new Painter(PxRadii.of(this.backgroundRadii, dpi), PxInsets.of(this.padding, dpi),
		                   this.border == Border.None.INSTANCE ? null : this.border.createPainter(dpi));
	}

	
	public static final class Painter
	{
		@NotNull private final PxRadii radii;
		@NotNull public final PxInsets viewPortPadding;
		@Nullable public final Border.Painter borderPainter;
		
		private Painter( /* PRIVATE */
			        @NotNull PxRadii radii,
			        @NotNull PxInsets padding,
			        @Nullable Border.Painter borderPainter)
		{
			this.radii = radii;
			// The viewport padding is the border width plus the padding. For example, a border 2
			// px wide on each side with 5 px padding gives 7 px on each side.
			this.viewPortPadding = (borderPainter == null) ? padding
					                                         : borderPainter.pxWidth.plus(padding);
			this.borderPainter = borderPainter;
		}

		
		public void paint( /* INTERNAL */
			          final PxBounds bounds,
			          final PxPaint paint,
			          @Nullable final PxPaint previousPaint,
			          final Canvas canvas)
		{
			// Background paint (skipped when unchanged or transparent)
			if (previousPaint == null || !previousPaint.equals(paint))
			{
				// The fill rectangle is the bounds shrunk by the border widths, so the background
				// stays inside the border.
				final PxInsets borderInsets = (this.borderPainter == null) ? PxInsets.ZERO
						                                                       : this.borderPainter.pxWidth;
				if (!paint.opacity().isTransparent())
				{
					// This step is skipped when the paint is transparent. It is also skipped when
					// previousPaint equals paint, which leaves the earlier fill in place.
					canvas.fillRectangle(bounds.minus(borderInsets), paint, this.radii );
				}
			}
			// The border is drawn on every call, even when the background fill was skipped.
			if (this.borderPainter != null)
			{
				this.borderPainter.paint(bounds, canvas);
			}
		}

		
		public Opacity calcOpacity( /* INTERNAL */
			                 @NotNull final Paint<?> paint)
		{
			Opacity opacity = Decoration.calcOpacity(this.radii, paint);
			// If the border's opacity differs from the fill's, the result is TRANSLUCENT. For
			// example, an opaque square fill (OPAQUE) with a translucent border gives TRANSLUCENT.
			if (this.borderPainter != null && opacity != borderPainter.opacity)
			{
				opacity = Opacity.TRANSLUCENT;
			}
			return opacity;
		}
	}

	
	/**
	 * Checks are made in order: a transparent paint wins, then translucency or any radius. Only an
	 * opaque paint with zero radii gives OPAQUE, so an opaque paint with rounded corners reports
	 * TRANSLUCENT.
	 */
	public static Opacity calcOpacity( /* INTERNAL */
		                         final PxRadii radii,
		                         final Paint<?> paint)
	{
		if (paint.opacity().isTransparent())
		{
			return Opacity.TRANSPARENT;
		}
		else if (paint.opacity().isTranslucent() || radii.isPresent())
		{
			return Opacity.TRANSLUCENT;
		}
		else
		{
			assert paint.opacity().isOpaque() && radii.isZero();
			return Opacity.OPAQUE;
		}
	}

	//========================================= Overrides ===============================================
	
	public static final BeamInfo<Decoration> BEAM_INFO = BeamInfo.of(Decoration.class, 779, 3970)
			                                              .check(Decoration::validatePadding)
			                                              .build();

	/**
	 * Returns null when all four sides are zero or more. Otherwise it returns an error message; a
	 * top of -1 is enough to fail. This method is registered as a check on BEAM_INFO.
	 */
	private String validatePadding( /* PRIVATE */)
	{
		return (this.padding.top.value < 0.0 || this.padding.left.value < 0.0 || this.padding.bottom.value < 0.0 ||
				           this.padding.right.value < 0.0) ? "contentPadding must not have a negative values" + ", was " + this.padding : null;
	}

	
	/**
	 * Static fields are initialized in textual order, so NONE must stay after BEAM_INFO. Otherwise
	 * this constructor's BEAM_INFO.validate call would see a null field during class
	 * initialization.
	 */
	public static final Decoration NONE = new Decoration(Radii.ZERO, Insets.ZERO, Border.None.INSTANCE);
	@GeneratedBySuperJava
	public BeamId beamId( /* PUBLIC */)
	{
		return BEAM_INFO.beamId();
	}
	
	@SuppressWarnings("unchecked")
	@GeneratedBySuperJava
	protected Decoration( /* PROTECTED */
		           final BeamableObjectReader reader ) throws IOException
	{
		super(reader);
		ValueReader _valueReader;
		// The reader is positioned once at the first field, and the three values are then read in
		// sequence. This order must match the write order in $write.
		_valueReader = reader.position("backgroundRadii");
		this.backgroundRadii = _valueReader.readBeamable(Radii.class);
		this.padding = _valueReader.readBeamable(Insets.class);
		this.border = _valueReader.readBeamable(Border.class);
		reader.validate(this, BEAM_INFO);
	}

	@GeneratedBySuperJava
	protected static void $write( /* PROTECTED */
		               final Decoration source,
		               final ValueWriter writer ) throws IOException
	{
		writer.writeBeamable(source.backgroundRadii)
			  .writeBeamable(source.padding)
			  .writeBeamable(source.border);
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
		// Comparing exact classes means a subclass instance never equals a Decoration.
		if (obj == null || getClass() != obj.getClass())
		{
			return false;
		}
		final Decoration other = (Decoration) obj;
		return Objects.equals(this.backgroundRadii, other.backgroundRadii)
			     && Objects.equals(this.padding, other.padding)
			     && Objects.equals(this.border, other.border);
	}

	@GeneratedBySuperJava
	@Override
	public int hashCode( /* PUBLIC */)
	{
		// The hash covers the same three fields as equals, which keeps both methods consistent.
		return Objects.hash(backgroundRadii, padding, border);
	}
}
