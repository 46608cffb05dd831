/**
 * Module descriptor for the document packages: it exports them, passes its dependencies on to
 * readers, and registers its service implementations for resource loading and for the ScottysAgent
 * service.
 */
module com.calnolio.document {
  // With transitive, any module that reads this one also reads these dependencies.
  requires transitive com.calnolio.base;
  requires transitive annotations;
  requires transitive com.calnolio.document_resource;
  requires transitive com.calnolio.file;

  // These declarations let code in this module look up Cinema and CssDefaultsProvider
  // implementations through ServiceLoader.
  uses com.calnolio.document.cinema.Cinema;
  uses com.calnolio.document.css.CssDefaultsProvider;

  uses com.calnolio.base.io.resource.ResourceLoader;
  // The module consumes ResourceLoader services and also supplies one, so a lookup from here can
  // include this module's own loader.
  provides com.calnolio.base.io.resource.ResourceLoader with com.calnolio.document._internal._ResourceLoader;

  exports com.calnolio.document.attribute;
  exports com.calnolio.document.attribute.px;

  exports com.calnolio.document.cinema;
  exports com.calnolio.document.cinema.async;
  exports com.calnolio.document.cinema.clipboard;
  exports com.calnolio.document.cinema.image;
  exports com.calnolio.document.cinema.movie;
  exports com.calnolio.document.cinema.projection.peer.sprite;
  exports com.calnolio.document.cinema.projection;
  exports com.calnolio.document.cinema.projection.peer;

  exports com.calnolio.document.css;

  exports com.calnolio.document.element;

  exports com.calnolio.document.event;

  exports com.calnolio.document.locale;

  exports com.calnolio.document.paragraph;

  exports com.calnolio.document.layout;
  exports com.calnolio.document.layout.underthehood;

  exports com.calnolio.document.shape;

  exports com.calnolio.document.element.component;
  // Qualified export: only com.calnolio.component may read this package.
  exports com.calnolio.document.element.component._internal to com.calnolio.component;

  exports com.calnolio.document.element.window;

  // ServiceLoader finds only the agent classes listed here, so an agent in a package left off the
  // list is not loaded.
  provides com.calnolio.base.scotty.underthehood.ScottysAgent
      with
        com.calnolio.document.element.window._ScottysAgent,
        com.calnolio.document.attribute._ScottysAgent,
        com.calnolio.document.event._ScottysAgent,
        com.calnolio.document.attribute._internal._ScottysAgent,
        com.calnolio.document.element.window._internal._ScottysAgent,
        com.calnolio.document.layout._ScottysAgent,
        com.calnolio.document.css._ScottysAgent,
        com.calnolio.document.locale._ScottysAgent,
        com.calnolio.document.layout._internal._ScottysAgent,
        com.calnolio.document.css._internal._ScottysAgent,
        com.calnolio.document.cinema._ScottysAgent,
        com.calnolio.document.element._ScottysAgent,
        com.calnolio.document.element.component._internal._ScottysAgent,
        com.calnolio.document.element.component._ScottysAgent,
        com.calnolio.document.attribute.px._ScottysAgent,
        com.calnolio.document.shape._ScottysAgent;
}
