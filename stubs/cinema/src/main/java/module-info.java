// Stand-in back end for running the library here: the module that provides the headless Cinema.
module com.calnolio.document.standin {
  requires com.calnolio.document;

  provides com.calnolio.document.cinema.Cinema with com.calnolio.document.standin.StandInCinema;

  exports com.calnolio.document.standin;
}
