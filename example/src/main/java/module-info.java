// A short example of the library's use: a caller's widget, shown on the stand-in back end.
module com.calnolio.document.example {
  // Example needs both the library and its StandInCinema back end.
  requires com.calnolio.document;
  requires com.calnolio.document.standin;
}
