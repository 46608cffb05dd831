/*
 * Resolves style attribute values and input bindings for elements by searching a chain of Css
 * sheets linked through parent, from this cascade up to a parentless one such as ROOT. Each public
 * lookup builds a key from the element's id, tags and component class id, plus the requested
 * attribute, input method or action id. It then checks a per-instance memo table and, on a miss,
 * runs the matching resolve method. Resolvers go through selector stages from most to least
 * specific, walk the whole parent chain in each stage, and store what they find in the table.
 */
package com.calnolio.document.css;

import com.calnolio.base.collection.list.IList;
import com.calnolio.base.collection.map.WMap;
import com.calnolio.base.collection.set.ISet;
import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.DeeplyImmutableBeamableObject;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.ValueReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;
import com.calnolio.base.string.Qid;
import com.calnolio.base.sugar.Checks;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.base.superjava.NoSuperJava;
import com.calnolio.base.superjava.Value;
import com.calnolio.document.element.Element;
import com.calnolio.document.event.InputMethod;

import java.io.IOException;
import java.util.NoSuchElementException;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@EnhancedBySuperJava
public final class CssCascade extends DeeplyImmutableBeamableObject {
    /**
     * Registers this type with the beam serialization; the constructors pass each new instance to
     * it for validation.
     */
    public static final BeamInfo<CssCascade> BEAM_INFO = BeamInfo.of(CssCascade.class, 779, 4817);

    /**
     * The base of the chain, built over Css.DEFAULT; because it has no parent, every resolver loop
     * stops after visiting it.
     */
    public static final CssCascade ROOT = new CssCascade(Css.DEFAULT, null);

    public final Css css;
    @Nullable public final CssCascade parent;

    /**
     * Memo of resolved attribute values per key; a Css.NullValue entry stands for an attribute
     * whose value is explicitly null.
     */
    private transient final WMap<AttributeKey, Object> attributeValues = WMap.of();
    /**
     * Memo of action ids per element and input method, including empty lists for misses so they
     * are not searched again.
     */
    private transient final WMap<InputMethodKey, IList<Qid>> actionIds = WMap.of();
    /**
     * Memo of input methods per element and action id, with misses cached as empty lists in the
     * same way.
     */
    private transient final WMap<ActionKey, IList<InputMethod>> inputMethods = WMap.of();

    /**
     * Takes a non-null parent, so every cascade built here chains down to an existing one such as
     * ROOT.
     */
    public static CssCascade of(@NotNull Css css, @NotNull CssCascade parent) {
        return new CssCascade(css, parent);
    }

    @EnhancedBySuperJava
    private CssCascade(@NotNull Css css, @Nullable CssCascade parent) {
        this.css = css;
        this.parent = parent;

        // Runs after both fields are assigned so that validation sees a fully set instance.
        BEAM_INFO.validate(this);
    }

    /**
     * reads the value of an attribute for the element
     * <br>throws NoSuchElementException, if no value for this attribute could be found.
     */
    public <T> T lookupValue(Element element, Attribute attribute) {
        // A result of null, including an attribute explicitly set to Css.NullValue, is handed to
        // Checks.checkStateNotNull rather than returned.
        return Checks.checkStateNotNull(lookupValueOrNull(element, attribute));
    }

    @Nullable
    public <T> T lookupValueOrNull(Element element, Attribute attribute) {
        // The element's extras supply the id and tags; together with the element's beam id they
        // make up the selector part of the key.
        Extras extras = element.extras.get();

        // Two elements with equal id, tag set and component class share one cache entry, because
        // the key holds no reference to the element itself.
        AttributeKey key = new AttributeKey(
            extras.idOrNull(), extras.tags(), element.beamId(), attribute);

        // On a miss resolveAttribute runs; it stores its own result with inject, so later lookups
        // with an equal key are answered from the table.
        Object result = attributeValues.getOrDefault(key, () -> resolveAttribute(key));

        try {
            return result == Css.NullValue.INSTANCE
                ? null
                : (T) result;
        } catch (NoSuchElementException e) {
            throw toNoSuchElement(e);
        }
    }

