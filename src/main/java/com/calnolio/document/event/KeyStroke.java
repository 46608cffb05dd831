/*
 * Holds one keyboard input as an immutable value: a key that may be unknown, its location, whether
 * it went down or up, and the modifier set kept by InputMethod. Every path into the private
 * constructor ends in a BEAM_INFO check once all fields are set. toText builds a display label
 * from the modifiers, in platform order, plus the key name. The reading constructor and $write
 * move location, direction and key in the order _ScottysAgent registers them, after the superclass
 * data.
 */
package com.calnolio.document.event;

import com.calnolio.base.collection.iterate.ObjectIterable;
import com.calnolio.base.collection.list.WList;
import com.calnolio.base.collection.set.ISet;
import com.calnolio.base.misc.OperatingSystem;
import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.BeamableEnum;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.ValueReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;
import com.calnolio.base.string.Text;
import com.calnolio.base.sugar.Checks;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;

import java.io.IOException;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@EnhancedBySuperJava
public final class KeyStroke extends InputMethod {

    /**
     * This factory and the matching up factory pass an empty set, so the stroke reports no
     * modifiers at all.
     */
    public static KeyStroke down(@Nullable Key key) {
        return new KeyStroke(key, KeyLocation.STANDARD, Direction.DOWN, ISet.of());
    }

    public static KeyStroke up(@Nullable Key key) {
        return new KeyStroke(key, KeyLocation.STANDARD, Direction.UP, ISet.of());
    }

    public static KeyStroke down(@Nullable Key key, @NotNull Modifier... modifiers) {
        return new KeyStroke(key, KeyLocation.STANDARD, Direction.DOWN, ISet.of(modifiers));
    }

    public static KeyStroke up(@Nullable Key key, @NotNull Modifier... modifiers) {
        return new KeyStroke(key, KeyLocation.STANDARD, Direction.UP, ISet.of(modifiers));
    }

    public static KeyStroke of(@Nullable Key key, @NotNull Direction direction, @NotNull Modifier... modifiers) {
        return new KeyStroke(key, KeyLocation.STANDARD, direction, ISet.of(modifiers));
    }

    public static KeyStroke of(@Nullable Key key, @NotNull KeyLocation location, @NotNull Direction direction, @NotNull ISet<Modifier> modifiers) {
        return new KeyStroke(key, location, direction, modifiers);
    }

    @NotNull
    public final KeyLocation location;

    @NotNull
    public final Direction direction;

    /**
     * A null key stands for a key the stroke could not identify; read it through key() only after
     * isUnknownKey returns false.
     */
    @Nullable
    private final Key key;

    @EnhancedBySuperJava
    private KeyStroke(@Nullable Key key, @NotNull KeyLocation location, @NotNull Direction direction, @NotNull ISet<Modifier> modifiers) {
        super(modifiers);
        this.key = key;
        this.location = location;
        this.direction = direction;
        // Runs last so the check sees location, direction, key and the modifiers already set.
        BEAM_INFO.validate(this);
    }

    public boolean isUnknownKey() {
        return key == null;
    }

    @NotNull
    public Key key() {
        // Fails for an unknown key instead of returning null, which keeps the NotNull promise.
        Checks.checkState(!isUnknownKey());
        return key;
    }

    public boolean isShortCut() {
        // A shortcut is a key press whose modifiers are all keyboard ones: DOWN with {CONTROL}
        // counts, DOWN with {CONTROL, BUTTON_1} does not, and an UP stroke never does.
        return direction == Direction.DOWN && modifiers.allMatch(m -> m.type == Modifier.Type.KEYBOARD);
    }

    public Text toText() {
        // Walking the fixed platform list and keeping what the set contains yields only SHIFT,
        // CONTROL and ALT in display order, so button modifiers never reach the label.
        ObjectIterable<String> modifierTexts = platformModifierOrder()
                .filter(modifiers::contains)
                .map(Modifier::toString);

        WList<String> allTexts = modifierTexts.collect(WList.collector());
        // A key on a non-standard location gets that location in brackets before its name, and an
        // unknown key shows as UNKNOWN.
        allTexts.inject((location == KeyLocation.STANDARD ? "" : "[" + location + "] ") + keyName());

        return Text.of(allTexts.toString("+"));
    }

    @Override
    public String toString() {
        return "KeyStroke{" +
                "key=" + keyName() +
                ", location=" + location +
                ", direction=" + direction +
                ", modifiers=" + modifiers +
                '}';
    }

    private String keyName() {
        return key == null ? "UNKNOWN" : key.toString();
    }

    // order in which modifiers are shown on the current platform
    @NotNull
    private ObjectIterable<Modifier> platformModifierOrder() {
        // On macOS the order is ALT, SHIFT, CONTROL, elsewhere CONTROL, ALT, SHIFT, so {SHIFT,
        // CONTROL} lists CONTROL first off macOS and SHIFT first on it.
        return OperatingSystem.isMacOS()
                ? ObjectIterable.of(Modifier.ALT, Modifier.SHIFT, Modifier.CONTROL)
                : ObjectIterable.of(Modifier.CONTROL, Modifier.ALT, Modifier.SHIFT);
    }

    public static final BeamInfo<KeyStroke> BEAM_INFO = BeamInfo.of(KeyStroke.class, 779, 4878);

    @EnhancedBySuperJava
    public enum Direction implements BeamableEnum {

        DOWN, UP;

        public static final BeamInfo<Direction> BEAM_INFO = BeamInfo.ofEnum(Direction.class, 779, 5880);

        @GeneratedBySuperJava
        public BeamId beamId() {
            return BEAM_INFO.beamId();
        }
    }

    @GeneratedBySuperJava
    public BeamId beamId() {
        return BEAM_INFO.beamId();
    }

    @GeneratedBySuperJava
    protected KeyStroke(BeamableObjectReader reader) throws IOException {
        // Superclass data is read first, then the three fields in the order $write emits them,
        // with the key unwrapped from its nullable form.
        super(reader);
        ValueReader valueReader = reader.position("location");
        location = valueReader.readBeamable(KeyLocation.class);
        direction = valueReader.readBeamable(Direction.class);
        key = valueReader.readNullable(elementReader -> elementReader.readBeamable(Key.class));
        reader.validate(this, BEAM_INFO);
    }

    @GeneratedBySuperJava
    protected static void $write(KeyStroke value, ValueWriter writer) throws IOException {
        // Superclass fields (the modifiers) are written first, mirroring the reading constructor's
        // super(reader) call.
        InputMethod.$write(value, writer);
        writer
                .writeBeamable(value.location)
                .writeBeamable(value.direction)
                .writeBeamable(value.key);
    }

    @Override
    @GeneratedBySuperJava
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        KeyStroke keyStroke = (KeyStroke) o;
        // Equal only when location, direction and key match and InputMethod's own comparison also
        // agrees.
        return Objects.equals(location, keyStroke.location) &&
               Objects.equals(direction, keyStroke.direction) &&
               Objects.equals(key, keyStroke.key) &&
               super.equals(o);
    }

    @Override
    @GeneratedBySuperJava
    public int hashCode() {
        // Hashes the same fields as equals and folds in the superclass hash, so equal strokes hash
        // alike.
        int result = Objects.hash(location, direction, key);
        result = 31 * result + super.hashCode();
        return result;
    }
}
