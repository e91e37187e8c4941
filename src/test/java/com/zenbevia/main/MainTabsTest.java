/*
 * Drives MainActivity's home and me tabs under Robolectric as three different signed-in users. The
 * tests check which screen each tap starts, which request bodies reach the backend and what the
 * views show. Each test signs in through open, which starts the main activity, switches to a tab
 * and drains start intents queued during startup, so next() only sees starts caused by the test's
 * own actions. The helpers share the host and f fields, so view, text and tap act on whichever
 * fragment was opened last. Waiting is done with idleUntil on a condition rather than fixed idles.
 */
package com.zenbevia.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.*;
import android.widget.*;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.luck.picture.lib.PictureExternalPreviewActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.zenbevia.AppTestCase;
import com.zenbevia.acaide.account.*;
import com.zenbevia.acaide.hospital.EstablishingHospitalActivity;
import com.zenbevia.acaide.hospital.organization.OrganizationUnitActivity;
import com.zenbevia.acaide.main.fragment.WebMainActivity;
import com.zenbevia.acaide.main.setting.*;
import com.zenbevia.acaide.main.shop.VipTipsActivity;
import com.zenbevia.acaide.sensory.*;
import com.zenbevia.dialog.HosAreaDialog;
import com.zenbevia.gk.R;
import com.zenbevia.utils.Tools;
import com.zenbevia.version.WebUrl;
import com.zenbevia.web.WorkWebActivity;
import com.zenbevia.work.handwash.report.ReportWebViewDemo;

import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

// Home tab (J2) and Me tab (J3) of MainActivity, signed in against the backend stand-in.
public class MainTabsTest extends AppTestCase {
    /**
     * The application context that the Tools store and the notification shadow are read from.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Used to read and overwrite stored values that the tabs render from, such as the nickname,
     * state, avatar and hospital.
     */
    private final Tools tools = new Tools(app);
    private Activity host;
    private androidx.fragment.app.Fragment f;

    /**
     * The password follows the phone: ADMIN gets admin123, DOCTOR gets doctor123 and any other
     * phone gets nurse123. Calling open again in the same test replaces host and f, so later
     * helpers act on the new screen.
     */
    private void open(String phone, int tab) {
        signedIn(phone, phone.equals(ADMIN) ? "admin123" : phone.equals(DOCTOR) ? "doctor123" : "nurse123");
        host = startMain();
        f = openTab((com.zenbevia.acaide.main.MainActivity) host, tab);
        while (nextStarted(host) != null) ;
    }

    /**
     * Waits until some activity start is queued, then asserts that it targets cls. The one-element
     * array lets the lambda hand the intent out. The intent is consumed, so a second start by the
     * same tap must be read with another call.
     */
    private Intent next(Class<?> cls) {
        Intent[] i = new Intent[1];
        // Taking intents as they arrive means a different activity started first fails the assert
        // instead of being skipped.
        idleUntil(() -> (i[0] = nextStarted(host)) != null);
        assertEquals(cls.getName(), i[0].getComponent().getClassName());
        return i[0];
    }

    /**
     * The cast is unchecked, so a wrong expected type only fails with ClassCastException where the
     * caller assigns or uses the result.
     */
    @SuppressWarnings("unchecked")
    private <V extends View> V view(int id) {
        // requireView throws if the fragment has no view yet, which turns a missing layout into an
        // immediate failure.
        return (V) f.requireView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * Moves the shadow clock on a second before each item click, so consecutive taps are a second
     * apart in the app's clock.
     */
    private void tap(int id, int pos) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        ((AdapterView<?>) view(id)).performItemClick(null, pos, pos);
    }

    /**
     * Parses the last body the backend recorded for that path, so it reflects only the most recent
     * call.
     */
    private JSONObject body(String path) throws Exception {
        return new JSONObject(backend.lastBody(path));
    }

    /**
     * Waits for an alert that is not a ProgressDialog, because ProgressDialog is itself an
     * AlertDialog and a loading spinner would otherwise be taken as the message.
     */
    private String tip() {
        AlertDialog[] d = new AlertDialog[1];
        idleUntil(() -> (d[0] = ShadowAlertDialog.getLatestAlertDialog()) != null && !(d[0] instanceof ProgressDialog));
        return shadowOf(d[0]).getMessage().toString();
    }

    /**
     * Waits for both adapter pages and at least one laid-out child, because callers click
     * getChildAt(0) and an empty pager would return null.
     */
    private ViewPager banner() {
        ViewPager vp = view(R.id.supervision_image_vp);
        idleUntil(() -> vp.getAdapter().getCount() > 0 && vp.getChildCount() > 0);
        return vp;
    }

