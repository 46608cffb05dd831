/*
 * Exercises the CSS cascade on the Box and Panel test widgets: which rule level wins, how tag
 * selectors match, and how each level is searched through the sheets of all ancestors and the
 * surface. It also covers how stateful values pick a state, what the default sheet gives, and how
 * attributes reject values of the wrong kind. A missing value throws NoSuchElementException, while
 * an explicit null makes attributeValue throw IllegalStateException.
 */
package com.calnolio.document.tests;

import static com.calnolio.document.tests.Widgets.SIZE;
import static com.calnolio.document.tests.Widgets.TINT;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calnolio.base.collection.set.ISet;
import com.calnolio.base.string.Qid;
import com.calnolio.document.attribute.CellBorder;
import com.calnolio.document.attribute.Color;
import com.calnolio.document.attribute.Quantum;
import com.calnolio.document.attribute.TextColor;
import com.calnolio.document.css.Attribute;
import com.calnolio.document.css.Css;
import com.calnolio.document.css.CssBuilder;
import com.calnolio.document.css.Stateful;
import com.calnolio.document.css.SystemAttributes;
import com.calnolio.document.css.SystemStates;
import com.calnolio.document.css.SystemTags;
import com.calnolio.document.element.window.Surface;
import com.calnolio.document.tests.Widgets.Box;
import com.calnolio.document.tests.Widgets.Panel;

import java.util.NoSuchElementException;

import org.junit.jupiter.api.Test;

/** J2: style elements with a Css sheet and resolve attributes through the cascade. */
class J02CssStylingTest {
  private static final Qid ID = Qid.of("test.id");
  private static final Qid T = Qid.of("test.t");
  private static final Qid U = Qid.of("test.u");

  private static Quantum px(int value) {
    return Quantum.px(value);
  }

  /**
   * Builds a sheet with a single global rule, the lowest level.
   */
  private static Css sheet(Attribute attribute, Object value) {
    CssBuilder builder = CssBuilder.of();
    builder.defaults().inject(attribute, value);
    return builder.build();
  }

  @Test
  void elementTakesItsValueFromItsSheet() {
    Box box = new Box();
    box.css.set(sheet(SIZE, px(7)));
    assertEquals(px(7), box.<Quantum>attributeValue(SIZE));
  }

  @Test
  void precedenceRunsExtrasIdClassAndTagTagClassGlobal() {
    CssBuilder builder = CssBuilder.of();
    builder.defaults().inject(SIZE, px(1));
    builder.componentClass(Box.ID).inject(SIZE, px(2));
    builder.tags(U).inject(SIZE, px(3));
    builder.componentClassAndTags(Box.ID, T).inject(SIZE, px(4));
    builder.id(ID).inject(SIZE, px(5));
    Box box = new Box();
    Panel panel = new Panel();
    // The sheet sits on the wrapping Box, so both children are styled through the ancestor walk.
    new Box(box, panel).css.set(builder.build());

    // Each step adds a more specific match to box: class gives 2, tag U gives 3, class with tag T
    // gives 4, id gives 5, and a forced value of 6 beats every rule.
    assertEquals(px(1), panel.attributeValue(SIZE));
    panel.presentTag(T);
    assertEquals(px(1), panel.attributeValue(SIZE), "a class-and-tag rule needs the class too");
    assertEquals(px(2), box.attributeValue(SIZE));
    box.presentTag(U);
    assertEquals(px(3), box.attributeValue(SIZE));
    box.presentTag(T);
    assertEquals(px(4), box.attributeValue(SIZE));
    box.setId(ID);
    assertEquals(px(5), box.attributeValue(SIZE));
    box.forceAttributeValue(SIZE, px(6));
    assertEquals(px(6), box.attributeValue(SIZE));
  }

  @Test
  void mostSpecificMatchingTagSelectorWins() {
    CssBuilder builder = CssBuilder.of();
    builder.tags(T).inject(SIZE, px(1));
    builder.tags(T, U).inject(SIZE, px(2));
    Box box = new Box();
    box.css.set(builder.build());
    box.presentTag(U);
    // A tag selector needs all its tags on the element, so {T,U} fails for U alone and nothing
    // defines SIZE.
    assertThrows(NoSuchElementException.class, () -> box.attributeValue(SIZE), "{T,U} must not match an element tagged U only");
    box.presentTag(T);
    assertEquals(px(2), box.attributeValue(SIZE));
    box.absentTag(U);
    // Once U is gone, only the {T} rule still matches, giving 1.
    assertEquals(px(1), box.attributeValue(SIZE));
  }

  @Test
  void eachLevelWalksTheWholeChainBeforeTheNextLevel() {
    Box child = new Box();
    Box parent = new Box(child);
    CssBuilder outer = CssBuilder.of();
    outer.id(ID).inject(SIZE, px(5));
    parent.css.set(outer.build());
    child.css.set(sheet(SIZE, px(2)));

    // Only global rules match here, and the child's own sheet is searched before its parent's.
    assertEquals(px(2), child.attributeValue(SIZE), "the inner sheet wins at the same level");
    child.setId(ID);
    // With the id set, the id level is searched across the whole chain before any global rule, so
    // the parent's id rule gives 5.
    assertEquals(px(5), child.attributeValue(SIZE), "an outer id rule beats an inner global rule");
  }

