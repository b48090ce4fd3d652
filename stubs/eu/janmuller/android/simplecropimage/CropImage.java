// Stand-in for the image cropper eu.janmuller.android.simplecropimage, which is not on Maven
// Central. It crops for real but has no screen: it cuts the largest centred part of the image
// at "image-path" in the aspect "aspectX":"aspectY" and writes it back to the same path.
package eu.janmuller.android.simplecropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.IOException;

public class CropImage extends Activity {
    public static final String IMAGE_PATH = "image-path";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra(IMAGE_PATH);
        Bitmap image = path == null ? null : BitmapFactory.decodeFile(path);
        if (image == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        int aspectX = Math.max(1, getIntent().getIntExtra("aspectX", 1));
        int aspectY = Math.max(1, getIntent().getIntExtra("aspectY", 1));
        int width = image.getWidth();
        int height = image.getHeight();
        if ((long) width * aspectY > (long) height * aspectX) {
            width = (int) ((long) height * aspectX / aspectY);
        } else {
            height = (int) ((long) width * aspectY / aspectX);
        }
        Bitmap cropped = Bitmap.createBitmap(image, (image.getWidth() - width) / 2,
                (image.getHeight() - height) / 2, Math.max(1, width), Math.max(1, height));
        try (FileOutputStream out = new FileOutputStream(path)) {
            cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(IMAGE_PATH, path));
        finish();
    }
}