    @Test
    public void homeBannerKeepsPosition3AndOpensMallNoticeOpensItsPage() throws Exception {
        open(DOCTOR, R.id.tab_home);
        ViewPager vp = banner();
        assertEquals(2, vp.getAdapter().getCount());
        // The banner request asks for banner position 3, and two banners come back.
        assertEquals(3, body("banner/getBannerList").getInt("positionId"));
        // Clicking the first banner asks mall/getLoginUrl for a login URL with the user id and the
        // banner's target. The started page gets the backend's URL, with the target
        // percent-encoded as the redirect.
        vp.getChildAt(0).performClick();
        Intent mall = next(ReportWebViewDemo.class);
        assertEquals("12", body("mall/getLoginUrl").getString("userId"));
        assertEquals("https://mall.example.org/51", body("mall/getLoginUrl").getString("redirect"));
        assertEquals("https://mall.example.org/autoLogin?uid=12&redirect=https%3A%2F%2Fmall.example.org%2F51",
                mall.getStringExtra("url"));

        // The notice list loads separately from the banner, so its adapter is awaited before
        // counting three rows.
        ListView lv = view(R.id.list_of_provinces_lv);
        idleUntil(() -> lv.getAdapter() != null);
        assertEquals(3, lv.getAdapter().getCount());
        tap(R.id.list_of_provinces_lv, 1);
        // Row 1 opens the province page with its id, its title and back=1 as query parameters.
        String url = next(WebMainActivity.class).getStringExtra("url");
        Uri u = Uri.parse(url);
        assertTrue(url.startsWith(WebUrl.PROVINCE_SHOW_URL + "?"));
        assertEquals("42", u.getQueryParameter("id"));
        assertEquals("手卫生宣传周活动", u.getQueryParameter("title"));
        assertEquals("1", u.getQueryParameter("back"));
    }

    @Test
    public void homeTilesAndMoreOpenTheirPages() {
        open(DOCTOR, R.id.tab_home);
        // Tile 0 only shows an in-development toast and starts nothing, so the next tile's start
        // is the next intent.
        tap(R.id.type_gv, 0);
        assertEquals("功能正在开发中...", ShadowToast.getTextOfLatestToast());
        tap(R.id.type_gv, 1);
        // Tile 1 opens a web page carrying the user id and the default app code.
        String url = next(WebMainActivity.class).getStringExtra("url");
        assertTrue(url.startsWith(WebUrl.SHANDONG_UNIVERSITY + "?"));
        assertEquals("12", Uri.parse(url).getQueryParameter("userId"));
        assertEquals("syfgk", Uri.parse(url).getQueryParameter("appCode"));
        tap(R.id.type_gv, 2);
        next(OrganizationFilesActivity.class);
        tap(R.id.type_gv, 3);
        next(QuestionnaireActivity.class);
        // The more link opens the fixed SDGK_URL rather than a built URL.
        view(R.id.more_ll).performClick();
        assertEquals(WebUrl.SDGK_URL, next(WorkWebActivity.class).getStringExtra("url"));
    }

    @Test
    public void homeNotificationPromptShowsOnceAndSetsNotice() {
        // Notifications are switched off before the tab opens so that the prompt is shown during
        // startup.
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        open(DOCTOR, R.id.tab_home);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // Showing the prompt stores notice as "1".
        assertEquals("1", tools.getValue("notice"));
        d.findViewById(R.id.btn_open).performClick();
        // The open button starts the system notification settings screen for the app.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, nextStarted(host).getAction());
        d.findViewById(R.id.iv_close).performClick();
        assertFalse(d.isShowing());
        // A second MainActivity must not create a new dialog; the latest dialog staying the same
        // object shows the prompt is not repeated.
        startMain();
        assertSame(d, ShadowDialog.getLatestDialog());
    }

    @Test
    public void homeSubPageHasBackThreeColumnsAndGivenAppCode() {
        signedIn(DOCTOR, "doctor123");
        // The fragment is hosted in a bare FragmentActivity instead of MainActivity, so this
        // covers only the fragment's own sub-page behaviour.
        host = Robolectric.setupActivity(FragmentActivity.class);
        // newInstance takes the app code and the display name that the sub-page uses instead of
        // the defaults.
        f = SensoryControlFragment.newInstance("abc", "学院");
        ((FragmentActivity) host).getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        while (nextStarted(host) != null) ;
        GridView gv = view(R.id.type_gv);
        // The column count is only known after layout, hence the wait.
        idleUntil(() -> gv.getNumColumns() > 0);
        assertEquals(3, gv.getNumColumns());
        assertEquals(3, gv.getAdapter().getCount());
        assertEquals("学院", text(R.id.name_tv));
        tap(R.id.type_gv, 1);
        // Tile 1 here carries the app code "abc" given to newInstance instead of the default.
        assertEquals("abc", Uri.parse(next(WebMainActivity.class).getStringExtra("url")).getQueryParameter("appCode"));
        assertEquals(View.VISIBLE, view(R.id.iv_back).getVisibility());
        view(R.id.iv_back).performClick();
        // The back button finishes the hosting activity itself.
        assertTrue(host.isFinishing());
    }

