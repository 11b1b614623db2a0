package com.miralio.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meditour2016mersin.R;

/**
 * The footer of a list that loads more items (layout load_more): a "load more" text, or a progress while loading.
 */
public class LoadMoreListItem extends LinearLayout {

    private TextView footerText;
    private ProgressBar progress;

    /**
     * Both views start visible until showFooterText or showProgress is called.
     */
    public LoadMoreListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        footerText = new TextView(context);
        footerText.setText(R.string.load_more);
        progress = new ProgressBar(context);
        addView(footerText);
        addView(progress);
    }

    /**
     * The two show methods are exclusive: each hides the other view.
     */
    public void showFooterText() {
        footerText.setVisibility(VISIBLE);
        progress.setVisibility(GONE);
    }

    public void showProgress() {
        footerText.setVisibility(GONE);
        progress.setVisibility(VISIBLE);
    }
}
