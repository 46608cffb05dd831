/*
 * Implements the popup used as a menu; instances come only from of, which wraps the given owner
 * and marks the window's root pane for a drop shadow. Showing it through Popup.show places it in
 * the surface's popupMenu slot, so a new menu replaces and hides the one shown before. It keeps no
 * extra state: reading and writing delegate to Popup and add nothing to the stored form.
 */
package com.calnolio.document.element.window;

import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.document.css.SystemTags;
import com.calnolio.document.element.component.Component;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

@EnhancedBySuperJava
public final class PopupMenu extends Popup {
    public static final BeamInfo<PopupMenu> BEAM_INFO = BeamInfo.of(PopupMenu.class, 779, 5665);
    
    @NotNull public static PopupMenu of(@NotNull Component owner) {
        return new PopupMenu(owner);
    }
    
    @EnhancedBySuperJava
    private PopupMenu(@NotNull Component owner) {
        super(owner);
        // The tooltip constructor sets no such tag, so only menus get this shadow.
        rootPane.presentTag(SystemTags.TAG_WINDOW_ROOT_PANE_DROP_SHADOW);
        
        BEAM_INFO.validate(this);
    }
    
    @Override
    @GeneratedBySuperJava
    public BeamId beamId() {
        return BEAM_INFO.beamId();
    }
    
    @GeneratedBySuperJava
    protected PopupMenu(BeamableObjectReader reader) throws IOException {
        super(reader);
        reader.validate(this, BEAM_INFO);
    }
    
    @GeneratedBySuperJava
    protected static void $write(PopupMenu menu, ValueWriter writer) throws IOException {
        // No fields of its own, so the written form is exactly Popup's.
        Popup.$write(menu, writer);
    }
}
