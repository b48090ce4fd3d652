/*
 * Robolectric tests for the background picker, reached the way a user reaches it, from
 * MainActivity's background button. One test taps a grid cell and checks that the rebuilt
 * MainActivity shows that drawable. The other checks that leaving with back stores no GetBg value.
 */
package jsn.loverlockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {
    private final SharedPreferences sp =
            RuntimeEnvironment.getApplication().getSharedPreferences(Glob.PackageName, Context.MODE_PRIVATE);

    /**
     * MainActivity must finish before the picker opens. The picker is then built from the very
     * intent MainActivity started, as the app would do.
     */
    private Background_Activity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.imageView2).performClick();
        assertTrue(main.isFinishing());
        return Robolectric.buildActivity(Background_Activity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * Both ways out must finish the picker and start MainActivity. The returned intent lets the
     * caller build that MainActivity.
     */
    private static Intent nextMain(Background_Activity screen) {
        assertTrue(screen.isFinishing());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void tappedBackgroundShowsOnMainActivity() {
        Background_Activity screen = open();
        GridView grid = (GridView) screen.findViewById(R.id.grid_view);
        assertEquals(21, grid.getAdapter().getCount());
        // Position 2 is the third drawable, b3. The view argument is the grid's third child, laid
        // out during setup.
        grid.performItemClick(grid.getChildAt(2), 2, 2);

        MainActivity main = Robolectric.buildActivity(MainActivity.class, nextMain(screen)).setup().get();
        ImageView back = (ImageView) main.findViewById(R.id.imgsetBack);
        // Matching one pixel of the decoded drawable against the shown bitmap checks that the
        // image made the round trip through preferences into MainActivity's background view.
        int b3 = BitmapFactory.decodeResource(main.getResources(), R.drawable.b3).getPixel(0, 0);
        assertEquals(b3, ((BitmapDrawable) back.getDrawable()).getBitmap().getPixel(0, 0));
    }

    @Test
    public void backStoresNothingAndOpensMainActivity() {
        Background_Activity screen = open();
        screen.onBackPressed();
        nextMain(screen);
        assertFalse(sp.contains("GetBg"));
    }
}
