/*
 * Stand-in for kr.pe.theeye.animatedimageview.AnimatedImageView, which no registry serves: an
 * ImageView that runs the frame animation it is given.
 */
package kr.pe.theeye.animatedimageview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AnimatedImageView extends ImageView {

    public AnimatedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (getDrawable() instanceof AnimationDrawable)
            ((AnimationDrawable) getDrawable()).start();
    }
}
