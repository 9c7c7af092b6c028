// Stand-in for the LoadToast library, which no registry here serves: only the members the app
// calls. It shows a pill with a spinner and the text over the current activity; success() and
// error() turn it green or red, then it goes away.
package net.steamcrafted.loadtoast;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadToast {

    private static final long HIDE_DELAY = 1500;

    private final Context context;
    private final LinearLayout layout;
    private final ProgressBar progress;
    private final TextView text;
    private final GradientDrawable background = new GradientDrawable();

    public LoadToast(Context context) {
        this.context = context;
        layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(24, 12, 32, 12);
        background.setCornerRadius(48);
        layout.setBackground(background);
        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progress.setIndeterminate(true);
        text = new TextView(context);
        text.setPadding(16, 0, 0, 0);
        layout.addView(progress);
        layout.addView(text);
    }

    public void setText(String message) {
        text.setText(message);
    }

    public void setTextColor(int color) {
        text.setTextColor(color);
    }

    public void setBackgroundColor(int color) {
        background.setColor(color);
    }

    public void setBorderColor(int color) {
        background.setStroke(3, color);
    }

    public void setProgressColor(int color) {
        progress.setIndeterminateTintList(ColorStateList.valueOf(color));
    }

    public void setTranslationY(int pixels) {
        layout.setTranslationY(pixels);
    }

    public void show() {
        ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
        if (layout.getParent() == null) {
            content.addView(layout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        }
    }

    public void success() {
        finish("\u2713 ", Color.rgb(0x2e, 0x7d, 0x32));
    }

    public void error() {
        finish("\u2717 ", Color.rgb(0xc6, 0x28, 0x28));
    }

    private void finish(String mark, int color) {
        progress.setVisibility(View.GONE);
        // In this stub the result mark is written into the text itself, unlike the LoadToast
        // library, which draws its success and error icons in the toast's own view and leaves the
        // text as it was.
        text.setText(mark + text.getText());
        background.setColor(color);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (layout.getParent() != null) {
                    ((ViewGroup) layout.getParent()).removeView(layout);
                }
            }
        }, HIDE_DELAY);
    }
}
