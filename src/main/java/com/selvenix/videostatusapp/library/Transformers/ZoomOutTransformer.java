/*
 * Page transformer for the slider that makes pages grow and fade as they move away from the
 * centre, scaling each about its middle and shifting a page that is almost fully off to the left.
 */
package com.selvenix.videostatusapp.library.Transformers;

import android.view.View;

import com.daimajia.slider.library.Transformers.BaseTransformer;
import com.nineoldandroids.view.ViewHelper;

public class ZoomOutTransformer extends BaseTransformer {

    @Override
    protected void onTransform(View view, float position) {
        // Position 0 gives scale 1; position ±0.5 gives 1.5, and therefore alpha 0.5.
        final float scale = 1f + Math.abs(position);
        ViewHelper.setScaleX(view, scale);
        ViewHelper.setScaleY(view, scale);
        ViewHelper.setPivotX(view, view.getWidth() * 0.5f);
        ViewHelper.setPivotY(view, view.getHeight() * 0.5f);
        ViewHelper.setAlpha(view, position < -1f || position > 1f ? 0f : 1f - (scale - 1f));
        if(position < -0.9){
            ViewHelper.setTranslationX(view,view.getWidth()* position);
        }
    }
}
