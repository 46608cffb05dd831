// The module the tests in ../src/test/java are patched into: it reads the library and the stand-in back end.
module com.calnolio.document.tests {
  requires com.calnolio.document;
  requires com.calnolio.document.standin;
}
