package com.calnolio.document.element;

import com.calnolio.base.collection.iterate.ObjectIterable;
import com.calnolio.base.collection.list.IList;
import com.calnolio.base.collection.list.WList;
import com.calnolio.base.collection.listset.WListSet;
import com.calnolio.base.collection.map.WMap;
import com.calnolio.base.collection.set.WSet;
import com.calnolio.base.collection.solo.RObject;
import com.calnolio.base.collection.solo.WObject;
import com.calnolio.base.collection.solo.WOptional;
import com.calnolio.base.collection.tree.RNode;
import com.calnolio.base.collection.tree.WBranch;
import com.calnolio.base.collection.tree.WLeaf;
import com.calnolio.base.collection.tree.WNode;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.Beamable;
import com.calnolio.base.scotty.BeamableObject;
import com.calnolio.base.scotty.BeamableParticle;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.GenericReader;
import com.calnolio.base.scotty.underthehood.GenericWriter;
import com.calnolio.base.scotty.underthehood.ValueReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;
import com.calnolio.base.string.Qid;
import com.calnolio.base.sugar.Checks;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.document.css.Attribute;
import com.calnolio.document.css.Css;
import com.calnolio.document.css.CssCascade;
import com.calnolio.document.css.Extras;
import com.calnolio.document.css.SupportedAttributes;
import com.calnolio.document.event.ButtonStroke;
import com.calnolio.document.event.Event;
import com.calnolio.document.event.InputMethod;
import com.calnolio.document.locale.Dictionary;

import java.io.IOException;
import java.util.NoSuchElementException;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@EnhancedBySuperJava
public abstract class Element extends BeamableObject {

    public static final BeamInfo<Element> BEAM_INFO = BeamInfo.ofAbstract(Element.class, 779, 3843);

    public final WSet<Qid> states;
    public final WObject<Extras> extras;
    public final WOptional<Css> css;
    private final WObject<CssCascade> cascade;

    private final WNode<Element> node;

    private transient WListSet<Element> children;
    private transient WMap<Class<? extends Event<?>>, WList<Consumer<? extends Event<?>>>> listeners;

    /**
     * Constructs a new element as either branch or leaf element.
     *
     * @param branch {@code true} to construct branch element
     */
    @EnhancedBySuperJava
    protected Element(boolean branch) {
        states = WSet.of();
        // Runs before the new extras are stored, so setId, presentTag, presentTags and absentTag
        // fail before applying a value whose attributes this element's supportedAttributes()
        // rejects.
        extras = WObject.of(Extras.NONE).onWillChange(e -> e.newValue().validateSupportedAttributes(this));
        // Any change of own css, including clearing it, recomputes this element's cascade and, if
        // it differs, the cascades of its descendants.
        css = WOptional.of().onChanged(e -> updateCssCascade());
        cascade = WObject.of(CssCascade.ROOT);
        node = (WNode) (branch ? WBranch.of(this) : WLeaf.of(this));
        // Newly added children recompute their cascade so that they inherit this element's current
        // one.
        node.children().onListChanged(e -> e.newElements().map(RNode::payload).forEach(Element::updateCssCascade));
        // Must stay last, after every final field is assigned.
        BEAM_INFO.validate(this);
    }

    /**
     * Presents passed {@code id} to this element.
     *
     * @param id new id
     */
    public final void setId(Qid id) {
        extras.set(extras -> extras.withId(id));
    }

    /**
     * Presents passed {@code tag} to this element.
     *
     * @param tag tag to present
     */
    public final void presentTag(@NotNull Qid tag) {
        extras.set(extras -> extras.withTag(tag));
    }

    /**
     * Presents passed {@code tags} to this element.
     *
     * @param tags tags to present, possibly empty
     */
    public final void presentTags(@NotNull ObjectIterable<Qid> tags) {
        extras.set(extras -> extras.withTags(tags));
    }

