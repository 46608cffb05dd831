/*
 * Combines three per-state attributes of an element, background radii, padding and border, into
 * one Stateful Decoration. loadFrom reads the three attribute values from an Element. When none of
 * them depends on state, it resolves them once into a plain Decoration. Otherwise it keeps the
 * three Stateful parts in a ComposedDecoration, which rebuilds a Decoration from them on every get
 * call. The parts are read and written through the Beamable reader and writer in one fixed order.
 */
package com.calnolio.document.css._internal;

import com.calnolio.base.collection.set.ISet;
import com.calnolio.base.collection.set.RSet;
import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.Beamable;
import com.calnolio.base.scotty.FacelessBeamableValue;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.GenericReader;
import com.calnolio.base.scotty.underthehood.GenericWriter;
import com.calnolio.base.scotty.underthehood.ValueReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;
import com.calnolio.base.string.Qid;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.document.attribute.Border;
import com.calnolio.document.attribute.Insets;
import com.calnolio.document.attribute.Radii;
import com.calnolio.document.attribute._internal.Decoration;
import com.calnolio.document.css.Stateful;
import com.calnolio.document.css.SystemAttributes;
import com.calnolio.document.element.Element;

import java.io.IOException;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

@EnhancedBySuperJava
public final class ComposedDecoration extends FacelessBeamableValue implements Stateful<Decoration> {
  public static final BeamInfo<ComposedDecoration> BEAM_INFO = BeamInfo.of(ComposedDecoration.class, 0x30b, 0x162d);
  /**
   * All three parts must be non-dynamic for the shortcut; a state-dependent border with fixed
   * padding and radii still yields a ComposedDecoration holding all three.
   */
  public static Stateful<Decoration> loadFrom(final Element from) {
    final Stateful<Radii> bgRadii = from.attributeValue(SystemAttributes.ATTRIBUTE_BACKGROUND_RADII);
    final Stateful<Insets> padding = from.attributeValue(SystemAttributes.ATTRIBUTE_PADDING);
    final Stateful<Border> border = from.attributeValue(SystemAttributes.ATTRIBUTE_BORDER);
    // no state dependency: resolve the decoration once
    if(!bgRadii.isDynamic() && !(padding.isDynamic()) && !(border.isDynamic())) {
      return Decoration.of(bgRadii.defaultValue(), padding.defaultValue(), border.defaultValue());
    } else {
      return new ComposedDecoration(bgRadii, padding, border);
    }
  }
  @NotNull private final Stateful<Radii> backgroundRadii;
  @NotNull private final Stateful<Insets> padding;
  @NotNull private final Stateful<Border> border;

  @EnhancedBySuperJava
  private ComposedDecoration(@NotNull final Stateful<Radii> backgroundRadii
                           , @NotNull final Stateful<Insets> padding
                           , @NotNull final Stateful<Border> border) {
    this.backgroundRadii = backgroundRadii;
    this.padding = padding;
    this.border = border;
    // Runs after all three fields are assigned, so validation sees the complete object.
    BEAM_INFO.validate(this);
  }

  @Override
  @NotNull public Decoration defaultValue() {
    // Resolves each part against an empty state set rather than calling each part's own
    // defaultValue.
    return get(ISet.of());
  }
  @Override
  @NotNull public Decoration get(final RSet<Qid> states) {
    // All three parts are resolved against the same state set, so radii, padding and border
    // reflect one state combination.
    return Decoration.of(backgroundRadii.get(states), padding.get(states), border.get(states));
  }
  @Override
  public boolean isDynamic() {
    // True whatever the parts report; loadFrom only creates this class when at least one part is
    // dynamic.
    return true;
  }

  @GeneratedBySuperJava
  public BeamId beamId() {
    return BEAM_INFO.beamId();
  }

  @GeneratedBySuperJava
  protected ComposedDecoration(final BeamableObjectReader reader) throws IOException {
    super(reader);
    // The three parts are read in sequence from the one ValueReader positioned at backgroundRadii,
    // in the order $write emits them; reordering either side would assign stored values to the
    // wrong fields.
    final ValueReader valueReader = reader.position("backgroundRadii");
    backgroundRadii = (Stateful<Radii>) valueReader.readBeamable(Stateful.class,
        new GenericReader[]{in -> (Radii) in.readBeamable(Radii.class)});
    padding = (Stateful<Insets>) valueReader.readBeamable(Stateful.class,
        new GenericReader[]{in -> (Insets) in.readBeamable(Insets.class)});
    border = (Stateful<Border>) valueReader.readBeamable(Stateful.class,
        new GenericReader[]{in -> (Border) in.readBeamable(Border.class)});
    reader.validate(this, BEAM_INFO);
  }

  @GeneratedBySuperJava
  protected static void $write(final ComposedDecoration decoration, final ValueWriter writer) throws IOException {
    // The write order backgroundRadii, padding, border must match the reading constructor.
    writer.writeBeamable(decoration.backgroundRadii,
            new GenericWriter[]{(out, value) -> out.writeBeamable((Beamable) value)})
        .writeBeamable(decoration.padding,
            new GenericWriter[]{(out, value) -> out.writeBeamable((Beamable) value)})
        .writeBeamable(decoration.border,
            new GenericWriter[]{(out, value) -> out.writeBeamable((Beamable) value)});
  }

  @Override
  @GeneratedBySuperJava
  public boolean equals(final Object o) {
    if (this == o) {
      return true;
    }
    if (o != null && getClass() == o.getClass()) {
      final ComposedDecoration that = (ComposedDecoration) o;
      return Objects.equals(backgroundRadii, that.backgroundRadii) && Objects.equals(padding, that.padding)
          && Objects.equals(border, that.border);
    }
    return false;
  }

  @Override
  @GeneratedBySuperJava
  public int hashCode() {
    // Uses the same three fields as equals, so equal instances hash alike.
    return Objects.hash(backgroundRadii, padding, border);
  }
}
