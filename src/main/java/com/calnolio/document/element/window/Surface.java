package com.calnolio.document.element.window;

import com.calnolio.base.collection.set.SetChangeEvent;
import com.calnolio.base.collection.set.WSet;
import com.calnolio.base.collection.solo.BooleanChangeEvent;
import com.calnolio.base.collection.solo.OptionalChangeEvent;
import com.calnolio.base.collection.solo.WDouble;
import com.calnolio.base.collection.solo.WOptional;
import com.calnolio.base.collection.tree.RTree;
import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.Beamable;
import com.calnolio.base.scotty.BeamableObject;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.GenericReader;
import com.calnolio.base.scotty.underthehood.GenericWriter;
import com.calnolio.base.scotty.underthehood.ValueReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;
import com.calnolio.base.string.Qid;
import com.calnolio.base.sugar.Checks;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.document.attribute.Paint;
import com.calnolio.document.cinema.Cinema;
import com.calnolio.document.css.Css;
import com.calnolio.document.css.CssCascade;
import com.calnolio.document.element.component.Component;
import com.calnolio.document.element.component._internal.InternalComponentTrojan;

import java.io.IOException;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Represents a drawable, zoomable area.
 *
 */
@EnhancedBySuperJava
public final class Surface extends BeamableObject {

    public static final BeamInfo<Surface> BEAM_INFO = BeamInfo.of(Surface.class, 779, 4286);

    public final Paint<?> backgroundColor;

    public final Component content;

    public final WOptional<PopupMenu> popupMenu;
    public final WOptional<Tooltip> tooltip;

    public final WSet<Dialog> dialogs;

    public final WOptional<Css> css;

    public final WDouble zoomFactor;

    private @NotNull CssCascade currentCascade;

    private @Nullable Css cinemaCss;

    /**
     * Constructs a new surface that contains the component tree under the specified content root component. If the
     * content root component element is not attach to a tree, a new tree will be created.
     *
     * @param backgroundColor
     *     The surface background color.
     * @param content
     *     A root element at the root of a component tree.
     */
    @EnhancedBySuperJava
    public Surface(@NotNull Paint<?> backgroundColor, @NotNull Component content) {
        // Handlers are attached here and again in the reader constructor, so every slot change
        // toggles visibility and every css change rebuilds the cascade.
        popupMenu = WOptional.<PopupMenu>of().onChanged(this::onPopupMenuChanged);
        tooltip = WOptional.<Tooltip>of().onChanged(this::onTooltipChanged);
        dialogs = WSet.<Dialog>of().onSetChanged(this::onDialogsChanged);
        css = WOptional.<Css>of().onChanged(
            event -> refreshCssCascade()
        );
        zoomFactor = WDouble.of(1.0);
        // Starts at ROOT, which matches the no-local-css, no-cinema-css state.
        currentCascade = CssCascade.ROOT;
        this.backgroundColor = backgroundColor;
        this.content = content;

        // Content must be the root of its node. A root without a tree gets a new one, so lookups
        // have a tree to work in.
        Checks.checkArgument(content.node().isRoot());
        if(!content.node().hasTree()) {
            RTree.of(content.node());
        }

        InternalComponentTrojan.setSurface(content, this);

        BEAM_INFO.validate(this);
    }

    /**
     * Retrieves the component from the qualified id in the component tree.
     *
     * @param qid
     *     A qualified id of component inside the component tree rooted under {@link #content}.
     * @see #content
     * @return The component that matches the specified qualified id.
     */
    public @NotNull <T extends Component> T lookup(Qid qid) {
        // Unchecked cast: if the caller's T does not match the found component, the
        // ClassCastException surfaces at the call site.
        return (T) content.lookup(qid);
    }

    /**
     * @return The current css cascade that applies to this surface.
     */
    public @NotNull CssCascade cssCascade() {
        return currentCascade;
    }

    /**
     * Updates the currently active css rules based on the current cinema css rules and the local css rules set on the
     * surface.
     */
    public void updateCinemaCss() {
        // cinemaCss changes only here or when reading, so this must be called again whenever the
        // cinema's css changes.
        cinemaCss = Cinema.current().css().getOrNull();
        refreshCssCascade();
    }

