/*
 * Builds the user-center screen from values kept in Tools storage: a header with name, post,
 * hospital, branch, certification state, olive count and trial time, plus a three-entry grid, an
 * account list and an about list. initView first builds the lists in initdata, then wires the
 * header views, registers a broadcast receiver and creates the branch-picker dialog. onResume and
 * the receiver both refresh the header through setEditorRes. Clicks either start activities
 * directly or send server requests, whose replies come back to onRequestSucesss keyed by request
 * code. hosAreaList is shared by the dialog and the permission-check reply, which refills it
 * before the dialog is shown.
 */
package com.zenbevia.acaide.main.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenbevia.acaide.account.AuthorInformationActivity;
import com.zenbevia.acaide.account.BindListActivity;
import com.zenbevia.acaide.account.HospitalQuiryActivity;
import com.zenbevia.acaide.hospital.EstablishingHospitalActivity;
import com.zenbevia.acaide.hospital.HospitalServer;
import com.zenbevia.acaide.hospital.organization.OrganizationUnitActivity;
import com.zenbevia.acaide.main.MainActivity;
import com.zenbevia.acaide.main.setting.ColophonActivity;
import com.zenbevia.acaide.main.setting.PerfectInformationActivity;
import com.zenbevia.acaide.main.setting.QrCodeActivity;
import com.zenbevia.acaide.main.setting.ShareActivity;
import com.zenbevia.acaide.main.setting.SystemModuleActivity;
import com.zenbevia.acaide.main.setting.school_of_information.SchoolOfInformationActivity;
import com.zenbevia.acaide.main.shop.VipTipsActivity;
import com.zenbevia.adapter.HosptionAdapter;
import com.zenbevia.adapter.SecurityItemAdapter;
import com.zenbevia.base.BaseServerFragment;
import com.zenbevia.dialog.FristDialog;
import com.zenbevia.dialog.HosAreaDialog;
import com.zenbevia.gk.R;
import com.zenbevia.server.MainBizImpl;
import com.zenbevia.server.RequestInterface;
import com.zenbevia.services.BaseDataInitReciever;
import com.zenbevia.utils.AbStrUtil;
import com.zenbevia.utils.ClickUtils;
import com.zenbevia.utils.DateUtil;
import com.zenbevia.utils.DyUtils;
import com.zenbevia.utils.GsonUtils;
import com.zenbevia.utils.ListUtils;
import com.zenbevia.utils.ToastUtils;
import com.zenbevia.utils.Tools;
import com.zenbevia.version.WebUrl;
import com.zenbevia.view.AbViewUtil;
import com.zenbevia.view.MeasureListView;
import com.zenbevia.view.ScrollViewIncludeGridView;
import com.zenbevia.vo.HospitalAreaVo;
import com.zenbevia.work.handwash.report.ReportWebViewDemo;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener for header views, its own item listener for all three lists
 * (told apart by parent id), and its own callback for server requests.
 */