    /**
     * Absents passed {@code tag} from this element.
     *
     * @param tag tag to absent
     */
    public final void absentTag(@NotNull Qid tag) {
        extras.set(extras -> extras.withoutTag(tag));
    }

    /**
     * Returns current CSS cascade of this element.
     *
     * @return current cascade
     */
    public final RObject<CssCascade> cssCascade() {
        return cascade;
    }

    /**
     * Searches for an element with passed {@code id} within this element and its descendants.
     *
     * @param id id to search for
     * @param <T> type of searched element
     * @return found element with matching id
     * @throws NoSuchElementException if no element exists with passed id
     */
    @NotNull
    public final <T extends Element> T lookup(@NotNull Qid id) {
        var element = find(id);
        if (element != null) {
            // Unchecked cast: a mismatched T surfaces as a ClassCastException at the caller's
            // assignment, not here.
            return (T) element;
        }
        throw new NoSuchElementException("no element found with id '" + id + "'");
    }

    /**
     * Searches for an element with passed {@code id} within this element and its descendants.
     *
     * @param id id to search for
     * @param <T> type of searched element
     * @return found element with matching id or {@code null} if no element exists with passed id
     */
    @Nullable
    public final <T extends Element> T lookupOrNull(Qid id) {
        return find(id);
    }

