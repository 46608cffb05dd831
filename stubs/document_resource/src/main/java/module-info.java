// Replacement for the absent module com.calnolio.document_resource: the library requires it and uses
// nothing from it, so it is empty.
module com.calnolio.document_resource {
}
