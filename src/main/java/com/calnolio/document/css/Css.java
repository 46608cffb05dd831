package com.calnolio.document.css;

import com.calnolio.base.collection.list.IList;
import com.calnolio.base.collection.list.IListBuilder;
import com.calnolio.base.collection.map.IMap;
import com.calnolio.base.collection.map.RMap;
import com.calnolio.base.collection.set.ISet;
import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.Beamable;
import com.calnolio.base.scotty.BeamableEnum;
import com.calnolio.base.scotty.BeamableParticle;
import com.calnolio.base.scotty.DeeplyImmutableBeamableObject;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.GenericReader;
import com.calnolio.base.scotty.underthehood.GenericWriter;
import com.calnolio.base.scotty.underthehood.ValueReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;
import com.calnolio.base.string.Qid;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.document.attribute.Color;
import com.calnolio.document.attribute.Font;
import com.calnolio.document.attribute.TextColor;
import com.calnolio.document.attribute.TextDecoration;
import com.calnolio.document.css._internal.CssDefaults;
import com.calnolio.document.event.ButtonStroke;
import com.calnolio.document.event.InputMethod;
import com.calnolio.document.event.KeyStroke;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A {@code Css} object is a set of rules that describe how elements are to be rendered.
 *
 * Attribute values are held per element id, per component class and tag selector, per tag selector,
 * per component class and globally.
 * Besides attributes, a {@code Css} maps input methods to the {@link Qid Qids} of their handlers,
 * per element id, per component class and globally.
 */
@EnhancedBySuperJava
public final class Css extends DeeplyImmutableBeamableObject {
    public static final BeamInfo<Css> BEAM_INFO = BeamInfo.of(Css.class, 779, 4327);

    /**
     * The default {@link Font}, based on the {@link Font.Family#OS_DEFAULT OS-default font family}.
     */
    public static final Font DEFAULT_FONT = Font.of(Font.Family.OS_DEFAULT,
            CssBuilder.sizeForDefaultFont(10));
    /** The default text color ({@code #292929}). */
    public static final TextColor DEFAULT_TEXT_COLOR = TextColor.of(Color.of(0x29,0x29,0x29));

    /** The default text decoration, {@link TextDecoration#NONE}. */
    public static final TextDecoration DEFAULT_TEXT_DECORATION = TextDecoration.NONE;

    /** Special value to indicate a {@code null} value. */
    // This is needed to differentiate between the cases where an Attribute isn't present,
    // and it is present but the value is set to null.
    public static final Object NULL = NullValue.INSTANCE;

    /** The default CSS, loaded by {@link CssDefaults}. */
    public static final Css DEFAULT = CssDefaults.load();

    /**
     * Attribute values set for specific UI elements.
     *
     * key: the id of the UI element
     * value: the attribute values by attribute id
     */
    private final @Nullable IMap<Qid, IMap<Qid, Object>> idBasedAttributes;

    /**
     * Attribute values for components of a specific class, selected by their tags.
     *
     * key: the attribute id
     * value: the values by component class, then by tag {@link Selector}
     */
    private final @Nullable IMap<Qid, IMap<BeamId, IMap<Selector, Object>>> componentClassAndTagAttributes;

    /**
     * Attribute values for components selected by their tags.
     *
     * key: the attribute id
     * value: the values by tag {@link Selector}
     */
    private final @Nullable IMap<Qid, IMap<Selector, Object>> tagAttributes;
    /**
     * Type-specific attributes.
     *
     * key: the component class
     * value: the attribute values by attribute id
     */
    private final @Nullable IMap<BeamId, IMap<Qid, Object>> componentClassAttributes;
    /**
     * Global attributes.
     *
     * key: the attribute id
     * value: the attribute value
     */
    private final @Nullable IMap<Qid, Object> globalAttributes;

