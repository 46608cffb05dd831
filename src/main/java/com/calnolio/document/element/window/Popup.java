/*
 * Models a popup window tied to an owner component, together with the policy that says where it
 * appears and the animation it uses. A ShowPolicy pairs a ShowLocation with a force flag and, only
 * for mouse placement, a point in owner coordinates, and each ShowLocation fixes one Animation.
 * show stores the policy and then puts this popup into the owner surface's menu or tooltip slot,
 * where the surface makes it visible and hides whatever held the slot before. showPolicy fails
 * until show has run or a policy was read back. The reader constructors read fields in the same
 * order the matching $write methods write them.
 */
package com.calnolio.document.element.window;

import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.BeamableEnum;
import com.calnolio.base.scotty.FacelessBeamableValue;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.ValueReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;
import com.calnolio.base.sugar.Checks;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.document.attribute.px.PxPoint;
import com.calnolio.document.element.component.Component;

import java.io.IOException;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@EnhancedBySuperJava
public abstract class Popup extends Window {
    public static final BeamInfo<Popup> BEAM_INFO = BeamInfo.ofAbstract(Popup.class, 779, 4290);
    
    @EnhancedBySuperJava
    public static final class ShowPolicy extends FacelessBeamableValue {
        public static final BeamInfo<ShowPolicy> BEAM_INFO = BeamInfo.of(ShowPolicy.class, 779, 5667);
        /**
         * Every constant carries no mouse point, so calling mouseLocationInOwner on any of them
         * fails; the FORCE_ variants differ only in the flag.
         */
        @NotNull public static final ShowPolicy RIGHT_OF_OWNER = new ShowPolicy(ShowLocation.RIGHT_OF_OWNER, false, null);
        @NotNull public static final ShowPolicy FORCE_RIGHT_OF_OWNER = new ShowPolicy(ShowLocation.RIGHT_OF_OWNER, true, null);
        @NotNull public static final ShowPolicy ABOVE_OWNER = new ShowPolicy(ShowLocation.ABOVE_OWNER, false, null);
        @NotNull public static final ShowPolicy FORCE_ABOVE_OWNER = new ShowPolicy(ShowLocation.ABOVE_OWNER, true, null);
        @NotNull public static final ShowPolicy UNDER_OWNER = new ShowPolicy(ShowLocation.UNDER_OWNER, false, null);
        @NotNull public static final ShowPolicy FORCE_UNDER_OWNER = new ShowPolicy(ShowLocation.UNDER_OWNER, true, null);
        
        /**
         * Every constant and factory pairs AT_MOUSE_LOCATION with a point and the other locations
         * with null, so a point exists exactly when it is needed.
         */
        @NotNull public static ShowPolicy atMouseLocation(@NotNull PxPoint mouseLocation) {
            return new ShowPolicy(ShowLocation.AT_MOUSE_LOCATION, false, mouseLocation);
        }
        
        @NotNull public static ShowPolicy forceAtMouseLocation(@NotNull PxPoint mouseLocation) {
            return new ShowPolicy(ShowLocation.AT_MOUSE_LOCATION, true, mouseLocation);
        }
        
        public final ShowLocation showLocation;
        public final boolean forceShowLocation;
        
        /**
         * Read only through mouseLocationInOwner, which turns a missing point into a state failure
         * instead of returning null.
         */
        @Nullable private final PxPoint mouseLocation;
        
        @EnhancedBySuperJava
        private ShowPolicy( @NotNull ShowLocation showLocation,
                            boolean forceShowLocation,
                            @Nullable PxPoint mouseLocation) {
            this.showLocation = showLocation;
            this.forceShowLocation = forceShowLocation;
            this.mouseLocation = mouseLocation;
            
            // Runs after all three fields are assigned, so the check sees the finished object.
            BEAM_INFO.validate(this);
        }
        
        /**
         * Fails through checkStateNotNull for any owner-relative policy such as UNDER_OWNER; call
         * it only when showLocation is AT_MOUSE_LOCATION.
         */
        public @NotNull PxPoint mouseLocationInOwner() {
            return Checks.checkStateNotNull(mouseLocation);
        }
        
        @Override
        public String toString() {
            // For example, FORCE_UNDER_OWNER prints "UNDER_OWNER (force)", and a mouse policy
            // appends "@ " and the point's own text.
            return showLocation + (forceShowLocation ? " (force)" : "") + (mouseLocation != null ? "@ " + mouseLocation : "");
        }
        
        @GeneratedBySuperJava
        public BeamId beamId() {
            return BEAM_INFO.beamId();
        }
        
        @GeneratedBySuperJava
        protected ShowPolicy(BeamableObjectReader reader) throws IOException {
            super(reader);
            // Values are read one after another from this position, so the order must stay
            // location, flag, then nullable point, as $write emits them.
            ValueReader valueReader = reader.position("showLocation");
            showLocation = (ShowLocation) valueReader.readBeamable(ShowLocation.class);
            forceShowLocation = valueReader.readBoolean();
            mouseLocation = (PxPoint) valueReader.readNullable(elementReader -> (PxPoint) elementReader.readBeamable(PxPoint.class));
            reader.validate(this, BEAM_INFO);
        }
        
