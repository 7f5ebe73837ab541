// The start: runs the app in Robolectric, which plays the phone. It sets up the host and the
// stand-in servers, switches the ECG device stand-in on, launches MainActivity, optionally taps
// views by their text or #id, types into fields, selects spinner items and presses the back key
// (-Dtap=a,#b,id=text,back,...), with screens started, resumed and ended as on a phone, prints
// the texts on screen and writes a PNG of the window to target/start.png.
package standin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.norsadex.connect2mydoctorpatientbmh.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Host.setUp();
        // The ECG device lies beside the phone, switched on (its id is in the SDK cloud's registry).
        EcgDevice.switchOn(com.ixviza.sanketlife.R.string.sa, 662316, 80);
        Activity activity = Host.launch(MainActivity.class);
        Host.waitUntil(() -> false, 1500);
        String taps = System.getProperty("tap", "");
        for (String text : taps.split(",")) {
            if (text.isEmpty()) {
                continue;
            }
            if (text.trim().equals("back")) {
                // The back key, pressed on the window on top.
                View window = top(activity);
                window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            } else if (text.contains("=")) {
                // Typing: the field with that id gets the text; $sms is the code of the last SMS.
                // A spinner selects the item that reads the text.
                String name = text.substring(0, text.indexOf('=')).trim();
                String value = text.substring(text.indexOf('=') + 1);
                View field = top(activity).findViewById(
                        activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
                if (field instanceof Spinner) {
                    Spinner spinner = (Spinner) field;
                    int item = spinner.getCount() - 1;
                    while (item >= 0 && !value.equals(String.valueOf(spinner.getItemAtPosition(item)))) {
                        item--;
                    }
                    if (item < 0) {
                        System.out.println("[start] no item " + value + " in " + name);
                        break;
                    }
                    spinner.setSelection(item);
                    continue;
                }
                if (!(field instanceof TextView)) {
                    System.out.println("[start] no field " + name + " on screen");
                    break;
                }
                ((TextView) field).setText(value.equals("$sms") ? Accounts.lastCode() : value);
                continue;
            } else {
                View view = text.startsWith("#") ? top(activity).findViewById(activity.getResources()
                        .getIdentifier(text.substring(1).trim(), "id", activity.getPackageName()))
                        : find(top(activity), text.trim());
                if (view == null) {
                    System.out.println("[start] nothing on screen reads \"" + text + "\"");
                    break;
                }
                // The tap goes to the nearest view under the finger that takes taps.
                while (!view.isClickable() && view.getParent() instanceof View) {
                    view = (View) view.getParent();
                }
                view.performClick();
            }
            Host.waitUntil(() -> false, 1500);
            // A screen that the step opened comes to the front; one that finished shows the
            // one beneath it again, with its result.
            boolean moved = Host.startNext(activity) != null;
            if (Host.endFinished() || moved) {
                Host.waitUntil(() -> false, 1500);
            }
            activity = Host.top();
        }
        System.out.println("[start] screen: " + activity.getClass().getSimpleName());
        print(top(activity));
        View root = top(activity);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] window written to target/start.png");
    }

    /** The window on top: a dialog that the activity shows, else the activity's. */
    private static View top(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        Context owner = dialog == null ? null : dialog.getContext();
        while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
            owner = ((ContextWrapper) owner).getBaseContext();
        }
        return owner == activity && dialog.isShowing()
                ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("[start]   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