    /**
     * for the given combination of element and input method, finds the list of action ids that were bound to this.
     */
    @NotNull
    public IList<Qid> lookupActionIds(Element element, InputMethod inputMethod) {
        Extras extras = element.extras.get();

        InputMethodKey key = new InputMethodKey(
            extras.idOrNull(), extras.tags(), element.beamId(), inputMethod);

        // A miss runs resolveActionIds, which also caches an empty list when nothing is bound.
        return actionIds.getOrDefault(key, () -> resolveActionIds(key));
    }

    /**
     * for the given combination of element and actionId, finds the list of input methods that were bound to this.
     */
    @NotNull
    public IList<InputMethod> lookupInputMethods(Element element, Qid actionId) {
        Extras extras = element.extras.get();

        ActionKey key = new ActionKey(
            extras.idOrNull(), extras.tags(), element.beamId(), actionId);

        // Works like lookupActionIds in the opposite direction, mapping an action id back to the
        // input methods bound to it.
        return inputMethods.getOrDefault(key, () -> resolveInputMethods(key));
    }

    // walks the cascade from the most to the least specific selector: id, component class with tags, tags,
    // component class, global
    @NotNull
    private Object resolveAttribute(@NotNull AttributeKey key) {
        @Nullable CssCascade cascade;
        @Nullable Object       value;

        // Each stage restarts from this cascade and finishes the whole parent chain before the
        // next stage begins. For example, with a child cascade C over ROOT, an id rule in ROOT
        // wins over a component-class rule in C.
        cascade = this;
        // The id stage is skipped for elements without an id.
        if (key.id != null) {
            do {
                value = cascade.css.idAttribute(key.id, key.attribute);
                if (value != null) {
                    attributeValues.inject(key, value);
                    return value;
                }
                cascade = cascade.parent;
            } while (cascade != null);
        }

        // The key stores tags as null when the element's tag set is empty, so untagged elements
        // skip both tag stages.
        if (key.tags != null) {
            cascade = this;
            do {
                value = cascade.css.componentClassAndTagAttribute(key.componentClassId, key.tags, key.attribute);
                if (value != null) {
                    attributeValues.inject(key, value);
                    return value;
                }
                cascade = cascade.parent;
            } while (cascade != null);

            cascade = this;
            do {
                value = cascade.css.tagAttribute(key.tags, key.attribute);
                if (value != null) {
                    attributeValues.inject(key, value);
                    return value;
                }
                cascade = cascade.parent;
            } while (cascade != null);
        }

        // The component-class stage and the global stage below always run if nothing matched
        // earlier.
        cascade = this;
        do {
            value = cascade.css.componentClassAttribute(key.componentClassId, key.attribute);
            if (value != null) {
                attributeValues.inject(key, value);
                return value;
            }
            cascade = cascade.parent;
        } while (cascade != null);

        cascade = this;
        do {
            value = cascade.css.globalAttribute(key.attribute);
            if (value != null) {
                attributeValues.inject(key, value);
                return value;
            }
            cascade = cascade.parent;
        } while (cascade != null);

        // Reached only when no sheet in the chain defines the attribute at any stage. Nothing is
        // cached in that case, so the next lookup searches again.
        throw new NoSuchElementException(key.toString());
    }

