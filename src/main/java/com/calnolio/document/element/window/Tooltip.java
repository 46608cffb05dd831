/*
 * Implements the popup used as a tooltip; instances come only from of, and unlike PopupMenu it
 * sets no root pane tag. Popup.show routes any non-menu popup into the surface's tooltip slot, so
 * showing one replaces and hides the previous tooltip. It adds no fields, so its reader and writer
 * simply defer to Popup's.
 */
package com.calnolio.document.element.window;

import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.document.element.component.Component;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

@EnhancedBySuperJava
public final class Tooltip extends Popup {
    public static final BeamInfo<Tooltip> BEAM_INFO = BeamInfo.of(Tooltip.class, 779, 5664);
    
    @NotNull public static Tooltip of(@NotNull Component owner) {
        return new Tooltip(owner);
    }
    
    @EnhancedBySuperJava
    private Tooltip(@NotNull Component owner) {
        super(owner);
        
        BEAM_INFO.validate(this);
    }
    
    @Override
    @GeneratedBySuperJava
    public BeamId beamId() {
        return BEAM_INFO.beamId();
    }
    
    @GeneratedBySuperJava
    protected Tooltip(BeamableObjectReader reader) throws IOException {
        super(reader);
        reader.validate(this, BEAM_INFO);
    }
    
    @GeneratedBySuperJava
    protected static void $write(Tooltip tooltip, ValueWriter writer) throws IOException {
        // Adds nothing after Popup's fields; the reader constructor likewise reads nothing more.
        Popup.$write(tooltip, writer);
    }
}
