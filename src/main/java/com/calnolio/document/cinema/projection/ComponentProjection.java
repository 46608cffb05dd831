package com.calnolio.document.cinema.projection;

import com.calnolio.base.collection.list.IList;
import com.calnolio.base.collection.map.IMap;
import com.calnolio.base.collection.map.RMap;
import com.calnolio.base.collection.set.RSet;
import com.calnolio.base.collection.set.WSet;
import com.calnolio.base.collection.tree.RNode;
import com.calnolio.base.collection.tree.RTree;
import com.calnolio.base.collection.tree.project.NodeProjection;
import com.calnolio.base.collection.tree.project.NodeProjector;
import com.calnolio.base.collection.tree.project.TreeProjector;
import com.calnolio.base.numeric.Numerics;
import com.calnolio.base.string.Qid;
import com.calnolio.base.sugar.Checks;
import com.calnolio.base.superjava.Open;
import com.calnolio.document.attribute.Border;
import com.calnolio.document.attribute.Color;
import com.calnolio.document.attribute.Cursor;
import com.calnolio.document.attribute.Font;
import com.calnolio.document.attribute.Insets;
import com.calnolio.document.attribute.Paint;
import com.calnolio.document.attribute.Quantum;
import com.calnolio.document.attribute.TextColor;
import com.calnolio.document.attribute.TextDecoration;
import com.calnolio.document.attribute._internal.Decoration;
import com.calnolio.document.attribute.px.PxBounds;
import com.calnolio.document.attribute.px.PxFont;
import com.calnolio.document.attribute.px.PxInsets;
import com.calnolio.document.attribute.px.PxPaint;
import com.calnolio.document.attribute.px.PxPoint;
import com.calnolio.document.attribute.px.PxTextStyle;
import com.calnolio.document.cinema.projection.peer.Canvas;
import com.calnolio.document.cinema.projection.peer.Label;
import com.calnolio.document.cinema.projection.peer.Target;
import com.calnolio.document.cinema.projection.peer.YesNoCancel;
import com.calnolio.document.css.Extras;
import com.calnolio.document.css.Stateful;
import com.calnolio.document.css.SystemAttributes;
import com.calnolio.document.css.SystemStates;
import com.calnolio.document.css._internal.ComposedDecoration;
import com.calnolio.document.css._internal.ComposedPxTextStyle;
import com.calnolio.document.element.component.Component;
import com.calnolio.document.element.component.FocusState;
import com.calnolio.document.element.component._internal.InternalComponentTrojan;
import com.calnolio.document.event.ButtonDownEvent;
import com.calnolio.document.event.Interaction;
import com.calnolio.document.event.TextInputEvent;
import com.calnolio.document.layout.Layout;

import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Default projection class for components. Creates a binding between component nodes
 * and their associated targets.
 */
