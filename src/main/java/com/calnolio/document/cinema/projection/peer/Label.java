/*
 * Holds a Target's label text and style, lays that text out as one ParagraphLine per RichText
 * entry, and publishes the combined size to the owner's projection layout as a LayoutPref. Layout
 * runs only while the owner has a peer, because text metrics come from it. draw stacks the lines
 * downward from the top-left corner of the given bounds. detach clears both the owner's reference
 * to this label and the label pref in the layout.
 */
package com.calnolio.document.cinema.projection.peer;

import com.calnolio.base.collection.list.IList;
import com.calnolio.base.collection.list.IListBuilder;
import com.calnolio.base.numeric.Numerics;
import com.calnolio.document.attribute.Paragraph;
import com.calnolio.document.attribute.RichText;
import com.calnolio.document.attribute.px.PxBounds;
import com.calnolio.document.attribute.px.PxTextStyle;
import com.calnolio.document.layout.LayoutPref;
import com.calnolio.document.paragraph.ParagraphLine;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Label {
  private final Target owner;
  /**
   * Must not be empty: the constructor asserts isPresent, and relayout relies on there being a
   * first line.
   */
  private @NotNull IList<RichText> text;
  private @NotNull PxTextStyle textStyle;
  /**
   * lines and layoutPref stay null until relayout runs while the owner has a peer; draw asserts
   * that both are set.
   */
  private @Nullable IList<ParagraphLine> lines;
  private @Nullable LayoutPref layoutPref;

  Label(Target owner, IList<RichText> text, @NotNull PxTextStyle textStyle) {
    assert text.isPresent();

    this.owner = owner;
    this.text = text;
    this.textStyle = textStyle;

    // Lays out right away, so when a peer is present the layout learns the label's size during
    // construction.
    relayout();
  }

  public void setTextStyle(PxTextStyle textStyle) {
    // Relayout happens only when the style actually changes.
    if (!this.textStyle.equals(textStyle)) {
      this.textStyle = textStyle;
      relayout();
    }
  }

  public void setTextAndTextStyle(
      @NotNull IList<RichText> text, @NotNull PxTextStyle textStyle) {
    if (this.text.equals(text) && this.textStyle.equals(textStyle))
      return;

    // Empty text removes the label from its owner instead of laying it out, because relayout would
    // find no first line; this object keeps its previous text.
    if (text.isEmpty()) {
      detach();
    }
    else {
      this.text = text;
      this.textStyle = textStyle;
      relayout();
    }
  }

  public String debugInfo() {
    // Forces a fresh layout first; the assertion holds only when the owner has a peer.
    relayout();
    assert layoutPref != null;
    return "text=" + text + ", labelAscent=" + layoutPref.ascent;
  }

  void refresh() {
    relayout();
  }

  void draw(Canvas canvas, PxBounds bounds) {
    assert layoutPref != null;
    assert lines != null;

    int dy = 0;
    // Each line's top is placed at the sum of the heights of the lines before it: with heights 14
    // and 16, the lines are drawn at y and y + 14.
    for (ParagraphLine line : lines) {
      line.draw(bounds.x, bounds.y + dy, canvas);
      dy += line.height;
    }
  }

  void detach() {
    owner.label = null;
    // Clearing the pref as well keeps the layout from holding the size of a label that no longer
    // exists.
    owner.projection.layout.setLabelLayoutPref(null);
  }

  private void relayout() {
    // Without a peer there are no text metrics, so the fields keep their previous values.
    if (owner.peer.isPresent()) {
      PxTextStyle textStyle = this.textStyle;
      int dpi = owner.dpi();

      IListBuilder<ParagraphLine> linesBuilder = IListBuilder.of();

      ParagraphLine firstLine = null;
      int advance = 0;
      int height = 0;
      for (RichText richText : text) {
        ParagraphLine line;
        if (firstLine == null) {
          line = firstLine = ParagraphLine.of(
              Paragraph.of(IList.ofAll(richText.runs)),
              textStyle, font -> owner.peer().textMetrics(font), dpi);
        }
        else {
          line = ParagraphLine.of(
              Paragraph.of(richText.runs),
              textStyle, font -> owner.peer().textMetrics(font), dpi);
        }

        linesBuilder.inject(line);
        // The width is the widest line and the height is the sum of all line heights: lines of
        // 40×14 and 60×16 give 60×30. Ascent and strike-through offset come from the first line
        // only.
        advance = Numerics.maxOf(advance, line.advance);
        height += line.height;
      }

      assert firstLine != null;

      lines = linesBuilder.build();
      this.layoutPref = LayoutPref.of(advance, height, firstLine.ascent,
          firstLine.strikeThroughOffset);
      owner.projection.layout.setLabelLayoutPref(layoutPref);
    }
  }

}
