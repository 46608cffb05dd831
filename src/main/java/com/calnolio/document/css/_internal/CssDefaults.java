/*
 * Assembles the built-in CSS defaults and returns them as a Css. load creates a CssBuilder and
 * injects, in this order, attribute defaults, keyboard and mouse action bindings, and tag- or
 * component-specific settings. It then hands the same builder to every CssDefaultsProvider found
 * through ServiceLoader before building. The static colors and strokes are shared by the inject
 * methods; the instance created in load holds no state of its own.
 */
package com.calnolio.document.css._internal;

import com.calnolio.base.scotty.BeamId;
import com.calnolio.document.attribute.Border;
import com.calnolio.document.attribute.CellBorder;
import com.calnolio.document.attribute.Color;
import com.calnolio.document.attribute.CompoundBorder;
import com.calnolio.document.attribute.Cursor;
import com.calnolio.document.attribute.DashedStroke;
import com.calnolio.document.attribute.EmptyBorder;
import com.calnolio.document.attribute.Insets;
import com.calnolio.document.attribute.LineBorder;
import com.calnolio.document.attribute.Quantum;
import com.calnolio.document.attribute.Radii;
import com.calnolio.document.attribute.RunStyle;
import com.calnolio.document.attribute.ShadowBorder;
import com.calnolio.document.attribute.SolidStroke;
import com.calnolio.document.attribute.Stroke;
import com.calnolio.document.attribute.TextColor;
import com.calnolio.document.css.Css;
import com.calnolio.document.css.CssBuilder;
import com.calnolio.document.css.CssDefaultsProvider;
import com.calnolio.document.css.Stateful;
import com.calnolio.document.css.SystemActions;
import com.calnolio.document.css.SystemAttributes;
import com.calnolio.document.css.SystemStates;
import com.calnolio.document.css.SystemTags;
import com.calnolio.document.event.ButtonStroke;
import com.calnolio.document.event.Key;
import com.calnolio.document.event.KeyStroke;
import com.calnolio.document.event.Modifier;
import com.calnolio.document.layout.LabelAlign;

import java.util.ServiceLoader;

public final class CssDefaults {
  private CssDefaults() { /* no op*/ }

  public static final Color COLOR_LIGHT_GRAY = Color.of(0xF5, 0xF6, 0xF7);
  public static final Color COLOR_GRAY = Color.of(0x6C, 0x6C, 0x6C);

  private static final TextColor grayTextColor = TextColor.of(COLOR_GRAY);
  private static final Color blueColor = Color.of(0x00, 0x8b, 0xd2);
  /**
   * blueColor interpolated toward Color.BLACK with factor 0.1; only promptStyle uses it.
   */
  private static final Color shadedBlueColor = blueColor.interpolate(Color.BLACK, 0.1d);

  private static final RunStyle promptStyle = RunStyle.of().fillColor(shadedBlueColor).build();

  private static final Color brightGrayColor = Color.GRAY.brighter();
  /**
   * solidStroke draws the first side of the decorated root pane border, while dashedStroke forms
   * the line of the focus outline.
   */
  private static final Stroke solidStroke = SolidStroke.of(brightGrayColor);
  private static final Stroke dashedStroke = DashedStroke.of(COLOR_GRAY);

  public static Css load() {
    final CssBuilder builder = CssBuilder.of();
    final CssDefaults defaults = new CssDefaults();
    defaults.injectAttributeDefaults(builder);
    defaults.injectActionDefaults(builder);
    defaults.injectComponentDefaults(builder);

    final ServiceLoader<CssDefaultsProvider> serviceLoader =
        ServiceLoader.load(CssDefaultsProvider.class);

    // Providers run after all three built-in inject steps, so they get the builder with the
    // defaults already in it. An exception from a provider, or from ServiceLoader while creating
    // one, propagates out of load, and no Css is built.
    serviceLoader.forEach(provider -> provider.apply(builder));

    return builder.build();
  }


