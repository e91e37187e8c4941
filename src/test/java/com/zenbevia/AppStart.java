/*
 * start runs the whole flow and calls show once per screen. show draws the decor view into a PNG
 * and calls collect, which walks the view tree for visible texts. The backend is stopped in
 * finally, so a failing step does not leave it running.
 */
package com.zenbevia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbevia.acaide.account.LoginPhoneActivity;
import com.zenbevia.acaide.main.MainActivity;
import com.zenbevia.gk.R;
import com.zenbevia.stub.backend.BackendStub;
import com.zenbevia.version.WebUrl;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): the backend stand-in on 127.0.0.1, MainActivity hosted by Robolectric, the first screen
 * drawn to target/start-home.png and its texts printed; then the Me tab, whose sign-in gate opens LoginPhoneActivity
 * for a new user (target/start-login.png). Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        BackendStub backend = BackendStub.start();
        // Set before MainActivity is built, so its first requests already go to the stub.
        WebUrl.SERVER_URL = backend.url();
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // At least two seconds of idling and 20 ms sleeps. Replies come back on worker threads
            // and are posted to the main looper, which only runs when it is idled here.
            for (int i = 0; i < 100; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            show(main, "target/start-home.png");
            main.findViewById(R.id.tab_me).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Robolectric does not launch the requested activity itself, so the test builds
            // LoginPhoneActivity from the Intent that MainActivity asked for.
            Activity login = Robolectric.buildActivity(LoginPhoneActivity.class,
                    shadowOf(main).getNextStartedActivity()).setup().get();
            show(login, "target/start-login.png");
        } finally {
            backend.stop();
        }
    }

    private static void show(Activity activity, String png) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Needs a laid-out root. setup() gives it a size, and a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File(png).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("== " + activity.getTitle() + " (" + png + "):" + texts);
    }

    /**
     * A depth-first walk in child order, so texts print in tree order. TextView subclasses such as
     * buttons are included, and hidden or empty ones are skipped.
     */
    private static void collect(View view, StringBuilder texts) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
