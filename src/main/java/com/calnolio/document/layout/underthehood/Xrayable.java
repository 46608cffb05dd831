/*
 * Implemented by objects that write a debug dump into a SweetStringBuilder.
 */
package com.calnolio.document.layout.underthehood;

public interface Xrayable {

    String XRAY_CHILDREN = "children";

    void xray(SweetStringBuilder b, String... pXrayModifiers);

}