public abstract class ComponentProjection <LAYOUT extends Layout, COMPONENT extends Component>
    extends NodeProjection<Component, Target> {

  /** Layout of the projected {@code COMPONENT}, created by the layout factory. */
  public final LAYOUT layout;

  /**
   * Reacts to changes of the label, message strip, layout constraints and visibility of the
   * source component by reapplying them.
   */
  private final Consumer updateCallback = value -> this.applyLabelAndMessageStrip();

  /**
   * Update of the "States" property of the source component. Used to repaint the component
   * appearance.
   */
  private final Consumer stateChangedCallback = value -> this.applyStates();

  /** Update of the "Extras" property or the CSS cascade of the source component. */
  private final Consumer refreshCallback = value -> this.applyAttributes(true);

  /** Value of the base device resolution. Example: {@code 96} DPI is the normal screen resolution. */
  private int baseDpi = Quantum.DEFAULT_DPI;

  /** Zoom factor applied on top of {@link #baseDpi}. */
  private double zoomFactor = 1.0;

  /** Value of the device resolution after the zoom is applied. */
  private int currentDpi = baseDpi;

  /**
   * Null means the background is inherited rather than set on the component.
   */
  @Nullable
  private Stateful<Paint<?>> backgroundColorSource;

  /**
   * Placeholder until the first background resolution during install.
   */
  @NotNull
  private PxPaint resolvedBackground = Color.YELLOW;

  /** Accessor for the text style. */
  @Nullable
  private Stateful<PxTextStyle> textStyleSource;

  /**
   * Null means the style has to be recomputed on the next textStyle call.
   */
  @Nullable
  private PxTextStyle cachedTextStyle;

  /**
   * Null means getLabelTextStyle has to rebuild the label style.
   */
  @Nullable
  private PxTextStyle labelTextStyle;

  /** Accessor for decoration. */
  @NotNull
  private Stateful<Decoration> decorationSource = Decoration.NONE;

  /** Current decoration. */
  @NotNull
  private Decoration decoration = decorationSource.defaultValue();

  /** Current painter. */
  @NotNull
  private Decoration.Painter decorationPainter = decoration.createPainter(currentDpi);

  /** Accessor for border. */
  @NotNull
  private Stateful<Border> borderSource = Border.None.INSTANCE;

  /** Current border. */
  @NotNull
  private Border border = borderSource.defaultValue();

  /** Current border painter. */
  @NotNull
  private Border.Painter borderPainter = border.createPainter(currentDpi);

  /** Accessor for cursor. */
  @NotNull
  private Stateful<Cursor> cursorSource = Cursor.DEFAULT;

  /** Current cursor. */
  @NotNull
  private Cursor currentCursor = cursorSource.defaultValue();

  /** Accessor for margin. */
  @NotNull
  private Stateful<Insets> marginSource = Insets.ZERO;

  /**
   * Null while no message strip is projected.
   */
  @Nullable
  private TreeProjector<Component, Target> messageStripProjector;

  /**
   * {@link ComponentProjection} constructor.
   *
   * @param hasChildren represents whether the projection has graphical children/descendants
   * @param hasFrame passed on to the underlying node projection
   * @param node source node associated with this projection
   * @param layoutFactory creator of the layout associated with current projection
   */
  protected ComponentProjection(final boolean hasChildren, final boolean hasFrame,
                                RNode<COMPONENT> node,
                                Function<ComponentProjection<?, ?>, LAYOUT> layoutFactory) {
    super(hasChildren, hasFrame, node, (projection) ->
        new Target(hasChildren, (ComponentProjection<?, ?>) projection));
    // The factory receives this projection while it is still being constructed, so subclass fields
    // are not yet initialized.
    this.layout = layoutFactory.apply(this);
    assert (this.layout.view() == this.source().view);
    if (hasChildren) {
      // Mirrors child list changes into the target branch. New children then take this dpi and the
      // inherited background.
      this.node().children().onListChanged(change -> {
        this.target().node.asBranch().children().apply(change, inputNode ->
            ((Target) ((NodeProjection<?, ?>) inputNode.payload()).target()).node, null);
        change.newElements()
            .map(inputNode -> (ComponentProjection<?, ?>) inputNode.payload())
            .forEach(inputProjection -> {
              inputProjection.updateDpiBeforeZoom(this.currentDpi);
              inputProjection.applyBackgroundColor(true);
            });
      });
    }
  }

  /**
   * Unchecked cast that relies on the constructor node being of type COMPONENT.
   */
  @Override
  public final COMPONENT source() {
    return (COMPONENT) super.source();
  }

  /**
   * Returns the target object.
   */
  @NotNull
  @Override
  public final Target target() {
    return super.target();
  }


  /**
   * Method invoked to update current dpi before applying zoom. This is invoked from
   * {@link #install()} and later whenever the ancestor component's dpi changes.
   *
   * <p> The current zoom factor is applied on top of the just received dpi.
   *
   * @param parentDpi dpi received from the parent projection
   */
  public final void updateDpiBeforeZoom(final int parentDpi) {
    // Keeps the current zoom factor; only the parent dpi changes.
    applyZoom(parentDpi, zoomFactor);
  }

  public boolean isNormalizedRectangle() {
    return true;
  }

  public boolean isHoverTrigger(final PxPoint position) {
    return true;
  }

  public YesNoCancel isRequestFocusTrigger(final PxPoint position) {
    return YesNoCancel.YES;
  }

  public final void executeAction(final Interaction interaction, Qid actionKey) {
    target().actionManager.execute(actionKey, interaction);
  }

  @Open
  public RMap<Qid, BiConsumer<ComponentProjection<?, ?>, Interaction>> actions() {
    return IMap.of();
  }


  /**
   * Paints the decoration and returns the background color which should be used
   * by children.
   * @param backgroundBounds the full bounds to paint decoration and background into
   * @param outlineOnlyBounds bounds of the outline; the outline is painted only if present
   * @param canvas canvas to paint on
   * @return the background color the painter used.
   */
  @NotNull
  public final PxPaint paintBackgroundAndBorders(final PxBounds backgroundBounds,
                                                 final PxBounds outlineOnlyBounds,
                                                 final Canvas canvas,
                                                 @Nullable final PxPaint possiblyThinOutlineColor) {
    // The clip is widened by the border thickness so the outline drawn outside the bounds is kept.
    // The old clip is restored before the decoration paints.
    if (outlineOnlyBounds.isPresent() && this.borderPainter.pxWidth.isPresent()) {
      final PxBounds oldClip = canvas.getClip();
      final PxInsets borderThickness = this.borderPainter.pxWidth;
      canvas.setClip(oldClip.plus(borderThickness));
      this.borderPainter.paint(outlineOnlyBounds.plus(borderThickness), canvas);
      canvas.setClip(oldClip);
    }
    this.decorationPainter.paint(backgroundBounds, this.resolvedBackground,
        possiblyThinOutlineColor, canvas);
    return this.resolvedBackground;
  }

  public final void paintBorder(final PxBounds bounds, final Canvas canvas) {
    if (this.decorationPainter.borderPainter != null) {
      this.decorationPainter.borderPainter.paint(bounds, canvas);
    }
  }

  @NotNull
  public final PxPaint paintBackground(final PxBounds backgroundBounds, final Canvas canvas) {
    canvas.fillRectangle(backgroundBounds, this.resolvedBackground);
    return this.resolvedBackground;
  }

  @NotNull
  public final PxInsets borderThickness() {
    // No border painter means zero border thickness.
    return this.decorationPainter.borderPainter == null
        ? PxInsets.ZERO
        : this.decorationPainter.borderPainter.pxWidth;
  }

  @NotNull
  public final PxInsets viewPortPadding() {
    return this.decorationPainter.viewPortPadding;
  }

  public final int dpi() {
    return this.currentDpi;
  }

  public final Cursor cursor() {
    return this.currentCursor;
  }

  /**
   * Built lazily. applyStates drops the cached value, while dpi and attribute changes also drop
   * the loaded source.
   */
  public final PxTextStyle textStyle() {
    if (this.cachedTextStyle == null) {
      if (this.textStyleSource == null) {
        this.textStyleSource = ComposedPxTextStyle.loadFrom(source(), this.currentDpi);
      }
      this.cachedTextStyle = this.textStyleSource.get(source().states);
    }
    return this.cachedTextStyle;
  }

  /**
   * Method used by nested projection to reinforce handling update event.
   *
   * @param <T> event type listened to
   * @return callback to be registered
   */
  protected final <T> Consumer<T> callUpdate() {
    // Always returns the same instance, so offChanged in uninstall removes exactly the listener
    // that install registered.
    return this.updateCallback;
  }

  /**
   * Method used by nested projection to reinforce handling "state changed" event.
   *
   * @param <T> event type listened to
   * @return callback to be registered
   */
  protected final <T> Consumer<T> callStateChanged() {
    return this.stateChangedCallback;
  }

  @Open(callSuperFirst = true)
  protected void install() {
    assert (!this.node().hasParent());
    // Counter incremented per install and decremented in uninstall.
    InternalComponentTrojan.INSTALLED_PROJECTION_COUNT.set(it -> it + 1);

    this.target().install();
    this.source().extras.onChanged(this.refreshCallback);
    this.source().cssCascade().onChanged(this.refreshCallback);
    this.source().layoutConstraints.onChanged(callUpdate());
    this.source().visible.onChanged(callUpdate());
    this.source().states.onSetChanged(callStateChanged());
    this.source().label.onChanged(callUpdate());
    this.source().messageStrip.onChanged(callUpdate());

    // NOTE: DPI COMPUTING:
    // 1) Start zoom from projection's parent zoom (root projection has 96 default).
    // 1.1) If root, then the 96 DPI.
    // 1.2) If not root, then parent DPI.
    if (this.node().hasParent()) {
      this.updateDpiBeforeZoom(((ComponentProjection<?, ?>) this.node().payloadParent()).currentDpi);
    }
    // Background is resolved first, with justInstalled set so an inherited color is picked up.
    // Attributes are applied with false because applyLabelAndMessageStrip runs update and
    // applyStates right after.
    this.applyBackgroundColor(true);
    this.applyAttributes(false);
    this.applyLabelAndMessageStrip();
  }

  @Open(callSuperFirst = true)
  protected void uninstall() {
    InternalComponentTrojan.INSTALLED_PROJECTION_COUNT.set(it -> it - 1);
    this.target().uninstall();
    this.source().extras.offChanged(this.refreshCallback);
    this.source().cssCascade().offChanged(this.refreshCallback);
    this.source().layoutConstraints.offChanged(callUpdate());
    this.source().visible.offChanged(callUpdate());
    this.source().states.offSetChanged(callStateChanged());
    this.source().label.offChanged(callUpdate());
    this.source().messageStrip.offChanged(callUpdate());
    // The message strip is destroyed before the layout is destroyed.
    this.destroyMessageStrip();
    this.layout.destroy();
    InternalComponentTrojan.projectionDestroyed(source());
  }

  /**
   * Method to register a text input callback on the target.
   * @param callback callback to be registered on the target's text input
   */
  protected void onTextInputEvent(final Consumer<TextInputEvent> callback) {
    this.target().actionManager.onTextInput(callback);
  }

  /**
   * Method to register a button down callback on the target.
   * @param callback callback to be registered on the target's button down
   */
  protected void onButtonDownEvent(final Consumer<ButtonDownEvent> callback) {
    this.target().mouseManager.onButtonDown(callback);
  }

  /**
   * Place-hold for components to provide their individual updates.
   */
  protected void update() {}

  protected void stateChanged() {}

  @Nullable
  protected final Layout layoutOfChildOrNull(@Nullable final Component child) {
    if (child == null) {
      return null;
    } else {
      // The child projection is found by identity of its source component.
      return ((ComponentProjection<?, ?>) this.node().children()
          .firstMatch(it -> it.payload().source() == child).payload()).layout;
    }
  }

  /**
   * Reapplies the zoom, background color and style attributes of the source component.
   *
   * @param runUpdate whether {@link #update()} and {@link #applyStates()} are run afterwards
   */
  private void applyAttributes(final boolean runUpdate) {
    final WSet<Qid> states = source().states;
    final Extras extras = this.source().extras.get();

    // Keeps the inherited base dpi and only swaps in the zoom factor from the extras.
    applyZoom(this.baseDpi, extras.zoomFactor);
    this.applyBackgroundColor(false);

    // Cleared so the next access reloads the styles from the current cascade.
    this.textStyleSource = null;
    this.cachedTextStyle = null;
    this.labelTextStyle = null;

    final Stateful<Cursor> cursorSource = this.source().attributeValue(SystemAttributes.ATTRIBUTE_CURSOR);
    // Compared by identity. A state-dependent value change under the same source is handled by
    // applyStates instead.
    if (cursorSource != this.cursorSource) {
      this.cursorSource = cursorSource;
      this.currentCursor = this.cursorSource.get(states);
      this.target().mouseManager.cursor.set(this.currentCursor);
    }

    final Stateful<Decoration> decorationSource = ComposedDecoration.loadFrom(this.source());
    if (decorationSource != this.decorationSource) {
      this.decorationSource = decorationSource;
      final Decoration decoration = this.decorationSource.get(states);
      // The painter depends on dpi, so it is recreated only when the decoration actually differs.
      if (!this.decoration.equals(decoration)) {
        this.decoration = decoration;
        this.refreshDecorationPainter();
      }
    }

    final Stateful<Border> borderSource = this.source().attributeValue(SystemAttributes.ATTRIBUTE_OUTLINE);
    if (borderSource != this.borderSource) {
      this.borderSource = borderSource;
      final Border border = this.borderSource.get(states);
      if (!this.border.equals(border)) {
        this.border = border;
        this.refreshBorderPainter();
      }
    }

    final Stateful<Insets> marginSource = this.source().attributeValue(SystemAttributes.ATTRIBUTE_MARGIN);
    if (marginSource != this.marginSource) {
      this.marginSource = marginSource;
      this.applyMargin(states);
    }

    this.layout.setHAlignPref(this.source().attributeValueOrNull(SystemAttributes.ATTRIBUTE_H_ALIGN_PREF));
    this.layout.setVAlignPref(this.source().attributeValueOrNull(SystemAttributes.ATTRIBUTE_V_ALIGN_PREF));

    // Only the refresh callback passes true; install passes false and runs these steps through
    // applyLabelAndMessageStrip.
    if (runUpdate) {
      this.update();
      this.applyStates();
    }
  }

  private void applyLabelAndMessageStrip() {
    final IList newLabel = this.source().label.get();
    final Label label = this.target().label;
    // The label is created only once non-empty text exists; after that it is updated even with
    // empty text.
    if (label == null) {
      if (newLabel.isPresent()) {
        this.target().createLabel(newLabel, getLabelTextStyle());
      }
    } else {
      label.setTextAndTextStyle(newLabel, getLabelTextStyle());
    }

    final Component projectedMessage =
        this.messageStripProjector == null
            ? null : this.messageStripProjector.sourceRoot().payload();
    @Nullable final Component newMessageStrip = this.source().messageStrip.getOrNull();
    // Compared by identity, so the strip is rebuilt only for a different component instance.
    if (newMessageStrip != projectedMessage) {
      this.destroyMessageStrip();
      if (newMessageStrip != null) {
        // The surface is set before projecting and cleared again in destroyMessageStrip.
        InternalComponentTrojan.setSurface(newMessageStrip, this.source().surface());
        final NodeProjector<Component, Target> projector =
            node -> node.payload().project(this.layout.layoutManager());
        // The strip must be a root node, not attached under another component.
        Checks.checkState(newMessageStrip.node().isRoot());
        if (!newMessageStrip.node().hasTree()) {
          RTree.of(newMessageStrip.node());
        }
        this.messageStripProjector = TreeProjector.of(newMessageStrip.node().tree(), projector);
        final ComponentProjection<?, ?> messageStripProjection =
            (ComponentProjection<?, ?>) this.messageStripProjector.projectionTree().root().payload();
        // Links the strip's target as virtual successor; applyBackgroundColor uses this link for
        // the strip root's inherited color.
        this.target().setVirtualSuccessor(messageStripProjection.target());
        messageStripProjection.updateDpiBeforeZoom(this.currentDpi);
      }
    }
    // Gap is converted at the current dpi, so it follows zoom changes.
    this.layout.setMessageStripGap(((Quantum) this.source().attributeValue(
        SystemAttributes.ATTRIBUTE_MESSAGE_STRIP_GAP)).toPixel(this.currentDpi));
    this.layout.setLayoutConstraints(this.source().layoutConstraints.getOrNull());
    this.layout.setLayoutManaged(this.source().visible.isTrue());

    this.update();
    this.applyStates();
  }

  private void applyStates() {
    // Text style depends on states, so only the cached value is dropped and its source is kept.
    this.cachedTextStyle = null;
    final WSet<Qid> states = this.source().states;
    // Without an own source, the inherited background is kept unchanged.
    if (this.backgroundColorSource != null) {
      this.applyPaint(this.backgroundColorSource.get(states));
    }
    this.applyMargin(states);
    this.applyDecoration(this.decorationSource.get(states));
    this.applyBorder(this.borderSource.get(states));
    final @NotNull Cursor cursorLookup = this.cursorSource.get(states);
    if (this.currentCursor != cursorLookup) {
      this.currentCursor = cursorLookup;
      this.target().mouseManager.cursor.set(this.currentCursor);
    }
    // A temporary focus loss still counts as focused, but it is reported separately.
    if (states.contains(SystemStates.STATE_FOCUS)) {
      if (states.contains(SystemStates.STATE_FOCUS_TEMPORARY_LOST)) {
        InternalComponentTrojan.focusState(this.source()).set(FocusState.FOCUSED_BUT_TEMPORARY_LOST);
      } else {
        InternalComponentTrojan.focusState(this.source()).set(FocusState.FOCUSED);
      }
    } else {
      InternalComponentTrojan.focusState(this.source()).set(FocusState.UNFOCUSED);
    }
    this.stateChanged();
  }

  private void applyMargin(final RSet<Qid> states) {
    final Insets margin = this.marginSource.get(states);
    this.layout.setMargin(PxInsets.of(margin, this.currentDpi));
  }

  private void applyDecoration(final Decoration decoration) {
    // The painter depends on the dpi, avoid creating it on each state change.
    if (!this.decoration.equals(decoration)) {
      this.decoration = decoration;
      this.refreshDecorationPainter();
    }
  }

  private void applyBorder(final Border border) {
    if (!this.border.equals(border)) {
      this.border = border;
      this.refreshBorderPainter();
    }
  }

  private void refreshDecorationPainter() {
    final Decoration.Painter decorationPainter = this.decoration.createPainter(this.currentDpi);
    // Compared against the old painter before replacing it. An unchanged padding needs only a
    // repaint; otherwise the new padding goes to the layout.
    if (this.decorationPainter.viewPortPadding.equals(decorationPainter.viewPortPadding)) {
      this.layout.repaint();
    } else {
      this.layout.viewPortPadding().set(decorationPainter.viewPortPadding);
    }
    this.decorationPainter = decorationPainter;
  }

  private void refreshBorderPainter() {
    this.borderPainter = this.border.createPainter(this.currentDpi);
    // The parent's layout is repainted, not this one's, since the outline reaches past this
    // component's bounds.
    if (this.node().hasParent()) {
      ((ComponentProjection<?, ?>) this.node().payloadParent()).layout.repaint();
    }
  }

  private void applyBackgroundColor(final boolean justInstalled) {
    @Nullable final Stateful<Paint<?>> newSource =
        this.source().attributeValueOrNull(SystemAttributes.ATTRIBUTE_BACKGROUND_COLOR);
    // With justInstalled set, a missing own color still resolves the inherited one; otherwise work
    // happens only when the source object itself changes.
    if (newSource == null && justInstalled || newSource != this.backgroundColorSource) {
      this.backgroundColorSource = newSource;
      if (newSource == null) {
        // A null source means inheriting: from the parent, else from the owner of the virtual
        // successor, else from the surface default.
        if (this.node().hasParent()) {
          this.applyBackgroundPaint(
              ((ComponentProjection<?, ?>) this.node().payloadParent()).resolvedBackground);
        } else {
          final @Nullable Target targetOwner = this.target().virtualSuccessorOwner;
          if (targetOwner == null) {
            this.applyPaint(this.source().surface().backgroundColor.defaultValue());
          } else {
            this.applyBackgroundPaint(targetOwner.projection.resolvedBackground);
          }
        }
      } else {
        this.applyPaint(newSource.get(this.source().states));
      }
    }
  }

  private void applyPaint(@NotNull Paint<?> paint) {
    this.applyBackgroundPaint(paint.toPxPaint(this.currentDpi));
  }

  private void applyBackgroundPaint(@NotNull final PxPaint pxPaint) {
    // The equality check stops the repaint and the recursion into children when nothing changed.
    if (!this.resolvedBackground.equals(pxPaint)) {
      this.resolvedBackground = pxPaint;
      this.layout.repaint();
      // Only children without their own background source inherit, and the walk stops at any child
      // that has one.
      for (final ComponentProjection<?, ?> it : this.node().children()
          .map(n -> (ComponentProjection<?, ?>) n.payload())
          .filter(comp -> comp.backgroundColorSource == null)) {
        it.applyBackgroundPaint(pxPaint);
      }
    }
  }

  private void destroyMessageStrip() {
    if (this.messageStripProjector != null) {
      InternalComponentTrojan.setSurface(
          this.messageStripProjector.sourceRoot().payload(),
          null);
      this.messageStripProjector.destroy();
      this.messageStripProjector = null;
      this.target().setVirtualSuccessor(null);
    }
  }

  /**
   * Updates the current {@code dpi} based on given zoom factor and parent dpi.
   *
   * @param parentDpi inherited dpi from component's {@code parent}
   * @param zoomFactor zoom factor to be applied
   */
  private void applyZoom(final int parentDpi, final double zoomFactor) {
    // Recomputes only when the parent dpi or the zoom factor really differs, so repeated calls
    // with the same values do nothing.
    if (this.baseDpi != parentDpi || this.zoomFactor != zoomFactor) {
      // Cached styles were derived at the old dpi, so they are dropped before the new dpi is set.
      this.textStyleSource = null;
      this.cachedTextStyle = null;
      this.labelTextStyle = null;
      this.baseDpi = parentDpi;
      this.zoomFactor = zoomFactor;
      // Clamped to at least 24 DPI. Example: 96 at zoom 1.25 gives 120; at zoom 0.1 it rounds to
      // 10 and becomes 24.
      this.currentDpi = Numerics.maxOf(2 * 12, (int) Numerics.round(this.baseDpi * this.zoomFactor));
      this.target().updateDpi(this.currentDpi);
      // Children get this dpi as their parent dpi and apply their own zoom factor on top.
      this.node().children().forEach(it ->
          ((ComponentProjection<?, ?>) it.payload()).updateDpiBeforeZoom(this.currentDpi));
      this.applyBackgroundPaint(this.resolvedBackground);
      this.refreshDecorationPainter();
      this.refreshBorderPainter();
      this.applyMargin(source().states);
      this.applyLabelAndMessageStrip();
      // The message strip is not a child node, so the new dpi has to be passed to it here.
      if (this.messageStripProjector != null) {
        ((ComponentProjection<?, ?>) this.messageStripProjector.projectionTree().payloadRoot())
            .updateDpiBeforeZoom(this.currentDpi);
      }
      this.layout.invalidate();
    }
  }

  /**
   * Label attributes are read without states and cached until the next attribute refresh or dpi
   * change.
   */
  private PxTextStyle getLabelTextStyle() {
    if (this.labelTextStyle == null) {
      final Font.Family fontFamily = this.source().attributeValue(SystemAttributes.ATTRIBUTE_LABEL_FONT_FAMILY);
      final Quantum fontSize = this.source().attributeValue(SystemAttributes.ATTRIBUTE_LABEL_FONT_SIZE);
      final Font.Style fontStyle = this.source().attributeValue(SystemAttributes.ATTRIBUTE_LABEL_FONT_STYLE);
      final Font.Weight fontWeight = this.source().attributeValue(SystemAttributes.ATTRIBUTE_LABEL_FONT_WEIGHT);
      final Font.Kerning fontKerning = this.source().attributeValue(SystemAttributes.ATTRIBUTE_LABEL_FONT_KERNING);
      final TextColor color = this.source().attributeValue(SystemAttributes.ATTRIBUTE_LABEL_TEXT_COLOR);
      final TextDecoration decoration =
          this.source().attributeValue(SystemAttributes.ATTRIBUTE_LABEL_TEXT_DECORATION);
      this.labelTextStyle = PxTextStyle.of(
          PxFont.of(fontFamily, fontSize.toDoublePixel(this.currentDpi), fontStyle,
              fontWeight, fontKerning),
          color.fillColor.toPxPaint(this.currentDpi),
          color.backgroundColor.toPxPaint(this.currentDpi),
          decoration.line,
          decoration.style,
          decoration.color == null
              ? null : decoration.color.toPxPaint(this.currentDpi));
    }
    return this.labelTextStyle;
  }

}
