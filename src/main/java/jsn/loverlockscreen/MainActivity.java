/*
 * Shows the home screen: two photos cut into chosen shapes, a background image, and a button that
 * turns the lock screen on or off. All of it is rebuilt in onCreate from the shared preferences
 * file that Photo1_Activity also writes. Shape values "1" to "4" pick a matching mask_n and
 * frame_n drawable. For each one, passMask or passMask2 scales the stored Base64 photo to the
 * mask, and makeMaskImage cuts it out. The lock button flips the "ImagePath" value between "0" and
 * "1", and starts or stops LockScreenService to match.
 */
package jsn.loverlockscreen;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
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
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

@SuppressLint("NewApi")
@TargetApi(android.os.Build.VERSION_CODES.JELLY_BEAN)
public class MainActivity extends Activity {
    /**
     * Opened in onCreate on the Glob.PackageName file, the same file Photo1_Activity reads and
     * writes.
     */
    SharedPreferences sp;
    Button btnLock;
    /**
     * Lock state kept under the "ImagePath" key: "1" picks the lock_screen1 artwork and "0" the
     * lock_screen artwork. Static, so one value is shared by every instance of the class.
     */
    public static String checkLock;
    ImageView imgSetPhoto1, imgSetPhoto2, imgSetName, imgSetShape1, imgSetShape2, imgSetBack, imgGallary, imgDate;
    /**
     * Reused by both shape passes. makeMaskImage reads this field rather than a parameter, so it
     * must be assigned before passMask or passMask2 runs.
     */
    Bitmap mask;
    public static String GetBg;
    String GetPhoto1, shape,shape2;
    String GetPhoto2;
    int i = 0;

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        btnLock = findViewById(R.id.btnLock);
        imgSetPhoto1 = findViewById(R.id.imgPhoto1);
        imgSetShape1 = findViewById(R.id.imgsetShape1);
        imgSetPhoto2 = findViewById(R.id.imgPhoto2);
        imgSetShape2 = findViewById(R.id.imgsetShape2);
        imgGallary = findViewById(R.id.imageView2);
        imgSetBack = findViewById(R.id.imgsetBack);
        imgSetName = findViewById(R.id.imageView3);
        imgDate = findViewById(R.id.imgDate);
        // With a network that is connected or connecting, a smart banner is added to the adView
        // container and loaded. Otherwise the container is hidden so it takes no space.
        if (isOnline()) {

            //create smart Banner
            AdView adview = new AdView(this);
            adview.setAdSize(AdSize.SMART_BANNER);
            adview.setAdUnitId(Glob.BANNER_AD_PUB_ID);
            RelativeLayout layout = findViewById(R.id.adView);
            layout.addView(adview);
            adview.loadAd(new AdRequest.Builder().build());

        } else {
            RelativeLayout layout = findViewById(R.id.adView);
            layout.setVisibility(View.GONE);
        }

