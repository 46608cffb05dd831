// Stand-in back end for running the library here: text metrics from the font size and text length.
package com.calnolio.document.standin;

import com.calnolio.document.attribute.px.PxFont;
import com.calnolio.document.cinema.projection.peer.TextMetrics;

/**
 * A plain proportional font: every character advances 0.6 of the font size; ascent, descent and
 * leading are 0.8, 0.2 and 0.1 of it. Offsets follow the usual convention: negative is above the
 * baseline.
 */
final class StandInTextMetrics implements TextMetrics {
  private final double size;

  StandInTextMetrics(PxFont font) {
    this.size = font.size;
  }

  private int part(double fraction) {
    return (int) Math.round(size * fraction);
  }

  @Override
  public int advance(String text) {
    return (int) Math.round(text.length() * size * 0.6);
  }

  @Override
  public int ascent() {
    return part(0.8);
  }

  @Override
  public int descent() {
    return part(0.2);
  }

  @Override
  public int leading() {
    return part(0.1);
  }

  @Override
  public int height() {
    return ascent() + descent() + leading();
  }

  @Override
  public int strikeThroughOffset() {
    return -part(0.3);
  }

  @Override
  public int strikeThroughThickness() {
    return Math.max(1, part(0.07));
  }

  @Override
  public int underlineOffset() {
    return Math.max(1, part(0.1));
  }

  @Override
  public int underlineThickness() {
    return Math.max(1, part(0.07));
  }
}
