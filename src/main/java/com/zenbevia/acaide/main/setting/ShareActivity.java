/*
 * Shows a QR code that points to the app's download page, with a label that includes the app name.
 * The right-hand button of the top bar reaches onClick as R.id.rightButton. That click builds an
 * invite title from the stored user name and opens the share dialog with the same download link
 * and a description text.
 */
package com.zenbevia.acaide.main.setting;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbevia.base.BaseActivity;
import com.zenbevia.gk.R;
import com.zenbevia.utils.AbStrUtil;
import com.zenbevia.utils.CommonUtils;
import com.zenbevia.view.CommonTopView;
import com.zenbevia.view.QRCodeUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareActivity extends BaseActivity implements View.OnClickListener {

    CommonTopView topView;
    ImageView shareIv;
    TextView tvShareDownload;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        initView();
    }


    private void initView() {
        topView = (CommonTopView) findView(R.id.topView);
        shareIv = (ImageView) findView(R.id.share_iv);
        tvShareDownload = (TextView) findView(R.id.tv_share_download);
        // The label is built from the app_name string resource, so it follows whatever name that
        // resource holds.
        tvShareDownload.setText("分享，下载" + getString(R.string.app_name));
        topView.init(this);
        topView.getRigthtView(this);
        // The QR bitmap is 200dp square, converted to pixels, and the decoded launcher icon is
        // passed in with the HMS QR-code scan type.
        Bitmap qrCode = QRCodeUtil.generateCodeBtnClick("http://download.example/download/app.html", CommonUtils.dip2px(200),
                CommonUtils.dip2px(200), BitmapFactory.decodeResource(res, R.drawable.icon_launcher),
                HmsScan.QRCODE_SCAN_TYPE, 1);
        shareIv.setImageBitmap(qrCode);
    }

    private void showShare(String items, String url, boolean isHospitalName, String info) {
        SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]{
                SHARE_MEDIA.SMS, SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
                SHARE_MEDIA.WEIXIN_CIRCLE};
        String inviterName = "";
        // When the stored "name" value is an email address, the stored "username" is used as the
        // inviter instead.
        if (AbStrUtil.isEmail(tools.getValue("name"))) {
            inviterName = tools.getValue("username");
        } else {
            inviterName = tools.getValue("name");
        }
        // The hospital name is only added to the invite title when isHospitalName is true.
        showShareDialog(items, inviterName + "邀请您加入" + (isHospitalName ? tools.getValue("hospital_name") : "")
                + getString(R.string.app_name), info, url, false);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.rightButton:
                // isHospitalName is false here, so the title carries only the inviter and the app name.
                showShare("我的", "http://download.example/download/app.html", false, "我们在用" + getString(R.string.app_name) + "进行医院感控管理，快来加入吧！");
                break;

        }
    }
}
