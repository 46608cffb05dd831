/*
 * Checks the layout engine without any window. Column is a minimal AbstractLayout that stacks its
 * children, and the Gaps a (30 by 10) and b (50 by 20) have fixed preferred sizes. Together they
 * show how a Forecast of child Previews turns into a preferred size and child bounds. Setting
 * column's view lays its children out at once. Later changes mark the layout dirty, and
 * DefaultLayoutManager.validateLayout applies them, reporting each layoutable it wants repainted
 * to the repainted list. The last test drives ColumnWidthSynchronizer with providers that log
 * every call.
 */
package com.calnolio.document.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.calnolio.base.collection.list.IList;
import com.calnolio.base.collection.list.IListBuilder;
import com.calnolio.document.attribute.HAlign;
import com.calnolio.document.attribute.VAlign;
import com.calnolio.document.attribute.px.PxBounds;
import com.calnolio.document.attribute.px.PxInsets;
import com.calnolio.document.attribute.px.PxSize;
import com.calnolio.document.layout.ColumnWidthProvider;
import com.calnolio.document.layout.ColumnWidthSynchronizer;
import com.calnolio.document.layout.Forecast;
import com.calnolio.document.layout.Gap;
import com.calnolio.document.layout.LayoutManager;
import com.calnolio.document.layout.LayoutPref;
import com.calnolio.document.layout.Layoutable;
import com.calnolio.document.layout.Preview;
import com.calnolio.document.layout.View;
import com.calnolio.document.layout.underthehood.AbstractLayout;
import com.calnolio.document.layout.underthehood.DefaultLayoutManager;
import com.calnolio.document.layout.underthehood.DelegatingLayoutable;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import org.jetbrains.annotations.Nullable;
import org.junit.jupiter.api.Test;

/** J10: lay out, i.e. preferred sizes and child bounds. */
class J10LayoutTest {
  /**
   * Filled by the manager's repaint callback, so tests can count repaint requests.
   */
  private final List<Layoutable> repainted = new ArrayList<>();
  private final DefaultLayoutManager manager = new DefaultLayoutManager(repainted::add);
  private final Column column = new Column(manager);
  private final Gap a = Gap.of(30, 10);
  private final Gap b = Gap.of(50, 20);

  /** A widget's layout as its author would write it: children stacked top to bottom. */
  private static final class Column extends AbstractLayout {
    /**
     * align is a plain field read on every forecast, so changing it takes effect only when the
     * column is laid out again.
     */
    HAlign align = HAlign.LEFT;

    Column(LayoutManager manager) {
      super(manager, null, null);
    }

    @Override
    protected Forecast createForecast(PxSize viewPortSize) {
      IListBuilder<Preview> previews = IListBuilder.of();
      int y = 0;
      int width = 0;
      for (Layoutable child : children()) {
        // Passes the column's label orientation and gap so that a labelled child gets room beside
        // it.
        Preview preview = Preview.of(child, 0, y, viewPortSize, true, false, false, false, align, VAlign.TOP,
            labelOrientation(), labelGap());
        previews.inject(preview);
        y += preview.prefHeight;
        width = Math.max(width, preview.prefWidth);
      }
      return Forecast.of(this, viewPortSize, LayoutPref.of(width, y), previews.build());
    }
  }

  private void layOut(int width, int height) {
    column.children().inject(a);
    column.children().inject(b);
    // Setting the view lays out the children immediately.
    column.view().set(View.of(0, 0, width, height));
  }

  private void relayout() {
    // align is not a layout setter, so the column is invalidated by hand before the manager
    // validates.
    column.invalidate();
    manager.validateLayout();
  }

  @Test
  void columnPrefersItsChildrenAndPlacesThem() {
    column.children().inject(a);
    column.children().inject(b);
    // The width 50 comes from b, and the height 30 is the two heights summed; the 200 by 100
    // viewport does not change either.
    assertEquals(LayoutPref.of(50, 30), column.layoutPref(PxSize.of(200, 100)));
    column.view().set(View.of(0, 0, 200, 100));
    assertEquals(PxBounds.of(0, 0, 30, 10), a.boundsInParent());
    assertEquals(PxBounds.of(0, 10, 50, 20), b.boundsInParent());
    assertEquals(PxBounds.of(0, 10, 50, 20), column.computeUnScrolledBoundsInLocal(b));
  }

