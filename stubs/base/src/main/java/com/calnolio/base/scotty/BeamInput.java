// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.scotty;

import com.calnolio.base.scotty.underthehood.BeamableDef;
import com.calnolio.base.scotty.underthehood.BeamableObjectDef;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.BeamableParticleDef;
import com.calnolio.base.scotty.underthehood.BeamableParticleReader;
import com.calnolio.base.scotty.underthehood.GenericReader;
import com.calnolio.base.scotty.underthehood.ValueReader;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.StreamCorruptedException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads a beam that {@link BeamOutput} wrote. Each object read gets the next handle as soon as its tag is
 * read; the slot is filled when the object is registered (the base reading constructors register it before
 * its fields are read), or with the object read at the latest when its reading ends.
 */
final class BeamInput implements ValueReader, BeamableParticleReader {

  private final DataInputStream in;
  private final List<Object> objects = new ArrayList<>();
  private int peekedTag = -1;

  BeamInput(byte[] bytes) {
    in = new DataInputStream(new ByteArrayInputStream(bytes));
  }

  private int peekTag() throws IOException {
    if (peekedTag < 0) {
      peekedTag = in.readUnsignedByte();
    }
    return peekedTag;
  }

  private int readTag() throws IOException {
    int tag = peekTag();
    peekedTag = -1;
    return tag;
  }

  @Override
  public int readInt() throws IOException {
    return in.readInt();
  }

  @Override
  public long readLong() throws IOException {
    return in.readLong();
  }

  @Override
  public double readDouble() throws IOException {
    return in.readDouble();
  }

  @Override
  public boolean readBoolean() throws IOException {
    return in.readBoolean();
  }

  @Override
  public String readString() throws IOException {
    int length = in.readInt();
    if (length < 0) {
      return null;
    }
    byte[] utf8 = new byte[length];
    in.readFully(utf8);
    return new String(utf8, StandardCharsets.UTF_8);
  }

  @Override
  public Object readAny() throws IOException {
    int tag = peekTag();
    if (tag < Tags.BOOLEAN) {
      return readBeamable(Object.class);
    }
    readTag();
    // Each arm is boxed to its own class (the target type is Object).
    return switch (tag) {
      case Tags.BOOLEAN -> in.readBoolean();
      case Tags.BYTE -> in.readByte();
      case Tags.SHORT -> in.readShort();
      case Tags.INT -> in.readInt();
      case Tags.LONG -> in.readLong();
      case Tags.FLOAT -> in.readFloat();
      case Tags.DOUBLE -> in.readDouble();
      case Tags.CHAR -> in.readChar();
      case Tags.STRING -> readString();
      default -> throw new StreamCorruptedException("Unknown tag " + tag);
    };
  }

  @Override
  public <T> T readBeamable(Class<T> type, GenericReader... typeArgReaders) throws IOException {
    int tag = readTag();
    Object value = switch (tag) {
      case Tags.NULL -> null;
      case Tags.REF -> {
        int handle = in.readInt();
        Object object = objects.get(handle);
        if (object == null) {
          throw new IllegalStateException("Object " + handle + " is referred to before its reader registered it");
        }
        yield object;
      }
      case Tags.ENUM -> {
        BeamableDef<?> def = Agents.def(in.readLong());
        yield def.info().clazz.getEnumConstants()[in.readInt()];
      }
      case Tags.PARTICLE -> ((BeamableParticleDef<?>) Agents.def(in.readLong())).readInstance(this);
      case Tags.OBJECT -> {
        BeamableDef<?> def = Agents.def(in.readLong());
        int handle = objects.size();
        objects.add(null);
        if (typeArgReaders.length == 0) {
          // Without readers, each type argument (if the class is generified) is read with readAny.
          typeArgReaders = new GenericReader[def.info().clazz.getTypeParameters().length];
          Arrays.fill(typeArgReaders, (GenericReader) ValueReader::readAny);
        }
        Object object = ((BeamableObjectDef<?>) def).readInstance(new ObjectReader(handle), typeArgReaders);
        if (objects.get(handle) == null) {
          objects.set(handle, object);
        }
        yield object;
      }
      default -> throw new StreamCorruptedException("Tag " + tag + " where a beamable is expected");
    };
    return type.cast(value);
  }

  @Override
  public <T> T readBeamableParticle(BeamInfo<T> info) throws IOException {
    int tag = readTag();
    BeamableDef<?> def = switch (tag) {
      case Tags.NULL -> null;
      case Tags.INLINE_PARTICLE -> Agents.def(info.beamId());
      case Tags.PARTICLE -> Agents.def(in.readLong());
      default -> throw new StreamCorruptedException("Tag " + tag + " where a particle is expected");
    };
    return def == null ? null : info.clazz.cast(((BeamableParticleDef<?>) def).readInstance(this));
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T> T readNullable(GenericReader reader) throws IOException {
    if (peekTag() == Tags.NULL) {
      readTag();
      return null;
    }
    return (T) reader.read(this);
  }

  @Override
  public <T> void validate(T particle, BeamInfo<T> info) {
    info.validate(particle);
  }

  /**
   * The reader given to the reading constructor or factory of one object.
   */
  private final class ObjectReader implements BeamableObjectReader {

    private final int handle;

    ObjectReader(int handle) {
      this.handle = handle;
    }

    @Override
    public ValueReader position(String fieldName) {
      return BeamInput.this;
    }

    @Override
    public <T> void validate(T object, BeamInfo<T> info) {
      info.validate(object);
    }

    @Override
    public void register(Object object) {
      Object known = objects.get(handle);
      if (known == null) {
        objects.set(handle, object);
      } else if (known != object) {
        throw new IllegalStateException("Object " + handle + " is already registered as another object");
      }
    }
  }
}
