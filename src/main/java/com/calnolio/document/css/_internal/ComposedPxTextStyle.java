/*
 * Builds a pixel-based text style for an element from seven per-state text attributes: font
 * family, size, style, weight and kerning, text color and text decoration. loadFrom reads those
 * attributes from an Element. When none of them depends on state, it converts them once into a
 * plain PxTextStyle. Otherwise it keeps the seven Stateful parts together with the dpi in a
 * ComposedPxTextStyle, whose get resolves them for a state set and converts them on each call. The
 * dpi is fixed at creation and drives every conversion to pixels, and dpi and parts are read and
 * written in one fixed order.
 */
package com.calnolio.document.css._internal;

import com.calnolio.base.collection.set.ISet;
import com.calnolio.base.collection.set.RSet;
import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.Beamable;
import com.calnolio.base.scotty.BeamableParticle;
import com.calnolio.base.scotty.FacelessBeamableValue;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.GenericReader;
import com.calnolio.base.scotty.underthehood.GenericWriter;
import com.calnolio.base.scotty.underthehood.ValueReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;
import com.calnolio.base.string.Qid;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.document.attribute.Font;
import com.calnolio.document.attribute.Quantum;
import com.calnolio.document.attribute.TextColor;
import com.calnolio.document.attribute.TextDecoration;
import com.calnolio.document.attribute.px.PxFont;
import com.calnolio.document.attribute.px.PxTextStyle;
import com.calnolio.document.css.Stateful;
import com.calnolio.document.css.SystemAttributes;
import com.calnolio.document.element.Element;

import java.io.IOException;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

@EnhancedBySuperJava
public final class ComposedPxTextStyle extends FacelessBeamableValue implements Stateful<PxTextStyle> {
  public static final BeamInfo<ComposedPxTextStyle> BEAM_INFO = BeamInfo.of(ComposedPxTextStyle.class, 0x30b, 0x1624);
  /**
   * The dpi given here converts the font size, both text color paints and the optional decoration
   * color, so the same Quantum size yields a different pixel size at a different dpi.
   */
  public static Stateful<PxTextStyle> loadFrom(final Element from, final int dpi) {
    final Stateful<Font.Family> fontFamily = from.attributeValue(SystemAttributes.ATTRIBUTE_FONT_FAMILY);
    final Stateful<Quantum> fontSize = from.attributeValue(SystemAttributes.ATTRIBUTE_FONT_SIZE);
    final Stateful<Font.Style> fontStyle = from.attributeValue(SystemAttributes.ATTRIBUTE_FONT_STYLE);
    final Stateful<Font.Weight> fontWeight = from.attributeValue(SystemAttributes.ATTRIBUTE_FONT_WEIGHT);
    final Stateful<Font.Kerning> fontKerning = from.attributeValue(SystemAttributes.ATTRIBUTE_FONT_KERNING);
    final Stateful<TextColor> textColor = from.attributeValue(SystemAttributes.ATTRIBUTE_TEXT_COLOR);
    final Stateful<TextDecoration> textDecoration = from.attributeValue(SystemAttributes.ATTRIBUTE_TEXT_DECORATION);
    // no state dependency: resolve the text style once
    if(!fontFamily.isDynamic() && !(fontSize.isDynamic()) && !(fontStyle.isDynamic()) && !(fontWeight.isDynamic()) && !(fontKerning.isDynamic()) && !(textColor.isDynamic()) && !(textDecoration.isDynamic())) {
      // Fetched once into a local because its line, style and color are all used below.
      final TextDecoration decoration = textDecoration.defaultValue();
      // The decoration color may be null, in which case null is passed as the paint instead of
      // calling toPxPaint.
      return PxTextStyle.of(PxFont.of(fontFamily.defaultValue(), fontSize.defaultValue().toDoublePixel(dpi), fontStyle.defaultValue(), fontWeight.defaultValue(), fontKerning.defaultValue()), textColor.defaultValue().fillColor.toPxPaint(dpi), textColor.defaultValue().backgroundColor.toPxPaint(dpi), decoration.line, decoration.style, decoration.color == null? null: decoration.color.toPxPaint(dpi));
    } else {
      return new ComposedPxTextStyle(dpi, fontFamily, fontSize, fontStyle, fontWeight, fontKerning, textColor, textDecoration);
    }
  }
  /**
   * Resolution used to turn sizes and colors into pixels; it takes part in equality and in the
   * written form.
   */
  private final int dpi;
  @NotNull private final Stateful<Font.Family> fontFamily;
  @NotNull private final Stateful<Quantum> fontSize;
  @NotNull private final Stateful<Font.Style> fontStyle;
  @NotNull private final Stateful<Font.Weight> fontWeight;
  @NotNull private final Stateful<Font.Kerning> fontKerning;
  @NotNull private final Stateful<TextColor> textColor;
  @NotNull private final Stateful<TextDecoration> textDecoration;