  @Test
  void paddingGrowsThePreferenceAndShiftsTheChildren() {
    column.viewPortPadding().set(PxInsets.of(4));
    column.children().inject(a);
    column.children().inject(b);
    // Padding of 4 on each side adds 8 to the width and the height, giving 58 by 38, and shifts
    // each child by (4, 4).
    assertEquals(LayoutPref.of(58, 38, 34, -15), column.layoutPref(PxSize.of(200, 100)));
    column.view().set(View.of(0, 0, 200, 100));
    assertEquals(PxBounds.of(4, 4, 30, 10), a.boundsInParent());
    assertEquals(PxBounds.of(4, 14, 50, 20), b.boundsInParent());
  }

  @Test
  void childrenAreClippedToTheViewAndDroppedOutsideIt() {
    column.children().inject(a);
    column.children().inject(b);
    PxBounds bounds = PxBounds.of(0, 0, 200, 100);
    // The view's clip is 15 px tall, so b, which starts at 10, keeps only 5 px of its 20.
    column.view().set(View.of(bounds, PxBounds.of(0, 0, 200, 15)));
    assertEquals(PxBounds.of(0, 10, 50, 20), b.view().get().boundsInParent());
    assertEquals(PxBounds.of(0, 10, 50, 5), b.view().get().clipInParent());

    // With a 5 px clip, b lies fully outside and gets View.NONE, while a keeps its top 5 px.
    column.view().set(View.of(bounds, PxBounds.of(0, 0, 200, 5)));
    assertSame(View.NONE, b.view().get());
    assertEquals(PxBounds.of(0, 0, 30, 5), a.view().get().clipInParent());
  }

  @Test
  void alignmentMarginAndTheChildsOwnPreference() {
    layOut(100, 100);
    column.align = HAlign.CENTER;
    relayout();
    // Centered in 100 px, a is at (100 - 30) / 2 = 35; right-aligned, 100 - 30 = 70; FILL_WIDTH
    // stretches it to 100.
    assertEquals(PxBounds.of(35, 0, 30, 10), a.boundsInParent());
    column.align = HAlign.RIGHT;
    relayout();
    assertEquals(PxBounds.of(70, 0, 30, 10), a.boundsInParent());
    column.align = HAlign.FILL_WIDTH;
    relayout();
    assertEquals(PxBounds.of(0, 0, 100, 10), a.boundsInParent());

    column.align = HAlign.LEFT;
    // The child's own HAlign preference overrides the column's LEFT, so a goes to x 70.
    a.setHAlignPref(HAlign.RIGHT);
    b.setMargin(PxInsets.of(2));
    // These setters mark the layout themselves, so validating is enough without invalidate.
    manager.validateLayout();
    assertEquals(PxBounds.of(70, 0, 30, 10), a.boundsInParent());
    assertEquals(PxBounds.of(2, 12, 50, 20), b.boundsInParent());
    // b's 2 px margin moves it to (2, 12) and adds 4 to each side of the preference: 54 by 34.
    assertEquals(LayoutPref.of(54, 34), column.layoutPref(PxSize.of(100, 100)));
  }

  @Test
  void labelSitsBesideItsChildOnTheSameBaseline() {
    Gap labelled = Gap.of(30, 20);
    // 20 px of label and 8 px beside it put the child at x 28, making the column 58 wide. The
    // label sits 12 px down, and the height grows to 22.
    labelled.setLabelLayoutPref(LayoutPref.of(20, 10, 8, -4));
    column.children().inject(labelled);
    assertEquals(LayoutPref.of(58, 22), column.layoutPref(PxSize.of(200, 100)));
    column.view().set(View.of(0, 0, 200, 100));
    assertEquals(PxBounds.of(28, 0, 30, 20), labelled.boundsInParent());
    assertEquals(PxBounds.of(0, 12, 20, 10), labelled.view().get().labelBoundsInParent());
    // The short Preview.of throws IllegalArgumentException for this labelled child.
    assertThrows(IllegalArgumentException.class, () -> Preview.of(labelled, 0, 0, PxSize.of(10, 10)));
  }

