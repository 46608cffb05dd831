/*
 * Base class of the document's UI components. It holds observable state (label, message strip,
 * visibility, enabled policy, focusability, view, scroll offsets and layout constraints), plus
 * three transient fields: actions, focus state and the projecting flag. It also provides typed
 * event-listener shortcuts and works out which CSS cascade is the parent. A message strip is
 * another component linked back to this one through an owner reference, and a change listener on
 * messageStrip keeps that link in step. The stream constructor and $write must handle the
 * persisted fields in the same order, and the transient ones are rebuilt by the generator methods.
 */
package com.calnolio.document.element.component;

import com.calnolio.base.collection.list.IList;
import com.calnolio.base.collection.map.WMap;
import com.calnolio.base.collection.solo.RBoolean;
import com.calnolio.base.collection.solo.RObject;
import com.calnolio.base.collection.solo.ROptional;
import com.calnolio.base.collection.solo.WBoolean;
import com.calnolio.base.collection.solo.WInt;
import com.calnolio.base.collection.solo.WObject;
import com.calnolio.base.collection.solo.WOptional;
import com.calnolio.base.collection.tree.RBranch;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.Beamable;
import com.calnolio.base.scotty.TransientFinalValueGenerator;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.GenericReader;
import com.calnolio.base.scotty.underthehood.GenericWriter;
import com.calnolio.base.scotty.underthehood.ValueReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;
import com.calnolio.base.string.Qid;
import com.calnolio.base.sugar.ShouldNeverHappenException;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.document.attribute.RichText;
import com.calnolio.document.attribute.px.PxBounds;
import com.calnolio.document.cinema.projection.ComponentProjection;
import com.calnolio.document.css.Attribute;
import com.calnolio.document.css.CssCascade;
import com.calnolio.document.css.SupportedAttributes;
import com.calnolio.document.css.SystemAttributes;
import com.calnolio.document.element.component._internal.InternalComponent;
import com.calnolio.document.element.component._internal.InternalComponentTrojan;
import com.calnolio.document.element.window.Surface;
import com.calnolio.document.event.AwakeEvent;
import com.calnolio.document.event.ButtonDownEvent;
import com.calnolio.document.event.FireEvent;
import com.calnolio.document.event.HoverEvent;
import com.calnolio.document.event.HoverWithinEvent;
import com.calnolio.document.event.Interaction;
import com.calnolio.document.event.KeyDownEvent;
import com.calnolio.document.event.RequestPopupEvent;
import com.calnolio.document.event.TextInputEvent;
import com.calnolio.document.layout.LayoutConstraints;
import com.calnolio.document.layout.LayoutManager;
import com.calnolio.document.layout.View;
import com.calnolio.document.locale.UIText;

import java.io.IOException;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@EnhancedBySuperJava
public abstract class Component extends InternalComponent {

  /**
   * Beam descriptor for this abstract type; both constructors validate the finished instance
   * against it, and each subclass declares its own in the same way.
   */
  public final static BeamInfo<Component> BEAM_INFO = BeamInfo.ofAbstract(Component.class, 779, 4283);

  /**
   * Attribute set shared by all components; subclasses widen it with with(...), as Container does
   * by adding label alignment.
   */
  protected final static SupportedAttributes COMPONENT_SUPPORTED_ATTRIBUTES = SupportedAttributes.NONE
      .with(SystemAttributes.ATTRIBUTE_BACKGROUND_COLOR, SystemAttributes.ATTRIBUTE_BACKGROUND_RADII,
          SystemAttributes.ATTRIBUTE_PADDING, SystemAttributes.ATTRIBUTE_BORDER, SystemAttributes.ATTRIBUTE_OUTLINE,
          SystemAttributes.ATTRIBUTE_FONT_FAMILY, SystemAttributes.ATTRIBUTE_FONT_SIZE,
          SystemAttributes.ATTRIBUTE_FONT_STYLE, SystemAttributes.ATTRIBUTE_FONT_WEIGHT,
          SystemAttributes.ATTRIBUTE_FONT_KERNING, SystemAttributes.ATTRIBUTE_TEXT_COLOR,
          SystemAttributes.ATTRIBUTE_TEXT_DECORATION, SystemAttributes.ATTRIBUTE_CURSOR,
          SystemAttributes.ATTRIBUTE_H_ALIGN_PREF, SystemAttributes.ATTRIBUTE_V_ALIGN_PREF,
          SystemAttributes.ATTRIBUTE_LABEL_FONT_FAMILY, SystemAttributes.ATTRIBUTE_LABEL_FONT_SIZE,
          SystemAttributes.ATTRIBUTE_LABEL_FONT_STYLE, SystemAttributes.ATTRIBUTE_LABEL_FONT_WEIGHT,
          SystemAttributes.ATTRIBUTE_LABEL_FONT_KERNING, SystemAttributes.ATTRIBUTE_LABEL_TEXT_COLOR, SystemAttributes.ATTRIBUTE_LABEL_TEXT_DECORATION,
          SystemAttributes.ATTRIBUTE_MARGIN, SystemAttributes.ATTRIBUTE_MESSAGE_STRIP_GAP);