    /**
     * Builds local css over cinema css over ROOT, dropping absent layers. newCascade stays null
     * when the current cascade already matches, so components are not restyled needlessly.
     * Instances are compared by identity, so an equal but distinct Css still counts as a change.
     */
    private void refreshCssCascade() {
        @Nullable Css css = this.css.getOrNull();
        @Nullable CssCascade newCascade = null;
        if(css == null) {
            if(cinemaCss == null) {
                if(currentCascade != CssCascade.ROOT) {
                    // (null, null)
                    newCascade = CssCascade.ROOT;
                }
            } else {
                // (cinemaCss, null)
                if(currentCascade.css != cinemaCss) {
                    newCascade = CssCascade.of(cinemaCss, CssCascade.ROOT);
                }
            }
        } else {
            if(cinemaCss == null) {
                // (null, localCss)
                if(currentCascade.css != css || currentCascade.parent != CssCascade.ROOT) {
                    newCascade = CssCascade.of(css, CssCascade.ROOT);
                }
            } else {
                // (cinemaCss, localCss)
                @NotNull CssCascade newRootCascade = currentCascade.parent != null && currentCascade.parent.css == cinemaCss
                        ? currentCascade.parent
                        : CssCascade.of(cinemaCss, CssCascade.ROOT);

                if(currentCascade.css != css || currentCascade.parent != newRootCascade) {
                    newCascade = CssCascade.of(css, newRootCascade);
                }
            }
        }

        // Components are refreshed only when the cascade object was actually replaced.
        if(newCascade != null) {
            currentCascade = newCascade;
            InternalComponentTrojan.updateCssCascade(content);
        }
    }

    /**
     * Hides the previous menu before showing the new one.
     */
    private void onPopupMenuChanged(@NotNull OptionalChangeEvent<PopupMenu> event) {
        @Nullable PopupMenu popupMenuToHide = event.oldValueOrNull();
        if(popupMenuToHide != null) {
            popupMenuToHide.visibleFlag.set(false);
        }
        @Nullable PopupMenu popupMenuToShow = event.newValueOrNull();
        if(popupMenuToShow != null) {
            popupMenuToShow.visibleFlag.set(true);
            watchPopupMenu(popupMenuToShow);
        }
    }

    /**
     * Registered after set(true), so that call does not trigger it. The listener removes itself
     * before clearing the slot. Clearing re-enters onPopupMenuChanged, which sets the flag to
     * false, and by then this listener no longer fires. A replaced menu leaves its successor in
     * the slot.
     */
    private void watchPopupMenu(@NotNull PopupMenu popupMenuToShow) {
        popupMenuToShow.visibleFlag.onChanged(new Consumer<BooleanChangeEvent>() {
            @Override
            public void accept(BooleanChangeEvent event) {
                popupMenuToShow.visibleFlag.offChanged(this);
                popupMenuToShow.surface.popupMenu.clear();
                if(popupMenu.getOrNull() == popupMenuToShow) {
                    popupMenu.clear();
                }
            }
        });
    }

    private void onTooltipChanged(@NotNull OptionalChangeEvent<Tooltip> event) {
        @Nullable Tooltip tooltipToHide = event.oldValueOrNull();
        if(tooltipToHide != null) {
            tooltipToHide.visibleFlag.set(false);
        }
        @Nullable Tooltip tooltipToShow = event.newValueOrNull();
        if(tooltipToShow != null) {
            tooltipToShow.visibleFlag.set(true);
            watchTooltip(tooltipToShow);
        }
    }

    /**
     * Registered after set(true) and removed before clearing, so the tooltip's own hide on clear
     * does not re-enter it. A replaced tooltip leaves its successor in the slot.
     */
    private void watchTooltip(@NotNull Tooltip tooltipToShow) {
        tooltipToShow.visibleFlag.onChanged(new Consumer<BooleanChangeEvent>() {
            @Override
            public void accept(BooleanChangeEvent event) {
                tooltipToShow.visibleFlag.offChanged(this);
                tooltipToShow.surface.tooltip.clear();
                if(tooltip.getOrNull() == tooltipToShow) {
                    tooltip.clear();
                }
            }
        });
    }

