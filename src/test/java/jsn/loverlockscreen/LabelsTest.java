/*
 * Robolectric tests that send real taps through each screen's text labels. tapWord finds a label
 * by its text and checks that it fits on one line inside its button's bounds and is visibly drawn.
 * It then sends a down and an up at the label's centre. Each test then checks what that tap should
 * bring about: the screen opened, the preference flipped or the dialog shown.
 */
package jsn.loverlockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The words on the image buttons: each is drawn inside its view, whole, and a tap on it reaches the view. */
@RunWith(RobolectricTestRunner.class)
public class LabelsTest {
    private final SharedPreferences sp =
            RuntimeEnvironment.getApplication().getSharedPreferences(Glob.PackageName, Context.MODE_PRIVATE);

    /**
     * Depth-first search of the view tree that returns the first TextView whose text equals word,
     * or null. On null, tapWord fails at its first call on the label.
     */
    private static TextView find(View view, String word) {
        if (view instanceof TextView && word.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), word);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Bounds in window coordinates, so rectangles of views in different parents can be compared
     * and used as pixel indices into a bitmap of the decor view.
     */
    private static Rect onScreen(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** Checks that the word stands on one line inside the view and is drawn over it, then taps its centre. */
    private static void tapWord(Activity screen, int viewId, String word) {
        View root = screen.getWindow().getDecorView();
        TextView label = find(root, word);
        // A label that is not clickable lets the touch pass on to the view beneath it. A clickable
        // label would take the tap itself.
        assertFalse(word, label.isClickable());
        assertEquals(word, 1, label.getLayout().getLineCount());
        // The first line must fit the text area left after compound padding. For example, a
        // 120-pixel-wide label with 10 pixels of padding on each side allows a 100-pixel line.
        assertTrue(word, label.getLayout().getLineWidth(0)
                <= label.getWidth() - label.getTotalPaddingLeft() - label.getTotalPaddingRight());
        Rect area = onScreen(label);
        assertTrue(word, onScreen(screen.findViewById(viewId)).contains(area));

        // Drawing the window with and without the label and counting the differing pixels inside
        // its rectangle shows that the label is painted on top. More than 20 changed pixels are
        // required, so one or two stray pixels do not pass.
        Bitmap shown = draw(root);
        label.setVisibility(View.INVISIBLE);
        Bitmap hidden = draw(root);
        label.setVisibility(View.VISIBLE);
        int changed = 0;
        for (int x = area.left; x < area.right; x++) {
            for (int y = area.top; y < area.bottom; y++) {
                changed += shown.getPixel(x, y) != hidden.getPixel(x, y) ? 1 : 0;
            }
        }
        assertTrue(word + " is not drawn", changed > 20);

        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            root.dispatchTouchEvent(MotionEvent.obtain(now, now, action, area.exactCenterX(), area.exactCenterY(), 0));
        }
        // Idling the main looper runs the click and any posted work, so the started activity or
        // the dialog can be checked next.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Bitmap draw(View root) {
        Bitmap drawn = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(drawn));
        return drawn;
    }

    /**
     * getNextStartedActivity takes the recorded intent off the queue, so each call in a sequence
     * sees the intent from the latest tap.
     */
    private static String next(Activity screen) {
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void mainScreenWordsOpenTheirScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tapWord(main, R.id.imgPhoto1, "Photo 1");
        assertEquals(Photo1_Activity.class.getName(), next(main));
        tapWord(main, R.id.imgPhoto2, "Photo 2");
        assertEquals(Photo2_Activity.class.getName(), next(main));
        tapWord(main, R.id.imageView3, "Name");
        assertEquals(name_activity.class.getName(), next(main));
        tapWord(main, R.id.imgDate, "Clock");
        assertEquals(Date_Activity.class.getName(), next(main));
        tapWord(main, R.id.imageView2, "Background");
        assertEquals(Background_Activity.class.getName(), next(main));
    }

    @Test
    public void settingsWordsSwitchAndOpenTheirDialogs() {
        name_activity name = Robolectric.buildActivity(name_activity.class).setup().get();
        tapWord(name, R.id.imgEnable, "Show");
        assertEquals("1", sp.getString("text_name", ""));
        tapWord(name, R.id.imgSetName, "Name");
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.txtName) != null);
        tapWord(name, R.id.imgSetColor, "Colour");
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);

        Date_Activity date = Robolectric.buildActivity(Date_Activity.class).setup().get();
        tapWord(date, R.id.imgDateEnable, "Show");
        assertEquals("1", sp.getString("getDateEnable", ""));
        // Clears the dialogs recorded so far, so the AlertDialog found next can only be the one
        // the Date screen's colour button opened.
        ShadowDialog.reset();
        tapWord(date, R.id.imgSetColor, "Colour");
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    public void galleryWordOnBothPhotoScreensOpensTheGallery() {
        // Photo2_Activity extends Photo1_Activity and shares its layout ids, so one loop checks
        // both screens.
        for (Class<? extends Photo1_Activity> screen : java.util.List.of(Photo1_Activity.class, Photo2_Activity.class)) {
            Photo1_Activity photo = Robolectric.buildActivity(screen).setup().get();
            tapWord(photo, R.id.imgPhoto1, "Gallery");
            assertEquals(Intent.ACTION_PICK, shadowOf(photo).getNextStartedActivityForResult().intent.getAction());
        }
    }
}
