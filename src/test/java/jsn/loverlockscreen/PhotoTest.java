/*
 * Robolectric tests for the photo screens. They cover picking and cropping a gallery image into a
 * square stored in preferences, a cancelled pick that stores nothing, a chosen shape appearing
 * masked on MainActivity, and the second photo screen writing only its own keys. Gallery and crop
 * results are fed back with receiveResult on the activity's shadow, so each step runs through the
 * screen's own result handling.
 */
package jsn.loverlockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import eu.janmuller.android.simplecropimage.CropImage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PhotoTest {
    private SharedPreferences sp;

    @Before
    public void setUp() {
        sp = RuntimeEnvironment.getApplication().getSharedPreferences(Glob.PackageName, Context.MODE_PRIVATE);
    }

    @Test
    public void pickedImageIsCroppedSquareAndStored() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Photo1_Activity photo = Robolectric.buildActivity(Photo1_Activity.class).setup().get();
        ShadowActivity shadow = shadowOf(photo);
        photo.findViewById(R.id.imgPhoto1).performClick();
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());

        // The gallery serves a 60x30 image of three stripes: red, green and blue.
        Bitmap image = Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 60; x++) {
            for (int y = 0; y < 30; y++) {
                // Three 20-pixel stripes. A 30x30 result whose left edge is red, centre green and
                // right edge blue shows that the square spans all three stripes in order.
                image.setPixel(x, y, x < 20 ? Color.RED : x < 40 ? Color.GREEN : Color.BLUE);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The URI only keys the PNG stream registered on the shadow resolver. Reading that URI
        // returns those bytes.
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(photo.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        // Handing back the pick result with the URI as data should make the screen start the crop
        // step next.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals(CropImage.class.getName(), crop.getComponent().getClassName());
        // The copy of the picked photo stays in the app's own folder and is gone once stored.
        File copy = new File(crop.getStringExtra("image-path"));
        assertEquals(photo.getFilesDir(), copy.getParentFile());
        // Only create is run, because the crop activity already finishes there with its result
        // set. That result code and intent are passed straight back to the photo screen.
        CropImage cropper = Robolectric.buildActivity(CropImage.class, crop).create().get();
        assertTrue(cropper.isFinishing());
        shadow.receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        assertFalse(copy.exists());
        // Decoding the stored string checks that both the square size and the stripe order
        // survived encoding.
        Bitmap stored = Photo1_Activity.decodeBase64(sp.getString("GetPhoto1", ""));
        assertEquals(30, stored.getWidth());
        assertEquals(30, stored.getHeight());
        assertEquals(Color.RED, stored.getPixel(0, 15));
        assertEquals(Color.GREEN, stored.getPixel(15, 15));
        assertEquals(Color.BLUE, stored.getPixel(29, 15));
    }

    @Test
    public void cancelledPickStoresNothing() {
        Photo1_Activity photo = Robolectric.buildActivity(Photo1_Activity.class).setup().get();
        String before = sp.getString("GetPhoto1", "");
        photo.findViewById(R.id.imgPhoto1).performClick();
        // RESULT_CANCELED with null data must start no crop step and leave GetPhoto1 as it was.
        shadowOf(photo).receiveResult(shadowOf(photo).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(photo).getNextStartedActivityForResult());
        assertEquals(before, sp.getString("GetPhoto1", ""));
    }

    @Test
    public void chosenShapeShowsOnMainActivity() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.imgPhoto1).performClick();
        Photo1_Activity photo = Robolectric.buildActivity(Photo1_Activity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Opening the photo screen leaves shape set to "1". Tapping imgShape3 stores "3" at once,
        // before OK is pressed.
        assertEquals("1", sp.getString("shape", ""));

        photo.findViewById(R.id.imgShape3).performClick();
        assertEquals("3", sp.getString("shape", ""));
        photo.findViewById(R.id.btnOk).performClick();
        assertTrue(photo.isFinishing());
        Intent next = shadowOf(photo).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // MainActivity is rebuilt from the intent the photo screen started, as in the app, so its
        // shape view reflects the stored shape.
        main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ImageView shape = (ImageView) main.findViewById(R.id.imgsetShape1);
        Bitmap shown = ((BitmapDrawable) shape.getDrawable()).getBitmap();
        // The corner pixel of t1 is the colour the test expects at the centre of the masked image.
        int photoColour = BitmapFactory.decodeResource(main.getResources(), R.drawable.t1).getPixel(0, 0);
        // mask_3 is a diamond: its centre shows the photo, the point (30, 30) lies outside it.
        assertEquals(photoColour, shown.getPixel(60, 60));
        assertEquals(0, Color.alpha(shown.getPixel(30, 30)));
    }

    @Test
    public void secondPhotoKeepsItsOwnKeys() {
        // Seeding photo 1's keys with an 8x8 bitmap and shape "2" makes any write to them by
        // Photo2_Activity show up as a change.
        String first = Photo1_Activity.encodeTobase64(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        sp.edit().putString("GetPhoto1", first).putString("shape", "2").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.imgPhoto2).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Photo2_Activity.class.getName(), open.getComponent().getClassName());
        Photo2_Activity photo = Robolectric.buildActivity(Photo2_Activity.class, open).setup().get();

        // Opening the second screen must leave a non-empty GetPhoto2 without touching GetPhoto1.
        assertTrue(sp.getString("GetPhoto2", "").length() > 0);
        photo.findViewById(R.id.imgShape4).performClick();
        assertEquals("4", sp.getString("shape2", ""));
        assertEquals(first, sp.getString("GetPhoto1", ""));
        assertEquals("2", sp.getString("shape", ""));
    }
}