    /**
     * Removed dialogs are hidden and added ones shown. When an added dialog's visibility flips, it
     * removes itself from the set.
     */
    private void onDialogsChanged(@NotNull SetChangeEvent<Dialog> event) {
        for(Dialog dialogToHide : event.oldElements()) {
            dialogToHide.visibleFlag.set(false);
        }
        for(Dialog dialogToShow : event.newElements()) {
            dialogToShow.visibleFlag.set(true);
            watchDialog(dialogToShow);
        }
    }

    private void watchDialog(@NotNull Dialog dialogToShow) {
        dialogToShow.visibleFlag.onChanged(new Consumer<BooleanChangeEvent>() {
            @Override
            public void accept(BooleanChangeEvent event) {
                // Unregistered first, because removing triggers onDialogsChanged, which sets
                // this flag to false again. Already gone when the dialog was removed directly.
                dialogToShow.visibleFlag.offChanged(this);
                dialogs.absent(dialogToShow);
            }
        });
    }

    @Override
    @GeneratedBySuperJava
    public BeamId beamId() {
        return BEAM_INFO.beamId();
    }

    @GeneratedBySuperJava
    protected Surface(BeamableObjectReader reader) throws IOException {
        super(reader);
        // Reads must follow $write exactly: background, content, popup menu, tooltip, dialogs,
        // css, zoom, cascade, then the nullable cinema css.
        ValueReader valueReader = reader.position("backgroundColor");
        backgroundColor = (Paint<?>) valueReader.readBeamable(Paint.class, new GenericReader[]{ValueReader::readAny});
        content = (Component) valueReader.readBeamable(Component.class);
        // Change handlers are reattached after reading.
        popupMenu = ((WOptional<PopupMenu>) valueReader.readBeamable(WOptional.class,
                new GenericReader[]{elementReader -> (PopupMenu) elementReader.readBeamable(PopupMenu.class)}))
                .onChanged(this::onPopupMenuChanged);
        tooltip = ((WOptional<Tooltip>) valueReader.readBeamable(WOptional.class,
                new GenericReader[]{elementReader -> (Tooltip) elementReader.readBeamable(Tooltip.class)}))
                .onChanged(this::onTooltipChanged);
        dialogs = ((WSet<Dialog>) valueReader.readBeamable(WSet.class,
                new GenericReader[]{elementReader -> (Dialog) elementReader.readBeamable(Dialog.class)}))
                .onSetChanged(this::onDialogsChanged);
        css = ((WOptional<Css>) valueReader.readBeamable(WOptional.class,
                new GenericReader[]{elementReader -> (Css) elementReader.readBeamable(Css.class)}))
                .onChanged(event -> refreshCssCascade());
        zoomFactor = (WDouble) valueReader.readBeamable(WDouble.class);
        // The cascade is restored as written rather than rebuilt, and components are not refreshed
        // here.
        currentCascade = (CssCascade) valueReader.readBeamable(CssCascade.class);
        cinemaCss = (Css) valueReader.readNullable(elementReader -> (Css) elementReader.readBeamable(Css.class));
        // The windows held were shown, so they are watched as the change handlers watch them.
        if(popupMenu.isPresent()) {
            watchPopupMenu(popupMenu.get());
        }
        if(tooltip.isPresent()) {
            watchTooltip(tooltip.get());
        }
        dialogs.forEach(this::watchDialog);
        reader.validate(this, BEAM_INFO);
    }

    @GeneratedBySuperJava
    protected static void $write(Surface surface, ValueWriter writer) throws IOException {
        writer.writeBeamable(surface.backgroundColor, new GenericWriter[]{ValueWriter::writeAny})
                .writeBeamable(surface.content)
                .writeBeamable(surface.popupMenu,
                new GenericWriter[]{(elementWriter, element) -> elementWriter.writeBeamable((Beamable) element)})
                .writeBeamable(surface.tooltip,
                new GenericWriter[]{(elementWriter, element) -> elementWriter.writeBeamable((Beamable) element)})
                .writeBeamable(surface.dialogs,
                new GenericWriter[]{(elementWriter, element) -> elementWriter.writeBeamable((Beamable) element)})
                .writeBeamable(surface.css,
                new GenericWriter[]{(elementWriter, element) -> elementWriter.writeBeamable((Beamable) element)})
                .writeBeamable(surface.zoomFactor).writeBeamable(surface.currentCascade).writeBeamable(surface.cinemaCss);
    }
}
