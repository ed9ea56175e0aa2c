// Stand-in for the VuMeterView library, which no registry here serves: a small view that draws
// setBlockNumber bars and, between resume and stop, moves them to new random heights each frame.
package io.gresse.hugo.vumeterlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Arrays;
import java.util.Random;

public class VuMeterView extends View {
    private final Paint paint = new Paint();
    private final Random random = new Random();
    private float[] levels = new float[3];
    private boolean playing;

    public VuMeterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The colour is fixed and no XML attributes are read, unlike the library, which takes its
        // colours and block count from attributes.
        paint.setColor(Color.rgb(46, 125, 50));
    }

    public void setBlockNumber(int blockNumber) {
        levels = new float[blockNumber];
        invalidate();
    }

    /** Starts the bars moving. */
    public void resume(boolean animate) {
        playing = true;
        postInvalidateOnAnimation();
    }

    /** Stops the bars and lays them flat. */
    public void stop(boolean animate) {
        // The animate flag is ignored; the bars drop flat at once.
        playing = false;
        Arrays.fill(levels, 0f);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = (float) getWidth() / levels.length;
        for (int i = 0; i < levels.length; i++) {
            if (playing) {
                levels[i] += (random.nextFloat() - levels[i]) / 2;
            }
            float top = getHeight() * (1 - Math.max(levels[i], 0.05f));
            canvas.drawRect(i * width + 1, top, (i + 1) * width - 1, getHeight(), paint);
        }
        if (playing) {
            postInvalidateOnAnimation();
        }
    }
}