  @Test
  void cascadeFollowsSheetChangesAndLaterChildren() {
    Box parent = new Box();
    parent.css.set(sheet(SIZE, px(1)));
    Box child = new Box();
    Box root = new Box(parent);
    // The child joins after its parent's sheet is set and still gets that value.
    parent.add(child);
    assertEquals(px(1), child.attributeValue(SIZE));

    parent.css.set(sheet(SIZE, px(2)));
    assertEquals(px(2), child.attributeValue(SIZE));
    parent.css.clear();
    // Neither the parent nor the root has a sheet now, and no sheet left defines SIZE.
    assertThrows(NoSuchElementException.class, () -> child.attributeValue(SIZE));
    root.css.set(sheet(SIZE, px(3)));
    assertEquals(px(3), child.attributeValue(SIZE));
  }

  @Test
  void explicitNullStopsTheWalk() {
    Box child = new Box();
    Box parent = new Box(child);
    parent.css.set(sheet(TINT, Color.RED));
    child.css.set(sheet(TINT, null));

    assertEquals(Color.RED, parent.attributeValue(TINT));
    // The child's explicit null stops the walk before it reaches the parent's red.
    assertNull(child.attributeValueOrNull(TINT));
    assertThrows(IllegalStateException.class, () -> child.attributeValue(TINT));
  }

  @Test
  void surfaceSheetStylesItsContentUnderTheContentsOwnSheet() {
    Box child = new Box();
    Box root = new Box(child);
    Surface surface = new Surface(Color.WHITE, root);
    surface.css.set(sheet(SIZE, px(3)));
    // The surface's sheet reaches content that has no sheet of its own; a sheet on the root then
    // overrides it.
    assertEquals(px(3), child.attributeValue(SIZE));

    root.css.set(sheet(SIZE, px(4)));
    assertEquals(px(4), child.attributeValue(SIZE));
    root.css.clear();
    surface.css.clear();
    assertThrows(NoSuchElementException.class, () -> child.attributeValue(SIZE));
  }

  @Test
  void statefulValuePicksTheMostSpecificMatchingState() {
    Qid s1 = Qid.of("test.s1");
    Qid s2 = Qid.of("test.s2");
    Qid s3 = Qid.of("test.s3");
    Stateful<Quantum> value = Stateful.of(px(1)).with(px(2), s1).with(px(3), s1, s2).with(px(4), s3).build();

    assertTrue(value.isDynamic());
    // Trace: with no states only the base matches, giving 1; {s2} alone matches no rule, so still
    // 1; {s1} gives 2; {s1,s2} matches the two-state rule, giving 3.
    assertEquals(px(1), value.get(ISet.of()));
    assertEquals(px(1), value.get(ISet.of(s2)));
    assertEquals(px(2), value.get(ISet.of(s1)));
    assertEquals(px(3), value.get(ISet.of(s2, s1)));
    assertEquals(px(4), value.get(ISet.of(s1, s3)), "equal specificity: the later rule wins");

    Stateful<Quantum> plain = Stateful.of(px(1)).build();
    // Without state variants the value is not dynamic and ignores the states passed.
    assertFalse(plain.isDynamic());
    assertEquals(px(1), plain.get(ISet.of(s1)));
  }

  @Test
  void defaultSheetStylesElementsWithoutSheets() {
    Box box = new Box();
    // A Box without any sheet still gets gap and text color from the default sheet, which leaves
    // background unset.
    assertEquals(Quantum.GAP_1, box.attributeValue(SystemAttributes.ATTRIBUTE_GAP));
    assertNull(box.attributeValueOrNull(SystemAttributes.ATTRIBUTE_BACKGROUND_COLOR));

    Stateful<TextColor> textColor = box.attributeValue(SystemAttributes.ATTRIBUTE_TEXT_COLOR);
    // The default text color applies only once the enabled state is present.
    assertNotEquals(Css.DEFAULT_TEXT_COLOR, textColor.get(box.states));
    box.states.present(SystemStates.STATE_ENABLED);
    assertEquals(Css.DEFAULT_TEXT_COLOR, textColor.get(box.states));

    box.presentTag(SystemTags.TAG_WINDOW_ROOT_PANE_DECORATED);
    // The decorated window root pane tag brings a cell border.
    assertInstanceOf(CellBorder.class, box.attributeValue(SystemAttributes.ATTRIBUTE_BORDER));
  }

  @Test
  void valuesOfTheWrongKindAreRefused() {
    Attribute statefulSize = Attribute.ofStateful("test.statefulSize", Quantum.class);
    // A nullable attribute turns null into the Css.NULL marker, while SIZE refuses null as well as
    // a value of another class.
    assertSame(Css.NULL, TINT.validateValue(null));
    assertThrows(IllegalArgumentException.class, () -> SIZE.validateValue(null));
    assertThrows(IllegalArgumentException.class, () -> SIZE.validateValue(Color.RED));
    // A stateful attribute refuses a plain value and a Stateful holding the wrong class.
    assertThrows(IllegalArgumentException.class, () -> statefulSize.validateValue(5));
    assertThrows(IllegalArgumentException.class, () -> statefulSize.validateValue(Stateful.of(Color.RED).with(Color.BLUE, T).build()));
    // Injecting into a builder validates the value at once.
    assertThrows(IllegalArgumentException.class, () -> CssBuilder.of().defaults().inject(SIZE, Color.RED));
  }
}