        // Empty strings are the defaults for keys never written. Each check below treats "" as not
        // yet set.
        sp = getSharedPreferences(Glob.PackageName, MODE_PRIVATE);
        checkLock = sp.getString("ImagePath", "");
        GetBg = sp.getString("GetBg", "");
        GetPhoto1 = sp.getString("GetPhoto1", "");
        shape = sp.getString("shape", "");
        // A shape value that is empty or outside "1" to "4" leaves imgSetShape1 as the layout
        // defines it. A set value needs GetPhoto1 to hold a decodable image, because passMask
        // scales it.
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
        // Same steps as the first photo, but into imgSetShape2. mask is reassigned first, because
        // makeMaskImage reads the field.
        GetPhoto2 = sp.getString("GetPhoto2", "");
        shape2 = sp.getString("shape2", "");
        if (shape2.equals("1")) {
            mask = BitmapFactory.decodeResource(getResources(), R.drawable.mask_1);
            passMask2(mask);
            setbackShape2(BitmapFactory.decodeResource(getResources(), R.drawable.frame1));

        } else if (shape2.equals("2")) {
            mask = BitmapFactory.decodeResource(getResources(), R.drawable.mask_2);
            passMask2(mask);
            setbackShape2(BitmapFactory.decodeResource(getResources(), R.drawable.frame2));

        } else if (shape2.equals("3")) {
            mask = BitmapFactory.decodeResource(getResources(), R.drawable.mask_3);
            passMask2(mask);
            setbackShape2(BitmapFactory.decodeResource(getResources(), R.drawable.frame3));

        } else if (shape2.equals("4")) {
            mask = BitmapFactory.decodeResource(getResources(), R.drawable.mask_4);
            passMask2(mask);
            setbackShape2(BitmapFactory.decodeResource(getResources(), R.drawable.frame4));
        }
        // With no stored background, the bundled bg drawable is shown. Otherwise the Base64 string
        // is decoded into a bitmap.
        if (GetBg.equals("")) {
            imgSetBack.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg));
        } else {
            imgSetBack.setImageBitmap(decodeBase64(GetBg));
        }
        if (i == 0) {
            // On first run "ImagePath" is empty. Writing "0" makes the click handler's equals("0")
            // test match, so the first tap turns the lock on. An empty value would fall to the
            // else branch and stop the service instead.
            if (checkLock.equals("")) {
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("ImagePath", "0");
                editor.commit();
                checkLock = sp.getString("ImagePath", "");
            }
        }
        if (checkLock.equals("1")) {
            btnLock.setBackgroundResource(R.drawable.lock_screen1);
        } else {
            btnLock.setBackgroundResource(R.drawable.lock_screen);
        }
        btnLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit writes synchronously, so the new value is stored before the service is
                // started or stopped. checkLock is re-read from preferences so it matches exactly
                // what was saved.
                if (checkLock.equals("0")) {
                    btnLock.setBackgroundResource(R.drawable.lock_screen1);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("ImagePath", "1");
                    editor.commit();
                    checkLock = sp.getString("ImagePath", "");
                    Intent intent = new Intent(MainActivity.this, LockScreenService.class);
                    startService(intent);
                } else {
                    btnLock.setBackgroundResource(R.drawable.lock_screen);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("ImagePath", "0");
                    editor.commit();
                    checkLock = sp.getString("ImagePath", "");
                    stopService(new Intent(MainActivity.this, LockScreenService.class));
                }

            }

        });
        imgGallary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this, Background_Activity.class);
                // This activity is finished before Background_Activity opens. The other image taps
                // below keep it on the back stack, and since its images are only read in onCreate,
                // they are not refreshed on return.
                finish();
                startActivity(i);
            }
        });
         imgSetName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), name_activity.class);
                startActivity(i);

            }
        });
        imgSetPhoto1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), Photo1_Activity.class);
                startActivity(i);

            }
        });
        imgSetPhoto2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), Photo2_Activity.class);
                startActivity(i);

            }
        });
        imgDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), Date_Activity.class);
                startActivity(i);

            }
        });
    }

    /**
     * Shared by both photos and the background; the input must be Base64 of an encoded image.
     */
    public static Bitmap decodeBase64(String input) {
        // Base64.DEFAULT matches the encoder in Photo1_Activity. decodeByteArray returns null
        // when the bytes are not a decodable image.
        byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);
        return BitmapFactory
                .decodeByteArray(decodedByte, 0, decodedByte.length);
    }

    public void passMask(Bitmap mask) {
        // Scales the photo to exactly the mask's size with filtering off, so the aspect ratio can
        // change. For example, a 1200x800 photo with a 300x300 mask becomes 300x300 before
        // masking.
        Bitmap bmp1 = Bitmap.createScaledBitmap(decodeBase64(GetPhoto1), mask.getWidth(), mask.getHeight(), false);
        makeMaskImage(imgSetShape1, bmp1);
    }

    public void passMask2(Bitmap mask) {
        Bitmap bmp1 = Bitmap.createScaledBitmap(decodeBase64(GetPhoto2), mask.getWidth(), mask.getHeight(), false);
        makeMaskImage(imgSetShape2, bmp1);
    }

    /**
     * Draws the photo first, then the mask with DST_IN, which keeps the photo scaled by the mask's
     * alpha. Where mask alpha is 0 the output is transparent, at 255 the photo pixel is kept, and
     * at about 128 it is about half opaque. FIT_XY stretches the result to fill the view.
     */
    private Bitmap makeMaskImage(ImageView imageview, Bitmap bitmap) {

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

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setbackShape(Bitmap bitmap) {
        Drawable d = new BitmapDrawable(getResources(), bitmap);
        imgSetShape1.setBackground(d);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setbackShape2(Bitmap bitmap) {
        Drawable d = new BitmapDrawable(getResources(), bitmap);
        imgSetShape2.setBackground(d);
    }

    /**
     * Counts a connecting network as online, so the banner may be added before the connection is
     * complete.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }
    @Override
    public void onBackPressed() {

        // Back returns to Splash. FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing
        // Splash instance in the task.
        Intent i = new Intent(getApplicationContext(), Splash.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        finish();
        startActivity(i);
    }

}
