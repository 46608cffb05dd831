/*
 * Turns press, release and cancel inputs into arming and firing of Targets. handleInteraction
 * classifies each input: a press arms the target, a release fires it if it is still armed, and a
 * cancel disarms it. The armed target is mirrored into component states: STATE_ARMED on the target
 * itself, STATE_ARMED_WITHIN on every enabled target in its path, and STATE_ARMED_BY_MOUSE on that
 * path when a mouse armed it. A mouse-armed target is tracked through its hover state; while the
 * pointer is outside, firePending is set and a release disarms the target without firing.
 */
package com.calnolio.document.cinema.projection.peer;

import com.calnolio.base.collection.iterate.ObjectIterable;
import com.calnolio.base.collection.list.IList;
import com.calnolio.base.collection.listset.IListSet;
import com.calnolio.base.collection.listset.RListSet;
import com.calnolio.base.collection.listset.WListSet;
import com.calnolio.base.collection.set.ISet;
import com.calnolio.base.collection.solo.BooleanChangeEvent;
import com.calnolio.document.cinema.projection.peer._internal.EffectivelyEnabled;
import com.calnolio.document.cinema.projection.peer._internal.PeerSugar;
import com.calnolio.document.css.SystemStates;
import com.calnolio.document.element.component.Component;
import com.calnolio.document.event.ButtonStroke;
import com.calnolio.document.event.FireEvent;
import com.calnolio.document.event.InputMethod;
import com.calnolio.document.event.Interaction;
import com.calnolio.document.event.Key;
import com.calnolio.document.event.KeyLocation;
import com.calnolio.document.event.KeyStroke;
import com.calnolio.document.event.Modifier;

