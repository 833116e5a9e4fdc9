// A plain stand-in for the ad SDK (play-services-ads), which is not served: a grey box that says
// "Ad"; a click on it closes the ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    public AdListener listener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
        setGravity(Gravity.CENTER);
        setText(welberel.Ixrovia.R.string.ad);
        // Closing the ad hides the box and tells the listener.
        setOnClickListener(v -> {
            setVisibility(GONE);
            listener.onAdClosed();
        });
    }

    public void destroy() {
    }

    public void loadAd(AdRequest request) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }
}
