/*
 * Abstract input method that records the set of modifiers active when the input happened;
 * subclasses pass that set to the package-private constructor. In the written form the set comes
 * first. The reader constructor reads it at position "modifiers", and subclass writers call $write
 * here before writing their own fields, so both sides keep the same order. Equality and hash cover
 * only the modifiers, and the getClass test keeps instances of two subclasses unequal even when
 * their modifiers match.
 */
package com.calnolio.document.event;

import com.calnolio.base.collection.set.ISet;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.Beamable;
import com.calnolio.base.scotty.FacelessBeamableValue;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.GenericReader;
import com.calnolio.base.scotty.underthehood.GenericWriter;
import com.calnolio.base.scotty.underthehood.ValueWriter;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;

import java.io.IOException;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * The input that caused an interaction, together with the modifiers that were active.
 */
@EnhancedBySuperJava
public abstract class InputMethod extends FacelessBeamableValue {

  /**
   * The modifiers that were pressed while the event occurred.
   */
  @NotNull
  public final ISet<Modifier> modifiers;

  /**
   * Creates a new instance.
   */
  @EnhancedBySuperJava
  InputMethod(@NotNull ISet<Modifier> modifiers) {
    this.modifiers = modifiers;

    BEAM_INFO.validate(this);
  }

  @GeneratedBySuperJava
  protected InputMethod(BeamableObjectReader reader) throws IOException {
    super(reader);
    // The element reader tells the set reader to read each element as a Modifier, since the ISet
    // type alone does not say so.
    modifiers = (ISet) reader.position("modifiers")
        .readBeamable(ISet.class,
            new GenericReader[]{elementReader -> (Modifier) elementReader.readBeamable(Modifier.class)});
    reader.validate(this, BEAM_INFO);
  }

  @GeneratedBySuperJava
  protected static void $write(InputMethod method, ValueWriter writer) throws IOException {
    // Mirrors the reader: each set element is written as a beamable.
    writer.writeBeamable(method.modifiers,
        new GenericWriter[]{(elementWriter, element) -> elementWriter.writeBeamable((Beamable) element)});
  }

  @Override
  @GeneratedBySuperJava
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Compares exact runtime classes rather than instanceof, so equality stays symmetric between
    // subclasses.
    if (o != null && getClass() == o.getClass()) {
      InputMethod method = (InputMethod) o;
      return Objects.equals(modifiers, method.modifiers);
    }
    return false;
  }

  @Override
  @GeneratedBySuperJava
  public int hashCode() {
    return Objects.hash(modifiers);
  }

  public static final BeamInfo<InputMethod> BEAM_INFO
      = BeamInfo.ofAbstract(InputMethod.class, 779, 4875);

}
