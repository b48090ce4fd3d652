/*
 * Lets the user pick a photo and a shape for it, and stores both as strings in the shared
 * preferences file that MainActivity reads. A gallery pick is copied into a private temp file and
 * sent to the cropper. The cropped result is encoded as Base64 PNG under photoKey and redrawn.
 * Each shape tap stores "1" to "4" under shapeKey, then masks the stored photo and sets the
 * matching frame behind it. getPreferenceValue is the shared reload-and-redraw step, run at start,
 * before each shape change and after each crop.
 */
package jsn.loverlockscreen;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.Toast;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

@SuppressLint("NewApi")
@TargetApi(android.os.Build.VERSION_CODES.JELLY_BEAN)
public class Photo1_Activity extends Activity {
    ImageView imgPhoto1, imgShape1, imgShape2, imgShape3, imgShape4, imgShape5, imgShape6;
    SharedPreferences sp;
    Bitmap mask;
    String GetPhoto1, shape;
    /**
     * Preference keys of the photo and its shape. Photo2_Activity sets them to those of the
     * second photo.
     */
    String photoKey = "GetPhoto1", shapeKey = "shape";
    Button btnOk;
    /**
     * Request codes that tell the gallery result apart from the crop result in onActivityResult.
     */
    public static final int REQUEST_GALLERY = 0x1;
    public static final int REQUEST_CROP_IMAGE = 0x2;
    public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
    String imageFilePath = "";
    File mFileTemp;
    Bitmap bitmap;
    LinearLayout libSetPass;
    int i=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo1_activity);

        imgPhoto1 = findViewById(R.id.imgPhoto1);
        btnOk = findViewById(R.id.btnOk);
        imgShape1 = findViewById(R.id.imgShape1);
        imgShape2 = findViewById(R.id.imgShape2);
        imgShape3 = findViewById(R.id.imgShape3);
        imgShape4 = findViewById(R.id.imgShape4);
        // Runs before any tap, so the stored or default photo and shape are drawn, and GetPhoto1
        // is loaded for passMask.
        getPreferenceValue();

        String state = Environment.getExternalStorageState();
        // The temp file stays in app-private storage, mounted or not, where no other app can read
        // it. The same path is handed to the cropper and read back after cropping.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            mFileTemp = new File(getFilesDir(),
                    TEMP_PHOTO_FILE_NAME);
        } else {
            mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
        }
        // Opens any app that handles image picks; the result arrives in onActivityResult with
        // REQUEST_GALLERY.
        imgPhoto1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(Intent.ACTION_PICK);
                i.setType("image/*");
                startActivityForResult(i, REQUEST_GALLERY);
            }

        });
        imgShape1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getPreferenceValue runs first so GetPhoto1 is loaded, seeded if empty, before
                // passMask needs it. It redraws the old shape, which is then replaced by the new
                // mask and frame below.
                getPreferenceValue();
                SharedPreferences.Editor editor = sp.edit();
                editor.putString(shapeKey, "1");
                editor.commit();
                mask = BitmapFactory.decodeResource(getResources(), R.drawable.mask_1);
                passMask(mask);
                setbackShape(BitmapFactory.decodeResource(getResources(), R.drawable.frame1));
            }
        });
        imgShape2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPreferenceValue();
                SharedPreferences.Editor editor = sp.edit();
                editor.putString(shapeKey, "2");
                editor.commit();
                mask = BitmapFactory.decodeResource(getResources(), R.drawable.mask_2);
                passMask(mask);
                setbackShape(BitmapFactory.decodeResource(getResources(), R.drawable.frame2));
            }
        });
        imgShape3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPreferenceValue();
                SharedPreferences.Editor editor = sp.edit();
                editor.putString(shapeKey, "3");
                editor.commit();
                mask = BitmapFactory.decodeResource(getResources(), R.drawable.mask_3);
                passMask(mask);
                setbackShape(BitmapFactory.decodeResource(getResources(), R.drawable.frame3));
            }
        });
        imgShape4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPreferenceValue();
                SharedPreferences.Editor editor = sp.edit();
                editor.putString(shapeKey, "4");
                editor.commit();
                mask = BitmapFactory.decodeResource(getResources(), R.drawable.mask_4);
                passMask(mask);
                setbackShape(BitmapFactory.decodeResource(getResources(), R.drawable.frame4));
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MainActivity is started fresh after this one finishes, so its onCreate reads the
                // photo and shape just saved.
                Intent i = new Intent(Photo1_Activity.this, MainActivity.class);
                finish();
                startActivity(i);

            }
        });
    }

    /**
     * Re-opens the preferences and reads the photo and shape under the current keys. If the photo
     * is empty it stores the bundled t1 drawable as Base64 PNG, and if the shape is empty it
     * stores "1". After seeding, the stored shape's mask and frame are drawn onto imgPhoto1.
     */
    public void getPreferenceValue() {
        sp = getSharedPreferences(Glob.PackageName, MODE_PRIVATE);
        GetPhoto1 = sp.getString(photoKey, "");
        shape = sp.getString(shapeKey, "");
        if (i==0) {
            if (GetPhoto1.equals("")) {
                SharedPreferences.Editor editor = sp.edit();
                editor.putString(photoKey, encodeTobase64(BitmapFactory.decodeResource(getResources(), R.drawable.t1)));
                editor.commit();
                GetPhoto1 = sp.getString(photoKey, "");
            }
            if (shape.equals("")) {
                SharedPreferences.Editor editor = sp.edit();
                editor.putString(shapeKey, "1");
                editor.commit();
                shape = sp.getString(shapeKey, "");
            }
        }
            // Only "1" to "4" draw anything; any other stored value leaves the view as it was.
            if (shape.equals("1")) {
                mask = BitmapFactory.decodeResource(getResources(), R.drawable.mask_1);
                passMask(mask);
                setbackShape(BitmapFactory.decodeResource(getResources(), R.drawable.frame1));

            } else if (shape.equals("2")) {
                mask = BitmapFactory.decodeResource(getResources(), R.drawable.mask_2);
                passMask(mask);
                setbackShape(BitmapFactory.decodeResource(getResources(), R.drawable.frame2));

            } else if (shape.equals("3")) {
                mask = BitmapFactory.decodeResource(getResources(), R.drawable.mask_3);
                passMask(mask);
                setbackShape(BitmapFactory.decodeResource(getResources(), R.drawable.frame3));

            } else if (shape.equals("4")) {
                mask = BitmapFactory.decodeResource(getResources(), R.drawable.mask_4);
                passMask(mask);
                setbackShape(BitmapFactory.decodeResource(getResources(), R.drawable.frame4));
            }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or crop does nothing. An exception in either branch leaves the stored
        // photo unchanged and is told in a toast.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_GALLERY) {
                try {
                    // Both streams close at the end of the try block, even when copying throws, so
                    // the temp file is complete before the cropper opens it.
                    try (InputStream inputStream = getContentResolver().openInputStream(
                            data.getData());
                         FileOutputStream fileOutputStream = new FileOutputStream(
                            mFileTemp)) {
                        copyStream(inputStream, fileOutputStream);
                    }

                    startCropImage();

                } catch (Exception e) {
                    Toast.makeText(this, "Could not open the photo", Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == REQUEST_CROP_IMAGE) {

                try {
                    // The returned path is only checked for null; the bitmap is read from
                    // mFileTemp, the same path sent in startCropImage.
                    String path = data
                            .getStringExtra("image-path");

                    if (path == null) {
                        return;
                    }
                    // Getting bitmap
                    bitmap = BitmapFactory.decodeFile(mFileTemp.getPath());
                    mFileTemp.delete();

                    imgPhoto1.setImageBitmap(bitmap);

                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString(photoKey, encodeTobase64(bitmap));
                    editor.commit();
                    // The bitmap shown just above is unmasked. Reloading redraws it with the
                    // current shape's mask and frame.
                    getPreferenceValue();

                } catch (Exception ee) {
                    Toast.makeText(this, "Could not read the cropped photo", Toast.LENGTH_SHORT).show();
                }

            }
        }
    }

    /**
     * Copies in chunks of up to 1024 bytes until read returns -1, and closes neither stream. For a
     * 2500-byte source, three full reads would write 1024, 1024 and 452 bytes. Empty input writes
     * nothing.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    private void startCropImage() {

        // The cropper reads and overwrites the file at "image-path", and "scale" asks it to scale
        // the output.
        Intent intent = new Intent(Photo1_Activity.this, CropImage.class);
        intent.putExtra("image-path", mFileTemp.getPath());
        intent.putExtra("scale", true);

        // Equal aspect values, 3 and 3, make the same 1:1 ratio, so the selection is square.
        intent.putExtra("aspectX", 3);
        intent.putExtra("aspectY", 3);

        startActivityForResult(intent, REQUEST_CROP_IMAGE);
    }

    private Bitmap makeMaskImage(ImageView imageview, Bitmap bitmap) {

        // Same DST_IN masking as in MainActivity: the photo's alpha is multiplied by the mask's
        // alpha, pixel by pixel, and the output size is the mask's size.
        Bitmap output = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(Mode.DST_IN));
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.drawBitmap(mask, 0, 0, paint);
        paint.setXfermode(null);

        imageview.setImageBitmap(output);
        imageview.setScaleType(ScaleType.FIT_XY);
        return output;
    }

    public void passMask(Bitmap mask) {
        // GetPhoto1 must hold Base64 of a decodable image, which getPreferenceValue guarantees by
        // seeding it first.
        Bitmap bmp1 = Bitmap.createScaledBitmap(decodeBase64(GetPhoto1), mask.getWidth(), mask.getHeight(), false);
        makeMaskImage(imgPhoto1, bmp1);
    }

    public static String encodeTobase64(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect. The Base64.DEFAULT output
        // contains line breaks, which decodeBase64 with the same flag accepts.
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);

        byte[] b = baos.toByteArray();
        String imageEncoded = Base64.encodeToString(b, Base64.DEFAULT);

        Log.d("Image Log:", imageEncoded);
        return imageEncoded;
    }

    /**
     * Used to read back both the stored photo and the default photo written by encodeTobase64.
     */
    public static Bitmap decodeBase64(String input) {
        byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);
        return BitmapFactory
                .decodeByteArray(decodedByte, 0, decodedByte.length);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setbackShape(Bitmap bitmap) {
        Drawable d = new BitmapDrawable(getResources(), bitmap);
        imgPhoto1.setBackground(d);
    }
    @Override
    public void onBackPressed() {

        // Back leaves the same way as the OK button, so the new MainActivity reloads the saved
        // choices.
        Intent i = new Intent(getApplicationContext(), MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        finish();
        startActivity(i);
    }
}
