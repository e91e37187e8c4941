/*
 * Builds a home screen with a banner pager, a grid of module entries and a list of notices.
 * initView creates the views, starts the banner request through initViewPage and the notice
 * request through SensoryServer.notice; pulling the scroll view down sends the notice request
 * again. Every response lands in onRequestSucesss, which routes it by id: 2 fills the notice list,
 * 4105 filters the banners and restarts the pager, and 272 opens the returned page. When arguments
 * are present (as set by newInstance), the screen shows a back button, a centered title and three
 * grid columns without the questionnaire entry. onStart checks the first-run state and the
 * notification prompt.
 */
package com.zenbevia.acaide.sensory;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zenbevia.acaide.account.LoginPhoneActivity;
import com.zenbevia.acaide.hospital.HospitalServer;
import com.zenbevia.acaide.main.fragment.WebMainActivity;
import com.zenbevia.acaide.main.setting.ModuUtils;
import com.zenbevia.acaide.sensory.adapter.ListOfProvincesAdapter;
import com.zenbevia.acaide.sensory.adapter.TypeGvAdapter;
import com.zenbevia.acaide.sensory.bean.ProvincesBean;
import com.zenbevia.acaide.sensory.server.SensoryServer;
import com.zenbevia.base.BaseServerFragment;
import com.zenbevia.dialog.WelcomeInDialog;
import com.zenbevia.gk.MyAppliaction;
import com.zenbevia.gk.R;
import com.zenbevia.logic.TaskUtils;
import com.zenbevia.logic.UserUtis;
import com.zenbevia.utils.AbStrUtil;
import com.zenbevia.utils.GpsUtils;
import com.zenbevia.utils.ParamsUtil;
import com.zenbevia.utils.ToastUtils;
import com.zenbevia.version.WebUrl;
import com.zenbevia.view.AbViewUtil;
import com.zenbevia.view.BannerUtils;
import com.zenbevia.vo.BannerVo;
import com.zenbevia.web.WorkWebActivity;
import com.zenbevia.work.comon.BannerServer;
import com.zenbevia.work.handwash.report.ReportWebViewDemo;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SensoryControlFragment extends BaseServerFragment implements View.OnClickListener, BannerUtils.OnTypeLiseter, AdapterView.OnItemClickListener {

    GridView typeGv;
    ImageView ivBack;
    List<String> gvList;
    LinearLayout moreLl;
    ListView listOfProvincesLv;
    /**
     * Replaced as a whole by each notice response; list taps index into it, so it must stay the
     * list the adapter shows.
     */
    List<ProvincesBean> lvList = new ArrayList<>();
    /**
     * The only message code mHandler reacts to; it shows the welcome dialog.
     */
    private static final int KNOW = 0x1024;
    ListOfProvincesAdapter adapter;
    ViewGroup.LayoutParams layoutParams;
    PullToRefreshScrollView meScorll;
    /**
     * Shared with bannerLogic: the banner response clears and refills it, then hands it back to
     * startBanner.
     */
    private List<BannerVo.DataBean> pagerList = new ArrayList<>();
    ViewPager viewPager;
    private LinearLayout group;
    BannerUtils bannerLogic;
    /**
     * Read from the arguments. When it is empty or null, the school link falls back to "syfgk".
     */
    String appCode;


    /**
     * Any arguments at all switch initView into the back-button, three-column layout.
     */
    public static SensoryControlFragment newInstance(String code, String name) {
        SensoryControlFragment fragment = new SensoryControlFragment();
        Bundle bundle = new Bundle();
        bundle.putString("appCode", code);
        bundle.putString("name", name);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Creates the welcome dialog on first use, then reuses the same instance on later messages.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == KNOW) {
                if (welcomeInDialog == null) {
                    welcomeInDialog = new WelcomeInDialog(getActivity());
                }
                welcomeInDialog.show();
                welcomeInDialog.initListener(SensoryControlFragment.this);
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.sensory_control_main;
    }

    @Override
    public void initView() {
        moreLl = (LinearLayout) findView(R.id.more_ll);
        listOfProvincesLv = (ListView) findView(R.id.list_of_provinces_lv);
        meScorll = (PullToRefreshScrollView) findView(R.id.me_scorll);
        initViewPage();
        typeGv = (GridView) findView(R.id.type_gv);
        ivBack = (ImageView) findView(R.id.iv_back);
        TextView nameTv = (TextView) findView(R.id.name_tv);
        gvList = new ArrayList<>();
        // The order here is the order onItemClick dispatches by: positions 0, 1, 2 and, only
        // without arguments, 3.
        gvList.add(ModuUtils.modueStr5);
        gvList.add("感控学院");
        gvList.add("感控同行");
        if (getArguments() != null) {
            Bundle b = getArguments();
            String name = b.getString("name");
            // If there is no "appCode" key, the value stored under "setting" is used instead.
            appCode = b.getString("appCode", b.getString("setting"));
            ivBack.setVisibility(View.VISIBLE);
            ivBack.setOnClickListener(this);
            nameTv.setGravity(Gravity.CENTER);
            nameTv.setText(name);
            // Three columns fit the three entries that remain when the questionnaire is left out.
            typeGv.setNumColumns(3);
        } else {
            gvList.add("调查问卷");
        }
        typeGv.setAdapter(new TypeGvAdapter(getActivity(), gvList));
        moreLl.setOnClickListener(this);
        typeGv.setOnItemClickListener(this);
        listOfProvincesLv.setOnItemClickListener(this);
        // Requests the notices; the result arrives in onRequestSucesss.
        SensoryServer.notice(5, this);
        int[] ints = AbViewUtil.getDeviceWH(getActivity());
        // Sets the banner height to width × 200 / 720, using integer math. For example, a
        // 1080-pixel width gives 1080 × 200 / 720 = 300 pixels.
        layoutParams = new LinearLayout.LayoutParams(ints[0], ints[0] * 200 / 720);
        viewPager.setLayoutParams(layoutParams);
        meScorll.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        meScorll.setOnRefreshListener(refreshView -> SensoryServer.notice(5, this));
    }

    public void initViewPage() {
        viewPager = (ViewPager) findView(R.id.supervision_image_vp);
        group = (LinearLayout) findView(R.id.group);
        bannerLogic = new BannerUtils(getActivity(), viewPager, this);
        bannerLogic.setIndicator(group);
        // The pager starts with the still-empty pagerList; the banner response later restarts it
        // with real data.
        bannerLogic.startBanner(pagerList, "sensory_contol");
        bannerLogic.init();
        int[] ints = AbViewUtil.getDeviceWH(getActivity());
        layoutParams = new LinearLayout.LayoutParams(ints[0], ints[0] * 200 / 720);
        viewPager.setLayoutParams(layoutParams);
        // Asks for the banners of the stored user and hospital, passing 3, the same position id
        // the response filter keeps.
        BannerServer.getBanner(this, tools.getValue("user_id"), tools.getValue("hospital"), 3);
    }

    public void isFirstDialog() {
        // In both branches every open dialog is dismissed first. Only when state is 1 can the
        // notification prompt then appear.
        if (AbStrUtil.getNotNullInt(tools.getValue("state")) == 1) {
            dissmisDiaLog();
            // The prompt is shown only when notifications are disabled and the stored "notice"
            // flag is 0. Setting the flag to 1 stops it from appearing again while the flag stays
            // stored.
            if (!GpsUtils.isNotificationEnabled(getActivity()) && tools.getValue_int("notice") == 0) {
                showProblemDetailDialog(getActivity(), this);
                tools.putValue("notice", 1);
            } else {
                if (openPushDialog != null && openPushDialog.isShowing()) {
                    openPushDialog.dismiss();
                }
            }
        } else {
            dissmisDiaLog();
        }
    }

    /**
     * Each dialog is checked for null because it is created lazily elsewhere.
     */
    private void dissmisDiaLog() {
        if (fristDialog != null) {
            fristDialog.dismiss();
        }
        if (openPushDialog != null) {
            openPushDialog.dismiss();
        }
        if (welcomeInDialog != null) {
            welcomeInDialog.dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Running the check in onStart re-evaluates it each time the fragment becomes visible, for
        // example after returning from the settings screen opened by btn_open.
        isFirstDialog();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onRequestErro(String msg, int reqCode) {
        super.onRequestErro(msg, reqCode);
        // Errors also end the pull-to-refresh, so the user can retry by pulling again.
        dismissdialog(meScorll);
        ToastUtils.showToast(getActivity(), msg);
        meScorll.onRefreshComplete();
    }

    @Override
    public void onRequestFail(int reqCode) {
        super.onRequestFail(reqCode);
        dismissdialog(meScorll);
        meScorll.onRefreshComplete();
        ToastUtils.showToast(getActivity(), "亲,您的网络不顺畅哦!");

    }

    @Override
    public void onRequestSucesss(int requestId, JSONObject data) {
        super.onRequestSucesss(requestId, data);
        // The refresh ends for every response id, before routing.
        meScorll.onRefreshComplete();
        switch (requestId) {
            case 2:
                // A response without "data" leaves the current list and adapter unchanged.
                if (data.has("data")) {
                    List<ProvincesBean> list = TaskUtils.gson.fromJson(data.optJSONArray("data").toString(),
                            new TypeToken<List<ProvincesBean>>() {
                            }.getType());
                    // lvList and the adapter receive the same list object, so a tapped position
                    // matches the row shown.
                    lvList = list;
                    if (adapter == null) {
                        adapter = new ListOfProvincesAdapter(getActivity(), lvList);
                        listOfProvincesLv.setAdapter(adapter);
                    } else {
                        adapter.setList(list);
                    }
                }
                break;
            case 4105:
                // Cleared first so repeated banner responses do not duplicate entries.
                pagerList.clear();
                BannerVo bannerVo = TaskUtils.gson.fromJson(data.toString(), BannerVo.class);
                try {
                    for (BannerVo.DataBean dataBean : bannerVo.getData()) {
                        // Only banners whose advertising position id is 3 are kept.
                        if (dataBean.getAdvertisingPositionId() == 3) {
                            pagerList.add(dataBean);
                        }
                    }
                    bannerLogic.startBanner(pagerList, "sensory_contol");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 272:
                // The banner tap's mall page, opened as UserCenterFragment opens it.
                dismissdialog();
                Intent intent = new Intent(getActivity(), ReportWebViewDemo.class);
                // The page URL is read from the response's "data" string.
                intent.putExtra("url", data.optString("data"));
                intent.putExtra("title", "橄榄商城");
                startActivity(intent);
                break;

        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Wrapped in try so an exception while stopping the banner does not break the
            // teardown.
            bannerLogic.cacle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                getActivity().finish();
                break;
            case R.id.more_ll:
                Intent intent = new Intent();
                intent.setClass(getActivity(), WorkWebActivity.class);
                intent.putExtra("url", WebUrl.SDGK_URL);
                startActivity(intent);
                break;
            // The close and open buttons belong to the notification prompt, which receives this
            // fragment as its listener.
            case R.id.iv_close:
                openPushDialog.dismiss();
                break;

            case R.id.btn_open:
                AbStrUtil.goToSet(getActivity());
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.type_gv:
                if (position == 0) {
                    // While WebUrl.isOpenZLXC is false, the first entry only shows a "feature in
                    // development" toast.
                    if (!WebUrl.isOpenZLXC) {
                        ToastUtils.showToast(getActivity(), "功能正在开发中...");
                    } else {
                        Intent intent1 = new Intent(getActivity(), WebMainActivity.class);
                        intent1.putExtra("toolsId", getToolsId(ModuUtils.keys5));
                        intent1.putExtra("toolName", ModuUtils.modueStr5);
                        intent1.putExtra("toolCode", ModuUtils.keys5);
                        intent1.putExtra("url", WebUrl.ZLXC_URL);
                        startActivity(intent1);
                    }

                } else if (position == 1) {
                    Map<String, String> map = new HashMap<>();
                    map.put("userId", tools.getValue("user_id"));
                    // An empty or null appCode falls back to "syfgk".
                    map.put("appCode", AbStrUtil.isEmpty(appCode) ? "syfgk" : appCode);
                    map.put("source", "0");
                    String schoolUrl = AbStrUtil.getUrl(WebUrl.SHANDONG_UNIVERSITY, map, true);
                    Intent intent1 = new Intent(getActivity(), WebMainActivity.class);
                    intent1.putExtra("url", schoolUrl);
                    startActivity(intent1);
                } else if (position == 2) {
                    StartActivity(OrganizationFilesActivity.class);
                } else {
                    StartActivity(QuestionnaireActivity.class);
                }
                break;
            case R.id.list_of_provinces_lv:
                // This is a plain ListView without a header row, so position indexes lvList
                // directly.
                Map<String, Object> map = new HashMap<>();
                map.put("entryId", "Province_show");
                map.put("id", lvList.get(position).getId());
                map.put("title", lvList.get(position).getNoticeTitle());
                map.put("signUp", lvList.get(position).getSignUp());
                map.put("noticeType", lvList.get(position).getNoticeType());
                map.put("endTime", lvList.get(position).getEndTimeStr());
                map.put("back", 1);
                map.put("source", "0");
                // ParamsUtil turns the PROVINCE_SHOW_URL base and this map into the URL of the
                // notice page.
                String url = ParamsUtil.getUrl(WebUrl.PROVINCE_SHOW_URL, map);
                Intent intent = new Intent();
                intent.setClass(getActivity(), WebMainActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
                break;
        }
    }

    /**
     * 清除用户登录信息
     */
    private void clearUser() {
        UserUtis.clearEditorRes(getActivity());
        MyAppliaction.clearCookies(getActivity());
        MobclickAgent.onProfileSignOff();
    }

    private void relogin() {
        // Clears the stored user data, the cookies and the analytics profile before the login
        // screen opens; finish then closes the host activity.
        clearUser();
        Intent intent = new Intent(getActivity(), LoginPhoneActivity.class);
        try {
            startActivity(intent);
        } catch (Exception e) {
            startActivity(intent);
        }
        getActivity().finish();
    }

    @Override
    public void onOmliDetails(String url) {
        // The progress dialog stays up until the response arrives; the 272 branch dismisses it and
        // opens the returned URL.
        showprocessdialog();
        HospitalServer.getDuiBaLoginUrl(this, tools.getValue("user_id"), url);
    }
}
