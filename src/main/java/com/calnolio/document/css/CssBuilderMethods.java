package com.calnolio.document.css;

import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.string.Qid;

import org.jetbrains.annotations.NotNull;

/**
 * These are the entry points for a Css under construction. Each method opens a definition at one
 * selector level: element id, component class with tags, tags, component class, or defaults. The
 * tag overloads take at least one tag by signature, and build() produces the Css.
 */
public interface CssBuilderMethods {
  /**
   * Starts a new (CSS) definition for a specific UI element.
   *
   * @param element The Qid of the UI element.
   */
  CssBuilder.IdBasedBuilder id(Qid element);

  /**
   * Starts a new (CSS) definition for a component class and tags.
   *
   * @param componentClass The component class of the component.
   */
  CssBuilder.ComponentClassAndTagSelectorBasedBuilder componentClassAndTags(@NotNull BeamId componentClass,
      @NotNull Qid tag);

  /**
   * Starts a new (CSS) definition for a component class and tags.
   *
   * @param componentClass The component class of the component.
   */
  CssBuilder.ComponentClassAndTagSelectorBasedBuilder componentClassAndTags(@NotNull BeamId componentClass,
      @NotNull Qid tag, @NotNull Qid @NotNull ... additionalTags);

  /**
   * Starts a new (CSS) definition for tags.
   *
   * @param tag The tag to select.
   */
  CssBuilder.TagSelectorBasedBuilder tags(@NotNull Qid tag);

  /**
   * Starts a new (CSS) definition for tags.
   *
   * @param tag The tag to select.
   */
  CssBuilder.TagSelectorBasedBuilder tags(@NotNull Qid tag, @NotNull Qid @NotNull ... additionalTags);

  /**
   * Starts a new (CSS) definition for a component class.
   *
   * @param componentClass The component class of the component.
   */
  CssBuilder.ComponentClassBasedBuilder componentClass(BeamId componentClass);

  /**
   * Starts a new (CSS) definition of the defaults.
   */
  CssBuilder.DefaultsBuilder defaults();

  /**
   * Constructs a new CSS.
   */
  Css build();
}
