/*
 * Robolectric tests for the lock flow: the switch on MainActivity that stores its state and starts
 * or stops LockScreenService, the service's screen-off receiver, what lock_activity shows from
 * preferences, and the slide-to-unlock control. setUp gives the content resolver a one-row
 * call-log cursor that counts calls to moveToFirst and close, so a test can check that cursors get
 * closed.
 */
package jsn.loverlockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CallLog;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.BaseCursor;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
    private Application app;
    private SharedPreferences sp;
    /**
     * Counters on the call-log cursor: queries counts moveToFirst calls and closes counts close
     * calls. JUnit builds a fresh instance for each test, so both start at zero.
     */
    private int queries, closes;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        sp = app.getSharedPreferences(Glob.PackageName, Context.MODE_PRIVATE);
        // The phone's call log, with one new missed call.
        shadowOf(app.getContentResolver()).setCursor(CallLog.Calls.CONTENT_URI, new BaseCursor() {
            @Override
            public int getCount() {
                return 1;
            }

            @Override
            public boolean moveToFirst() {
                queries++;
                return true;
            }

            @Override
            public void close() {
                closes++;
            }
        });
    }

    @Test
    public void switchStoresStateAndStartsThenStopsTheService() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The switch's state is kept under ImagePath: "0" right after setup, "1" after one tap and
        // "0" again after a second tap.
        assertEquals("0", sp.getString("ImagePath", ""));

        main.findViewById(R.id.btnLock).performClick();
        assertEquals("1", sp.getString("ImagePath", ""));
        assertEquals(LockScreenService.class.getName(),
                shadowOf(main).getNextStartedService().getComponent().getClassName());

        main.findViewById(R.id.btnLock).performClick();
        assertEquals("0", sp.getString("ImagePath", ""));
        assertEquals(LockScreenService.class.getName(),
                shadowOf(main).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void screenOffStartsLockScreenOnlyWhileTheServiceRuns() {
        ServiceController<LockScreenService> service =
                Robolectric.buildService(LockScreenService.class).create().startCommand(0, 1);
        service.startCommand(0, 2);

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Robolectric delivers broadcasts through the main looper, so it is idled before the
        // started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(lock_activity.class.getName(), started.getComponent().getClassName());
        // The receiver starts the activity from a context that is not an activity, and Android
        // requires NEW_TASK for that.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // A second start registered no second receiver.
        assertNull(shadowOf(app).getNextStartedActivity());

        // Once destroy has unregistered the receiver, a screen-off broadcast must start nothing.
        service.destroy();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void lockScreenShowsNameClockBatteryAndMissedCall() throws Exception {
        // text_name "1" turns the name on, showing text_send in color_name. getDateEnable "1"
        // turns on the clock and date in getDateColor.
        sp.edit().putString("text_name", "1").putString("text_send", "Anna")
                .putInt("color_name", Color.GREEN).putString("getDateEnable", "1")
                .putInt("getDateColor", Color.RED).commit();
        ActivityController<lock_activity> controller = Robolectric.buildActivity(lock_activity.class).setup();
        lock_activity lock = controller.get();

        TextView name = (TextView) lock.findViewById(R.id.txtName);
        assertEquals("Anna", name.getText().toString());
        assertEquals(Color.GREEN, name.getCurrentTextColor());

        TextView time = (TextView) lock.findViewById(R.id.txtTime);
        // The time text is not set during setup, so the loop sleeps 20 ms and idles the looper up
        // to 100 times, about two seconds, until text appears.
        for (int i = 0; i < 100 && time.getText().length() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Expects two-digit hours and minutes, for example 09:05. The date must match today's date
        // in the same format.
        assertTrue(time.getText().toString().matches("\\d\\d:\\d\\d"));
        assertEquals(Color.RED, time.getCurrentTextColor());
        TextView date = (TextView) lock.findViewById(R.id.txtDate);
        assertEquals(new SimpleDateFormat("EEEE, MMMM d").format(new Date()), date.getText().toString());
        assertEquals(Color.RED, date.getCurrentTextColor());

        // The test sends a level of 57 with no scale extra and expects the level itself followed
        // by a percent sign.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 57));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("57%", ((TextView) lock.findViewById(R.id.txtBattery)).getText().toString());

        // A drawable on the missed-call icon shows that the one-row cursor was read.
        assertNotNull(((ImageView) lock.findViewById(R.id.imgMissCall)).getDrawable());
        // Each call-log query, in onCreate and in onResume, closes its cursor.
        assertEquals(2, queries);
        assertEquals(queries, closes);

        // The battery receiver is let go on pause and taken again on resume, once.
        controller.pause().resume();
        // Exactly one battery receiver after pause and resume shows that the resume did not add a
        // second one on top of the first.
        assertEquals(1, batteryReceivers());
        controller.pause().stop().destroy();
        assertEquals(0, batteryReceivers());
        // The clock thread must end within two seconds of destroy, so it does not outlive the
        // activity.
        lock.myThread.join(2000);
        assertFalse(lock.myThread.isAlive());
    }

    private int batteryReceivers() {
        return shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_BATTERY_CHANGED)).size();
    }

    @Test
    public void lockScreenShowsNoClockAndNoNameWhenDisabled() throws Exception {
        sp.edit().putString("text_name", "0").putString("text_send", "Anna")
                .putString("getDateEnable", "0").commit();
        lock_activity lock = Robolectric.buildActivity(lock_activity.class).setup().get();
        // The wait gives the clock thread time to post anything it would post, so empty texts mean
        // nothing was posted, not that the update came late.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("", ((TextView) lock.findViewById(R.id.txtName)).getText().toString());
        assertEquals("", ((TextView) lock.findViewById(R.id.txtTime)).getText().toString());
        assertEquals("", ((TextView) lock.findViewById(R.id.txtDate)).getText().toString());
    }

    @Test
    public void slideToTheEndUnlocksAndHalfWaySpringsBack() {
        lock_activity lock = Robolectric.buildActivity(lock_activity.class).setup().get();
        SlideButton slider = (SlideButton) lock.findViewById(R.id.unlockButton);

        // Letting go halfway leaves progress below max, so SlideButton resets it to 0 and neither
        // finish nor a service start happens.
        slide(slider, slider.getWidth() / 2f);
        assertEquals(0, slider.getProgress());
        assertFalse(lock.isFinishing());
        assertNull(shadowOf(lock).getNextStartedService());

        // Moving to the full width takes progress to max. On release the listener must finish
        // lock_activity and start LockScreenService.
        slide(slider, slider.getWidth());
        assertTrue(lock.isFinishing());
        assertEquals(LockScreenService.class.getName(),
                shadowOf(lock).getNextStartedService().getComponent().getClassName());
    }

    /**
     * Down at the left edge, one move to toX and up there, all at mid-height and 10 ms apart.
     * SeekBar turns toX into progress along its track.
     */
    private static void slide(SlideButton slider, float toX) {
        long now = SystemClock.uptimeMillis();
        float y = slider.getHeight() / 2f;
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, toX, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, toX, y, 0));
    }
}
