// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.io;

import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.BeamableParticle;
import com.calnolio.base.scotty.underthehood.BeamableParticleReader;
import com.calnolio.base.scotty.underthehood.BeamableParticleWriter;

import java.io.IOException;
import java.util.Objects;

/**
 * A resource identifier such as "file:/icons/save.png", kept as written.
 */
public final class Uri extends BeamableParticle {

  public static final BeamInfo<Uri> BEAM_INFO = BeamInfo.ofParticle(Uri.class, 1, 202);

  public final String value;

  /**
   * The library itself gets its Uris from its callers and from beaming; this is how they make one.
   */
  public static Uri of(String value) {
    return new Uri(value);
  }

  private Uri(String value) {
    this.value = Objects.requireNonNull(value);
    BEAM_INFO.validate(this);
  }

  /**
   * Public rather than protected so that base's own agent, in another package, can use it.
   */
  public Uri(BeamableParticleReader reader) throws IOException {
    value = reader.readString();
    reader.validate(this, BEAM_INFO);
  }

  public static void $write(Uri uri, BeamableParticleWriter writer) throws IOException {
    writer.writeString(uri.value);
  }

  /**
   * The extension of the last path segment without the dot, ignoring query and fragment: "png" for
   * "http://host/a.b/icon.png?size=2". Null when that segment has no dot or ends with it.
   */
  public String fileExtensionOrNull() {
    String path = value;
    int end = path.indexOf('#');
    if (end >= 0) {
      path = path.substring(0, end);
    }
    end = path.indexOf('?');
    if (end >= 0) {
      path = path.substring(0, end);
    }
    String segment = path.substring(path.lastIndexOf('/') + 1);
    int dot = segment.lastIndexOf('.');
    return dot < 0 || dot == segment.length() - 1 ? null : segment.substring(dot + 1);
  }

  @Override
  public BeamId beamId() {
    return BEAM_INFO.beamId();
  }

  @Override
  public boolean equals(Object o) {
    return this == o || (o instanceof Uri && value.equals(((Uri) o).value));
  }

  @Override
  public int hashCode() {
    return value.hashCode();
  }

  @Override
  public String toString() {
    return value;
  }
}