        @GeneratedBySuperJava
        protected static void $write(ShowPolicy policy, ValueWriter writer) throws IOException {
            // Must keep the reader constructor's order; reordering these calls would misread every
            // stored policy.
            writer.writeBeamable(policy.showLocation).writeBoolean(policy.forceShowLocation).writeBeamable(policy.mouseLocation);
        }
        
        @Override
        @GeneratedBySuperJava
        public boolean equals(Object o) {
            if(this == o) {
                return true;
            }
            if(o != null && getClass() == o.getClass()) {
                ShowPolicy policy = (ShowPolicy) o;
                // All three fields take part, so two atMouseLocation policies with equal points
                // are equal; hashCode hashes the same fields to stay consistent.
                return Objects.equals(showLocation, policy.showLocation)
                        && forceShowLocation == policy.forceShowLocation && Objects.equals(mouseLocation, policy.mouseLocation);
            }
            return false;
        }
        
        @Override
        @GeneratedBySuperJava
        public int hashCode() {
            return Objects.hash(showLocation, forceShowLocation, mouseLocation);
        }
    }
    
    @EnhancedBySuperJava
    public enum ShowLocation implements BeamableEnum {
        /**
         * The animation enters from the side facing the owner, e.g. ABOVE_OWNER slides from bottom
         * to top.
         */
        RIGHT_OF_OWNER (Animation.SLIDE_IN_LEFT_TO_RIGHT),
        UNDER_OWNER (Animation.SLIDE_IN_TOP_TO_BOTTOM),
        ABOVE_OWNER (Animation.SLIDE_IN_BOTTOM_TO_TOP),
        AT_MOUSE_LOCATION (Animation.SLIDE_IN_TOP_LEFT_TO_BOTTOM_RIGHT);
        
        public static final BeamInfo<ShowLocation> BEAM_INFO = BeamInfo.ofEnum(ShowLocation.class, 779, 4307);
        
        public final Animation animation;
        
        ShowLocation(@NotNull Animation animation) {
            this.animation = animation;
        }
        
        @GeneratedBySuperJava
        public BeamId beamId() {
            return BEAM_INFO.beamId();
        }
    }
    
    @EnhancedBySuperJava
    public enum Animation implements BeamableEnum {
        /**
         * The {@link Popup} slides in from left to right.
         */
        SLIDE_IN_LEFT_TO_RIGHT,
        /**
         * The {@link Popup} slides in from top to bottom.
         */
        SLIDE_IN_TOP_TO_BOTTOM,
        /**
         * The {@link Popup} slides in from bottom to top.
         */
        SLIDE_IN_BOTTOM_TO_TOP,
        /**
         * The {@link Popup} slides in from the top-left to the bottom-right.
         */
        SLIDE_IN_TOP_LEFT_TO_BOTTOM_RIGHT;
        
        public static final BeamInfo<Animation> BEAM_INFO = BeamInfo.ofEnum(Animation.class, 779, 4310);
        
        @GeneratedBySuperJava
        public BeamId beamId() {
            return BEAM_INFO.beamId();
        }
    }
    
    /**
     * The component to which this popup is attached.
     */
    @NotNull public final Component owner;
    
    /**
     * Null until the first show call; kept as nullable when written.
     */
    @Nullable private ShowPolicy currentShowPolicy;
    
    /**
     * Package-private, so only classes in this package can extend Popup.
     */
    @EnhancedBySuperJava
    Popup(@NotNull Component owner) {
        this.owner = owner;
        
        BEAM_INFO.validate(this);
    }
    
    @NotNull public ShowPolicy showPolicy() {
        // Fails if the popup was never shown and no policy was read back.
        return Checks.checkStateNotNull(currentShowPolicy);
    }
    
    public void show(@NotNull ShowPolicy showPolicy) {
        // Set before the slot changes, so the policy is already in place when the surface's change
        // handler makes this popup visible.
        currentShowPolicy = showPolicy;
        // Any popup that is not a PopupMenu is cast to Tooltip; setting a slot replaces its
        // occupant, which the surface hides by clearing its visibility flag.
        if(this instanceof PopupMenu) {
            owner.surface().popupMenu.set((PopupMenu) this);
        } else {
            owner.surface().tooltip.set((Tooltip) this);
        }
    }
    
    @GeneratedBySuperJava
    protected Popup(BeamableObjectReader reader) throws IOException {
        super(reader);
        // Window's fields were consumed by super, so reading continues here with owner, then the
        // nullable policy.
        ValueReader valueReader = reader.position("owner");
        owner = (Component) valueReader.readBeamable(Component.class);
        currentShowPolicy = (ShowPolicy) valueReader.readNullable(elementReader -> (ShowPolicy) elementReader.readBeamable(ShowPolicy.class));
        reader.validate(this, BEAM_INFO);
    }
    
    @GeneratedBySuperJava
    protected static void $write(Popup popup, ValueWriter writer) throws IOException {
        // Window's fields go first, then this class's, mirroring the reader constructor.
        Window.$write(popup, writer);
        writer.writeBeamable(popup.owner).writeBeamable(popup.currentShowPolicy);
    }
}
