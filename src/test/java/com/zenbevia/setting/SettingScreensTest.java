/*
 * Exercises the invite, version log and share-app screens, each built directly with Robolectric
 * instead of through MainActivity. The tests check dialogs, started intents, paging request bodies
 * and the content of the generated QR images. The helpers qr and shareTitle read views out of the
 * latest dialog, so they depend on the dialog the preceding click opened.
 */
package com.zenbevia.setting;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenbevia.AppTestCase;
import com.zenbevia.acaide.account.ContactActivity;
import com.zenbevia.acaide.account.InvitedActivity;
import com.zenbevia.acaide.main.MainActivity;
import com.zenbevia.acaide.main.fragment.WebMainActivity;
import com.zenbevia.acaide.main.setting.ColophonActivity;
import com.zenbevia.acaide.main.setting.ShareActivity;
import com.zenbevia.dialog.QrCodeWechartDialog;
import com.zenbevia.gk.R;
import com.zenbevia.utils.Tools;
import com.zenbevia.version.WebUrl;
import com.zenbevia.work.problems.QrCodeSharingDialog;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

public class SettingScreensTest extends AppTestCase {

    @Test
    public void invitedShowsWechatQrAndOffersFourChannels() {
        signedIn(DOCTOR, "doctor123"); // hospital without a WeChat code: no dialog
        Robolectric.setupActivity(InvitedActivity.class);
        // The admin's hospital has a WeChat code, so this screen opens the WeChat QR dialog on its
        // own.
        signedIn(ADMIN, "admin123");
        InvitedActivity a = Robolectric.setupActivity(InvitedActivity.class);
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof QrCodeWechartDialog);
        // Counts distinct instances of exactly QrCodeWechartDialog among all shown dialogs.
        // Exactly one means the doctor's screen showed none and the admin's showed it once.
        long shown = ShadowDialog.getShownDialogs().stream().filter(d -> d.getClass() == QrCodeWechartDialog.class).distinct().count();
        assertEquals(1, shown);
        assertNotNull(qr(ShadowDialog.getLatestDialog()));

        // Contacts permissions are granted before the channel taps so row 3 can go straight to
        // ContactActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        ListView list = a.findViewById(R.id.listView);
        // Row 0 shares and records the share, row 1 opens a QR sharing dialog with an image and
        // row 3 starts ContactActivity.
        list.performItemClick(null, 0, 0);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        idleUntil(() -> backend.lastBody("share/addShareRecord") != null);
        list.performItemClick(null, 1, 1);
        assertTrue(ShadowDialog.getLatestDialog() instanceof QrCodeSharingDialog);
        assertNotNull(qr(ShadowDialog.getLatestDialog()));
        list.performItemClick(null, 3, 3);
        assertEquals(ContactActivity.class.getName(), nextStarted(a).getComponent().getClassName());

