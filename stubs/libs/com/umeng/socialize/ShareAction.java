// Stand-in for the share library com.umeng.socialize, written for this project: logs the share and reports it finished.
package com.umeng.socialize;

import android.app.Activity;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * Only logs, then calls onStart and onResult at once, never onError or onCancel; the library opens
 * the chosen platform and reports how the share ended.
 */
public class ShareAction {
    private final Activity activity;
    private UMShareListener listener;
    private SHARE_MEDIA platform;
    private UMWeb web;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction share() {
        Log.i("ShareAction", activity.getClass().getSimpleName() + " shares to " + platform + ": " + web);
        listener.onStart(platform);
        listener.onResult(platform);
        return this;
    }
}