  @Test
  void forcedLabelWidthWithoutALabelCountsInThePreferredWidth() {
    // A forced label width of 40 reserves that space even though a has no label, so a starts at x
    // 40 and prefers 40 + 30 = 70.
    Preview preview = Preview.ofForcedLabelWidth(a, 0, 0, PxSize.of(200, 100), true, true, false, false,
        HAlign.LEFT, VAlign.TOP, 40);
    assertEquals(PxBounds.of(40, 0, 30, 10), preview.boundsInParent(0, 0));
    assertEquals(70, preview.prefWidth);
  }

  @Test
  void childWrappedByADelegateHasItsOwnBounds() {
    // The anonymous subclass wraps a, and the column still answers with bounds for a itself.
    column.children().inject(new DelegatingLayoutable<Gap>(a) {});
    column.children().inject(b);
    column.view().set(View.of(0, 0, 200, 100));
    assertEquals(PxBounds.of(0, 0, 30, 10), column.computeUnScrolledBoundsInLocal(a));
  }

  @Test
  void changedChildAsksForOneRepaintAndIsLaidOutOnValidation() {
    layOut(200, 100);
    repainted.clear();
    b.setMargin(PxInsets.of(0, 10, 0, 0));
    a.setMargin(PxInsets.of(1));
    // Two child changes before validating lead to a single repaint request, and it is for the
    // column.
    assertEquals(List.of(column), repainted);
    manager.validateLayout();
    assertEquals(PxBounds.of(1, 1, 30, 10), a.boundsInParent());
    // b's margin gives it x 10. a's 1 px margin on every side makes a take 12 px of height, so b
    // starts at y 12.
    assertEquals(PxBounds.of(10, 12, 50, 20), b.boundsInParent());
  }

  @Test
  void emptyForecastKnowsNoChild() {
    Forecast empty = Forecast.of(column, PxSize.of(10, 10), LayoutPref.of(0, 0), IList.of());
    // previewSize is EMPTY even though a 10 by 10 viewport was given.
    assertEquals(PxSize.EMPTY, empty.previewSize());
    assertFalse(empty.containsChild(a));
    assertThrows(NoSuchElementException.class, () -> empty.computeUnscrolledBounds(a));
  }

  @Test
  void columnWidthIsTheWidestProvidersAndCachedPerWidth() {
    ColumnWidthSynchronizer synchronizer = new ColumnWidthSynchronizer();
    List<String> calls = new ArrayList<>();
    synchronizer.columnWidthProviders.inject(provider("p", calls, 40));
    synchronizer.columnWidthProviders.inject(provider("q", calls, 25));
    // Every provider is asked, and the widest wins: 40 from p over 25 from q.
    assertEquals(40, synchronizer.prefWidth(0, 100));
    assertEquals(40, synchronizer.prefWidth(0, 100));
    assertEquals(2, calls.size(), "the second ask is answered from the cache");
    // Both providers answer INVISIBLE for column 1, so that is the result.
    assertEquals(ColumnWidthProvider.INVISIBLE, synchronizer.prefWidth(1, 100));

    calls.clear();
    synchronizer.invalidate();
    // invalidate reaches every provider; their order is not relied on, hence the sort.
    assertEquals(List.of("invalidate p", "invalidate q"), calls.stream().sorted().toList());
    synchronizer.prefWidth(0, 100);
    // After invalidating, the cache is empty and both providers are asked again: two invalidate
    // entries plus two asks.
    assertEquals(4, calls.size());
  }

  private static ColumnWidthProvider provider(String name, List<String> calls, int firstColumnWidth) {
    // Logs every ask and invalidate into calls, and answers a width only for column 0.
    return new ColumnWidthProvider() {
      @Override
      public void setColumnWidthSynchronizer(@Nullable ColumnWidthSynchronizer synchronizer) {
      }

      @Override
      public int prefWidth(int column, PxSize viewPort) {
        calls.add(name + " " + column);
        return column == 0 ? firstColumnWidth : INVISIBLE;
      }

      @Override
      public void invalidate() {
        calls.add("invalidate " + name);
      }
    };
  }
}