        while (nextStarted(a) != null) ; // drop the sign-in's starts
        // Without the isRign extra the right button only finishes, and nothing is started.
        a.findViewById(R.id.rightButton).performClick();
        assertTrue(a.isFinishing());
        assertNull(nextStarted(a));
        InvitedActivity b = Robolectric.buildActivity(InvitedActivity.class,
                new Intent().putExtra("isRign", true)).setup().get();
        b.findViewById(R.id.sumbmit).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(b).getComponent().getClassName());
        assertTrue(b.isFinishing());
    }

    @Test
    public void versionLogPagesTapAndUpdateCheck() throws Exception {
        ColophonActivity a = Robolectric.setupActivity(ColophonActivity.class);
        // The listView and list fields are read directly to reach the pull view and the loaded
        // items.
        PullToRefreshListView pull = a.listView;
        View empty = a.findViewById(R.id.layout_empty);
        assertEquals("无数据", ((TextView) a.findViewById(R.id.tv)).getText().toString());
        // The empty layout is wired as the list's empty view and is hidden once rows arrive.
        assertSame(empty, pull.getRefreshableView().getEmptyView());
        idleUntil(() -> a.list.size() == 10);
        // The first request asks for page 1 with 10 rows per page.
        JSONObject b = new JSONObject(backend.lastBody("version/getVersionLog"));
        assertEquals("10", b.getString("rows"));
        assertEquals("1", b.getString("page"));
        assertEquals(View.GONE, empty.getVisibility());
        // Page 2 returns 3 rows, so the list grows from 10 to 13.
        pull(pull, false); // a full page keeps pull-up
        idleUntil(() -> a.list.size() == 13);
        assertEquals("2", new JSONObject(backend.lastBody("version/getVersionLog")).getString("page"));
        pull(pull, false); // a short one ends it
        // After the short page a further pull-up sends nothing, and the last body still shows page
        // 2.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", new JSONObject(backend.lastBody("version/getVersionLog")).getString("page"));
        pull(pull, true);
        // A pull-down refresh starts again from page 1, leaving 10 rows.
        idleUntil(() -> a.list.size() == 10);

        ListView lv = pull.getRefreshableView();
        // The clock is moved on a second before the row click, as in the other screens' taps.
        ShadowSystemClock.advanceBy(1, TimeUnit.SECONDS);
        lv.performItemClick(null, 3, 3);
        Intent i = nextStarted(a);
        assertEquals(WebMainActivity.class.getName(), i.getComponent().getClassName());
        String url = i.getStringExtra("url");
        // Row 3 opens the update page with that entry's id, 11, and device type 2.
        assertTrue(url.startsWith(WebUrl.APP_UPDATE) && url.contains("id=11") && url.contains("deviceType=2"));

        // The row view is taken straight from the adapter, and its check-update button triggers
        // version/checkUpdate with device type 2. The alert that follows must announce version
        // 3.3.0.
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.btn_check_update).performClick();
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && String.valueOf(
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).startsWith("发现新版本 3.3.0"));
        assertEquals("2", new JSONObject(backend.lastBody("version/checkUpdate")).getString("deviceType"));
    }

    @Test
    public void shareAppQrDecodesAndInviterTitle() throws Exception {
        Tools tools = new Tools(RuntimeEnvironment.getApplication());
        tools.putValue("name", "王管理");
        tools.putValue("username", ADMIN);
        ShareActivity a = Robolectric.setupActivity(ShareActivity.class);
        Bitmap bm = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.share_iv)).getDrawable()).getBitmap();
        // The QR side is 200dp in pixels, rounded by adding 0.5 before truncating; at density 1
        // that is 200 pixels.
        int px = (int) (200 * a.getResources().getDisplayMetrics().density + 0.5f);
        assertEquals(px, bm.getWidth());
        assertEquals(px, bm.getHeight());
        int[] pixels = new int[px * px];
        bm.getPixels(pixels, 0, px, 0, 0, px, px);
        // ZXing decodes the raw ARGB pixels, so the check covers the encoded text rather than just
        // the image's presence.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(px, px, pixels)))).getText();
        assertEquals("http://download.example/download/app.html", text);
        assertEquals("王管理邀请您加入感控助手", shareTitle(a));
        // With the stored name replaced, the title uses the stored username instead.
        tools.putValue("name", "wang@example.org");
        assertEquals(ADMIN + "邀请您加入感控助手", shareTitle(Robolectric.setupActivity(ShareActivity.class)));
    }

    private static String shareTitle(Activity a) {
        while (nextStarted(a) != null) ; // drop the sign-in's starts
        // The right button opens the share dialog whose title is returned.
        a.findViewById(R.id.rightButton).performClick();
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.share_title)).getText().toString();
    }

    private static Bitmap qr(Dialog d) {
        // Fails with ClassCastException if the QR view does not hold a bitmap drawable.
        return ((BitmapDrawable) ((ImageView) d.findViewById(R.id.iv_qr)).getDrawable()).getBitmap();
    }


}
