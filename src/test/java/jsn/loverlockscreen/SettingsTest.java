/*
 * Robolectric tests for two settings screens reached from MainActivity, checking that their
 * switches, dialogs and colour picker write the expected values to the app's shared preferences
 * and update the screen's views. Each test opens its screen through open, which clicks a
 * MainActivity button and replays the intent that click started. Colour checks drive the real
 * picker dialog through chooseBlack, then read both the stored int and the swatch background.
 */
package jsn.loverlockscreen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Handle on the preferences file the screens write to; the tests here only read it to check
     * what the screens stored.
     */
    private SharedPreferences sp;

    @Before
    public void setUp() {
        // Robolectric gives each test a fresh application, so this file starts empty in every test
        // and any value found in it was written during that test.
        sp = RuntimeEnvironment.getApplication().getSharedPreferences(Glob.PackageName, Context.MODE_PRIVATE);
    }

    /**
     * Launches a screen as a user would: MainActivity goes through its full lifecycle, the given
     * button is clicked, and the intent that click started builds and sets up the target activity,
     * so any extras MainActivity put on it reach the screen.
     */
    private <T extends Activity> T open(Class<T> screen, int button) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(button).performClick();
        return Robolectric.buildActivity(screen, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Opens the colour picker, touches the bottom of its saturation and value square (black) and presses OK. */
    private static void chooseBlack(View pickerButton) {
        pickerButton.performClick();
        // Runs the tasks queued on the main looper so the picker dialog is showing before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        View square = dialog.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
        long now = SystemClock.uptimeMillis();
        // x is 0 and y is the square's height, its bottom-left corner; down and up share one
        // timestamp, forming a single tap.
        square.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, square.getHeight(), 0));
        square.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, square.getHeight(), 0));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets work queued by the OK handler finish, so the stored colour and the swatch are
        // current when the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int backgroundColor(View view) {
        // Throws ClassCastException if the background is anything other than a ColorDrawable.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void nameIsStoredOnOkAndNotOnCancel() {
        name_activity screen = open(name_activity.class, R.id.imageView3);
        screen.findViewById(R.id.imgSetName).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.txtName)).setText("Anna");
        dialog.findViewById(R.id.btnOk).performClick();
        // OK writes the typed text both to preferences and to the tvName label.
        assertEquals("Anna", sp.getString("text_send", ""));
        assertEquals("Anna", ((TextView) screen.findViewById(R.id.tvName)).getText().toString());

        screen.findViewById(R.id.imgSetName).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.txtName)).setText("Bob");
        // Cancel must discard the typed "Bob", leaving the earlier value in place.
        dialog.findViewById(R.id.btnCancel).performClick();
        assertEquals("Anna", sp.getString("text_send", ""));
    }

    @Test
    public void nameSwitchAndColour() {
        name_activity screen = open(name_activity.class, R.id.imageView3);
        // The fallback here is "", so reading "0" proves that opening the screen already stored
        // the switch as off; each click then flips it between "0" and "1".
        assertEquals("0", sp.getString("text_name", ""));
        screen.findViewById(R.id.imgEnable).performClick();
        assertEquals("1", sp.getString("text_name", ""));
        screen.findViewById(R.id.imgEnable).performClick();
        assertEquals("0", sp.getString("text_name", ""));

        chooseBlack(screen.findViewById(R.id.imgSetColor));
        assertEquals(Color.BLACK, sp.getInt("color_name", 0));
        assertEquals(Color.BLACK, backgroundColor(screen.findViewById(R.id.ivColor)));
    }

    @Test
    public void dateStartsWhiteAndSwitchesAndTakesAColour() {
        Date_Activity screen = open(Date_Activity.class, R.id.imgDate);
        // The fallback is 0, so reading WHITE proves the screen stored its default date colour on
        // opening.
        assertEquals(Color.WHITE, sp.getInt("getDateColor", 0));
        screen.findViewById(R.id.imgDateEnable).performClick();
        assertEquals("1", sp.getString("getDateEnable", ""));
        screen.findViewById(R.id.imgDateEnable).performClick();
        assertEquals("0", sp.getString("getDateEnable", ""));

        chooseBlack(screen.findViewById(R.id.imgSetColor));
        assertEquals(Color.BLACK, sp.getInt("getDateColor", 0));
        assertEquals(Color.BLACK, backgroundColor(screen.findViewById(R.id.ivDateColor)));
    }
}