  /**
   * A label is a list of rich-text runs; an empty list means no label, which is what setLabel
   * stores for an empty string.
   */
  public final WObject<IList<RichText>> label;
  /**
   * Optional companion component; the change listener attached in each constructor keeps the
   * strip's owner reference consistent with this field.
   */
  public final WOptional<Component> messageStrip;
  public final WBoolean visible;
  /**
   * Defaults to INHERITED and is interpreted only by isEnabled.
   */
  public final WObject<EnabledPolicy> enabledPolicy;
  public final WBoolean focusable;
  /**
   * Transient: $write skips it and the stream constructor replaces it with an empty map from
   * createActions, so registered actions do not survive a write and read.
   */
  public final transient WMap<Qid, Consumer<Interaction>> actions;

  public final WObject<View> view;
  @NotNull
  public final WInt scrollX;
  @NotNull
  public final WInt scrollY;

  /**
   * Transient and read-only here; it comes from InternalComponentTrojan and is recreated the same
   * way after reading.
   */
  public final transient RObject<FocusState> focusState;

  /**
   * Transient projecting flag, obtained and restored like focusState.
   */
  public final transient RBoolean projecting;

  /**
   * Empty by default.
   */
  public final WOptional<LayoutConstraints> layoutConstraints;

  @EnhancedBySuperJava
  protected Component(boolean branch) {
    super(branch);
    label = WObject.of(IList.of());
    // On a change, the old strip loses its owner. The new strip is first removed from any previous
    // owner by clearing that owner's messageStrip, so two owners never both list it. It is then
    // owned by this component. Example: strip S on A, then B.messageStrip set to S: A.messageStrip
    // is cleared and S's owner becomes B.
    messageStrip = WOptional.of().onChanged(e -> {
      if (e.isOldValuePresent()) {
        InternalComponentTrojan.setMessageStripOwner(e.oldValue(), null);
      }
      if (e.isNewValuePresent()) {
        final Component newMessageStrip = e.newValue();
        final @Nullable Component prevMessageStripOwner = newMessageStrip.messageStripOwnerOrNull();
        if (prevMessageStripOwner != null) {
          prevMessageStripOwner.messageStrip.clear();
        }
        InternalComponentTrojan.setMessageStripOwner(newMessageStrip, this);
        // Runs after the owner is set because parentCssCascade resolves a strip's parent cascade
        // through its owner.
        newMessageStrip.updateCssCascade();
      }
    });
    visible = WBoolean.of(true);
    enabledPolicy = WObject.of(EnabledPolicy.INHERITED);
    focusable = WBoolean.of(false);
    actions = WMap.of();
    view = WObject.of(View.NONE);
    scrollX = WInt.of(0);
    scrollY = WInt.of(0);
    focusState = InternalComponentTrojan.focusState(this);
    projecting = InternalComponentTrojan.projecting(this);
    layoutConstraints = WOptional.of();
    // Called last, once every final field has been assigned.
    BEAM_INFO.validate(this);
  }

  public final void setLabel(String label) {
    // An empty string becomes an empty list rather than a single empty rich-text run.
    this.label.set(label.isEmpty() ? IList.of() : IList.of(RichText.of(label)));
  }

  /**
   * Same as setLabel; the annotation marks the argument as English UI text.
   */
  public final void setLabel_en(@UIText(UIText.Language.EN) String labelEn) {
    setLabel(labelEn);
  }

  /**
   * Stores an explicit value for the attribute in extras, and null is accepted as that value;
   * absentAttributeValue instead removes the attribute's entry entirely.
   */
  public final void forceAttributeValue(Attribute attribute, @Nullable Object value) {
    extras.set(e -> e.withAttributeValue(attribute, value));
  }

  public final void absentAttributeValue(Attribute attribute) {
    extras.set(e -> e.withoutAttribute(attribute));
  }

  /**
   * Each on/off pair below registers or removes a listener for one event class through onEvent and
   * offEvent.
   */
  public final void onFire(Consumer<FireEvent> listener) {
    this.onEvent(FireEvent.class, listener);
  }

  public final void offFire(Consumer<FireEvent> listener) {
    this.offEvent(FireEvent.class, listener);
  }

  public final void onAwake(Consumer<AwakeEvent> listener) {
    this.onEvent(AwakeEvent.class, listener);
  }

  public final void offAwake(Consumer<AwakeEvent> listener) {
    this.offEvent(AwakeEvent.class, listener);
  }

