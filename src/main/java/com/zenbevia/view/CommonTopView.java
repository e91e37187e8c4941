/*
 * A top bar that inflates view_common_top into itself and keeps handles to its back arrow, title
 * and right text button. init takes the title and back action from an activity. The other methods
 * replace the right button's text, colour or listener, or the back listener, and each listener
 * setter overwrites the one before, so the last call wins.
 */
package com.zenbevia.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenbevia.gk.R;

/** Top bar: back arrow (leftButton), title (titleText), right text button (rightButton). */
public class CommonTopView extends LinearLayout {

    private final ImageView leftButton;
    private final TextView titleText;
    private final TextView rightButton;

    public CommonTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // attachToRoot is true, so the layout's views become children of this LinearLayout and the
        // findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.view_common_top, this, true);
        leftButton = findViewById(R.id.leftButton);
        titleText = findViewById(R.id.titleText);
        rightButton = findViewById(R.id.rightButton);
    }

    /** Title = the activity's label; the back arrow finishes the activity. */
    public void init(Activity activity) {
        titleText.setText(activity.getTitle());
        leftButton.setOnClickListener(v -> activity.finish());
    }

    public void setRigtext(String text) {
        rightButton.setText(text);
        // Among these methods only this one shows the right button; onRightClick sets a listener
        // but leaves visibility as it was.
        rightButton.setVisibility(VISIBLE);
    }

    public void setRightColor(Context context, int colorRes) {
        rightButton.setTextColor(ContextCompat.getColor(context, colorRes));
    }

    public void onRightClick(Activity activity, View.OnClickListener listener) {
        rightButton.setOnClickListener(listener);
    }

    /** Shows the right button (text "分享" when none was set) and gives it the listener. */
    public View getRigthtView(View.OnClickListener listener) {
        // Text already given through setRigtext is kept, and only an empty button gets "分享".
        if (rightButton.getText().length() == 0) {
            setRigtext("分享");
        }
        rightButton.setOnClickListener(listener);
        return rightButton;
    }

    /**
     * Replaces the finish listener that init sets, so call it after init, or a later init puts
     * finishing back.
     */
    public void setLeftClick(View.OnClickListener listener) {
        leftButton.setOnClickListener(listener);
    }
}
