package com.calnolio.document.event;

import com.calnolio.base.collection.iterate.ObjectIterable;
import com.calnolio.base.collection.set.ISet;
import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.BeamableEnum;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.ValueReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;
import com.calnolio.base.sugar.Checks;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;

import java.io.IOException;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * An input method that is a mouse button being pressed down or released.
 */
@EnhancedBySuperJava
public final class ButtonStroke extends InputMethod {

  /**
   * Whether this event is generated when the button was pressed down or when it was released.
   */
  @EnhancedBySuperJava
  public enum Direction implements BeamableEnum {

    /**
     * Indicates a button was pressed.
     */
    DOWN,

    /**
     * Indicates a button was released.
     */
    UP;

    public static final BeamInfo<Direction> BEAM_INFO;

    static {
      BEAM_INFO = BeamInfo.ofEnum(Direction.class, 779, 4876);
    }

    @GeneratedBySuperJava
    public BeamId beamId() {
      return BEAM_INFO.beamId();
    }

  }

  /**
   * The button that caused this input event.
   */
  @NotNull
  public final Modifier button;

  /**
   * Whether the button is pressed or released.
   */
  @NotNull
  public final Direction direction;

  /**
   * The number of consecutive mouse clicks; {@link #up} and {@link #down} set it to -1.
   */
  public final int clickCount;

  /**
   * Returns a new button stroke event with the {@link #direction} {@link Direction#UP}.
   */
  public static ButtonStroke up(@NotNull Modifier button, @NotNull Modifier... modifiers) {
    // An UP stroke's modifiers must not contain the released button, or the constructor fails.
    // clickCount is always -1 here.
    return new ButtonStroke(button, Direction.UP, ISet.of(modifiers), -1);
  }

  /**
   * Returns a new button stroke event with the {@link #direction} {@link Direction#DOWN}.
   * <p>
   * The set of modifiers also contains the button.
   */
  public static ButtonStroke down(@NotNull Modifier button, @NotNull Modifier... modifiers) {
    // The button is put at the head of the modifiers because a DOWN stroke must contain its own
    // button. For example, down(b, m) yields modifiers {b, m}.
    return new ButtonStroke(button, Direction.DOWN,
        ISet.ofAll(ObjectIterable.of(modifiers).headedBy(button)), -1);
  }

  /**
   * Returns a new button stroke event.
   *
   * @param button The button that is pressed or released.
   * @param direction If the button is pressed ({@link Direction#DOWN}) or released
   *        ({@link Direction#UP}).
   * @param modifiers The set of modifiers, including the button only if it is pressed.
   * @param clickCount The number of consecutive mouse clicks.
   */

  public static ButtonStroke of(@NotNull Modifier button, @NotNull Direction direction,
      @NotNull ISet<Modifier> modifiers, int clickCount) {
    // Passes clickCount through unchecked. The modifiers must still follow the UP/DOWN rule
    // enforced by the constructor.
    return new ButtonStroke(button, direction, modifiers, clickCount);
  }

  /**
   * Creates a new button stroke input event.
   *
   * @param button The button that is pressed or released.
   * @param direction If the button is pressed ({@link Direction#DOWN}) or released
   *        ({@link Direction#UP}).
   * @param modifiers The set of modifiers, including the button only if it is pressed.
   * @param clickCount The number of consecutive mouse clicks.
   */
  @EnhancedBySuperJava
  private ButtonStroke(@NotNull Modifier button, @NotNull Direction direction,
      @NotNull ISet<Modifier> modifiers, int clickCount) {
    // The super constructor runs InputMethod's validation before button, direction and clickCount
    // are set here.
    super(modifiers);
    this.button = button;
    this.direction = direction;
    // Invariant: the button is in modifiers exactly when direction is DOWN. A violation throws
    // from Checks.checkArgument.
    if (direction == Direction.UP) {
      Checks.checkArgument(!modifiers.contains(button));
    } else {
      Checks.checkArgument(modifiers.contains(button));
    }
    this.clickCount = clickCount;

    // Runs last so validation sees every field assigned.
    BEAM_INFO.validate(this);
  }

  @Override
  public String toString() {
    return "ButtonStroke{"
        + "button=" + button
        + ", direction=" + direction
        + ", modifiers=" + modifiers
        + ", clickCount=" + clickCount
        + "}";
  }

  @GeneratedBySuperJava
  public BeamId beamId() {
    return BEAM_INFO.beamId();
  }

  @GeneratedBySuperJava
  protected ButtonStroke(BeamableObjectReader reader) throws IOException {
    super(reader);
    // Fields are read in the order $write writes them: base modifiers first, then button,
    // direction and clickCount. Changing one side requires changing the other.
    ValueReader valueReader = reader.position("button");
    button = (Modifier) valueReader.readBeamable(Modifier.class);
    direction = (Direction) valueReader.readBeamable(Direction.class);
    clickCount = valueReader.readInt();
    reader.validate(this, BEAM_INFO);
  }

  @GeneratedBySuperJava
  protected static void $write(ButtonStroke stroke, ValueWriter writer) throws IOException {
    InputMethod.$write(stroke, writer);
    writer.writeBeamable(stroke.button).writeBeamable(stroke.direction).writeInt(stroke.clickCount);
  }

  @Override
  @GeneratedBySuperJava
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o != null && getClass() == o.getClass()) {
      ButtonStroke stroke = (ButtonStroke) o;
      // The getClass() check plus super.equals means equal strokes also need equal modifiers. A
      // clickCount of -1 never matches a real count.
      return Objects.equals(button, stroke.button) && Objects.equals(direction, stroke.direction)
          && clickCount == stroke.clickCount && super.equals(o);
    }
    return false;
  }

  @Override
  @GeneratedBySuperJava
  public int hashCode() {
    return Objects.hash(button, direction, clickCount) * 31 + super.hashCode();
  }

  public static final BeamInfo<ButtonStroke> BEAM_INFO
      = BeamInfo.of(ButtonStroke.class, 779, 4877);

}
