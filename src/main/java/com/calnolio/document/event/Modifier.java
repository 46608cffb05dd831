/*
 * Lists the keyboard modifiers and mouse buttons an input can carry, each tagged with a Type and a
 * display label. Keyboard labels are picked once at enum initialization, giving symbols on macOS
 * and words elsewhere, and toString passes them to translation only off macOS. The static helpers
 * test a modifier set for a single pressed button, and BEAM_INFO registers the enum for
 * serialization.
 */
package com.calnolio.document.event;

import com.calnolio.base.collection.set.RSet;
import com.calnolio.base.misc.OperatingSystem;
import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.BeamableEnum;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.document.locale.Locale;

@EnhancedBySuperJava
public enum Modifier implements BeamableEnum {

    SHIFT(Type.KEYBOARD, OperatingSystem.isMacOS() ? "⇧" : "Shift"),
    CONTROL(Type.KEYBOARD, OperatingSystem.isMacOS() ? "⌘" : "Ctrl"),
    ALT(Type.KEYBOARD, OperatingSystem.isMacOS() ? "⌥" : "Alt"),

    BUTTON_1(Type.BUTTON, "Button1"),
    BUTTON_2(Type.BUTTON, "Button2"),
    BUTTON_3(Type.BUTTON, "Button3"),
    BUTTON_4(Type.BUTTON, "Button4"),
    BUTTON_5(Type.BUTTON, "Button5"),
    UNKNOWN_BUTTON(Type.BUTTON, "Unknown Button"),
    ;

    @EnhancedBySuperJava
    public enum Type implements BeamableEnum {

        KEYBOARD, BUTTON;

        public static final BeamInfo<Type> BEAM_INFO = BeamInfo.ofEnum(Type.class, 779, 4591);

        @GeneratedBySuperJava
        public BeamId beamId() {
            return BEAM_INFO.beamId();
        }
    }

    /**
     * KeyStroke.isShortCut and the button helpers below split modifiers by this type.
     */
    public final Type type;
    public final String stringRepresentation;

    Modifier(Type type, String stringRepresentation) {
        this.type = type;
        this.stringRepresentation = stringRepresentation;
    }

    /**
     * Only buttons are counted, so keyboard modifiers do not matter: {BUTTON_1, SHIFT} gives true,
     * {BUTTON_1, BUTTON_3} gives false.
     */
    public static boolean isOnlyButton1Down(RSet<Modifier> modifiers) {
        return modifiers.contains(BUTTON_1) && modifiers.filter(m -> m.type == Type.BUTTON).count() == 1;
    }

    public static boolean isOnlyButton2Down(RSet<Modifier> modifiers) {
        return modifiers.contains(BUTTON_2) && modifiers.filter(m -> m.type == Type.BUTTON).count() == 1;
    }

    public static boolean isOnlyButton3Down(RSet<Modifier> modifiers) {
        return modifiers.contains(BUTTON_3) && modifiers.filter(m -> m.type == Type.BUTTON).count() == 1;
    }

    @Override
    public String toString() {
        // The macOS key symbols are returned as they are. Button labels, and key labels on other
        // platforms, pass the English label through translation.
        return OperatingSystem.isMacOS() && type == Type.KEYBOARD ? stringRepresentation : Locale.translate_en(stringRepresentation);
    }

    /**
     * Its local id is the one _ScottysAgent.load matches to register Modifier.
     */
    public static final BeamInfo<Modifier> BEAM_INFO = BeamInfo.ofEnum(Modifier.class, 779, 4299);

    @GeneratedBySuperJava
    public BeamId beamId() {
        return BEAM_INFO.beamId();
    }
}
