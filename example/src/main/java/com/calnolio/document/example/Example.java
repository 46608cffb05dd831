/*
 * Builds a caller-defined Badge widget, styles it with a Css sheet, shows it in a Frame on the
 * StandInCinema back end, feeds it a click, prints the draw calls it records, and hides it again.
 * Badge supplies the id the sheet's rule selects on and the attributes it supports, and it creates
 * a BadgeProjection. The projection owns a text sprite and a dot sprite, hands them to a RowLayout
 * for placement, and refreshes their styles from the sheet in update. main makes the frame
 * visible, projects it, reads the badge's bounds and hides it only through callOnPulse or
 * runOnPulseAndWait, because Cinema.current() works on the pulse thread alone.
 */
package com.calnolio.document.example;

import com.calnolio.base.collection.list.IListBuilder;
import com.calnolio.base.collection.solo.WObject;
import com.calnolio.base.collection.tree.RBranch;
import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.string.Text;
import com.calnolio.document.attribute.Color;
import com.calnolio.document.attribute.Insets;
import com.calnolio.document.attribute.Quantum;
import com.calnolio.document.attribute.TextColor;
import com.calnolio.document.attribute.WindowBounds;
import com.calnolio.document.attribute.px.PxBounds;
import com.calnolio.document.attribute.px.PxPoint;
import com.calnolio.document.attribute.px.PxSize;
import com.calnolio.document.attribute.px.PxTextStyle;
import com.calnolio.document.cinema.Cinema;
import com.calnolio.document.cinema.projection.ComponentProjection;
import com.calnolio.document.cinema.projection.RegionProjection;
import com.calnolio.document.cinema.projection.peer.Target;
import com.calnolio.document.cinema.projection.peer.sprite.ShapeSprite;
import com.calnolio.document.cinema.projection.peer.sprite.TextSprite;
import com.calnolio.document.css.Attribute;
import com.calnolio.document.css.Css;
import com.calnolio.document.css.CssBuilder;
import com.calnolio.document.css.SupportedAttributes;
import com.calnolio.document.css.SystemAttributes;
import com.calnolio.document.element.component.Region;
import com.calnolio.document.element.window.Frame;
import com.calnolio.document.event.Modifier;
import com.calnolio.document.layout.Forecast;
import com.calnolio.document.layout.LayoutManager;
import com.calnolio.document.layout.LayoutPref;
import com.calnolio.document.layout.Layoutable;
import com.calnolio.document.layout.Preview;
import com.calnolio.document.layout.View;
import com.calnolio.document.layout.underthehood.AbstractLayout;
import com.calnolio.document.shape.Ellipse;
import com.calnolio.document.standin.RecordingCanvas;
import com.calnolio.document.standin.StandInCinema;
import com.calnolio.document.standin.StandInWindow;

/**
 * The library as its caller uses it: a widget of the caller's own (the library ships none), styled
 * with a Css sheet, shown in a Frame on the stand-in back end, clicked, and hidden again.
 */
public final class Example {

  /** The colour of the badge's dot: an attribute of the widget, set by the sheet. */
  static final Attribute DOT_COLOR = Attribute.of("example.dotColor", Color.class);

  /** The widget: a text with a coloured dot after it. */
  static final class Badge extends Region {
    /**
     * The sheet's componentClass rule selects on this id, and sheet() uses this same constant, so
     * the rule reaches every Badge.
     */
    static final BeamId ID = BeamId.of(9000, 1);
    /**
     * DOT_COLOR is added next to the standard component attributes, so a Badge supports it and
     * BadgeProjection.update can read it through attributeValue.
     */
    static final SupportedAttributes SUPPORTED = COMPONENT_SUPPORTED_ATTRIBUTES.with(DOT_COLOR);
    /**
     * Read once, when BadgeProjection builds its TextSprite.
     */
    final String text;

    Badge(String text) {
      this.text = text;
    }

    @Override
    public BeamId beamId() {
      return ID;
    }

    @Override
    public SupportedAttributes supportedAttributes() {
      return SUPPORTED;
    }

    @Override
    protected ComponentProjection<?, ?> createProjection(LayoutManager layoutManager) {
      return new BadgeProjection(layoutManager, this);
    }
  }

  /** How the badge is drawn: a text sprite and a shape sprite, placed by a RowLayout. */
  static final class BadgeProjection extends RegionProjection<RowLayout, Badge> {
    private final TextSprite text;
    private final ShapeSprite dot;

    @SuppressWarnings("unchecked")
    BadgeProjection(LayoutManager layoutManager, Badge badge) {
      // The double cast narrows the node's branch to RBranch<Badge> for the superclass, and the
      // factory receives the projection itself, so the RowLayout gets that projection's own view
      // and target.
      super((RBranch<Badge>) (RBranch<?>) badge.node().asBranch(),
          projection -> new RowLayout(layoutManager, projection.source().view, projection.target()));
      text = new TextSprite(target(), Text.of(badge.text), textStyle());
      // The dot starts black, and update replaces it with the sheet's DOT_COLOR at the same 12 by
      // 12 size.
      dot = new ShapeSprite(target(), badge.states, Ellipse.of(12, 12, Color.BLACK));
    }