  public final void onPopupRequested(Consumer<RequestPopupEvent> listener) {
    this.onEvent(RequestPopupEvent.class, listener);
  }

  public final void offPopupRequested(Consumer<RequestPopupEvent> listener) {
    this.offEvent(RequestPopupEvent.class, listener);
  }

  public final void onKeyDown(Consumer<KeyDownEvent> listener) {
    this.onEvent(KeyDownEvent.class, listener);
  }

  public final void offKeyDown(Consumer<KeyDownEvent> listener) {
    this.offEvent(KeyDownEvent.class, listener);
  }

  public final void onTextInput(Consumer<TextInputEvent> listener) {
    this.onEvent(TextInputEvent.class, listener);
  }

  public final void offTextInput(Consumer<TextInputEvent> listener) {
    this.offEvent(TextInputEvent.class, listener);
  }

  public final void onButtonDown(Consumer<ButtonDownEvent> listener) {
    this.onEvent(ButtonDownEvent.class, listener);
  }

  public final void offButtonDown(Consumer<ButtonDownEvent> listener) {
    this.offEvent(ButtonDownEvent.class, listener);
  }

  public final void onHover(Consumer<HoverEvent> listener) {
    this.onEvent(HoverEvent.class, listener);
  }

  public final void offHover(Consumer<HoverEvent> listener) {
    this.offEvent(HoverEvent.class, listener);
  }

  public final void onHoverWithin(Consumer<HoverWithinEvent> listener) {
    this.onEvent(HoverWithinEvent.class, listener);
  }

  public final void offHoverWithin(Consumer<HoverWithinEvent> listener) {
    this.offEvent(HoverWithinEvent.class, listener);
  }

  /**
   * Throws IllegalStateException when lookupSurface finds none; call hasSurface first where a
   * surface may be absent.
   */
  public final Surface surface() {
    final @Nullable Surface capturedSurface = lookupSurface();
    if (capturedSurface == null) {
      throw new IllegalStateException("surface not found");
    }
    return capturedSurface;
  }

  public final boolean hasSurface() {
    return lookupSurface() != null;
  }

  /**
   * Left non-final so subclasses can override focus handling; it currently only delegates.
   */
  @Override
  public void requestFocus() {
    super.requestFocus();
  }

  /**
   * These overrides only call super, and final keeps subclasses from changing them.
   */
  @Override
  public final void validateLayout() {
    super.validateLayout();
  }

  @Override
  public final void makeVisible() {
    super.makeVisible();
  }

  @Override
  public final void makeVisible(@NotNull PxBounds viewportBounds) {
    super.makeVisible(viewportBounds);
  }

  @Override
  @NotNull
  public final PxBounds computeUnscrolledBoundsInParent() {
    return super.computeUnscrolledBoundsInParent();
  }

  @Override
  public final void executeAction(Qid actionId, Interaction interaction) {
    super.executeAction(actionId, interaction);
  }

  /**
   * Returns false for DISABLED and ASLEEP and true for ENABLED. INHERITED copies the parent's
   * result and REVERSED_INHERITED negates it, recursing up through parent components.
   */
  public final boolean isEnabled() {
    switch (enabledPolicy.get()) {
    case DISABLED:
    case ASLEEP:
      return false;
    case ENABLED:
      return true;
    case INHERITED:
    case REVERSED_INHERITED:
      // Example: a parent that is enabled gives isParentEnabled true; under REVERSED_INHERITED the
      // right side is false, so true == false yields false. A component with no Component parent
      // counts its parent as enabled.
      return isParentEnabled() == (enabledPolicy.get() == EnabledPolicy.INHERITED);
    default:
      // Unreachable for the five current constants; adding a constant without a case here makes
      // this throw.
      throw new ShouldNeverHappenException("unknown type of enable policy: " + enabledPolicy.get());
    }
  }

  @Nullable
  public final Component messageStripOwnerOrNull() {
    return InternalComponentTrojan.messageStripOwner(this);
  }

  public final ComponentProjection<?, ?> project(LayoutManager layoutManager) {
    return InternalComponentTrojan.project(this, layoutManager);
  }

  @Override
  protected final CssCascade parentCssCascade() {
    final @Nullable Component messageStripOwner = messageStripOwnerOrNull();
    if (messageStripOwner != null) {
      return messageStripOwner.cssCascade().get();
    } else if (!node().hasParent() && hasSurface()) {
      return surface().cssCascade();
    } else {
      return super.parentCssCascade();
    }
  }

  @Override
  protected void updateVirtualChildren() {
    // The message strip inherits its cascade from this component, so it is refreshed whenever this
    // component refreshes its virtual children.
    if (messageStrip.isPresent()) {
      messageStrip.get().updateCssCascade();
    }
  }

