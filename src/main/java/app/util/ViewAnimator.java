/*
 * Sets a row's starting offset, transparency or scale by list type, then animates it back to rest,
 * delayed by its position so rows enter in turn.
 */
package app.util;

import android.view.View;

public class ViewAnimator {
    public static final long DURATION_MS=400;
    public static final long STAGGER_MS=60;

    /**
     * Row entrance: list type 0 slides in from the side, 1 rises from below, any other fades and
     * grows in. Rows start one after another by position; -1 starts at once.
     */
    public static void animate(View view,int position,int listType){
        if(listType==0){
            view.setTranslationX(view.getResources().getDisplayMetrics().widthPixels);
        }else if(listType==1){
            view.setTranslationY(view.getResources().getDisplayMetrics().heightPixels/4f);
        }else{
            view.setAlpha(0f);
            view.setScaleX(0.8f);
            view.setScaleY(0.8f);
        }
        // All five properties go back to their resting values whatever the type, which undoes
        // whichever one was changed above; row 2 starts after 2 * 60 = 120 ms, and a negative
        // position starts at once.
        view.animate().translationX(0f).translationY(0f).alpha(1f).scaleX(1f).scaleY(1f)
                .setDuration(DURATION_MS)
                .setStartDelay(position<0?0:position*STAGGER_MS)
                .start();
    }
}
