// Stand-in for daimajia AndroidSwipeLayout's com.daimajia.swipe.SimpleSwipeListener: a
// SwipeListener that does nothing, to override as needed.
package com.daimajia.swipe;

public class SimpleSwipeListener implements SwipeLayout.SwipeListener {

    @Override
    public void onOpen(SwipeLayout layout) {
    }

    @Override
    public void onClose(SwipeLayout layout) {
    }
}