    @Test
    public void homeErrorsToastAndEndTheRefresh() {
        open(DOCTOR, R.id.tab_home);
        ViewPager vp = banner();
        // Overwriting user_id with 99 makes the next mall login request fail, and the server's
        // error message is shown as a toast.
        tools.putValue("user_id", "99");
        vp.getChildAt(0).performClick();
        idleUntil(() -> "数据不存在：user_id=99".equals(ShadowToast.getTextOfLatestToast()));
        // With the backend stopped, a pull-down refresh has to fail at the network level.
        backend.stop();
        ViewGroup sv = view(R.id.me_scorll);
        pull(sv, true);
        // The refresh header, the first child, is visible while loading. The network-error toast
        // must be followed by GONE, proving the refresh is ended on failure too.
        assertEquals(View.VISIBLE, sv.getChildAt(0).getVisibility());
        idleUntil(() -> "亲,您的网络不顺畅哦!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, sv.getChildAt(0).getVisibility());
    }

    @Test
    public void meHeaderAndListsFollowStoredValues() {
        open(DOCTOR, R.id.tab_me);
        // The header shows the stored nickname and the certified label in the orange state colour.
        assertEquals("小李", text(R.id.name_txt));
        assertEquals("已认证", text(R.id.tv_state));
        assertEquals(ContextCompat.getColor(app, R.color.color_F98821), ((TextView) view(R.id.tv_state)).getCurrentTextColor());
        ListView sec = view(R.id.lv_security_item);
        // The doctor's security list has three rows, with the service-unit entry at position 1.
        assertEquals(3, sec.getAdapter().getCount());
        assertEquals("服务单元", sec.getAdapter().getItem(1));
        assertEquals(View.VISIBLE, view(R.id.ll_school_information).getVisibility());
        // After the nickname is cleared and state is set to 0, the broadcast makes the tab reread
        // the stored values. The name falls back to another stored name and the label changes to
        // not certified.
        tools.putValue("nickName", "");
        tools.putValue("state", "0");
        app.sendBroadcast(new Intent("get_user_info_sc"));
        idleUntil(() -> text(R.id.name_txt).equals("李医生"));
        assertEquals("未认证", text(R.id.tv_state));

        // The nurse is mid-certification, so the remaining trial days line is shown and has to
        // match the days pattern.
        open(NURSE, R.id.tab_me);
        assertEquals("认证中", text(R.id.tv_state));
        assertEquals(View.VISIBLE, view(R.id.tv_time).getVisibility());
        assertTrue(text(R.id.tv_time), text(R.id.tv_time).matches("剩余试用时间：\\d+天"));

        // The admin has no trial line, drops the service-unit row to two rows and hides the school
        // information block.
        open(ADMIN, R.id.tab_me);
        assertEquals(View.GONE, view(R.id.tv_time).getVisibility());
        sec = view(R.id.lv_security_item);
        assertEquals(2, sec.getAdapter().getCount());
        assertNotEquals("服务单元", sec.getAdapter().getItem(1));
        assertEquals(View.GONE, view(R.id.ll_school_information).getVisibility());
    }

    @Test
    public void meListAndGridTapsOpenTheirScreens() throws Exception {
        open(DOCTOR, R.id.tab_me);
        int s = R.id.lv_security_item, a = R.id.lv_about_item;
        // Each row is a list or grid id, a position and the activity that tap must start. The
        // positions needing extra checks on their intents are tested after the loop.
        Object[][] cases = {{s, 0, BindListActivity.class}, {s, 1, SystemModuleActivity.class}, {s, 2, ColophonActivity.class},
                {a, 0, QrCodeActivity.class}, {a, 1, ShareActivity.class}, {a, 3, VipTipsActivity.class},
                {R.id.gv_hosption_item, 0, EstablishingHospitalActivity.class}};
        for (Object[] c : cases) {
            tap((int) c[0], (int) c[1]);
            next((Class<?>) c[2]);
        }
        // About row 2 opens the fixed customer URL.
        tap(a, 2);
        assertEquals(WebUrl.MY_CUSTOMER_URL, next(WebMainActivity.class).getStringExtra("url"));
        tap(a, 5);
        assertEquals("用户隐私保护协议", next(ReportWebViewDemo.class).getStringExtra("title"));
        // About row 4 opens the mall titled page. With no banner target, the redirect part of the
        // login URL is empty.
        tap(a, 4);
        Intent mall = next(ReportWebViewDemo.class);
        assertEquals("橄榄商城", mall.getStringExtra("title"));
        assertEquals("https://mall.example.org/autoLogin?uid=12&redirect=", mall.getStringExtra("url"));
        assertEquals("12", body("mall/getLoginUrl").getString("userId"));
    }

    @Test
    public void meOrganizationChecksPermissionThenBranches() {
        int org = R.id.gv_hosption_item;
        open(NURSE, R.id.tab_me);
        // A nurse tapping organization only gets the not-administrator alert and starts nothing.
        tap(org, 1);
        assertEquals(app.getString(R.string.str_not_administrator), tip());

        open(ADMIN, R.id.tab_me);
        tap(org, 1);
        // For the admin, the area list comes from the backend and is shown in a HosAreaDialog with
        // two rows.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof HosAreaDialog);
        ListView areas = ShadowDialog.getLatestDialog().findViewById(R.id.lv_area);
        assertEquals(2, areas.getAdapter().getCount());
        // Picking row 1 passes that area's name and its id, as a string, to
        // OrganizationUnitActivity.
        areas.performItemClick(null, 1, 1);
        Intent unit = next(OrganizationUnitActivity.class);
        assertEquals("西院区", unit.getStringExtra("branchName"));
        assertEquals("202", unit.getStringExtra("branchId"));

        // A stored area list with exactly one entry skips the dialog and opens that area directly,
        // with id 201 passed as "201".
        tools.putValue("hospitalArea", "[{\"id\":201,\"deptName\":\"东院区\"}]");
        tap(org, 1);
        unit = next(OrganizationUnitActivity.class);
        assertEquals("东院区", unit.getStringExtra("branchName"));
        assertEquals("201", unit.getStringExtra("branchId"));

        // An empty stored list shows the no-areas alert instead.
        tools.putValue("hospitalArea", "[]");
        tap(org, 1);
        assertEquals("贵院未设置院区，请联系管理员到后台“院区管理”进行设置!", tip());
    }

    @Test
    public void meInviteSharesAfterStoragePermission() {
        // Both storage permissions are granted up front so the invite tap goes straight to the
        // share dialog.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        open(ADMIN, R.id.tab_me);
        tap(R.id.gv_hosption_item, 2);
        Dialog d = ShadowDialog.getLatestDialog();
        // The title joins the admin's name, the hospital name and the app name.
        assertEquals("王管理邀请您加入第一示范医院" + app.getString(R.string.app_name),
                ((TextView) d.findViewById(R.id.share_title)).getText().toString());
        ((GridView) d.findViewById(R.id.share_grid)).performItemClick(null, 0, 0);
        // Sharing through the first channel records the share with share/addShareRecord and then
        // shows the success toast.
        idleUntil(() -> backend.lastBody("share/addShareRecord") != null);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // With the stored hospital cleared, the same tile starts HospitalQuiryActivity and no new
        // share dialog is created.
        tools.putValue("hospital", "");
        tap(R.id.gv_hosption_item, 2);
        next(HospitalQuiryActivity.class);
        assertSame(d, ShadowDialog.getLatestDialog());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void meEditAndAvatarOpenTheirScreens() throws Exception {
        open(NURSE, R.id.tab_me);
        view(R.id.tv_edit).performClick();
        next(AuthorInformationActivity.class);
        // The edit link for the nurse is preceded by a user info request for the nurse's own id,
        // 13.
        assertEquals("13", body("user/getUserInfo").getString("id"));

        open(DOCTOR, R.id.tab_me);
        // Tapping the header row opens the profile completion screen, while tapping the avatar
        // image opens the preview.
        view(R.id.head_layout).performClick();
        next(PerfectInformationActivity.class);
        tools.putValue("avatar", "avatar/12.png");
        view(R.id.head_img).performClick();
        List<LocalMedia> media = (List<LocalMedia>) next(PictureExternalPreviewActivity.class).getSerializableExtra("previewSelectList");
        // The preview path is PIC_DOWNLOAD_URL followed by the stored avatar value, so
        // "avatar/12.png" becomes that base plus the file name.
        assertEquals(WebUrl.PIC_DOWNLOAD_URL + "avatar/12.png", media.get(0).getPath());
        // Without a hospital, the header row starts the hospital query screen instead.
        tools.putValue("hospital", "");
        view(R.id.head_layout).performClick();
        next(HospitalQuiryActivity.class);
    }
}
