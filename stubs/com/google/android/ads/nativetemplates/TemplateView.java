// Stand-in for the native ad templates' TemplateView: a TextView showing the native ad's headline; no network.
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class TemplateView extends TextView {
    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignores styles, unlike the real TemplateView.
     */
    public void setStyles(NativeTemplateStyle styles) {
    }

    public void setNativeAd(UnifiedNativeAd ad) {
        setText(ad.getHeadline());
    }
}
