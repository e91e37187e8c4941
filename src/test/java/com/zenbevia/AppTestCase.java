package com.zenbevia;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.zenbevia.acaide.account.LoginPhoneActivity;
import com.zenbevia.acaide.main.MainActivity;
import com.zenbevia.gk.R;
import com.zenbevia.stub.backend.BackendStub;
import com.zenbevia.version.WebUrl;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each test gets a fresh backend stand-in on 127.0.0.1, which the app reaches through WebUrl.SERVER_URL. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected static final String ADMIN = "13800000001", DOCTOR = "13800000002", NURSE = "13800000003";
    protected BackendStub backend;

    @Before
    public void startBackend() {
        backend = BackendStub.start();
        WebUrl.SERVER_URL = backend.url();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Runs the main looper, where the replies of worker threads arrive, until done holds. */
    protected static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Signs in as a user does: LoginPhoneActivity against the backend stand-in. */
    protected static LoginPhoneActivity signIn(String phone, String password) {
        LoginPhoneActivity login = Robolectric.setupActivity(LoginPhoneActivity.class);
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    protected static void signedIn(String phone, String password) {
        LoginPhoneActivity login = signIn(phone, password);
        idleUntil(login::isFinishing);
    }

    protected static MainActivity startMain() {
        return Robolectric.setupActivity(MainActivity.class);
    }

    /** Taps a tab of MainActivity (R.id.tab_home, tab_task, tab_me) and returns its fragment. */
    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T openTab(MainActivity main, int tabId) {
        main.findViewById(tabId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        int index = tabId == R.id.tab_home ? 0 : tabId == R.id.tab_task ? 1 : 2;
        return (T) main.getSupportFragmentManager().findFragmentByTag("tab" + index);
    }

    /** A finger drag on a pull-to-refresh view: down at the top of its content, or up after scrolling a list to its end. */
    protected static void pull(View view, boolean down) {
        View content = ((com.handmark.pulltorefresh.library.PullToRefreshBase<?>) view).getRefreshableView();
        if (content instanceof ListView) {
            ((ListView) content).setSelection(down ? 0 : ((ListView) content).getCount() - 1);
            shadowOf(Looper.getMainLooper()).idle();
        }
        int from = down ? 10 : 300, to = down ? 300 : 10;
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, from}, {MotionEvent.ACTION_MOVE, to}, {MotionEvent.ACTION_UP, to}}) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 10, e[1], 0));
        }
    }

    /** The next activity the app asked to start, from any of its screens. */
    protected static Intent nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
