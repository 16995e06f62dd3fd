// Stand-in for MPAndroidChart's com.github.mikephil.charting.animation.Easing: the easing curves
// the chart animations may use.
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

public class Easing {

    /**
     * Only EaseInSine exists here; the library's EasingOption lists many more curves.
     */
    public enum EasingOption {
        EaseInSine
    }

    public static TimeInterpolator getEasingFunctionFromOption(EasingOption easing) {
        if (easing == EasingOption.EaseInSine) {
            return new TimeInterpolator() {
                @Override
                public float getInterpolation(float input) {
                    return 1f - (float) Math.cos(input * Math.PI / 2f);
                }
            };
        }
        return new TimeInterpolator() {
            @Override
            public float getInterpolation(float input) {
                return input;
            }
        };
    }
}
