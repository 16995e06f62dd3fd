// Stand-in for daimajia AndroidSwipeLayout's com.daimajia.swipe.adapters.BaseSwipeAdapter: a
// ListView adapter whose rows are built by the subclass (generateView once per row view, then
// fillValues on every bind) and which remembers which positions are open. In Mode.Single, opening
// a row closes the others.
package com.daimajia.swipe.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.util.Attributes;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Offers only setMode for control; the library's adapter also has openItem, closeItem,
 * closeAllExcept, closeAllItems and getOpenItems.
 */
public abstract class BaseSwipeAdapter extends BaseAdapter {
    private Attributes.Mode mMode = Attributes.Mode.Multiple;
    private final Set<Integer> mOpenPositions = new HashSet<>();
    private final Map<SwipeLayout, Integer> mLayoutPositions = new HashMap<>();

    public abstract int getSwipeLayoutResourceId(int position);

    public abstract View generateView(int position, ViewGroup parent);

    public abstract void fillValues(int position, View convertView);

    public void setMode(Attributes.Mode mode) {
        mMode = mode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = generateView(position, parent);
            SwipeLayout swipeLayout = (SwipeLayout) v.findViewById(getSwipeLayoutResourceId(position));
            if (swipeLayout != null) {
                swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
                    @Override
                    public void onOpen(SwipeLayout layout) {
                        if (mMode == Attributes.Mode.Single) {
                            mOpenPositions.clear();
                            for (SwipeLayout other : mLayoutPositions.keySet()) {
                                if (other != layout) {
                                    other.close(true);
                                }
                            }
                        }
                        mOpenPositions.add(mLayoutPositions.get(layout));
                    }

                    @Override
                    public void onClose(SwipeLayout layout) {
                        mOpenPositions.remove(mLayoutPositions.get(layout));
                    }
                });
            }
        }
        SwipeLayout swipeLayout = (SwipeLayout) v.findViewById(getSwipeLayoutResourceId(position));
        if (swipeLayout != null) {
            mLayoutPositions.put(swipeLayout, position);
            if (mOpenPositions.contains(position)) {
                swipeLayout.open(false);
            } else {
                swipeLayout.close(false);
            }
        }
        fillValues(position, v);
        return v;
    }
}