    /**
     * Follows the same stage order as resolveAttribute but has no tag stages, and a stage matches
     * when the returned list's isPresent() holds.
     */
    private IList<Qid> resolveActionIds(InputMethodKey key) {
        CssCascade    cascade;
        IList<Qid> value;

        cascade = this;
        if (key.id != null) {
            do {
                value = cascade.css.idHandlers(key.id, key.inputMethod);
                if (value.isPresent()) {
                    actionIds.inject(key, value);
                    return value;
                }
                cascade = cascade.parent;
            } while (cascade != null);
        }

        cascade = this;
        do {
            value = cascade.css.componentClassHandlers(key.componentClassId, key.inputMethod);
            if (value.isPresent()) {
                actionIds.inject(key, value);
                return value;
            }
            cascade = cascade.parent;
        } while (cascade != null);

        cascade = this;
        do {
            value = cascade.css.globalHandlers(key.inputMethod);
            if (value.isPresent()) {
                actionIds.inject(key, value);
                return value;
            }
            cascade = cascade.parent;
        } while (cascade != null);

        // A miss is cached as an empty list and returned instead of throwing.
        actionIds.inject(key, IList.of());
        return IList.of();
    }

    /**
     * Mirrors resolveActionIds, using the sheets' *MethodsFor queries keyed by action id.
     */
    @NotNull
    private IList<InputMethod> resolveInputMethods(ActionKey key) {
        CssCascade           cascade;
        IList<InputMethod> value;

        cascade = this;
        if (key.id != null) {
            do {
                value = cascade.css.idMethodsFor(key.id, key.actionId);
                if (value.isPresent()) {
                    inputMethods.inject(key, value);
                    return value;
                }
                cascade = cascade.parent;
            } while (cascade != null);
        }

        cascade = this;
        do {
            value = cascade.css.componentClassMethodsFor(key.componentClassId, key.actionId);
            if (value.isPresent()) {
                inputMethods.inject(key, value);
                return value;
            }
            cascade = cascade.parent;
        } while (cascade != null);

        cascade = this;
        do {
            value = cascade.css.globalMethodsFor(key.actionId);
            if (value.isPresent()) {
                inputMethods.inject(key, value);
                return value;
            }
            cascade = cascade.parent;
        } while (cascade != null);

        // An action with no bindings anywhere in the chain yields a cached empty list.
        inputMethods.inject(key, IList.of());
        return IList.of();
    }

    /**
     * Returns the same exception unchanged.
     */
    private static NoSuchElementException toNoSuchElement(NoSuchElementException e) { return e; }

    /**
     * Cache key for attribute lookups; equal keys must come from the same id, tags, component
     * class and attribute.
     */
    private static final class AttributeKey implements Value {
        @Nullable private final Qid id;
        @Nullable private final ISet<Qid> tags;
        @NotNull private final BeamId componentClassId;
        @NotNull private final Attribute attribute;

        /**
         * Computed once in the constructor, because the key is looked up on every attribute read.
         */
        private final int hash;

        private AttributeKey(
            @Nullable Qid id, @NotNull ISet<Qid> tags, 
            @NotNull BeamId componentClassId, @NotNull Attribute attribute
        ) {
            this.id = id;
            // Normalizing an empty tag set to null makes every untagged element's key compare
            // equal on tags, whatever empty set instance it carried.
            this.tags = tags.isEmpty() ? null : tags;
            this.componentClassId = componentClassId;
            this.attribute = attribute;

            hash = Objects.hash(id, tags, componentClassId, attribute);
        }

        @Override
        public String toString() {
            return "id=" + id
                + ", tags=" + tags
                + ", componentClassId=" + BeamId.toString(componentClassId.vendorId, componentClassId.classId, true)
                + ", attribute=" + attribute;
        }

        @NoSuperJava
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            AttributeKey that = (AttributeKey) o;

            // The cached hash is compared first as a cheap early exit before the field-by-field
            // checks.
            if (hash != that.hash) return false;
            if (!Objects.equals(id, that.id)) return false;
            if (!Objects.equals(tags, that.tags)) return false;
            if (!componentClassId.equals(that.componentClassId)) return false;
            return attribute.equals(that.attribute);
        }

