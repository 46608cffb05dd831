// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.string;

import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.BeamableParticle;
import com.calnolio.base.scotty.DeeplyImmutableBeamable;
import com.calnolio.base.scotty.underthehood.BeamableParticleReader;
import com.calnolio.base.scotty.underthehood.BeamableParticleWriter;

import java.io.IOException;
import java.util.Objects;

/**
 * Text that can be shown to a user: a string without control characters. It may be empty.
 */
public final class Text extends BeamableParticle implements DeeplyImmutableBeamable {

  public static final BeamInfo<Text> BEAM_INFO = BeamInfo.ofParticle(Text.class, 1, 201)
      .check(Text::invalidCharMessage)
      .build();

  public static final Text EMPTY = of("");

  public final String value;

  /**
   * @throws IllegalArgumentException if a character of value is not {@link #isValid(char) valid}
   */
  public static Text of(String value) {
    return new Text(value);
  }

  /**
   * Control characters (U+0000 to U+001F and U+007F to U+009F) are not valid.
   */
  public static boolean isValid(char c) {
    return !Character.isISOControl(c);
  }

  private Text(String value) {
    this.value = Objects.requireNonNull(value);
    BEAM_INFO.validate(this);
  }

  /**
   * Public rather than protected so that base's own agent, in another package, can use it.
   */
  public Text(BeamableParticleReader reader) throws IOException {
    value = reader.readString();
    reader.validate(this, BEAM_INFO);
  }

  public static void $write(Text text, BeamableParticleWriter writer) throws IOException {
    writer.writeString(text.value);
  }

  public boolean isEmpty() {
    return value.isEmpty();
  }

  private static String invalidCharMessage(Text text) {
    for (int i = 0; i < text.value.length(); i++) {
      if (!isValid(text.value.charAt(i))) {
        return "invalid character U+" + String.format("%04X", (int) text.value.charAt(i)) + " at index " + i;
      }
    }
    return null;
  }

  @Override
  public BeamId beamId() {
    return BEAM_INFO.beamId();
  }

  @Override
  public boolean equals(Object o) {
    return this == o || (o instanceof Text && value.equals(((Text) o).value));
  }

  @Override
  public int hashCode() {
    return value.hashCode();
  }

  /**
   * The plain text.
   */
  @Override
  public String toString() {
    return value;
  }
}
