/*
 * In-memory Clipboard singleton that keeps the last saved value in one field. load returns that
 * value only when it fits the requested class, and null otherwise. loadAsText returns a Text value
 * directly, or else builds one from toString, putting an underscore in place of each character
 * that Text.isValid rejects.
 */
package com.calnolio.document.cinema.clipboard._internal;

import com.calnolio.base.scotty.Beamable;
import com.calnolio.base.string.Text;
import com.calnolio.document.cinema.clipboard.Clipboard;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FakeClipboard implements Clipboard {

  public static final Clipboard INSTANCE = new FakeClipboard();

  private @Nullable Beamable content;

  private FakeClipboard() {
  }

  @Override
  public @Nullable <E extends Beamable> E load(@NotNull Class<E> type) {
    if (content == null) {
      return null;
    }
    // Subclasses also match, so asking for a supertype returns the value, while an unrelated type
    // gives null.
    if (type.isAssignableFrom(content.getClass())) {
      return type.cast(content);
    }
    return null;
  }

  @Override
  public void save(@Nullable Beamable content) {
    this.content = content;
  }

  @Override
  public @Nullable Text loadAsText() {
    if (content == null) {
      return null;
    }
    if (content instanceof Text) {
      return (Text) content;
    }
    return sanitize(content.toString());
  }

  private @Nullable Text sanitize(@NotNull String text) {
    // An empty toString yields null rather than an empty Text.
    if (text.isEmpty()) {
      return null;
    }
    StringBuilder builder = new StringBuilder();
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      builder.append(Text.isValid(c) ? c : '_');
    }
    return Text.of(builder.toString());
  }
}
