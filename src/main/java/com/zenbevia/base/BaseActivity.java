/*
 * Base FragmentActivity that prepares Resources and a Tools helper in onCreate for subclasses,
 * with a findViewById shortcut and a share sheet.
 */
package com.zenbevia.base;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.zenbevia.utils.Tools;

public class BaseActivity extends FragmentActivity {
    protected Resources res;
    /**
     * Null until onCreate runs, so subclasses use it only after calling super.onCreate.
     */
    protected Tools tools;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        res = getResources();
        tools = new Tools(this);
    }

    public View findView(int id) {
        return findViewById(id);
    }

    /**
     * Opens ShareDialog for this activity, sharing the url as a web page with the given title and
     * content.
     */
    public void showShareDialog(String items, String title, String content, String url, boolean deled) {
        ShareDialog.show(this, title, content, url);
    }
}