    @Override
    protected void install() {
      super.install();
      // Injection order is layout order: the text is placed first at x 0, and the dot follows it.
      layout.children().inject(text);
      layout.children().inject(dot);
    }

    /** Runs on install and whenever the cascade changes: takes the styles from the sheet. */
    @Override
    protected void update() {
      text.setTextStyle(textStyle());
      // The cascade must supply a Color for DOT_COLOR here, which sheet() does with RED.
      dot.setShape(Ellipse.of(12, 12, source().<Color>attributeValue(DOT_COLOR)));
    }
  }

  /** The widget's layout: its children side by side, 6 px apart, at their preferred sizes. */
  static final class RowLayout extends AbstractLayout {
    RowLayout(LayoutManager manager, WObject<View> view, Target target) {
      super(manager, view, target);
    }

    @Override
    protected Forecast createForecast(PxSize viewPortSize) {
      IListBuilder<Preview> previews = IListBuilder.of();
      int x = 0;
      int height = 0;
      for (Layoutable child : children()) {
        // Every child is placed at y 0, so the children share one top edge and height ends as the
        // tallest child's preferred height.
        Preview preview = Preview.of(child, x, 0, viewPortSize);
        previews.inject(preview);
        // Each child moves x on by its preferred width plus a 6 px gap: widths 30 and 12 take x
        // from 0 to 36 and then to 54.
        x += preview.prefWidth + 6;
        height = Math.max(height, preview.prefHeight);
      }
      // The trailing gap is taken back, so 54 - 6 gives a width of 48, which is 30 + 6 + 12. With
      // no children x stays 0, and max keeps the width at 0 rather than -6.
      return Forecast.of(this, viewPortSize, LayoutPref.of(Math.max(0, x - 6), height), previews.build());
    }
  }

  static Css sheet() {
    CssBuilder css = CssBuilder.of();
    // One rule for every Badge, matched by its BeamId: yellow background, 8 px padding on every
    // side, 10 px black text and a red dot.
    css.componentClass(Badge.ID)
        .inject(SystemAttributes.ATTRIBUTE_BACKGROUND_COLOR, Color.YELLOW)
        .inject(SystemAttributes.ATTRIBUTE_PADDING, Insets.of(8))
        .inject(SystemAttributes.ATTRIBUTE_FONT_SIZE, Quantum.px(10))
        .inject(SystemAttributes.ATTRIBUTE_TEXT_COLOR, TextColor.of(Color.BLACK))
        .inject(DOT_COLOR, Color.RED);
    return css.build();
  }

  public static void main(String[] args) {
    Badge badge = new Badge("Hello");
    // Prints the interaction of each fire event the badge delivers.
    badge.onFire(event -> System.out.println("fire event: " + event.interaction));

    Frame frame = Frame.of("Example");
    frame.content.set(badge);
    frame.surface.css.set(sheet());
    // Gives the window 200 by 90 px and keeps everything else from WindowBounds.NONE.
    frame.bounds.set(WindowBounds.NONE.withSize(PxSize.of(200, 90)));

    // The library runs on the back end's pulse thread; Cinema.current() works there only.
    StandInCinema cinema = StandInCinema.instance();
    // Visibility is set before projectFrame is called, and the result is cast because on this back
    // end the frame's projection is a StandInWindow.
    StandInWindow window = cinema.callOnPulse(() -> {
      frame.visible().set(true);
      return (StandInWindow) Cinema.current().projectFrame(frame);
    });

    // Input, as a window system would feed it: a click on the middle of the badge.
    PxBounds bounds = cinema.callOnPulse(() -> badge.view.get().boundsInParent());
    System.out.println("badge bounds in the window: " + bounds);
    // Halves are integer divisions: bounds (10, 20, 60, 30) give the point (40, 35).
    PxPoint middle = PxPoint.of(bounds.x + bounds.width / 2, bounds.y + bounds.height / 2);
    // The window receives entered, then pressed, then released, all at the same point, in the
    // order a window system reports them.
    window.mouseEntered(middle);
    window.mousePressed(middle, Modifier.BUTTON_1, 1);
    window.mouseReleased(middle, Modifier.BUTTON_1);

    // drawCalls then returns what this paint recorded; each call is printed by name with its
    // arguments, and text styles are shortened by shown.
    window.paint();
    System.out.println("draw calls:");
    for (RecordingCanvas.DrawCall call : window.drawCalls()) {
      System.out.println("  " + call.name() + " " + call.args().stream().map(Example::shown).toList());
    }

    // runOnPulseAndWait blocks until hide has run, so the projection check on the next line sees
    // its result.
    cinema.runOnPulseAndWait(frame::hide);
    System.out.println("hidden: " + (cinema.projection(frame) == null));
  }

  /** A text style shows as its font size and colour. */
  private static Object shown(Object arg) {
    // Any argument that is not a PxTextStyle passes through unchanged and prints by its own
    // toString.
    return arg instanceof PxTextStyle style ? "text " + style.font.size + "px " + style.fillColor : arg;
  }
}