  @EnhancedBySuperJava
  private ComposedPxTextStyle(final int dpi, @NotNull final Stateful<Font.Family> fontFamily, @NotNull final Stateful<Quantum> fontSize, @NotNull final Stateful<Font.Style> fontStyle, @NotNull final Stateful<Font.Weight> fontWeight, @NotNull final Stateful<Font.Kerning> fontKerning, @NotNull final Stateful<TextColor> textColor, @NotNull final Stateful<TextDecoration> textDecoration) {
    this.dpi = dpi;
    this.fontFamily = fontFamily;
    this.fontSize = fontSize;
    this.fontStyle = fontStyle;
    this.fontWeight = fontWeight;
    this.fontKerning = fontKerning;
    this.textColor = textColor;
    this.textDecoration = textDecoration;
    // Validation runs only after dpi and all seven parts are assigned.
    BEAM_INFO.validate(this);
  }

  @Override
  @NotNull public PxTextStyle defaultValue() {
    // Resolves every part against an empty state set, not through each part's own defaultValue.
    return get(ISet.of());
  }
  @Override
  @NotNull public PxTextStyle get(final RSet<Qid> states) {
    // Each of the seven parts is resolved against the same state set before conversion, so the
    // result matches one state combination.
    final Font.Family fFamily = fontFamily.get(states);
    final Quantum fSize = fontSize.get(states);
    final Font.Style fStyle = fontStyle.get(states);
    final Font.Weight fWeight = fontWeight.get(states);
    final Font.Kerning fKerning = fontKerning.get(states);
    final TextColor tColor = textColor.get(states);
    final TextDecoration tDecoration = textDecoration.get(states);
    // Same conversion as the static branch of loadFrom, using the stored dpi; a change to one of
    // the two conversions has to be made in the other as well.
    return PxTextStyle.of(PxFont.of(fFamily, fSize.toDoublePixel(dpi), fStyle, fWeight, fKerning), tColor.fillColor.toPxPaint(dpi), tColor.backgroundColor.toPxPaint(dpi), tDecoration.line, tDecoration.style, tDecoration.color == null? null: tDecoration.color.toPxPaint(dpi));
  }
  @Override
  public boolean isDynamic() {
    // True regardless of what the parts' own isDynamic reports.
    return true;
  }

  @GeneratedBySuperJava
  public BeamId beamId() {
    return BEAM_INFO.beamId();
  }

