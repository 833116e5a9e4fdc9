// A plain stand-in for the ad SDK (play-services-ads), which is not served: a grey box that says
// "Ad"; a click on it closes the ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import adrequest.AdRequestConfig;
import ads.AdEventListener;

public class AdView extends TextView {
    public AdEventListener listener;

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

    // destroy
    public void a() {
    }

    // load
    public void b(AdRequestConfig request) {
    }

    // pause
    public void c() {
    }

    // resume
    public void d() {
    }

    public void setAdListener(AdEventListener listener) {
        this.listener = listener;
    }
}
