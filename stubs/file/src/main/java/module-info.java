// Replacement for the absent module com.calnolio.file, written from the library's callers.
module com.calnolio.file {
  exports com.calnolio.file;
}
