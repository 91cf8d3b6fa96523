package com.beltetec.kashen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubs.server.StubServer;

import static com.beltetec.kashen.testing.Screens.find;

/**
 * Starts the app under Robolectric with the stand-in API server up (not a test): WIKApplication,
 * then LauncherActivity, following the screens that the app itself starts to its home screen; or,
 * with arguments, the named screen: {@code ActivityClass [name=value] [name:int=1] [name:long=1]
 * [name:bool=true]}, the class relative to com.beltetec.kashen or in full. For each screen shown it
 * saves target/screens/N-Name.png (OUT/screens with -Dout=OUT) and prints the screen's visible text.
 */
public final class StartApp {
    private static String[] arguments = new String[0];

    public static void main(String[] args) {
        // The start command hands all arguments over as one string.
        arguments = String.join(" ", args).trim().isEmpty() ? new String[0] : String.join(" ", args).trim().split("\\s+");
        // Robolectric loads this class again in its sandbox, where the field starts empty: hand it over as a property.
        System.setProperty("kashen.start.args", String.join(" ", args).trim());
        System.out.println("stand-in server: " + StubServer.start());
        Result result = JUnitCore.runClasses(Screens.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Screens {
        @Test
        public void run() throws Exception {
            String given = System.getProperty("kashen.start.args", "");
            arguments = given.isEmpty() ? new String[0] : given.split("\\s+");
            // Robolectric's clock (what the app's System.currentTimeMillis reads) starts in 1970: as on a phone, the app
            // starts on the machine's current time, which this class, not instrumented, still reads.
            org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(System.currentTimeMillis() - org.robolectric.shadows.ShadowSystem.currentTimeMillis()));
            Intent intent;
            if (arguments.length == 0) {
                intent = new Intent(Intent.ACTION_MAIN).setClassName("com.beltetec.kashen", "com.beltetec.kashen.ui.LauncherActivity");
            } else {
                String name = arguments[0].startsWith("com.") ? arguments[0] : "com.beltetec.kashen." + arguments[0];
                intent = new Intent().setClassName("com.beltetec.kashen", name);
                for (int i = 1; i < arguments.length; i++) {
                    putExtra(intent, arguments[i]);
                }
            }
            // Each screen the app starts by itself is followed, up to the home screen.
            for (int screen = 1; intent != null && screen <= 6; screen++) {
                Activity activity = show(intent, screen);
                Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
                if (next == null && activity.getClass().getName().endsWith(".HorizontalGuideActivity")) {
                    // The guide moves on when its last page is swiped left, as a user does.
                    ViewPager pager = find(activity.getWindow().getDecorView(), ViewPager.class);
                    pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
                    long now = android.os.SystemClock.uptimeMillis();
                    pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 600, 400, 0));
                    pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 300, 400, 0));
                    pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 400, 0));
                    next = Shadows.shadowOf(activity).getNextStartedActivity();
                }
                intent = arguments.length == 0 && next != null && next.getComponent() != null ? next : null;
            }
        }

        private static Activity show(Intent intent, int screen) throws Exception {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            for (int i = 0; i < 10; i++) {
                Thread.sleep(300); // lets answers from the stand-in server arrive
                ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            }
            Activity activity = controller.get();
            View root = activity.getWindow().getDecorView();
            File dir = new File(System.getProperty("screens", "target/screens"));
            dir.mkdirs();
            File png = new File(dir, screen + "-" + type.getSimpleName() + ".png");
            if (root.getWidth() > 0 && root.getHeight() > 0) {
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                try (FileOutputStream out = new FileOutputStream(png)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            }
            List<String> texts = new ArrayList<>();
            collectText(root, texts);
            System.out.println("== screen " + screen + ": " + type.getName() + " (" + png + ")");
            for (String text : texts) {
                System.out.println("  " + text);
            }
            return activity;
        }

        private static void collectText(View view, List<String> into) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView) {
                CharSequence text = ((TextView) view).getText();
                if (text != null && text.toString().trim().length() > 0) {
                    into.add(text.toString().trim());
                }
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    collectText(group.getChildAt(i), into);
                }
            }
        }

        private static void putExtra(Intent intent, String argument) {
            int eq = argument.indexOf('=');
            String key = argument.substring(0, eq);
            String value = argument.substring(eq + 1);
            if (key.endsWith(":int")) {
                intent.putExtra(key.substring(0, key.length() - 4), Integer.parseInt(value));
            } else if (key.endsWith(":long")) {
                intent.putExtra(key.substring(0, key.length() - 5), Long.parseLong(value));
            } else if (key.endsWith(":bool")) {
                intent.putExtra(key.substring(0, key.length() - 5), Boolean.parseBoolean(value));
            } else {
                intent.putExtra(key, value);
            }
        }
    }
}