  private void injectAttributeDefaults(final CssBuilder builder) {

    // A dashed COLOR_GRAY line combined with an EmptyBorder of Insets.PX_1, used as the outline in
    // focus-related states.
    final CompoundBorder focusBorder = CompoundBorder.of(LineBorder.of(dashedStroke), EmptyBorder.of(Insets.PX_1));

    // Background color and both align preferences are injected as null. The outline is no border
    // by default. Enabled and focusable together with hover-within, with focus, or with focus,
    // temporary focus loss and hover get the focus border. The last entry, with the same states
    // minus hover, maps back to no border. Text color is gray, and Css.DEFAULT_TEXT_COLOR when
    // enabled.
    builder.defaults()
        .inject(SystemAttributes.ATTRIBUTE_BACKGROUND_COLOR, null)
        .inject(SystemAttributes.ATTRIBUTE_BACKGROUND_RADII, Radii.ZERO)
        .inject(SystemAttributes.ATTRIBUTE_PADDING, Insets.ZERO)
        .inject(SystemAttributes.ATTRIBUTE_BORDER, Border.None.INSTANCE)
        .inject(SystemAttributes.ATTRIBUTE_OUTLINE, Stateful.<Border>of(Border.None.INSTANCE)
            .with(focusBorder, SystemStates.STATE_ENABLED, SystemStates.STATE_FOCUSABLE, SystemStates.STATE_HOVER_WITHIN)
            .with(focusBorder, SystemStates.STATE_ENABLED, SystemStates.STATE_FOCUSABLE, SystemStates.STATE_FOCUS)
            .with(focusBorder, SystemStates.STATE_ENABLED, SystemStates.STATE_FOCUSABLE, SystemStates.STATE_FOCUS, SystemStates.STATE_FOCUS_TEMPORARY_LOST, SystemStates.STATE_HOVER)
            .with(Border.None.INSTANCE, SystemStates.STATE_ENABLED, SystemStates.STATE_FOCUSABLE, SystemStates.STATE_FOCUS, SystemStates.STATE_FOCUS_TEMPORARY_LOST)
            .build())

        .inject(SystemAttributes.ATTRIBUTE_CURSOR, Cursor.DEFAULT)

        .inject(SystemAttributes.ATTRIBUTE_FONT_FAMILY, Css.DEFAULT_FONT.family)
        .inject(SystemAttributes.ATTRIBUTE_FONT_SIZE, Css.DEFAULT_FONT.size)
        .inject(SystemAttributes.ATTRIBUTE_FONT_STYLE, Css.DEFAULT_FONT.style)
        .inject(SystemAttributes.ATTRIBUTE_FONT_WEIGHT, Css.DEFAULT_FONT.weight)
        .inject(SystemAttributes.ATTRIBUTE_FONT_KERNING, Css.DEFAULT_FONT.kerning)

        .inject(SystemAttributes.ATTRIBUTE_TEXT_COLOR,
            Stateful.of(grayTextColor)
                .with(Css.DEFAULT_TEXT_COLOR, SystemStates.STATE_ENABLED)
                .build()
        )
        .inject(SystemAttributes.ATTRIBUTE_TEXT_DECORATION, Css.DEFAULT_TEXT_DECORATION)

        .inject(SystemAttributes.ATTRIBUTE_GAP, Quantum.GAP_1)

        .inject(SystemAttributes.ATTRIBUTE_H_ALIGN_PREF, null)
        .inject(SystemAttributes.ATTRIBUTE_H_GAP, Quantum.GAP_1)

        .inject(SystemAttributes.ATTRIBUTE_LABEL_ALIGN, LabelAlign.LEFT_1)
        .inject(SystemAttributes.ATTRIBUTE_LABEL_FONT_FAMILY, Css.DEFAULT_FONT.family)
        .inject(SystemAttributes.ATTRIBUTE_LABEL_FONT_SIZE, Css.DEFAULT_FONT.size)
        .inject(SystemAttributes.ATTRIBUTE_LABEL_FONT_STYLE, Css.DEFAULT_FONT.style)
        .inject(SystemAttributes.ATTRIBUTE_LABEL_FONT_WEIGHT, Css.DEFAULT_FONT.weight)
        .inject(SystemAttributes.ATTRIBUTE_LABEL_FONT_KERNING, Css.DEFAULT_FONT.kerning)
        .inject(SystemAttributes.ATTRIBUTE_LABEL_TEXT_COLOR, TextColor.of(COLOR_GRAY))
        .inject(SystemAttributes.ATTRIBUTE_LABEL_TEXT_DECORATION, Css.DEFAULT_TEXT_DECORATION)
        .inject(SystemAttributes.ATTRIBUTE_MARGIN, Insets.ZERO)
        .inject(SystemAttributes.ATTRIBUTE_MESSAGE_STRIP_GAP, Quantum.GAP_HALF)
        .inject(SystemAttributes.ATTRIBUTE_PROMPT_STYLE, promptStyle)

        .inject(SystemAttributes.ATTRIBUTE_V_ALIGN_PREF, null)
        .inject(SystemAttributes.ATTRIBUTE_V_GAP, Quantum.GAP_1);
  }