  @GeneratedBySuperJava
  protected ComposedPxTextStyle(final BeamableObjectReader reader) throws IOException {
    super(reader);
    // dpi is read first with readInt, then the seven parts in field order from the same
    // ValueReader, matching the sequence in $write.
    final ValueReader valueReader = reader.position("dpi");
    dpi = valueReader.readInt();
    // The font family uses readBeamableParticle with Font.Family.BEAM_INFO while every other part
    // uses readBeamable with a class; $write pairs it with writeBeamableParticle, and both sides
    // must use the same kind.
    fontFamily = (Stateful<Font.Family>) valueReader.readBeamable(Stateful.class,
        new GenericReader[]{in -> (Font.Family) in.readBeamableParticle(Font.Family.BEAM_INFO)});
    fontSize = (Stateful<Quantum>) valueReader.readBeamable(Stateful.class,
        new GenericReader[]{in -> (Quantum) in.readBeamable(Quantum.class)});
    fontStyle = (Stateful<Font.Style>) valueReader.readBeamable(Stateful.class,
        new GenericReader[]{in -> (Font.Style) in.readBeamable(Font.Style.class)});
    fontWeight = (Stateful<Font.Weight>) valueReader.readBeamable(Stateful.class,
        new GenericReader[]{in -> (Font.Weight) in.readBeamable(Font.Weight.class)});
    fontKerning = (Stateful<Font.Kerning>) valueReader.readBeamable(Stateful.class,
        new GenericReader[]{in -> (Font.Kerning) in.readBeamable(Font.Kerning.class)});
    textColor = (Stateful<TextColor>) valueReader.readBeamable(Stateful.class,
        new GenericReader[]{in -> (TextColor) in.readBeamable(TextColor.class)});
    textDecoration = (Stateful<TextDecoration>) valueReader.readBeamable(Stateful.class,
        new GenericReader[]{in -> (TextDecoration) in.readBeamable(TextDecoration.class)});
    // Validated only after every field has been read.
    reader.validate(this, BEAM_INFO);
  }

  @GeneratedBySuperJava
  protected static void $write(final ComposedPxTextStyle style, final ValueWriter writer) throws IOException {
    // Writes dpi before the parts and the parts in declaration order; any change here must be
    // mirrored in the reading constructor.
    writer.writeInt(style.dpi)
        .writeBeamable(style.fontFamily,
            new GenericWriter[]{(out, value) -> out.writeBeamableParticle((BeamableParticle) value)})
        .writeBeamable(style.fontSize,
            new GenericWriter[]{(out, value) -> out.writeBeamable((Beamable) value)})
        .writeBeamable(style.fontStyle,
            new GenericWriter[]{(out, value) -> out.writeBeamable((Beamable) value)})
        .writeBeamable(style.fontWeight,
            new GenericWriter[]{(out, value) -> out.writeBeamable((Beamable) value)})
        .writeBeamable(style.fontKerning,
            new GenericWriter[]{(out, value) -> out.writeBeamable((Beamable) value)})
        .writeBeamable(style.textColor,
            new GenericWriter[]{(out, value) -> out.writeBeamable((Beamable) value)})
        .writeBeamable(style.textDecoration,
            new GenericWriter[]{(out, value) -> out.writeBeamable((Beamable) value)});
  }

  @Override
  @GeneratedBySuperJava
  public boolean equals(final Object o) {
    if (this == o) {
      return true;
    }
    if (o != null && getClass() == o.getClass()) {
      final ComposedPxTextStyle that = (ComposedPxTextStyle) o;
      // dpi is compared too, so two styles with the same parts but different dpi are not equal.
      return dpi == that.dpi && Objects.equals(fontFamily, that.fontFamily) && Objects.equals(fontSize, that.fontSize)
          && Objects.equals(fontStyle, that.fontStyle) && Objects.equals(fontWeight, that.fontWeight)
          && Objects.equals(fontKerning, that.fontKerning) && Objects.equals(textColor, that.textColor)
          && Objects.equals(textDecoration, that.textDecoration);
    }
    return false;
  }

  @Override
  @GeneratedBySuperJava
  public int hashCode() {
    // Hashes dpi and the seven parts, the same fields equals compares.
    return Objects.hash(dpi, fontFamily, fontSize, fontStyle, fontWeight, fontKerning, textColor, textDecoration);
  }
}
