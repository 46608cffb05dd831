// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.scotty.underthehood;

import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The definition of a beamable object, value, abstract class or enum. Enums and abstract classes have no
 * reader and writer; a generified class has a typed reader and writer, which get a reader or writer per type
 * argument.
 *
 * @param <T> the class
 */
public final class BeamableObjectDef<T> extends BeamableDef<T> {

  /**
   * A reading constructor or factory.
   */
  @FunctionalInterface
  public interface Reader<S> {
    S read(BeamableObjectReader reader) throws IOException;
  }

  /**
   * A {@code $write}.
   */
  @FunctionalInterface
  public interface Writer<S> {
    void write(S value, ValueWriter writer) throws IOException;
  }

  /**
   * The reading constructor of a generified class.
   */
  @FunctionalInterface
  public interface TypedReader<S> {
    S read(BeamableObjectReader reader, GenericReader[] typeArgReaders) throws IOException;
  }

  /**
   * The {@code $write} of a generified class.
   */
  @FunctionalInterface
  public interface TypedWriter<S> {
    void write(S value, ValueWriter writer, GenericWriter[] typeArgWriters) throws IOException;
  }

  private final Map<String, Type> fields = new LinkedHashMap<>();
  private final Set<String> transientFields = new LinkedHashSet<>();
  private Reader<? extends T> reader;
  private Writer<? super T> writer;
  private TypedReader<? extends T> typedReader;
  private TypedWriter<? super T> typedWriter;

  BeamableObjectDef(BeamInfo<T> info, String name) {
    super(info, name);
  }

  public BeamableObjectDef<T> superClass(BeamId superClass) {
    this.superClass = superClass;
    return this;
  }

  /**
   * Declares a field of this level, in the order in which it is written.
   */
  public BeamableObjectDef<T> field(int sinceVersion, String name, Type type) {
    fields.put(name, type);
    return this;
  }

  /**
   * Declares a transient field (not beamed; its reading constructor remakes it).
   */
  public BeamableObjectDef<T> transientField(String name) {
    transientFields.add(name);
    return this;
  }

  public BeamableObjectDef<T> read(Reader<? extends T> reader) {
    this.reader = reader;
    return this;
  }

  public BeamableObjectDef<T> write(Writer<? super T> writer) {
    this.writer = writer;
    return this;
  }

  public BeamableObjectDef<T> readTyped(TypedReader<? extends T> typedReader) {
    this.typedReader = typedReader;
    return this;
  }

  public BeamableObjectDef<T> writeTyped(TypedWriter<? super T> typedWriter) {
    this.typedWriter = typedWriter;
    return this;
  }

  /**
   * Reads an instance with the reader of this definition.
   *
   * @param typeArgReaders used by a typed reader only
   */
  public T readInstance(BeamableObjectReader objectReader, GenericReader[] typeArgReaders) throws IOException {
    if (typedReader != null) {
      return typedReader.read(objectReader, typeArgReaders);
    }
    if (reader == null) {
      throw new IllegalStateException(this + " has no reader");
    }
    return reader.read(objectReader);
  }

  /**
   * Writes an instance with the writer of this definition.
   *
   * @param typeArgWriters used by a typed writer only
   */
  @SuppressWarnings("unchecked")
  public void writeInstance(Object value, ValueWriter valueWriter, GenericWriter[] typeArgWriters) throws IOException {
    if (typedWriter != null) {
      typedWriter.write((T) value, valueWriter, typeArgWriters);
    } else if (writer != null) {
      writer.write((T) value, valueWriter);
    } else {
      throw new IllegalStateException(this + " has no writer");
    }
  }
}
