// Stand-in for the picture library com.luck.picture.lib, written for this project: only the external preview.
package com.luck.picture.lib;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class PictureSelector {
    private final Fragment fragment;
    private int theme;

    private PictureSelector(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Only a Fragment entry point exists in this stub, while the library also offers create with
     * an Activity.
     */
    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment);
    }

    public PictureSelector themeStyle(int themeStyleId) {
        theme = themeStyleId;
        return this;
    }

    public void openExternalPreview(int position, List<LocalMedia> medias) {
        Intent intent = new Intent(fragment.requireContext(), PictureExternalPreviewActivity.class);
        intent.putExtra(PictureExternalPreviewActivity.EXTRA_POSITION, position);
        intent.putExtra(PictureExternalPreviewActivity.EXTRA_MEDIAS, new ArrayList<>(medias));
        intent.putExtra(PictureExternalPreviewActivity.EXTRA_THEME, theme);
        fragment.startActivity(intent);
    }
}
