// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.scotty;

import com.calnolio.base.scotty.underthehood.BeamableDef;
import com.calnolio.base.scotty.underthehood.BeamableObjectDef;
import com.calnolio.base.scotty.underthehood.BeamableParticleDef;
import com.calnolio.base.scotty.underthehood.BeamableParticleWriter;
import com.calnolio.base.scotty.underthehood.GenericWriter;
import com.calnolio.base.scotty.underthehood.ValueWriter;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Writes a beam: binary, big-endian. Primitives are written untagged, in the order the {@code $write}s write
 * them; beamables, particles and any-values are preceded by a {@link Tags tag}. Each object gets a handle
 * (its number in the order of writing) and is written once; later it is written as a reference.
 */
final class BeamOutput implements ValueWriter {

  private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
  private final DataOutputStream out = new DataOutputStream(bytes);
  private final Map<Object, Integer> handles = new IdentityHashMap<>();
  private final BeamableParticleWriter particleWriter = new BeamableParticleWriter() {
    @Override
    public void writeString(String value) throws IOException {
      BeamOutput.this.writeString(value);
    }

    @Override
    public void writeInt(int value) throws IOException {
      out.writeInt(value);
    }

    @Override
    public void writeLong(long value) throws IOException {
      out.writeLong(value);
    }

    @Override
    public void writeDouble(double value) throws IOException {
      out.writeDouble(value);
    }
  };

  byte[] toByteArray() {
    return bytes.toByteArray();
  }

  @Override
  public ValueWriter writeInt(int value) throws IOException {
    out.writeInt(value);
    return this;
  }

  @Override
  public ValueWriter writeDouble(double value) throws IOException {
    out.writeDouble(value);
    return this;
  }

  @Override
  public ValueWriter writeBoolean(boolean value) throws IOException {
    out.writeBoolean(value);
    return this;
  }

  /**
   * The length of the UTF-8 bytes (-1 for null), then the bytes.
   */
  @Override
  public ValueWriter writeString(String value) throws IOException {
    if (value == null) {
      out.writeInt(-1);
    } else {
      byte[] utf8 = value.getBytes(StandardCharsets.UTF_8);
      out.writeInt(utf8.length);
      out.write(utf8);
    }
    return this;
  }

  @Override
  public ValueWriter writeIntObject(Object value) throws IOException {
    return writeInt((Integer) value);
  }

  @Override
  public ValueWriter writeAny(Object value) throws IOException {
    if (value instanceof Boolean v) {
      out.writeByte(Tags.BOOLEAN);
      out.writeBoolean(v);
    } else if (value instanceof Byte v) {
      out.writeByte(Tags.BYTE);
      out.writeByte(v);
    } else if (value instanceof Short v) {
      out.writeByte(Tags.SHORT);
      out.writeShort(v);
    } else if (value instanceof Integer v) {
      out.writeByte(Tags.INT);
      out.writeInt(v);
    } else if (value instanceof Long v) {
      out.writeByte(Tags.LONG);
      out.writeLong(v);
    } else if (value instanceof Float v) {
      out.writeByte(Tags.FLOAT);
      out.writeFloat(v);
    } else if (value instanceof Double v) {
      out.writeByte(Tags.DOUBLE);
      out.writeDouble(v);
    } else if (value instanceof Character v) {
      out.writeByte(Tags.CHAR);
      out.writeChar(v);
    } else if (value instanceof String v) {
      out.writeByte(Tags.STRING);
      writeString(v);
    } else {
      writeBeamable(value);
    }
    return this;
  }

  @Override
  public ValueWriter writeBeamable(Object value, GenericWriter... typeArgWriters) throws IOException {
    if (value == null) {
      out.writeByte(Tags.NULL);
      return this;
    }
    if (!(value instanceof Beamable beamable)) {
      throw new IllegalArgumentException(value.getClass().getName() + " is not beamable");
    }
    BeamId beamId = beamable.beamId();
    BeamableDef<?> def = Agents.def(beamId);
    switch (def.info().kind) {
      case ENUM -> {
        out.writeByte(Tags.ENUM);
        out.writeLong(beamId.asLong());
        out.writeInt(((Enum<?>) value).ordinal());
      }
      case PARTICLE -> {
        out.writeByte(Tags.PARTICLE);
        out.writeLong(beamId.asLong());
        ((BeamableParticleDef<?>) def).writeInstance(value, particleWriter);
      }
      default -> {
        Integer handle = handles.get(value);
        if (handle != null) {
          out.writeByte(Tags.REF);
          out.writeInt(handle);
        } else {
          handles.put(value, handles.size());
          out.writeByte(Tags.OBJECT);
          out.writeLong(beamId.asLong());
          if (typeArgWriters.length == 0) {
            // Without writers, each type argument (if the class is generified) is written with writeAny.
            typeArgWriters = new GenericWriter[def.info().clazz.getTypeParameters().length];
            Arrays.fill(typeArgWriters, (GenericWriter) ValueWriter::writeAny);
          }
          ((BeamableObjectDef<?>) def).writeInstance(value, this, typeArgWriters);
        }
      }
    }
    return this;
  }

  @Override
  public ValueWriter writeBeamableParticle(BeamableParticle particle) throws IOException {
    if (particle == null) {
      out.writeByte(Tags.NULL);
    } else {
      out.writeByte(Tags.INLINE_PARTICLE);
      ((BeamableParticleDef<?>) Agents.def(particle.beamId())).writeInstance(particle, particleWriter);
    }
    return this;
  }
}
