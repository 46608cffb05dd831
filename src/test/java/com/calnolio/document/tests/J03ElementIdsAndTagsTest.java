/*
 * Covers finding elements by id, how ids, tags and forced values are kept in an element's Extras,
 * and how forced values override the cascade. Extras collapses back to the shared Extras.NONE
 * instance whenever nothing is set, and the tests compare against it with assertSame.
 */
package com.calnolio.document.tests;

import static com.calnolio.document.tests.Widgets.SIZE;
import static com.calnolio.document.tests.Widgets.TINT;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.calnolio.base.collection.iterate.ObjectIterable;
import com.calnolio.base.collection.set.ISet;
import com.calnolio.base.string.Qid;
import com.calnolio.document.attribute.Color;
import com.calnolio.document.attribute.Font;
import com.calnolio.document.attribute.Quantum;
import com.calnolio.document.css.CssBuilder;
import com.calnolio.document.css.Css;
import com.calnolio.document.css.Extras;
import com.calnolio.document.css.ExtrasBuilder;
import com.calnolio.document.css.SystemAttributes;
import com.calnolio.document.element.window.Surface;
import com.calnolio.document.tests.Widgets.Box;
import com.calnolio.document.tests.Widgets.Panel;

import java.util.NoSuchElementException;

import org.junit.jupiter.api.Test;

/** J3: identify, tag and find elements; per-element overrides. */
class J03ElementIdsAndTagsTest {
  private static final Qid A = Qid.of("test.a");
  private static final Qid B = Qid.of("test.b");
  private static final Qid T = Qid.of("test.t");
  private static final Qid U = Qid.of("test.u");

  @Test
  void taggedDescendantIsFoundById() {
    Box leaf = new Box();
    Box root = new Box(new Box(leaf), new Box());
    leaf.setId(A);
    leaf.presentTag(T);

    assertSame(leaf, root.lookup(A));
    // A surface looks up through its content, reaching the same leaf.
    assertSame(leaf, new Surface(Color.WHITE, root).lookup(A));
    assertEquals(ISet.of(T), leaf.extras.get().tags());
    assertNull(root.lookupOrNull(B));
    assertThrows(NoSuchElementException.class, () -> root.lookup(B));
  }

  @Test
  void lookupIsDepthFirstAndSearchesOnlyTheSubtree() {
    Box deep = new Box();
    Box shallow = new Box();
    Box first = new Box(new Box(deep));
    Box root = new Box(first, shallow);
    deep.setId(A);
    shallow.setId(A);
    // Depth-first order reaches deep, under the first child, before shallow, the second child.
    assertSame(deep, root.lookup(A));

    root.setId(A);
    // The element itself is checked first, so root now wins.
    assertSame(root, root.lookup(A));
    shallow.setId(B);
    // Only first's subtree is searched, so shallow is not found.
    assertNull(first.lookupOrNull(B));
  }

  @Test
  void tagsAndIdGoBackToNone() {
    Box box = new Box();
    // An empty tag list keeps NONE.
    box.presentTags(ObjectIterable.of());
    assertSame(Extras.NONE, box.extras.get());
    box.presentTag(T);
    Extras tagged = box.extras.get();
    box.presentTag(T);
    // Adding a tag that is already present leaves the same Extras instance.
    assertSame(tagged, box.extras.get());

    box.presentTags(ObjectIterable.of(T, U));
    box.setId(A);
    assertEquals(ISet.of(T, U), box.extras.get().tags());
    box.absentTag(T);
    box.absentTag(U);
    // Removing a tag that is absent is a no-op.
    box.absentTag(U);
    box.setId(null);
    // Once no tag or id is left, Extras is NONE again.
    assertSame(Extras.NONE, box.extras.get());
  }

  @Test
  void builderAndWithMethodsAgree() {
    assertSame(Extras.NONE, ExtrasBuilder.of().build());
    Extras built = ExtrasBuilder.of().id(A).tag(T).attributeValue(SIZE, Quantum.px(3)).build();
    // The builder and the chained with calls must give equal Extras.
    assertEquals(Extras.NONE.withId(A).withTag(T).withAttributeValue(SIZE, Quantum.px(3)), built);

    Extras nulled = Extras.NONE.withAttributeValue(TINT, null);
    assertNotEquals(Extras.NONE, nulled, "an explicit null is kept apart from unset");
    assertSame(Css.NULL, nulled.valueOrNull(TINT));
    // Removing the explicit null returns to NONE, and a zoom factor of 1.0 counts as unset.
    assertSame(Extras.NONE, nulled.withoutAttribute(TINT));
    assertSame(Extras.NONE, Extras.NONE.withZoomFactor(2).withZoomFactor(1.0));
  }

  @Test
  void forcedValueOverridesCascadeUntilAbsented() {
    Box box = new Box();
    CssBuilder builder = CssBuilder.of();
    builder.id(A).inject(SIZE, Quantum.px(5));
    new Box(box).css.set(builder.build());
    box.setId(A);

    box.forceAttributeValue(SIZE, Quantum.px(9));
    // A forced value beats even the id rule that gives 5; absenting it restores the cascade.
    assertEquals(Quantum.px(9), box.attributeValue(SIZE));
    box.absentAttributeValue(SIZE);
    assertEquals(Quantum.px(5), box.attributeValue(SIZE));
    // Every font attribute the projection reads for the label may be forced too.
    box.forceAttributeValue(SystemAttributes.ATTRIBUTE_LABEL_FONT_KERNING, Font.Kerning.NONE);
    assertEquals(Font.Kerning.NONE, box.attributeValue(SystemAttributes.ATTRIBUTE_LABEL_FONT_KERNING));
  }

  @Test
  void forcedNullHidesTheCascadedValue() {
    Box box = new Box();
    CssBuilder builder = CssBuilder.of();
    builder.defaults().inject(TINT, Color.RED);
    box.css.set(builder.build());

    box.forceAttributeValue(TINT, null);
    assertNull(box.attributeValueOrNull(TINT));
    // A forced null behaves like an explicit null in a sheet: attributeValueOrNull gives null and
    // attributeValue throws IllegalStateException.
    assertThrows(IllegalStateException.class, () -> box.attributeValue(TINT));
  }

  @Test
  void unsupportedOrWrongValuesAreRefusedAndLeaveExtrasUnchanged() {
    Panel panel = new Panel();
    // Panel does not take SIZE as a forced value, and the refusal leaves its Extras untouched.
    assertThrows(IllegalArgumentException.class, () -> panel.forceAttributeValue(SIZE, Quantum.px(1)));
    assertSame(Extras.NONE, panel.extras.get());

    Box box = new Box();
    // A value of the wrong class, or null for a non-nullable attribute, is refused the same way.
    assertThrows(IllegalArgumentException.class, () -> box.forceAttributeValue(SIZE, Color.RED));
    assertThrows(IllegalArgumentException.class, () -> box.forceAttributeValue(SIZE, null));
    assertSame(Extras.NONE, box.extras.get());
  }
}
