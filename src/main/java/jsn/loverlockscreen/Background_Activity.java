/*
 * Shows the bundled background drawables as a grid of cropped thumbnails. A tap saves the tapped
 * drawable to shared preferences and returns to MainActivity. The adapter and the click handler
 * both index the same static array by grid position, so the image shown in a cell is the image
 * that cell stores. A tap and the back button both leave through openMain, but only a tap writes a
 * preference.
 */
package jsn.loverlockscreen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

/**
 * Picks the background from the bundled ones. It is stored as Base64 PNG under "GetBg", which
 * MainActivity and lock_activity decode.
 */
public class Background_Activity extends Activity {
    /**
     * Order matters: grid position n shows and stores backgrounds[n], so position 2 is b3, which
     * BackgroundTest relies on. The array length, 21, is also the adapter's count.
     */
    static final int[] backgrounds = {R.drawable.b1, R.drawable.b2, R.drawable.b3, R.drawable.b4,
            R.drawable.b5, R.drawable.b6, R.drawable.b7, R.drawable.b8, R.drawable.b9, R.drawable.b10,
            R.drawable.b11, R.drawable.b12, R.drawable.b13, R.drawable.b14, R.drawable.b15,
            R.drawable.b16, R.drawable.b17, R.drawable.b18, R.drawable.b19, R.drawable.b20,
            R.drawable.b21};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.background_activity);

        GridView gridView = findViewById(R.id.grid_view);
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return backgrounds.length;
            }

            @Override
            public Object getItem(int position) {
                return backgrounds[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the view the GridView hands back when there is one. The cast holds
                // because this adapter only ever creates ImageViews.
                ImageView imageView = convertView == null ? new ImageView(Background_Activity.this) : (ImageView) convertView;
                // The width fills the column and the height is fixed at 320 pixels, so with
                // CENTER_CROP every cell is the same height whatever the drawable's proportions.
                imageView.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 320));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageResource(backgrounds[position]);
                return imageView;
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The full drawable is decoded and encoded, not the thumbnail. commit writes
                // synchronously, so MainActivity, started right after, reads the new value.
                getSharedPreferences(Glob.PackageName, MODE_PRIVATE).edit().putString("GetBg",
                        Photo1_Activity.encodeTobase64(BitmapFactory.decodeResource(getResources(), backgrounds[position]))).commit();
                openMain();
            }
        });
    }

    /** MainActivity finished itself before opening this screen, so it is started again. */
    void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        openMain();
    }
}