  /**
   * Returns true when there is no parent or when the parent branch's payload is not a Component;
   * otherwise it returns that component's isEnabled.
   */
  private boolean isParentEnabled() {
    final ROptional parentOpt = this.node().parentAsSolo();
    if (parentOpt.isNull()) {
      return true;
    }
    if (((RBranch) parentOpt.get()).payload() instanceof Component) {
      return ((Component) ((RBranch) parentOpt.get()).payload()).isEnabled();
    }
    return true;
  }

  /**
   * Generator for the transient field named in the annotation, called from the stream constructor;
   * the name must match the field.
   */
  @TransientFinalValueGenerator("actions")
  private WMap<Qid, Consumer<Interaction>> createActions() {
    return WMap.of();
  }

  @TransientFinalValueGenerator("focusState")
  private RObject<FocusState> createFocusState() {
    return InternalComponentTrojan.focusState(this);
  }

  @TransientFinalValueGenerator("projecting")
  private RBoolean createProjecting() {
    return InternalComponentTrojan.projecting(this);
  }

  @GeneratedBySuperJava
  protected Component(BeamableObjectReader reader) throws IOException {
    super(reader);
    ValueReader valueReader = reader.position("label");
    label = (WObject) valueReader.readBeamable(WObject.class,
        new GenericReader[]{elementReader -> (IList) elementReader.readBeamable(IList.class,
            new GenericReader[]{itemReader -> (RichText) itemReader.readBeamable(RichText.class)})});
    // Attaches the same ownership listener as the regular constructor; the two copies must stay
    // identical.
    messageStrip = ((WOptional<Component>) valueReader.readBeamable(WOptional.class,
        new GenericReader[]{elementReader -> (Component) elementReader.readBeamable(Component.class)})).onChanged(e -> {
      if (e.isOldValuePresent()) {
        InternalComponentTrojan.setMessageStripOwner(e.oldValue(), null);
      }
      if (e.isNewValuePresent()) {
        final Component newMessageStrip = e.newValue();
        final @Nullable Component prevMessageStripOwner = newMessageStrip.messageStripOwnerOrNull();
        if (prevMessageStripOwner != null) {
          prevMessageStripOwner.messageStrip.clear();
        }
        InternalComponentTrojan.setMessageStripOwner(newMessageStrip, this);
        newMessageStrip.updateCssCascade();
      }
    });
    visible = (WBoolean) valueReader.readBeamable(WBoolean.class);
    enabledPolicy = (WObject) valueReader.readBeamable(WObject.class,
        new GenericReader[]{elementReader -> (EnabledPolicy) elementReader.readBeamable(EnabledPolicy.class)});
    focusable = (WBoolean) valueReader.readBeamable(WBoolean.class);
    view = (WObject) valueReader.readBeamable(WObject.class,
        new GenericReader[]{elementReader -> (View) elementReader.readBeamable(View.class)});
    scrollX = (WInt) valueReader.readBeamable(WInt.class);
    scrollY = (WInt) valueReader.readBeamable(WInt.class);
    layoutConstraints = (WOptional) valueReader.readBeamable(WOptional.class,
        new GenericReader[]{elementReader -> (LayoutConstraints) elementReader.readBeamable(LayoutConstraints.class)});
    // Transient fields are not in the stream and are rebuilt by their generators.
    actions = createActions();
    focusState = createFocusState();
    projecting = createProjecting();
    // Validation runs only after all finals are assigned.
    reader.validate(this, BEAM_INFO);
  }

  @GeneratedBySuperJava
  protected static void $write(Component component, ValueWriter writer) throws IOException {
    InternalComponent.$write(component, writer);
    writer.writeBeamable(component.label,
            new GenericWriter[]{(valueWriter, value) -> writeLabelList(valueWriter, (IList) value)})
        .writeBeamable(component.messageStrip,
            new GenericWriter[]{(valueWriter, value) -> valueWriter.writeBeamable((Beamable) value)})
        .writeBeamable(component.visible)
        .writeBeamable(component.enabledPolicy,
            new GenericWriter[]{(valueWriter, value) -> valueWriter.writeBeamable((Beamable) value)})
        .writeBeamable(component.focusable)
        .writeBeamable(component.view,
            new GenericWriter[]{(valueWriter, value) -> valueWriter.writeBeamable((Beamable) value)})
        .writeBeamable(component.scrollX).writeBeamable(component.scrollY)
        .writeBeamable(component.layoutConstraints,
            new GenericWriter[]{(valueWriter, value) -> valueWriter.writeBeamable((Beamable) value)});
  }

  @GeneratedBySuperJava
  private static void writeLabelList(ValueWriter writer, IList list) throws IOException {
    writer.writeBeamable(list, new GenericWriter[]{(valueWriter, value) -> valueWriter.writeBeamable((Beamable) value)});
  }
}
