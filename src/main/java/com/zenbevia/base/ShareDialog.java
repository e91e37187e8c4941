/*
 * Builds a dialog with a title and a grid of platform names. A tap dismisses it and shares the
 * url, title and content as a web link through UMeng's ShareAction on the matching platform, with
 * the launcher icon as thumbnail. The share callback shows a toast for success, failure or cancel.
 * On success it also notifies ShareInterfaceUtil.
 */
package com.zenbevia.base;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.zenbevia.gk.R;
import com.zenbevia.utils.ToastUtils;
import com.zenbevia.work.problems.ShareInterfaceUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/** Share sheet of BaseActivity and BaseServerFragment: one row per platform, a tap shares the web page. */
public class ShareDialog {
    /**
     * Parallel to MEDIA: each name labels the platform at the same index, so both arrays must
     * change together and keep the same order and length.
     */
    static final String[] NAMES = {"微信", "朋友圈", "QQ", "QQ空间", "微博", "短信"};
    /**
     * The grid position indexes this array directly; for example, tapping the third cell shares to
     * QQ.
     */
    static final SHARE_MEDIA[] MEDIA = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ,
            SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA, SHARE_MEDIA.SMS};

    public static Dialog show(Activity activity, String title, String content, String url) {
        Dialog dialog = new Dialog(activity, R.style.SelectDialog);
        dialog.setContentView(R.layout.dialog_share);
        // A touch outside the dialog closes it without sharing.
        dialog.setCanceledOnTouchOutside(true);
        ((TextView) dialog.findViewById(R.id.share_title)).setText(title);
        GridView grid = dialog.findViewById(R.id.share_grid);
        // ArrayAdapter binds each name as the text of view_share_item, so that layout's root must
        // be a TextView.
        grid.setAdapter(new ArrayAdapter<>(activity, R.layout.view_share_item, NAMES));
        grid.setOnItemClickListener((parent, view, position, id) -> {
            dialog.dismiss();
            share(activity, MEDIA[position], title, content, url);
        });
        dialog.show();
        // Returned to the caller; BaseActivity and BaseServerFragment do not keep it.
        return dialog;
    }

    static void share(Activity activity, SHARE_MEDIA media, String title, String content, String url) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(content);
        // The thumbnail is decoded from resources anew on each share.
        web.setThumb(new UMImage(activity, BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon_launcher)));
        new ShareAction(activity).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                // Runs only on a reported success, before the toast.
                ShareInterfaceUtil.getInstance().share();
                ToastUtils.showToast(activity, "分享成功");
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                ToastUtils.showToast(activity, "分享失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                ToastUtils.showToast(activity, "分享取消");
            }
        }).setPlatform(media).withMedia(web).share();
    }
}