    /**
     * Mapping between the input methods of specific UI elements and their handlers.
     *
     * key: the id of the UI element
     * value: the mapping between an {@link InputMethod} of the element and the ids of its handlers
     */
    private final @Nullable IMap<Qid, IMap<InputMethod, IList<Qid>>> idInputMethods;
    /**
     * Mapping between the input methods of a component class and their handlers.
     *
     * key: the component class
     * value: the mapping between an {@link InputMethod} of the component and the ids of its handlers
     */
    private final @Nullable IMap<BeamId, IMap<InputMethod, IList<Qid>>> componentClassInputMethods;
    /**
     * Global mapping between input methods and the ids of their handlers.
     */
    private final @Nullable IMap<InputMethod, IList<Qid>> globalInputMethods;

    /**
     * Constructs a new {@code Css}.
     */
    @EnhancedBySuperJava
    /*package*/ Css(@Nullable IMap<Qid, IMap<Qid, Object>> idBasedAttributes,
                 @Nullable IMap<Qid, IMap<BeamId, IMap<Selector, Object>>> componentClassAndTagAttributes,
                 @Nullable IMap<Qid, IMap<Selector, Object>> tagAttributes,
                 @Nullable IMap<BeamId, IMap<Qid, Object>> componentClassAttributes,
                 @Nullable IMap<Qid, Object> globalAttributes,
                 @Nullable IMap<Qid, IMap<InputMethod, IList<Qid>>> idInputMethods,
                 @Nullable IMap<BeamId, IMap<InputMethod, IList<Qid>>> componentClassInputMethods,
                 @Nullable IMap<InputMethod, IList<Qid>> globalInputMethods) {
        this.idBasedAttributes = idBasedAttributes;
        this.componentClassAndTagAttributes = componentClassAndTagAttributes;
        this.tagAttributes = tagAttributes;
        this.componentClassAttributes = componentClassAttributes;
        this.globalAttributes = globalAttributes;
        this.idInputMethods = idInputMethods;
        this.componentClassInputMethods = componentClassInputMethods;
        this.globalInputMethods = globalInputMethods;
        // Called last, once every field is assigned, so the check sees the complete object rather
        // than one with unset fields.
        BEAM_INFO.validate(this);
    }

    /**
     * Retrieve the attribute of type {@code Object} (may be {@code null}).
     * @param element The Qid of the UI element.
     * @param attribute The specific attribute to retrieve in attributes list of an UI element.
     * @return {@code Object}: the attribute
     */
    /*package*/ @Nullable Object idAttribute(@NotNull Qid element, Attribute attribute) {
        // Each map field may be null, meaning this Css holds no rules of that kind. A null result
        // means the attribute is not set here; an attribute explicitly set to null is stored as
        // NULL instead.
        if (idBasedAttributes != null) {
            final @Nullable IMap<Qid, Object> idAttributes = idBasedAttributes.getOrNull(element);
            if (idAttributes != null) {
                return idAttributes.getOrNull(attribute.id);
            }
        }
        return null;
    }

    /**
     * Retrieve the attribute value as defined for the component class and tags of an UI element.
     * @param componentClass The component class of the UI element.
     * @param tags The tags of the UI element.
     * @param attribute The specific attribute to retrieve in attributes list of an UI element.
     * @return {@code Object}: the attribute of type {@code Object} (may be {@code null}).
     */
    /*package*/ @Nullable Object componentClassAndTagAttribute(@NotNull BeamId componentClass, @NotNull ISet<Qid> tags, Attribute attribute) {
        // An element without tags cannot match any tag selector, so the lookup is skipped. This
        // map is keyed by attribute first and component class second, the reverse order of the
        // id-based map.
        if (componentClassAndTagAttributes != null && tags.isPresent()) {
            final @Nullable IMap<BeamId, IMap<Selector, Object>> moreSpecificSelectors = componentClassAndTagAttributes.getOrNull(attribute.id);
            if (moreSpecificSelectors != null) {
                final @Nullable IMap<Selector, Object> forComponent = moreSpecificSelectors.getOrNull(componentClass);
                // forComponent is null when no rule names this class; bestMatch then returns null.
                return bestMatch(forComponent, tags);
            }
        }
        return null;
    }

