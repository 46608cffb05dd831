package com.calnolio.document.event;

import com.calnolio.base.sugar.Checks;
import com.calnolio.document.attribute.px.PxPoint;
import com.calnolio.document.element.component.Component;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Contains data about a button stroke event or a key stroke event. Applications can consume
 * interaction events to communicate that the event was taken into account.
 */
public final class Interaction extends Consumable {

  /**
   * The component that is addressed by this interaction.
   */
  @NotNull
  public final Component source;

  /**
   * The input method that caused this interaction.
   */
  @NotNull
  private final InputMethod method;

  /**
   * Contains the mouse location in local coordinates, or null if {@link #method} is not a
   * {@link ButtonStroke}.
   */
  @Nullable
  private final PxPoint buttonLocation;

  /**
   * Returns a new interaction with the specified source and event.
   *
   * @param source The source component.
   * @param method A ButtonStroke or KeyStroke that caused this interaction.
   * @param buttonLocation If {@code method} is a ButtonStroke, then the location in local
   *        coordinates of the source, otherwise null.
   */
  public static Interaction of(@NotNull Component source, @NotNull InputMethod method,
      @Nullable PxPoint buttonLocation) {
    return new Interaction(source, method, buttonLocation);
  }

  /**
   * Returns a new interaction with the specified button stroke.
   *
   * @param source The source component.
   * @param method A button stroke that caused this interaction.
   * @param buttonLocation The location in local coordinates of the source.
   */
  public static Interaction ofButtonStroke(@NotNull Component source,
      @NotNull ButtonStroke method, @NotNull PxPoint buttonLocation) {
    return new Interaction(source, method, buttonLocation);
  }

  /**
   * Returns a new interaction with the specified key stroke.
   *
   * @param source The source component.
   * @param method The key stroke.
   */
  public static Interaction ofKeyStroke(@NotNull Component source, @NotNull KeyStroke method) {
    return new Interaction(source, method, null);
  }

  /**
   * Creates a new interaction with the specified source and event.
   */
  private Interaction(@NotNull Component source, @NotNull InputMethod method,
      @Nullable PxPoint buttonLocation) {
    this.source = source;
    this.method = method;
    this.buttonLocation = buttonLocation;
    // Invariant: buttonLocation is non-null exactly for button strokes. It is only checked when
    // assertions are enabled, so callers of of() must pass a matching pair.
    assert !(method instanceof ButtonStroke) && buttonLocation == null
        || method instanceof ButtonStroke && buttonLocation != null;
  }

  /**
   * Returns true if and only if the recorded user interaction is a button stroke.
   */
  public boolean isButtonStroke() {
    return method instanceof ButtonStroke;
  }

  /**
   * Returns true if and only if the recorded user interaction is a key stroke.
   */
  public boolean isKeyStroke() {
    // Both this and isButtonStroke() can be false for other InputMethod kinds, such as HoverIdle.
    return method instanceof KeyStroke;
  }

  /**
   * Returns the location of the mouse pointer in local coordinates. Fails if this interaction is
   * not a {@link ButtonStroke}.
   */
  @NotNull
  public PxPoint buttonStrokeLocationInLocal() {
    // Fails with a state error for key strokes instead of returning null.
    Checks.checkState(isButtonStroke());
    assert buttonLocation != null;
    return buttonLocation;
  }

  @NotNull
  public InputMethod inputMethod() {
    return method;
  }

  @NotNull
  public ButtonStroke buttonStroke() {
    // The state check turns a call on the wrong kind into a state failure instead of a
    // ClassCastException.
    Checks.checkState(isButtonStroke());
    return (ButtonStroke) method;
  }

  @NotNull
  public KeyStroke keyStroke() {
    Checks.checkState(isKeyStroke());
    return (KeyStroke) method;
  }

  /**
   * Runs the given runnable and then consumes this.
   */
  public void runAndConsume(Runnable runnable) {
    // Consumes only after the runnable returns, so if it throws this stays unconsumed. If this is
    // already consumed, the runnable still runs and consume() then fails.
    runnable.run();
    consume();
  }

  @Override
  public String toString() {
    // The location is appended only for button strokes, after " @ ".
    return source.getClass().getSimpleName() + ": " + method
        + (isButtonStroke() ? " @ " + buttonLocation : "");
  }
}