  private void injectActionDefaults(final CssBuilder builder) {

    // Space and Enter are shared by FOCUS_CYCLE_DOWN, and Escape serves both FOCUS_CYCLE_UP and
    // POPUP_CLOSE; RAPID_FIRE builds its own Enter and Space strokes.
    final KeyStroke spaceStroke = KeyStroke.down(Key.KEY_SPACE);
    final KeyStroke enterStroke = KeyStroke.down(Key.KEY_ENTER);
    final KeyStroke escapeStroke = KeyStroke.down(Key.KEY_ESCAPE);

    // Actions given several strokes bind each of them; POPUP_REQUEST, for example, gets the
    // context-menu key, Alt+Enter, and release of button 3 with or without Control.
    builder.defaults()
        .inject(SystemActions.FOCUS_NEXT,
            KeyStroke.down(Key.KEY_TAB))
        .inject(SystemActions.FOCUS_PREVIOUS,
            KeyStroke.down(Key.KEY_TAB, Modifier.SHIFT))

        .inject(SystemActions.FOCUS_CYCLE_UP, escapeStroke)
        .inject(SystemActions.FOCUS_CYCLE_DOWN,
            spaceStroke,
            enterStroke,
            KeyStroke.down(Key.KEY_F2))

        .inject(SystemActions.POPUP_REQUEST,
            KeyStroke.down(Key.KEY_CONTEXT_MENU),
            KeyStroke.down(Key.KEY_ENTER, Modifier.ALT),
            ButtonStroke.up(Modifier.BUTTON_3),
            ButtonStroke.up(Modifier.BUTTON_3, Modifier.CONTROL))
        .inject(SystemActions.POPUP_CLOSE, escapeStroke)

        .inject(SystemActions.RAPID_FIRE,
            KeyStroke.down(Key.KEY_ENTER),
            KeyStroke.down(Key.KEY_SPACE),
            ButtonStroke.down(Modifier.BUTTON_1));
  }

  private void injectComponentDefaults(final CssBuilder builder) {

    // Binds DUMP to Alt+Q only for the component class with this BeamId, not in the general
    // defaults.
    builder.componentClass(BeamId.of(779, ClassIds.CLASS_ID_WINDOW_ROOT_PANE))
        .inject(SystemActions.DUMP, KeyStroke.down(Key.KEY_Q, Modifier.ALT));


    final SolidStroke whiteAlpha = SolidStroke.of(Color.TRANSPARENT.withAlpha(0x01));

    final Insets decoratedPaneMargin = Insets.of(6, 2, 0, 2);

    // The side widths come from the top, left and right of decoratedPaneMargin, so editing that
    // Insets resizes this border; the third side is null.
    final CellBorder whiteInnerBorder = CellBorder.of(
        whiteAlpha.withWidth(decoratedPaneMargin.top),
        whiteAlpha.withWidth(decoratedPaneMargin.left),
        null,
        whiteAlpha.withWidth(decoratedPaneMargin.right)
    );

    final ShadowBorder shadowBorder = ShadowBorder.of(
        Insets.of(2, 6, 8, 6)
    );

    final LineBorder borderLine = LineBorder.of(
        SolidStroke.of(Color.of(0x6f, 0x6f, 0x6f))
    );

    // Decorated root panes get a border drawn only on its first side, using solidStroke.
    builder.tags(SystemTags.TAG_WINDOW_ROOT_PANE_DECORATED)
        .inject(SystemAttributes.ATTRIBUTE_BORDER,
            CellBorder.of(solidStroke, null, null, null)
        );

    // With a drop shadow, the border is layered from the inner cell border, the shadow and the
    // gray line, in the order they are passed to CompoundBorder.of.
    builder.tags(SystemTags.TAG_WINDOW_ROOT_PANE_DROP_SHADOW)
        .inject(SystemAttributes.ATTRIBUTE_BORDER, CompoundBorder.of(
            whiteInnerBorder,
            shadowBorder,
            borderLine
        ));
  }
}
