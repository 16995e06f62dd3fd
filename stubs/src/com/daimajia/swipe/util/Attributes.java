// Stand-in for daimajia AndroidSwipeLayout's com.daimajia.swipe.util.Attributes (the adapter mode).
package com.daimajia.swipe.util;

public class Attributes {

    /**
     * Single: opening a row closes the row that was open. Multiple: rows open independently.
     */
    public enum Mode {
        Single, Multiple
    }
}