    /*package*/ @Nullable Object tagAttribute(@NotNull ISet<Qid> tags, Attribute attribute) {
        // Same rule as the class-and-tag lookup: no tags or no matching selector gives null, the
        // same as an unset attribute.
        if (tagAttributes != null && tags.isPresent()) {
            final @Nullable IMap<Selector, Object> forAttribute = tagAttributes.getOrNull(attribute.id);
            return bestMatch(forAttribute, tags);
        }
        return null;
    }

    /*package*/ @Nullable Object componentClassAttribute(@NotNull BeamId componentClass, Attribute attribute) {
        if (componentClassAttributes != null) {
            final @Nullable IMap<Qid, Object> forComponent = componentClassAttributes.getOrNull(componentClass);
            if (forComponent != null) {
                return forComponent.getOrNull(attribute.id);
            }
        }
        return null;
    }

    /*package*/ @Nullable Object globalAttribute(Attribute attribute) {
        return globalAttributes == null ? null : globalAttributes.getOrNull(attribute.id);
    }

    /*package*/ @NotNull IList<Qid> idHandlers(@NotNull Qid element, InputMethod inputMethod) {
        // Handler lookups never return null; a missing map, element or input method yields an
        // empty list.
        return idInputMethods == null ?
            IList.of() :
            resolveHandlers(idInputMethods.getOrNull(element), inputMethod);
    }

    /*package*/ @NotNull IList<Qid> componentClassHandlers(@NotNull BeamId elementClass, InputMethod inputMethod) {
        return componentClassInputMethods == null ?
            IList.of() :
            resolveHandlers(componentClassInputMethods.getOrNull(elementClass), inputMethod);
    }

    /*package*/ @NotNull IList<Qid> globalHandlers(InputMethod inputMethod) {
        // globalInputMethods may be null; resolveHandlers treats that as having no handlers.
        return resolveHandlers(globalInputMethods, inputMethod);
    }

    /*package*/ @NotNull IList<InputMethod> idMethodsFor(@NotNull Qid element, Qid outputMethod) {
        // This is the reverse lookup. It returns the input methods whose handler list contains
        // outputMethod.
        return idInputMethods == null ?
                IList.of() :
                methodsFor(idInputMethods.getOrNull(element), outputMethod);
    }

    /*package*/ @NotNull IList<InputMethod> componentClassMethodsFor(@NotNull BeamId componentClass, Qid outputMethod) {
        return componentClassInputMethods == null ?
                IList.of() :
                methodsFor(componentClassInputMethods.getOrNull(componentClass), outputMethod);
    }

    /*package*/ @NotNull IList<InputMethod> globalMethodsFor(Qid outputMethod) {
        return methodsFor(globalInputMethods, outputMethod);
    }

    private IList<Qid> resolveHandlers(@Nullable IMap<InputMethod, IList<Qid>> map, InputMethod inputMethod) {
        if (map == null) {
            return IList.of();
        }
        // The handlers registered for exactly this input method come first. For a button stroke, the handlers
        // registered for the same stroke with any click count (-1) follow.
        final IList<Qid> exactMatch = map.getOrDefault(inputMethod, IList.of());
        if (inputMethod instanceof ButtonStroke buttonStroke) {
            // A click count of -1 is the wildcard key, so the stroke looked up here must carry a
            // concrete, positive count.
            assert buttonStroke.clickCount > 0;
            final IList<Qid> nonExactMatch = map.getOrDefault(ButtonStroke.of(buttonStroke.button, buttonStroke.direction, buttonStroke.modifiers, -1), IList.of());
            if (nonExactMatch.isPresent()) {
                // If only one side has handlers, that list is returned as it is; a combined list
                // is built only when both have entries. For example, two exact handlers and one
                // wildcard handler give three, with the exact ones first.
                return exactMatch.isPresent() ? IList.ofAll(exactMatch.followedBy(nonExactMatch)) : nonExactMatch;
            } else {
                return exactMatch;
            }
        }
        // Only button and key strokes are expected here. With assertions disabled, any other input
        // method gets its exact match only.
        assert inputMethod instanceof KeyStroke;
        return exactMatch;
    }

