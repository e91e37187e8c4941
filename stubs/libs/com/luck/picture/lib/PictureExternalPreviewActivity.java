// Stand-in for the picture library com.luck.picture.lib (full-screen preview), written for this project.
package com.luck.picture.lib;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * Shows only the item at the given position, and a tap closes it; the library's preview lets the
 * user page through the whole list.
 */
public class PictureExternalPreviewActivity extends Activity {
    static final String EXTRA_POSITION = "position";
    static final String EXTRA_MEDIAS = "previewSelectList";
    static final String EXTRA_THEME = "themeStyle";

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        int theme = getIntent().getIntExtra(EXTRA_THEME, 0);
        if (theme != 0) setTheme(theme);
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        image.setBackgroundColor(Color.BLACK);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setOnClickListener(v -> finish());
        setContentView(image);
        List<LocalMedia> medias = (List<LocalMedia>) getIntent().getSerializableExtra(EXTRA_MEDIAS);
        Glide.with(image).load(medias.get(getIntent().getIntExtra(EXTRA_POSITION, 0)).getPath()).into(image);
    }
}
