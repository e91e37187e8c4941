/*
 * Shows an invitation screen with four ways to invite colleagues (WeChat, QR code, QQ, phone
 * contacts) and runs the one the user picks. onCreate wires the list, the top bar and the submit
 * button, then sends a server request whose reply arrives in onRequestSucesss and may open a QR
 * dialog. WeChat and QQ invites pass a contacts permission check and then go out through the Umeng
 * ShareAction, whose outcome is reported to shareListener. QR invites reuse one lazily built
 * dialog, and each list pick is logged to Umeng analytics with the source page and invite type.
 */
package com.zenbevia.acaide.account;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.zenbevia.acaide.account.adapter.InvitedAdapter;
import com.zenbevia.acaide.hospital.HospitalServer;
import com.zenbevia.acaide.main.MainActivity;
import com.zenbevia.base.BaseFragmentActivity;
import com.zenbevia.dialog.QrCodeWechartDialog;
import com.zenbevia.gk.R;
import com.zenbevia.server.RequestInterface;
import com.zenbevia.utils.AbStrUtil;
import com.zenbevia.utils.CommonUtils;
import com.zenbevia.utils.ToastUtil;
import com.zenbevia.version.WebUrl;
import com.zenbevia.view.AbViewUtil;
import com.zenbevia.view.CommonTopView;
import com.zenbevia.work.problems.QrCodeSharingDialog;
import com.zenbevia.work.problems.ShareInterfaceUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class InvitedActivity extends BaseFragmentActivity implements
View.OnClickListener, RequestInterface {
	CommonTopView commontopview;
	ListView listView;
	Button sumbmit;
	/**
	 * Set only from whether the launching intent carries an "isRign" extra; decides whether
	 * leaving the screen opens MainActivity first.
	 */
	boolean isRign;
	//当前页面
	String page="新用户注册邀请";
	private static final int RC_SHARE = 10001;//网页分享
	/**
	 * Kept as a field so the permission callback reads the platform chosen by the latest click;
	 * each WeChat or QQ pick overwrites it.
	 */
	SHARE_MEDIA shareMedia;
	/**
	 * Receives the Umeng share outcome. Only a successful result calls the ShareInterfaceUtil
	 * share hook before its toast; start does nothing.
	 */
	UMShareListener shareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA platform) {

		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			ShareInterfaceUtil.getInstance().share();
			ToastUtil.showMessage("分享成功");
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			ToastUtil.showMessage("分享失败");
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			ToastUtil.showMessage("分享取消");
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invited_activity);
		// The default label is kept unless the caller passes a "page" extra; the label is sent to
		// analytics as the source page of every invite.
		if (getIntent().hasExtra("page")){
			page=getIntent().getStringExtra("page");
		}
		listView = (ListView) findView(R.id.listView);
		sumbmit = (Button) findView(R.id.sumbmit);
		commontopview = (CommonTopView) findView(R.id.commontopview);
		commontopview.setRigtext("跳过");
		commontopview.setLeftClick(this);
		isRign=getIntent().hasExtra("isRign");
		commontopview.setRightColor(InvitedActivity.this,R.color.top_color);
		// The left button, the right "跳过" text and the submit button all go to onClick, so
		// skipping and going back behave the same.
		commontopview.onRightClick(this, this);
		sumbmit.setOnClickListener(this);
		listView.addFooterView(new ViewStub(getApplicationContext()));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// Analytics parameters for this pick; the invite type is added after the switch.
				Map<String, String> map = AbViewUtil.getMap();
				map.put("Um_Key_SourcePage", page);
				String type = null;
				Intent intent = null;
				// Positions follow the order of the list built below (0 WeChat, 1 QR code, 2 QQ, 3
				// contacts); changing that list's order without this switch changes what each row
				// does.
				switch (position){
					case 0:
					case 1:
					case 2://微信邀请  二维码邀请  QQ邀请
						Map<String, String> param = new HashMap<String, String>();
						param.put("userId", tools.getValue("user_id"));
						param.put("entryId", "Invite");
						param.put("appCode", "syfgk");
						// One invite link serves all three channels, built from the invite URL
						// with the stored user id, the entry id and the app code as parameters.
						final String url = AbStrUtil.getUrl(WebUrl.INVITE_TO_JOIN, param, true) ;
						final String shareTitle="我们在用"+getString(R.string.app_name)+"进行医院感控管理，快来加入吧!";
						final String shareText=(AbStrUtil.isEmail(tools.getValue("name"))?tools.getValue("username"):tools.getValue("name")) +"邀请您加入" + tools.getValue("hospital_name") + getString(R.string.app_name);
						if (position==0||position==2){
							type = position==0?"微信邀请":"QQ邀请";
							shareMedia=position==0?SHARE_MEDIA.WEIXIN:SHARE_MEDIA.QQ;
							//网页分享
							rxPermissions.request(Manifest.permission.READ_CONTACTS,Manifest.permission.WRITE_CONTACTS).subscribe(new Observer<Boolean>() {
								@Override
								public void onSubscribe(Disposable d) {

								}

								@Override
								public void onNext(Boolean aBoolean) {
									if(aBoolean){
										openShare(shareMedia,url,shareText,shareTitle);
									}
								}

								@Override
								public void onError(Throwable e) {

								}

								@Override
								public void onComplete() {

								}
							});
						}else{
							type="二维码邀请";
							// Position 1 shows the same link as a QR code instead of sharing it.
							showProblemDetailDialog(InvitedActivity.this,url);//扫描二维码
						}
						break;
						// Any other position, which is only row 3 of the list, opens
						// ContactActivity.
						default:
							intent= new Intent(InvitedActivity.this, ContactActivity.class);
							type="添加手机联系人";
							startActivity(intent);
							break;
				}
				// Every branch above sets type, so the event always carries an invite type.
				map.put("Um_Key_InvitType", type);
				MobclickAgent.onEvent(InvitedActivity.this, "Um_Event_Invitation", map);

			}
		});
		List<String> list = new ArrayList<String>();
		list.add("微信邀请");
		list.add("二维码邀请");
		list.add("QQ邀请");
		list.add("添加手机联系人");
		InvitedAdapter adapter = new InvitedAdapter(this, list);
		listView.setAdapter(adapter);
		HospitalServer.getCodeUrl(this);
	}


	/**
	 * 扫描二维码
	 * @param context
	 */
	QrCodeSharingDialog qrCodeSharingDialog;
	/**
	 * The dialog is built once, so its subtitle and hospital name are fixed at first use; later
	 * calls only show it again and set the new link as its QR image.
	 */
	protected void showProblemDetailDialog(final Context context, String urlCode) {
		if (qrCodeSharingDialog == null) {
			qrCodeSharingDialog = new QrCodeSharingDialog(context,"让同事“扫一扫”或直接截屏分享给同事",
					AbStrUtil.getNotNullStr(tools.getValue("hospital_name")));
			qrCodeSharingDialog.show();
			qrCodeSharingDialog.setQRImage(urlCode);
		}
		qrCodeSharingDialog.show();
		qrCodeSharingDialog.setQRImage(urlCode);

	}

	/**
	 * Wraps the link as a Umeng web card with a thumbnail drawn from the share_img_bg drawable,
	 * then shares it to the given platform; the result goes to shareListener.
	 */
	private void openShare(SHARE_MEDIA shareMedia,String url,String shareTitle,String shareText) {
		Bitmap bitmap = CommonUtils.drawableToBitamp(getResources().getDrawable(R.drawable.share_img_bg));
		UMImage thumb = new UMImage(this, bitmap);
		UMWeb web = new UMWeb(url);
		web.setTitle(shareTitle);//标题
		web.setThumb(thumb);  //缩略图
		web.setDescription(shareText);//描述
		new ShareAction(InvitedActivity.this)
				.setCallback(shareListener)
				.setPlatform(shareMedia)
				.withMedia(web)
				.share();
	}


	/**
	 * With isRign set, MainActivity is started before this screen closes; otherwise the screen
	 * just closes.
	 */
	@Override
	public void onClick(View v) {
		// The id is ignored, so every click source behaves the same way.
		// Only the presence of the "isRign" extra counts, not its value.
		if (isRign){
			StartActivity(this, MainActivity.class);
		}
		this.finish();
	}

	@Override
	public void onRequestSucesss(int requestCode, JSONObject jo) {
		// The progress dialog is dismissed whatever the request code, and the failure callbacks
		// below do the same, so every reply closes it.
		dismissdialog();

		// Only request code 4353 is handled; replies with other codes are ignored.
		switch (requestCode) {
			case 4353:

				// An empty or missing "data" string shows nothing.
				if (!AbStrUtil.isEmpty(jo.optString("data"))) {
					showWechartDialog(this, jo.optString("data"));
				}

				break;
			default:
				break;
		}
	}

	QrCodeWechartDialog qrCodeWechartDialog;

	/**
	 * Uses the same build-once pattern as the QR sharing dialog: created on first use, then shown
	 * again with each new link.
	 */
	protected void showWechartDialog(final Context context, String urlCode) {
		if (qrCodeWechartDialog == null) {
			qrCodeWechartDialog = new QrCodeWechartDialog(context);
			qrCodeWechartDialog.show();
			qrCodeWechartDialog.setQRImage(urlCode);
		}
		qrCodeWechartDialog.show();
		qrCodeWechartDialog.setQRImage(urlCode);

	}

	@Override
	public void onRequestErro(String erro, int requestCode) {
		dismissdialog();

	}

	@Override
	public void onRequestFail(int requestCode) {
		dismissdialog();
	}

}