    private @NotNull IList<InputMethod> methodsFor(@Nullable IMap<InputMethod, IList<Qid>> inputMethods, Qid outputMethod) {
        if (inputMethods != null) {
            // Created on the first match, so nothing is allocated when no entry matches. The
            // result follows the map's iteration order.
            @Nullable IListBuilder<InputMethod> builder = null;
            for (RMap.Entry<InputMethod, IList<Qid>> entry : inputMethods) {
                if (entry.value().contains(outputMethod)) {
                    if (builder == null) {
                        builder = IListBuilder.of();
                    }
                    builder.inject(entry.key());
                }
            }
            return builder == null ? IList.of() : builder.build();
        } else {
            return IList.of();
        }
    }

    // Picks the value of the matching selector with the highest specificity; on equal specificity the later one wins.
    private static @Nullable Object bestMatch(@Nullable IMap<Selector, Object> forAttribute, ISet<Qid> tags) {//TODO cache this
        if (forAttribute != null) {
            // TODO there may be ambiguities, so we should log a warning.
            RMap.@Nullable Entry<Selector, Object> bestFound = null;
            // Ties go to the entry met last, so for equal specificity the result depends on this
            // map's iteration order.
            for (final RMap.Entry<Selector, Object> candidate : forAttribute) {
                if (candidate.key().matches(tags)) {
                    if (bestFound == null) {
                        bestFound = candidate;
                    } else {
                        if (candidate.key().specificity() >= bestFound.key().specificity()) {
                            bestFound = candidate;
                        }
                    }
                }
            }
            // When no selector matches, the result is null, the same as for an unset attribute.
            if (bestFound != null) {
                return bestFound.value();
            }
        }
        return null;
    }

    //Marker class to distinguish NULL from Attributes that are not set.
    @EnhancedBySuperJava
    /*package*/ enum NullValue implements BeamableEnum, Stateful<NullValue> {
        /**
         * This is the only value. Css.NULL refers to it, so an attribute stored as explicitly null
         * can be told apart from one that is absent.
         */
        INSTANCE;
        static final BeamInfo<NullValue> BEAM_INFO = BeamInfo.ofEnum(NullValue.class, 779, 4819);
    }

    @GeneratedBySuperJava
    public BeamId beamId() {
        return BEAM_INFO.beamId();
    }

