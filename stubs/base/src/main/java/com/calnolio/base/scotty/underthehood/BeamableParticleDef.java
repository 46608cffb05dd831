// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.scotty.underthehood;

import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;

import java.io.IOException;

/**
 * The definition of a particle: a value carried by one primitive payload.
 *
 * @param <T> the class
 */
public final class BeamableParticleDef<T> extends BeamableDef<T> {

  /**
   * The reading constructor of a particle.
   */
  @FunctionalInterface
  public interface Reader<S> {
    S read(BeamableParticleReader reader) throws IOException;
  }

  /**
   * The {@code $write} of a particle.
   */
  @FunctionalInterface
  public interface Writer<S> {
    void write(S value, BeamableParticleWriter writer) throws IOException;
  }

  /**
   * The type of the payload.
   */
  final Type valueType;
  private Reader<? extends T> reader;
  private Writer<? super T> writer;

  BeamableParticleDef(BeamInfo<T> info, Type valueType, String name) {
    super(info, name);
    this.valueType = valueType;
  }

  public BeamableParticleDef<T> superClass(BeamId superClass) {
    this.superClass = superClass;
    return this;
  }

  public BeamableParticleDef<T> read(Reader<? extends T> reader) {
    this.reader = reader;
    return this;
  }

  public BeamableParticleDef<T> write(Writer<? super T> writer) {
    this.writer = writer;
    return this;
  }

  /**
   * Reads the payload of a particle with the reader of this definition.
   */
  public T readInstance(BeamableParticleReader particleReader) throws IOException {
    return reader.read(particleReader);
  }

  /**
   * Writes the payload of a particle with the writer of this definition.
   */
  @SuppressWarnings("unchecked")
  public void writeInstance(Object value, BeamableParticleWriter particleWriter) throws IOException {
    writer.write((T) value, particleWriter);
  }
}