import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PeerFireManager {
  /**
   * The sets are matched by equality against each input; key strokes get a second try at STANDARD
   * location in keyStrokeMatches.
   */
  private static final ISet<InputMethod> PRESS_METHODS = ISet.of(
      KeyStroke.down(Key.KEY_SPACE),
      KeyStroke.down(Key.KEY_ENTER),
      ButtonStroke.down(Modifier.BUTTON_1));
  private static final ISet<InputMethod> RELEASE_METHODS = ISet.of(
      KeyStroke.up(Key.KEY_SPACE),
      KeyStroke.up(Key.KEY_ENTER),
      ButtonStroke.up(Modifier.BUTTON_1));
  /**
   * Escape cancels whether or not BUTTON_1 is given as a modifier.
   */
  private static final ISet<InputMethod> CANCEL_METHODS = ISet.of(
      KeyStroke.down(Key.KEY_ESCAPE),
      KeyStroke.down(Key.KEY_ESCAPE, Modifier.BUTTON_1),
      ButtonStroke.down(Modifier.BUTTON_3, Modifier.BUTTON_1));

  private final Peer peer;
  private @Nullable Target armedTarget;
  private boolean armedByMouse;
  /**
   * True while a mouse-armed target has lost hover; fire then only releases.
   */
  private boolean firePending;
  /**
   * Held in a field so that offChanged receives the same listener instance that onChanged
   * registered.
   */
  private final Consumer<BooleanChangeEvent> mouseChangeListener =
      this::onMouseChanged;
  /**
   * The listener applies only the set's differences, so only targets entering or leaving the path
   * get their state toggled.
   */
  private final WListSet<Target> armedPathSet =
      WListSet.<Target>of().onSetChanged(ev -> {
        ev.oldElements().forEach(target ->
            target.component.states.absent(SystemStates.STATE_ARMED_WITHIN)
        );
        ev.newElements().forEach(target ->
            target.component.states.present(SystemStates.STATE_ARMED_WITHIN)
        );
      });
  private final WListSet<Target> mouseArmedPathSet =
      WListSet.<Target>of().onSetChanged(ev -> {
        ev.oldElements().forEach(target ->
            target.component.states.absent(SystemStates.STATE_ARMED_BY_MOUSE)
        );
        ev.newElements().forEach(target ->
            target.component.states.present(SystemStates.STATE_ARMED_BY_MOUSE)
        );
      });

  public PeerFireManager(Peer peer) {
    this.peer = peer;
  }

  public @NotNull RListSet<Target> armedPath() {
    return armedPathSet;
  }

  /**
   * Arming the target that is already armed changes nothing, including the byMouse flag.
   */
  public void arm(@NotNull Target target, boolean byMouse) {
    if (armedTarget != target) {
      setArmed(target, byMouse);
    }
  }

  public void release() {
    if (armedTarget != null)
      setArmed(null, false);
  }

  public void fire(@NotNull Target target, Interaction interaction) {
    // The decision is taken before release, because release clears armedTarget and firePending.
    var fire = armedTarget == target && !firePending;
    release();

    if (fire) {
      // Walks from the target outward through its enabled virtual ancestors, and the first
      // component whose fire returns true ends the walk. The list is copied before any handler
      // runs.
      for (Component component : IList.ofAll(target.followedByVirtualAncestors()
          .filter(t -> t.effectivelyEnabled() == EffectivelyEnabled.ENABLED)
          .map(t -> t.component))) {
        if (component.fire(new FireEvent(component, interaction))) {
          interaction.consume();
          return;
        }
      }

      // An armed target consumes the interaction even when no component accepted the fire; a
      // target that was not armed leaves it unconsumed.
      interaction.consume();
    }
  }

  void handleInteraction(Target target, Interaction interaction) {
    ObjectIterable<InputMethod> inputs;
    inputs = ObjectIterable.of(interaction.inputMethod());

    // For button strokes, a copy with clickCount -1 is tried before the original, so set entries
    // stored with that count can match whatever the real click count is.
    if (interaction.isButtonStroke()) {
      var buttonStroke = interaction.buttonStroke();
      assert buttonStroke.clickCount != -1;
      inputs = inputs.headedBy(ButtonStroke.of(
          buttonStroke.button, buttonStroke.direction,
          buttonStroke.modifiers, -1));
    }

    // Press is tested first, so an input found in several sets only arms.
    if (anyInputMatches(inputs, PRESS_METHODS))
      arm(target, interaction.isButtonStroke());
    else if (anyInputMatches(inputs, RELEASE_METHODS))
      target.peer().fireManager().fire(target, interaction);
    else if (anyInputMatches(inputs, CANCEL_METHODS))
      target.peer().fireManager().release();
  }

  private boolean anyInputMatches(
      ObjectIterable<InputMethod> inputs, ISet<InputMethod> matchAgainst) {
    for (var input : inputs) {
      if (matchAgainst.contains(input))
        return true;

      // An exact miss on a key stroke gets one more try, with its location normalized.
      if (input instanceof KeyStroke &&
          keyStrokeMatches((KeyStroke) input, matchAgainst)) {
        return true;
      }
    }

    return false;
  }

  private boolean keyStrokeMatches(
      KeyStroke input, ISet<InputMethod> matchAgainst) {
    // Unknown keys and keys already at STANDARD location are not retried; any other location is
    // retried as STANDARD with the same key, direction and modifiers.
    return !input.isUnknownKey() &&
        input.location != KeyLocation.STANDARD &&
        matchAgainst.contains(KeyStroke.of(
            input.key(), KeyLocation.STANDARD,
            input.direction, input.modifiers));
  }

  /**
   * Tears down the old target first (hover listener, STATE_ARMED), then switches the target,
   * resets firePending and rebuilds the paths. Releasing also aborts the mouse manager's pending
   * button presses. Arming sets STATE_ARMED and, for mouse arming, subscribes to hover.
   */
  private void setArmed(@Nullable Target target, boolean byMouse) {
    // Callers guarantee this: arm compares targets, and release requires a current target.
    assert armedTarget != target;

    if (armedTarget != null) {
      if (armedByMouse) {
        armedTarget.mouseManager.isHoverWithin().offChanged(mouseChangeListener);
      }

      armedTarget.component.states.absent(SystemStates.STATE_ARMED);
    }

    armedTarget = target;
    firePending = false;
    armedByMouse = byMouse;

    updatePaths();

    if (armedTarget == null) {
      peer.mouseManager().abortButtonPresses();
    }
    else {
      armedTarget.component.states.present(SystemStates.STATE_ARMED);

      if (armedByMouse) {
        armedTarget.mouseManager.isHoverWithin().onChanged(mouseChangeListener);
      }
    }
  }

  /**
   * The assertions require leave and re-enter events to alternate. Leaving clears both paths and
   * STATE_ARMED; re-entering rebuilds them from the still-armed target.
   */
  private void onMouseChanged(BooleanChangeEvent ev) {
    assert armedTarget != null;

    if (ev.newValue()) {
      assert firePending;
      updatePaths();
      armedTarget.component.states.present(SystemStates.STATE_ARMED);
      firePending = false;
    }
    else {
      assert !firePending;
      armedPathSet.clear();
      mouseArmedPathSet.clear();
      armedTarget.component.states.absent(SystemStates.STATE_ARMED);
      firePending = true;
    }
  }

  /**
   * The mouse path copies the armed path only when the target was armed by mouse; otherwise it is
   * emptied.
   */
  private void updatePaths() {
    var path = armedPathFor(armedTarget);
    PeerSugar.updatePath(armedPathSet, path);
    if (armedByMouse) {
      PeerSugar.updatePath(mouseArmedPathSet, path);
    }
    else {
      mouseArmedPathSet.clear();
    }
  }

  /**
   * Keeps only enabled targets from the target through its virtual ancestors, reversed so the
   * target, if enabled, comes last. A null target gives an empty path, which clears the states
   * when passed to updatePath.
   */
  private static IListSet<Target> armedPathFor(@Nullable Target target) {
    return target == null ? IListSet.of() : IListSet.ofAll(
        target.followedByVirtualAncestors()
            .filter(t -> t.effectivelyEnabled() == EffectivelyEnabled.ENABLED)
            .reversed()
    );
  }
}