        @NoSuperJava
        @Override
        public int hashCode() { return hash; }
    }

    /**
     * Cache key for lookupActionIds, built and compared the same way as AttributeKey, with the
     * input method in place of the attribute.
     */
    private static final class InputMethodKey implements Value {
        @Nullable private final Qid id;
        @Nullable private final ISet<Qid> tags;
        @NotNull private final BeamId componentClassId;
        @NotNull private final InputMethod inputMethod;

        private final int hash;

        private InputMethodKey(
            @Nullable Qid id, @NotNull ISet<Qid> tags,
            @NotNull BeamId componentClassId, @NotNull InputMethod inputMethod
        ) {
            this.id = id;
            this.tags = tags.isEmpty() ? null : tags;
            this.componentClassId = componentClassId;
            this.inputMethod = inputMethod;

            hash = Objects.hash(id, tags, componentClassId, inputMethod);
        }

        @Override
        public String toString() {
            return "id=" + id
                + ", tags=" + tags
                + ", componentClassId=" + BeamId.toString(componentClassId.vendorId, componentClassId.classId, true)
                + ", inputStroke=" + inputMethod;
        }

        @NoSuperJava
        @Override
        public int hashCode() { return hash; }

        @NoSuperJava
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            InputMethodKey that = (InputMethodKey) o;

            if (hash != that.hash) return false;
            if (!Objects.equals(id, that.id)) return false;
            if (!Objects.equals(tags, that.tags)) return false;
            if (!componentClassId.equals(that.componentClassId)) return false;
            return inputMethod.equals(that.inputMethod);
        }
    }

    /**
     * Cache key for lookupInputMethods, with the action id as its last component.
     */
    private static final class ActionKey implements Value {
        @Nullable private final Qid id;
        @Nullable private final ISet<Qid> tags;
        @NotNull private final BeamId componentClassId;
        @NotNull private final Qid actionId;

        private final int hash;

        private ActionKey(
            @Nullable Qid id, @NotNull ISet<Qid> tags,
            @NotNull BeamId componentClassId, @NotNull Qid actionId
        ) {
            this.id = id;
            this.tags = tags.isEmpty() ? null : tags;
            this.componentClassId = componentClassId;
            this.actionId = actionId;

            hash = Objects.hash(id, tags, componentClassId, actionId);
        }

        @Override
        public String toString() {
            return "id=" + id
                + ", tags=" + tags
                + ", componentClassId=" + BeamId.toString(componentClassId.vendorId, componentClassId.classId, true)
                + ", actionId=" + actionId;
        }

        @NoSuperJava
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ActionKey that = (ActionKey) o;

            if (hash != that.hash) return false;
            if (!Objects.equals(id, that.id)) return false;
            if (!Objects.equals(tags, that.tags)) return false;
            if (!componentClassId.equals(that.componentClassId)) return false;
            return actionId.equals(that.actionId);
        }

        @NoSuperJava
        @Override
        public int hashCode() { return hash; }
    }

    @GeneratedBySuperJava
    public BeamId beamId() {
        return BEAM_INFO.beamId();
    }

    /**
     * Reads css, then the nullable parent. The transient memo tables are not beamed; their
     * initializers give the read cascade empty ones.
     */
    @GeneratedBySuperJava
    protected CssCascade(BeamableObjectReader reader) throws IOException {
        // The parent is read with readNullable, so a beamed cascade may have no parent, like ROOT.
        super(reader);
        ValueReader valueReader = reader.position("css");
        css = (Css) valueReader.readBeamable(Css.class);
        parent = (CssCascade) valueReader.readNullable(elementReader -> (CssCascade) elementReader.readBeamable(CssCascade.class));
        reader.validate(this, BEAM_INFO);
    }

    @GeneratedBySuperJava
    protected static void $write(CssCascade cascade, ValueWriter writer) throws IOException {
        // Writes css before parent, the same order in which the reader constructor reads them
        // back.
        writer.writeBeamable(cascade.css).writeBeamable(cascade.parent);
    }
}