    /**
     * Reads the eight maps in constructor order, each of which may be null. Qid and BeamId keys are
     * particles, Selector and InputMethod keys are beamables, attribute values are of any type.
     */
    @SuppressWarnings("unchecked")
    @GeneratedBySuperJava
    protected Css(BeamableObjectReader reader) throws IOException {
        super(reader);
        final GenericReader qid = r -> (Qid) r.readBeamableParticle(Qid.BEAM_INFO);
        final GenericReader beamId = r -> (BeamId) r.readBeamableParticle(BeamId.BEAM_INFO);
        final GenericReader selector = r -> (Selector) r.readBeamable(Selector.class);
        final GenericReader inputMethod = r -> (InputMethod) r.readBeamable(InputMethod.class);
        final GenericReader any = ValueReader::readAny;
        final GenericReader qids = r -> (IList) r.readBeamable(IList.class, new GenericReader[]{qid});
        ValueReader valueReader = reader.position("idBasedAttributes");
        idBasedAttributes = (IMap<Qid, IMap<Qid, Object>>) valueReader.readNullable(
                r -> (IMap) r.readBeamable(IMap.class, new GenericReader[]{qid, mapReader(qid, any)}));
        componentClassAndTagAttributes = (IMap<Qid, IMap<BeamId, IMap<Selector, Object>>>) valueReader.readNullable(
                r -> (IMap) r.readBeamable(IMap.class, new GenericReader[]{qid, mapReader(beamId, mapReader(selector, any))}));
        tagAttributes = (IMap<Qid, IMap<Selector, Object>>) valueReader.readNullable(
                r -> (IMap) r.readBeamable(IMap.class, new GenericReader[]{qid, mapReader(selector, any)}));
        componentClassAttributes = (IMap<BeamId, IMap<Qid, Object>>) valueReader.readNullable(
                r -> (IMap) r.readBeamable(IMap.class, new GenericReader[]{beamId, mapReader(qid, any)}));
        globalAttributes = (IMap<Qid, Object>) valueReader.readNullable(
                r -> (IMap) r.readBeamable(IMap.class, new GenericReader[]{qid, any}));
        idInputMethods = (IMap<Qid, IMap<InputMethod, IList<Qid>>>) valueReader.readNullable(
                r -> (IMap) r.readBeamable(IMap.class, new GenericReader[]{qid, mapReader(inputMethod, qids)}));
        componentClassInputMethods = (IMap<BeamId, IMap<InputMethod, IList<Qid>>>) valueReader.readNullable(
                r -> (IMap) r.readBeamable(IMap.class, new GenericReader[]{beamId, mapReader(inputMethod, qids)}));
        globalInputMethods = (IMap<InputMethod, IList<Qid>>) valueReader.readNullable(
                r -> (IMap) r.readBeamable(IMap.class, new GenericReader[]{inputMethod, qids}));
        reader.validate(this, BEAM_INFO);
    }

    /**
     * The write order is the wire format and must match the reading constructor. Each writer array
     * mirrors the reader array for the same field.
     */
    @GeneratedBySuperJava
    protected static void $write(Css css, ValueWriter writer) throws IOException {
        final GenericWriter particle = (w, v) -> w.writeBeamableParticle((BeamableParticle) v);
        final GenericWriter beamable = (w, v) -> w.writeBeamable((Beamable) v);
        final GenericWriter any = ValueWriter::writeAny;
        final GenericWriter qids = (w, v) -> w.writeBeamable(v, new GenericWriter[]{particle});
        writer
            .writeBeamable(css.idBasedAttributes, new GenericWriter[]{particle, mapWriter(particle, any)})
            .writeBeamable(css.componentClassAndTagAttributes,
                new GenericWriter[]{particle, mapWriter(particle, mapWriter(beamable, any))})
            .writeBeamable(css.tagAttributes, new GenericWriter[]{particle, mapWriter(beamable, any)})
            .writeBeamable(css.componentClassAttributes, new GenericWriter[]{particle, mapWriter(particle, any)})
            .writeBeamable(css.globalAttributes, new GenericWriter[]{particle, any})
            .writeBeamable(css.idInputMethods, new GenericWriter[]{particle, mapWriter(beamable, qids)})
            .writeBeamable(css.componentClassInputMethods, new GenericWriter[]{particle, mapWriter(beamable, qids)})
            .writeBeamable(css.globalInputMethods, new GenericWriter[]{beamable, qids});
    }

    /**
     * Reads one nested map, a value type of the maps above.
     */
    @GeneratedBySuperJava
    private static GenericReader mapReader(GenericReader keyReader, GenericReader valueReader) {
        return r -> (IMap) r.readBeamable(IMap.class, new GenericReader[]{keyReader, valueReader});
    }

    /**
     * Writes one nested map, a value type of the maps above.
     */
    @GeneratedBySuperJava
    private static GenericWriter mapWriter(GenericWriter keyWriter, GenericWriter valueWriter) {
        return (w, v) -> w.writeBeamable(v, new GenericWriter[]{keyWriter, valueWriter});
    }
}
