/*
 * Holds one shared int constant that style defaults use as a class id.
 */
package com.calnolio.document.css._internal;

/**
 * Class id that CssDefaults pairs with 779 to target window root panes.
 */
public final class ClassIds {

  public static final int CLASS_ID_WINDOW_ROOT_PANE = 0x1444; //WindowRootPane
}