public class UserCenterFragment extends BaseServerFragment implements View.OnClickListener, RequestInterface, AdapterView.OnItemClickListener {
    /**
     * Lists the entries of hosAreaList; picking one opens OrganizationUnitActivity for that
     * branch.
     */
    private HosAreaDialog hosAreaDialog;
    private TextView hospitalTv;
    private TextView districtTv;
    private ImageView headImg;
    private TextView nameTv;
    public RequestOptions optionsSquare;
    private TextView jobTv;
    private ScrollViewIncludeGridView gridView;
    private MeasureListView lvItem;
    private MeasureListView lvAboutItem;
    /**
     * Request code sent by checkUserPermissions and matched in onRequestSucesss.
     */
    private final static int UPDATE_USERINFO = 544;
    /**
     * Request code sent by getData; its reply decides which profile screen opens.
     */
    private final static int GET_AUTHOR_INFO = 20481;
    /**
     * Registered in initReciever on the hosting activity and unregistered in onDestroy.
     */
    private BaseDataInitReciever reciever;
    private TextView tvState;
    Button tvEdit;
    /**
     * Same list instance handed to hosAreaDialog, so the dialog's click handler reads entries by
     * the clicked position; onRequestSucesss clears and refills it, then calls refesh on the
     * dialog.
     */
    List<HospitalAreaVo.DataBean> hosAreaList = new ArrayList<>();
    /**
     * Value the "data" field of the permission-check reply must equal for the user to pass.
     */
    private final static int SAUSERADMINSTATEOK = 1;
    /**
     * Labels of the account list; onItemClick matches the clicked label text, not its position,
     * because this list has two or three entries depending on saleGoodIds.
     */
    List<String> lvList;  //账户与安全
    /**
     * Labels of the about list; onItemClick reads it by position and setEditorRes rewrites index
     * 4, so its order must not change.
     */
    List<String> aList;  //关于医无忧
    ImageView vipImg;
    /**
     * Creates the fragment with an empty arguments bundle.
     */
    public static UserCenterFragment newInstance() {
        UserCenterFragment fragment = new UserCenterFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Multiplies dp by the screen density and truncates, e.g. 10dp at density 2.75 gives 27.5,
     * returned as 27.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale);
    }

    TextView tvOlive;
    TextView tvTime;

    @Override
    public void onRecieveMessage(Message message) {
        super.onRecieveMessage(message);

    }

    LinearLayout llSchoolInformation;

    @Override
    public void initView() {
        initdata();
        // Placeholder options used when onResume loads the avatar with Glide.
        optionsSquare = AbViewUtil.getOptions(R.drawable.men_defult);
        OverScrollDecoratorHelper.setUpOverScroll((ScrollView) findView(R.id.me_scorll));
        nameTv = (TextView) findView(R.id.name_txt);
        headImg = (ImageView) findView(R.id.head_img);
        hospitalTv = (TextView) findView(R.id.hopital_txt);
        jobTv = (TextView) findView(R.id.job_txt);
        districtTv = (TextView) findView(R.id.tv_district);
        vipImg = (ImageView) findView(R.id.vip_img);
        tvState = (TextView) findView(R.id.tv_state);
        tvEdit = (Button) findView(R.id.tv_edit);
        tvOlive = (TextView) findView(R.id.tv_olive);
        tvTime = (TextView) findView(R.id.tv_time);
        tools = new Tools(getActivity());
        // The receiver must exist before any "get_user_info_sc" broadcast, since it is the only
        // path that refreshes the header outside onResume.
        initReciever();
        tvEdit.setOnClickListener(this);
        headImg.setOnClickListener(this);
        findView(R.id.btn_school_information).setOnClickListener(this);
        findView(R.id.head_layout).setOnClickListener(this);
        // Fills the shared branch list from stored data before the dialog is built around it.
        hosAreaList.addAll(HospitalAreaVo.getHospitalAreaVoList(getActivity()));
        hosAreaDialog = new HosAreaDialog(getActivity(), "选择分院", hosAreaList, new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                // Closes the dialog before leaving; concatenating with "" turns both values into
                // strings for the extras.
                hosAreaDialog.dismiss();
                Intent intent = new Intent(getActivity(), OrganizationUnitActivity.class);
                intent.putExtra("branchName", hosAreaList.get(position).getDeptName() + "");
                intent.putExtra("branchId", hosAreaList.get(position).getId() + "");
                startActivity(intent);
            }
        });


    }

    SecurityItemAdapter securityItemAdapter;

    /**
     * Builds the adapters of the grid and both lists and sets this fragment as their item
     * listener.
     */
    private void initdata() {
        gridView = (ScrollViewIncludeGridView) findView(R.id.gv_hosption_item);
        lvItem = (MeasureListView) findView(R.id.lv_security_item);
        lvAboutItem = (MeasureListView) findView(R.id.lv_about_item);
        llSchoolInformation = (LinearLayout) findView(R.id.ll_school_information);
        //GridView
        List<String> list = new ArrayList<>();
        list.add(getString(R.string.my_hospital));
        list.add(getString(R.string.str_organization));
        list.add(getString(R.string.str_invite_to_join));
        // The stored "isTast" value is read as an int and handed to the grid adapter.
        int isTast = AbStrUtil.getNotNullInt(tools.getValue("isTast"));
        HosptionAdapter adapter = new HosptionAdapter(getActivity(), list, isTast);
        gridView.setAdapter(adapter);

        //账户与安全
        String mPackageName = getActivity().getPackageName();
        String versionName = "";
        // Every step after the version lookup sits inside the try, so if the package lookup
        // throws, neither list gets an adapter or an item listener.
        try {
            versionName = getActivity().getPackageManager().getPackageInfo(mPackageName, 0).versionName;
            lvList = new ArrayList<>();
            lvList.add(getString(R.string.str_account_security));
            // "saleGoodIds" is stored as JSON and parsed to integers; a non-empty list hides the
            // school-information block and leaves the list as [account, version], otherwise the
            // system-module entry is added and the block shown, giving [account, system module,
            // version].
            List<Integer> integerList = GsonUtils.getList(tools.getValue("saleGoodIds"), Integer.class);
            if (integerList.size() > 0 && integerList != null) {
                llSchoolInformation.setVisibility(View.GONE);
                if (lvList.size() > 2 && integerList.size() > 0) {
                    lvList.remove(1);
                }
            } else {
                lvList.add(getString(R.string.str_system_module));
                llSchoolInformation.setVisibility(View.VISIBLE);
            }
            // The version entry always comes last and, having no fixed label, falls to the default
            // branch in onItemClick, which opens ColophonActivity.
            lvList.add(getString(R.string.str_current_version) + versionName);
            boolean isNew = tools.getValue_boolean("isNew");
            SecurityItemAdapter adapter1 = new SecurityItemAdapter(getActivity(), lvList, isNew);
            lvItem.setAdapter(adapter1);
            aList = new ArrayList<>();
            //关于医无忧
            aList.add(getString(R.string.str_qr_code));
            aList.add(getString(R.string.str_my_share_service));
            aList.add(getString(R.string.str_my_customer_service));
            aList.add(getString(R.string.str_about));
            int integral = tools.getValue_int("integral");
            // Shows the olive count when positive, e.g. 30 gives "橄榄 30", otherwise the shop
            // label; setEditorRes repeats this expression for index 4.
            aList.add(integral > 0 ? "橄榄 " + integral : "橄榄商城");
            aList.add("用户隐私保护协议");
            // Kept in a field so setEditorRes can refresh the olive label later.
            securityItemAdapter = new SecurityItemAdapter(getActivity(), aList, isNew);
            lvAboutItem.setAdapter(securityItemAdapter);
            // One listener serves all three views; onItemClick switches on the parent's id.
            gridView.setOnItemClickListener(this);
            lvItem.setOnItemClickListener(this);
            lvAboutItem.setOnItemClickListener(this);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a receiver that, after the base handling, refreshes the header when it sees
     * "get_user_info_sc"; exceptions from the refresh are caught and printed.
     */
    void initReciever() {
        reciever = new BaseDataInitReciever() {
            @Override
            public void onReceive(Context context, Intent intent) {
                super.onReceive(context, intent);
                String action = intent.getAction();
                if (action.equals("get_user_info_sc")) {
                    try {
                        setInfoRes();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("get_user_info_sc");
        // Registration is on the activity, so onDestroy must unregister through the same activity.
        getActivity().registerReceiver(reciever, filter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragenmt_user_center_new;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img://头像显示
                // The preview opens only when an avatar is stored. Its single item carries the
                // stored avatar value and, as its path, the avatar's URL, and opens at index 0.
                if (!AbStrUtil.isEmpty(tools.getValue("avatar"))) {
                        List<LocalMedia> selectList=new ArrayList<>();
                        LocalMedia media=new LocalMedia();
                        media.setMediaId(tools.getValue("avatar"));
                        media.setPath(WebUrl.PIC_DOWNLOAD_URL + tools.getValue("avatar"));
                        selectList.add(media);
                    PictureSelector.create(UserCenterFragment.this)
                            .themeStyle(R.style.picture_default_style)
                            .openExternalPreview(0, selectList);
                }
                break;
            // Both views run the same gates: without a hospital go to hospital query, then the
            // welcome-dialog gate, then fetch user info whose reply picks the profile screen.
            case R.id.tv_edit:
            case R.id.head_layout:
                String hospital_id = tools.getValue("hospital");
                // A hospital id that is empty or equals "999" counts as no hospital; the check is
                // skipped when WebUrl.isDayz is set.
                if (!WebUrl.isDayz && (AbStrUtil.isEmpty(hospital_id)||hospital_id.equals("999"))) {
                    StartActivity(HospitalQuiryActivity.class);
                    return;
                }
                // When isShowWelcomeDialog returns true the flow stops here.
                if (isShowWelcomeDialog(getActivity(), tools.getValue("hospital"), tools.getValue("hospital_name"), true))
                    return;
                getData(tools.getValue("user_id"));
                break;
            case R.id.btn_school_information:
                StartActivity(SchoolOfInformationActivity.class);
                break;
        }
    }

    /**
     * Shows the given text through DyUtils; used when the permission check fails or no branch is
     * set.
     */
    public void showWelcomeDialog(String tips) {
        DyUtils.showTips(getActivity(), tips);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 邀请入驻
     *
     * @param url
     */
    private void showShare(final String url, final boolean isHospitalName, final String content) {
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).
                subscribe(new Observer<Boolean>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean granted) {
                        if (granted) {
                            // When the stored "name" is not an email the "name" key is used for
                            // the inviter, otherwise "username".
                            String name = (!AbStrUtil.isEmail(tools.getValue("name"))) ? "name" : "username";
                            // Title joins the inviter, "邀请您加入", the hospital name when
                            // isHospitalName is true, and the app name.
                            showShareDialog("我的", tools.getValue(name) + "邀请您加入" + (isHospitalName ? tools.getValue("hospital_name") : "") +
                                    getString(R.string.app_name), content, url, true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }


    @Override
    public void onResume() {
        super.onResume();
        if (AbStrUtil.isEmpty(tools.getValue("token"))) {
            ((MainActivity) getActivity()).relogin(getActivity(), true);
            return;
        }
        setEditorRes();
        //在页面加载头像
        if (!AbStrUtil.isEmpty(tools.getValue("avatar"))) {
            // The avatar is reloaded on every resume, using the placeholder options from initView.
            Glide.with(this).load(WebUrl.PIC_DOWNLOAD_URL + tools.getValue("avatar")).apply(optionsSquare).into(headImg);
        }
    }

    /**
     * Certification state from storage, set by setEditorRes and compared with the server's isAuth
     * in the GET_AUTHOR_INFO reply.
     */
    int state;
    int isAdimin;

    /**
     * Refills every header field from stored values and updates the olive label in the about list.
     */
    protected void setEditorRes() {
        StringBuilder builder = new StringBuilder();
        int isSign = tools.getValue_int("isSign");
        int isTast = AbStrUtil.getNotNullInt(tools.getValue("isTast"));
        // The trial line shows only when isSign is at most 0 and isTast is not 1; otherwise it is
        // hidden.
        if (isSign <= 0 && isTast != 1) {
            long disDay = 0;
            // Without "expDate" disDay stays 0 and the line reads expired; with a positive
            // difference the number is shown before "天", e.g. 5 gives "剩余试用时间：5天" with 5 in
            // yellow.
            if (!AbStrUtil.isEmpty(tools.getValue("expDate"))) {
                String endData = DateUtil.getCurrentDayTimeStr(tools.getValue("expDate"), "yyyy-MM-dd HH:mm");
                disDay = DateUtil.dateDiff(DateUtil.getCurrentDayTimeStr(), endData, "yyyy-MM-dd HH:mm");
            }
            if (disDay > 0) {
                builder.append("剩余试用时间：");
                builder.append("<font color=\"#FEFF00\">");
                builder.append(disDay);
                builder.append("</font>");
                builder.append("天");
            } else {
                builder.append("剩余试用时间：");
                builder.append("<font color=\"#FEFF00\">");
                builder.append("已到期");
                builder.append("</font>");
            }
            tvTime.setVisibility(View.VISIBLE);
            // Html.fromHtml turns the font tag into colored text.
            tvTime.setText(Html.fromHtml(builder.toString()));
        } else {
            tvTime.setVisibility(View.GONE);
        }
        isAdimin = AbStrUtil.getNotNullInt(tools.getValue("is_admin"));
        state = AbStrUtil.getNotNullInt(tools.getValue("state"));
        String hospitalName = AbStrUtil.getNotNullStr(tools.getValue("hospital_name"));
        String bracname = AbStrUtil.getNotNullStr(tools.getValue("locationBranchName"));
        hospitalTv.setText(AbStrUtil.isEmpty(hospitalName) ? "" : hospitalName);
        // When the branch is "本院" the text view is left as it was rather than cleared.
        if (!bracname.equals("本院"))
            districtTv.setText(AbStrUtil.isEmpty(bracname) ? "" : bracname);
        Drawable drawable;
        // State 1 shows certified in orange; 0 shows not certified; any other value shows in
        // progress; both of the latter use gray and the "no" icon.
        if (state == 1) {
            tvState.setText("已认证");
            tvState.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_F98821));
            drawable = ContextCompat.getDrawable(getActivity(), R.drawable.state_yes);
        } else if (state == 0) {
            tvState.setText("未认证");
            tvState.setTextColor(ContextCompat.getColor(getActivity(), R.color.light_gray));
            drawable = ContextCompat.getDrawable(getActivity(), R.drawable.state_no);
        } else {
            tvState.setText("认证中");
            tvState.setTextColor(ContextCompat.getColor(getActivity(), R.color.light_gray));
            drawable = ContextCompat.getDrawable(getActivity(), R.drawable.state_no);
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvState.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        try {
            int integral = tools.getValue_int("integral");
            String nickName = tools.getValue("nickName");
            // INVISIBLE keeps the view's space when the count is zero or less.
            tvOlive.setVisibility(integral > 0 ? View.VISIBLE : View.INVISIBLE);
            tvOlive.setText("橄榄 " + integral);
            String postName = tools.getValue("postName");
            jobTv.setText(AbStrUtil.isEmpty(postName) ? "" : postName);
            // Nickname is preferred; the stored name is shown when it is empty.
            nameTv.setText(AbStrUtil.isEmpty(nickName) ? tools.getValue("name") : nickName);
            // The adapter is null until initdata finishes, so the label at index 4 is only
            // rewritten after that.
            if (securityItemAdapter != null) {
                aList.set(4, integral > 0 ? "橄榄 " + integral : "橄榄商城");
                securityItemAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Entry point used by the broadcast receiver.
     */
    protected void setInfoRes() {
        setEditorRes();

    }

    @Override
    public void onDestroy() {
        if (reciever != null) {
            getActivity().unregisterReceiver(reciever);
        }
        super.onDestroy();
    }

    /**
     * 请求成功数据的解析
     */
    @Override
    public void onRequestSucesss(int requestCode, JSONObject t) {
        dismissdialog();
        switch (requestCode) {
            case UPDATE_USERINFO:
                // The "data" field is read as an int; any value other than 1, including a missing
                // one, shows the not-administrator message.
                if (AbStrUtil.getNotNullInt(t.optString("data")) != SAUSERADMINSTATEOK) {
                    showWelcomeDialog(getString(R.string.str_not_administrator));
                } else {
                    // The branch list is reloaded from storage: none gives a message, one opens
                    // OrganizationUnitActivity straight away with the stored current branch, more
                    // opens the picker dialog.
                    List<HospitalAreaVo.DataBean> hospitalAreas = HospitalAreaVo.getHospitalAreaVoList(getActivity());
                    hosAreaList.clear();
                    hosAreaList.addAll(hospitalAreas);
                    if (ListUtils.isEmpty(hospitalAreas)) {
                        showWelcomeDialog("贵院未设置院区，请联系管理员到后台“院区管理”进行设置!");
                        return;
                    }
                    if (hospitalAreas.size() == 1) {
                        Intent intent = new Intent(getActivity(), OrganizationUnitActivity.class);
                        intent.putExtra("branchName", tools.getValue("currentBranchName"));
                        intent.putExtra("branchId", tools.getValue("currentBrachId"));
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
                    } else {
                        hosAreaDialog.showCenter();
                        hosAreaDialog.refesh();
                    }
                }
                break;
            // Shows a toast that the administrator has been notified.
            case 110:
                ToastUtils.showToast(getActivity(), "已通知管理员！");
                break;
            case GET_AUTHOR_INFO:
                // The reply's whole JSON is stored as "userInfo" only when isAuth differs from the
                // header state; isAuth 6 opens AuthorInformationActivity, any other value
                // PerfectInformationActivity.
                JSONObject jsonObject = t.optJSONObject("data");
                int isAuth = jsonObject.optInt("isAuth");
                if (isAuth != state) {
                    tools.putValue("userInfo", t.toString());
                }
                //判断当前状态是未认证还是 不通过
                if (isAuth == 6) {
                    StartActivity(AuthorInformationActivity.class);
                } else {
                    StartActivity(PerfectInformationActivity.class);
                }
                break;
            case 272:
                // The "data" string is opened as a URL in ReportWebViewDemo with the shop title.
                String diBaLoginUrl = t.optString("data");
                Intent intent = new Intent();
                intent.setClass(getActivity(), ReportWebViewDemo.class);
                intent.putExtra("url", diBaLoginUrl);
                intent.putExtra("title", "橄榄商城");
                startActivity(intent);
                break;
        }

    }

    //检查用户是否有权限通知后台
    public void checkUserPermissions() {
        JSONObject json = new JSONObject();
        MainBizImpl.getInstance().onComomReq(this, getActivity(), UPDATE_USERINFO, json, "user/checkUserPermissions");
    }

    /**
     * 获取用户信息
     */
    private void getData(String user_id) {
        try {
            showprocessdialog();
            JSONObject json = new JSONObject();
            json.put("id", user_id);
            String url = WebUrl.isControl ? "qcCenter/getQcCenterUserInfo" : "user/getUserInfo";
            MainBizImpl.getInstance().onComomReq(this, GET_AUTHOR_INFO, json, url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求失败的提示
     */
    @Override
    public void onRequestErro(String errorr, int requestCode) {
        dismissdialog();
        ToastUtils.showToast(getActivity(), errorr);
    }

    @Override
    public void onRequestFail(int requestCode) {
        dismissdialog();

    }

    @Override
    public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
        final String hospital_id = tools.getValue("hospital");
        switch (parent.getId()) {
            case R.id.gv_hosption_item:
                if (position == 0) {
                    // When ClickUtils.isFastClick(500) returns false the click is ignored.
                    if (!ClickUtils.isFastClick(500)) return;
                    if (!WebUrl.isDayz && (AbStrUtil.isEmpty(hospital_id) || hospital_id.equals("999"))) {
                        StartActivity(HospitalQuiryActivity.class);
                        return;
                    }
                    if (isShowWelcomeDialog(getActivity(), tools.getValue("hospital"), tools.getValue("hospital_name"), true))
                        return;
                    StartActivity(EstablishingHospitalActivity.class);
                } else if (position == 1) {
                    // Position 1 has no fast-click guard; without a hospital it offers a dialog
                    // whose right button opens hospital query.
                    if (!WebUrl.isDayz&&(AbStrUtil.isEmpty(hospital_id) || hospital_id.equals("999"))) {
                        showFirstDialog("您还未认证？", "查询或建立我的医院", "取消", "去认证", new FristDialog.ButtomClick() {
                            @Override
                            public void onLeftLienster() {
                                fristDialog.dismiss();
                            }

                            @Override
                            public void onRightLienster() {
                                StartActivity(HospitalQuiryActivity.class);
                                fristDialog.dismiss();

                            }
                        });
                        return;
                    }
                    if (isShowWelcomeDialog(getActivity(), tools.getValue("hospital"), tools.getValue("hospital_name"), true))
                        return;
                    // The progress dialog opened here is closed by whichever request callback
                    // runs.
                    showprocessdialog();
                    checkUserPermissions();
                } else if (position == 2) {
                    if (!ClickUtils.isFastClick(500)) return;
                    // This entry checks only for an empty hospital id, not for "999" or
                    // WebUrl.isDayz.
                    if (AbStrUtil.isEmpty(tools.getValue("hospital"))) {
                        StartActivity(HospitalQuiryActivity.class);
                        return;
                    }
                    if (isShowWelcomeDialog(getActivity(), tools.getValue("hospital"), tools.getValue("hospital_name"), true))
                        return;
                    // The invite URL carries the user id and fixed entry and app codes, then is
                    // shared with the hospital name in the title.
                    Map<String, String> map = new HashMap<>();
                    map.put("userId", tools.getValue("user_id"));
                    map.put("entryId", "Invite");
                    map.put("appCode", "syfgk");
                    String url = AbStrUtil.getUrl(WebUrl.INVITE_TO_JOIN, map, true);
                    showShare(url, true, "我们在用" + getString(R.string.app_name) + "进行医院感控管理，快来加入吧!");
                }
                break;
            case R.id.lv_security_item:
                // Matches by label text, so the two or three entry layouts both route correctly;
                // any unmatched label, such as the version entry, opens ColophonActivity.
                switch (lvList.get(position)) {
                    case "账户与安全":
                        if (!ClickUtils.isFastClick(500)) return;
                        StartActivity(BindListActivity.class);
                        break;
                    case "服务单元":
                        if (!ClickUtils.isFastClick(500)) return;
                        StartActivity(SystemModuleActivity.class);
                        break;
                    default:
                        if (!ClickUtils.isFastClick(500)) return;
                        StartActivity(ColophonActivity.class);
                        break;
                }
                break;
            case R.id.lv_about_item:
                // Positions follow the order of aList built in initdata.
                if (position == 0) {
                    StartActivity(QrCodeActivity.class);
                } else if (position == 1) {
                    StartActivity(ShareActivity.class);
                    Map<String, String> map = AbViewUtil.getMapSign();
                    MobclickAgent.onEvent(getActivity(), "Um_Event_MeShare", map);
                } else if (position == 2) {
// 打开我的客服功能点
                    Map<String, String> sourcemap = AbViewUtil.getMapSign();
                    sourcemap.put("Um_Key_SourcePage", "我的客服");
                    MobclickAgent.onEvent(getActivity(), "Um_Event_CustService", sourcemap);
                    Intent it = new Intent(getActivity(), WebMainActivity.class);
                    it.putExtra("url", WebUrl.MY_CUSTOMER_URL);
                    startActivity(it);
                } else if (position == 3) {
                    StartActivity(VipTipsActivity.class);
                } else if (position == 4) {
                    // The progress dialog stays up until the server replies to onRequestSucesss or
                    // one of the failure callbacks.
                    showprocessdialog();
                    HospitalServer.getDuiBaLoginUrl(this, tools.getValue("user_id"), "");
                    Map<String, String> map = AbViewUtil.getMapSign();
                    MobclickAgent.onEvent(getActivity(), "Um_Event_IntegralMall", map);
                } else {
                    // Any remaining position, the last entry, opens the privacy-agreement page in
                    // ReportWebViewDemo.
                    Intent intent = new Intent(getActivity(), ReportWebViewDemo.class);
                    intent.putExtra("title", "用户隐私保护协议");
                    intent.putExtra("url", "http://docs.vendor.example/download/protect.html");
                    startActivity(intent);
                }
                break;
        }
    }
}