    /**
     * Fires passed {@code event} on this element. The event is passed to every listener registered
     * on this element for its event class, in registration order, until a listener consumes it.
     *
     * @param event event to fire
     * @return {@code true} if event was consumed
     */
    public final boolean fire(Event<?> event) {
        // An already consumed event would stop after the first listener and report true whatever
        // that listener did.
        assert !event.isConsumed();
        if (listeners != null) {
            var eventListeners = listeners.getOrNull(event.eventClass());
            if (eventListeners != null) {
                for (var listener : IList.ofAll(eventListeners)) {
                    ((Consumer) listener).accept(event);
                    // The first consuming listener ends dispatch, and later listeners never see
                    // the event.
                    if (event.isConsumed()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Translates provided user visible representatives this element provides.
     *
     * @param dictionary dictionary use for localized representatives
     */
    public void translate(Dictionary dictionary) {
        if (node.isBranch()) {
            for (var child : node.children()) {
                child.payload().translate(dictionary);
            }
        }
    }

    public final RNode<Element> node() {
        return node;
    }

    /**
     * Returns effective attribute value for passed attribute, either from attached extras or css
     * resolved and cascaded properties.
     *
     * @param attribute attribute for which to search
     * @param <T> type of searched attribute
     * @return resolved attribute value
     */
    public final <T> T attributeValue(Attribute attribute) {
        // A value in extras always wins, and the cascade is asked only when extras hold none. An
        // explicit null in extras is refused like a null from the cascade.
        var value = extras.get().valueOrNull(attribute);
        if (value == null) {
            value = cascade.get().lookupValue(this, attribute);
        }
        return (T) Checks.checkStateNotNull(value == Css.NULL ? null : value);
    }

    /**
     * Returns effective attribute value for passed attribute, either from attached extras or css
     * resolved and cascaded properties.
     *
     * @param attribute attribute for which to search
     * @param <T> type of searched attribute
     * @return resolved attribute value or {@code null} if attribute is not present or has explicitly
     * {@code null} value
     */
    @Nullable
    public final <T> T attributeValueOrNull(Attribute attribute) {
        var value = extras.get().valueOrNull(attribute);
        // Css.NULL in extras marks an explicit null that hides any cascaded value.
        if (value == Css.NULL) {
            return null;
        }
        if (value == null) {
            return cascade.get().lookupValueOrNull(this, attribute);
        }
        return (T) value;
    }

    public final IList<Qid> lookupActionIds(InputMethod inputMethod) {
        var explicitActionIds = extras.get().actionIds(inputMethod);
        var cascadedActionIds = cascade.get().lookupActionIds(this, inputMethod);
        IList<Qid> actionIds;
        // Explicit ids come before cascaded ones, and the two lists are concatenated only when
        // both are non-empty.
        if (explicitActionIds.isEmpty()) {
            actionIds = cascadedActionIds;
        } else if (cascadedActionIds.isEmpty()) {
            actionIds = explicitActionIds;
        } else {
            actionIds = IList.ofAll(explicitActionIds.followedBy(cascadedActionIds));
        }
        // An id is kept only if one of its input methods matches the requested one.
        return IList.ofAll(actionIds.filter(id -> {
            for (var defaultInputMethod : lookupInputMethods(id)) {
                if (defaultInputMethod.equals(inputMethod)) {
                    return true;
                }
                if (inputMethod instanceof ButtonStroke stroke && defaultInputMethod instanceof ButtonStroke defaultStroke) {
                    // Fired strokes carry a real click count, and -1 appears only in the looked-up
                    // defaults.
                    assert stroke.clickCount > 0;
                    // For example, a fired double click (clickCount 2) matches a default with
                    // clickCount -1 if button, direction and modifiers are equal.
                    if (defaultStroke.clickCount == -1 && stroke.button == defaultStroke.button &&
                            stroke.direction == defaultStroke.direction && stroke.modifiers.equals(defaultStroke.modifiers)) {
                        // a stroke without click count matches any click count
                        return true;
                    }
                }
            }
            return false;
        }));
    }

    @NotNull
    public final IList<InputMethod> lookupInputMethods(Qid id) {
        var inputMethods = extras.get().inputMethods(id);
        // Explicit input methods replace the cascaded ones entirely and are not merged, unlike
        // action ids.
        if (inputMethods.isPresent()) {
            return inputMethods;
        }
        return cascade.get().lookupInputMethods(this, id);
    }

    public abstract SupportedAttributes supportedAttributes();

    /**
     * @inheritDoc
     */
    @Override
    public final String toString() {
        // The result is "<SimpleName> id=<id>, tags=<tags>", with either part omitted when absent,
        // or just the simple name when both are.
        var builder = new StringBuilder();
        builder.append(getClass().getSimpleName());

        var extras = this.extras.get();
        var id = extras.idOrNull();
        var tags = extras.tags();
        if (id != null || tags.isPresent()) {
            builder.append(' ');
            if (id != null) {
                builder.append("id=").append(id.value);
            }
            if (tags.isPresent()) {
                if (id != null) {
                    builder.append(", ");
                }
                builder.append("tags=").append(tags.toString());
            }
        }
        return builder.toString();
    }

    protected final void onEvent(Class<? extends Event<?>> eventClass, Consumer<? extends Event<?>> listener) {
        // Created on first registration. The field is transient, so it is null again after
        // beaming, and listeners must be registered again.
        if (listeners == null) {
            listeners = WMap.of();
        }
        listeners.presentReturningValue(eventClass, WList::of).inject(listener);
    }

    protected final void offEvent(Class<? extends Event<?>> eventClass, Consumer<? extends Event<?>> listener) {
        if (listeners == null) {
            // Fails when no listener was ever registered on this element.
            throw new NoSuchElementException();
        }
        listeners.get(eventClass).extract(listener);
    }

    protected final WListSet<Element> children0() {
        // Only branch elements have children.
        Checks.checkState(node.isBranch());
        if (children == null) {
            // Built once and cached. The field is transient, so it is rebuilt on first use after
            // beaming.
            children = node.asBranch().createPayloadChildren(element -> element.node, element -> {
            });
        }
        return children;
    }

    protected CssCascade parentCssCascade() {
        // Elements without a parent cascade from CssCascade.ROOT.
        if (node().hasParent()) {
            return node().payloadParent().cascade.get();
        }
        return CssCascade.ROOT;
    }

    protected final void updateCssCascade() {
        var prevCascade = cascade.get();
        var parentCascade = parentCssCascade();
        var css = this.css.getOrNull();
        CssCascade currCascade;
        // Without own css the element shares its parent's cascade object.
        if (css == null) {
            currCascade = parentCascade;
        } else if (prevCascade.css == css && prevCascade.parent == parentCascade) {
            currCascade = prevCascade;
        } else {
            currCascade = CssCascade.of(css, parentCascade);
        }
        // Propagation stops at any element whose cascade stays the same instance, so unchanged
        // subtrees are not revisited.
        if (currCascade != prevCascade) {
            cascade.set(currCascade);
            node.children().map(RNode::payload).forEach(Element::updateCssCascade);
            // Runs after the real children are updated, so virtual children see the final cascade.
            updateVirtualChildren();
        }
    }

    /**
     * Hook called whenever this element's cascade changes.
     */
    protected void updateVirtualChildren() {
        // do nothing for concrete elements
    }

    @Nullable
    private <T extends Element> T find(@NotNull Qid id) {
        var ownId = extras.get().idOrNull();
        // Depth-first search: the own id is checked first, then children in order. With duplicate
        // ids the first match wins.
        if (id.equals(ownId)) {
            return (T) this;
        }
        if (node().isBranch()) {
            for (var ch : node().payloadChildren()) {
                // Recurses through lookupOrNull into each child's find.
                var el = ch.lookupOrNull(id);
                if (el != null) {
                    return (T) el;
                }
            }
        }
        return null;
    }

    @GeneratedBySuperJava
    protected Element(BeamableObjectReader reader) throws IOException {
        super(reader);
        // Fields are read in the same order $write writes them: states, extras, css, cascade,
        // node.
        ValueReader values = reader.position("states");
        states = (WSet) values.readBeamable(WSet.class,
                new GenericReader[]{valueReader -> (Qid) valueReader.readBeamableParticle(Qid.BEAM_INFO)});
        // The same change listeners as in the regular constructor are attached to the read values.
        extras = ((WObject) values.readBeamable(WObject.class,
                new GenericReader[]{valueReader -> (Extras) valueReader.readBeamable(Extras.class)}))
                .onWillChange(e -> ((Extras) e.newValue()).validateSupportedAttributes(this));
        css = ((WOptional) values.readBeamable(WOptional.class,
                new GenericReader[]{valueReader -> (Css) valueReader.readBeamable(Css.class)}))
                .onChanged(e -> updateCssCascade());
        cascade = (WObject) values.readBeamable(WObject.class,
                new GenericReader[]{valueReader -> (CssCascade) valueReader.readBeamable(CssCascade.class)});
        node = (WNode) values.readBeamable(WNode.class,
                new GenericReader[]{valueReader -> (Element) valueReader.readBeamable(Element.class)});
        node.children().onListChanged(e -> e.newElements().map(RNode::payload).forEach(Element::updateCssCascade));
        reader.validate(this, BEAM_INFO);
    }

    @GeneratedBySuperJava
    protected static void $write(Element element, ValueWriter writer) throws IOException {
        // The write order must match the reader constructor and the field order registered in
        // _ScottysAgent. The transient children and listeners are not written.
        writer.writeBeamable(element.states,
                new GenericWriter[]{(valueWriter, value) -> valueWriter.writeBeamableParticle((BeamableParticle) value)})
                .writeBeamable(element.extras,
                new GenericWriter[]{(valueWriter, value) -> valueWriter.writeBeamable((Beamable) value)})
                .writeBeamable(element.css,
                new GenericWriter[]{(valueWriter, value) -> valueWriter.writeBeamable((Beamable) value)})
                .writeBeamable(element.cascade,
                new GenericWriter[]{(valueWriter, value) -> valueWriter.writeBeamable((Beamable) value)})
                .writeBeamable(element.node,
                new GenericWriter[]{(valueWriter, value) -> valueWriter.writeBeamable((Beamable) value)});
    }
}
