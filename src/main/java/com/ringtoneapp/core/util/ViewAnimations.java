/*
 * Fades a view out over 200 ms and only then sets it GONE, so it keeps its space until the fade
 * ends.
 */
package com.ringtoneapp.core.util;

import android.view.View;

public class ViewAnimations {
    public static void fadeOut(final View view){
        view.animate().alpha(0f).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.GONE);
            }
        }).start();
    }
}
