/*
 * Lets the user switch the lock screen's clock and date on or off and pick their colour, writing
 * each change to shared preferences at once. The getDateEnable field mirrors the stored string and
 * is flipped on each click, which keeps the button image and the preference in step. The colour
 * swatch is painted from the stored int at start and again after the picker's OK. Cancelling the
 * picker writes nothing.
 */
package jsn.loverlockscreen;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Settings for the lock screen's clock and date: "getDateEnable" ("1" shows them) and
 * "getDateColor", both read by lock_activity.
 */
public class Date_Activity extends Activity {
    ImageView imgDateEnable, imgSetColor, ivDateColor;
    SharedPreferences sp;
    String getDateEnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.date_activity);

        imgDateEnable = findViewById(R.id.imgDateEnable);
        imgSetColor = findViewById(R.id.imgSetColor);
        ivDateColor = findViewById(R.id.ivDateColor);

        sp = getSharedPreferences(Glob.PackageName, MODE_PRIVATE);
        // lock_activity uses the stored colour as it is, and 0 is transparent, so white is
        // stored until a colour is chosen.
        if (!sp.contains("getDateColor")) {
            sp.edit().putInt("getDateColor", Color.WHITE).commit();
        }
        ivDateColor.setBackgroundColor(sp.getInt("getDateColor", Color.WHITE));
        getDateEnable = sp.getString("getDateEnable", "");
        // The enable image stands for "1", and enable1 stands for any other value, including the
        // empty default. The click handler uses the same test.
        imgDateEnable.setBackgroundResource(getDateEnable.equals("1") ? R.drawable.enable : R.drawable.enable1);

        imgDateEnable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Anything but "1" counts as off, so a click on an unset value turns it on.
                getDateEnable = getDateEnable.equals("1") ? "0" : "1";
                sp.edit().putString("getDateEnable", getDateEnable).commit();
                imgDateEnable.setBackgroundResource(getDateEnable.equals("1") ? R.drawable.enable : R.drawable.enable1);
            }
        });
        imgSetColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the colour read from preferences rather than a field, so it
                // starts from the last colour confirmed with OK.
                new AmbilWarnaDialog(Date_Activity.this, sp.getInt("getDateColor", Color.WHITE),
                        new AmbilWarnaDialog.OnAmbilWarnaListener() {
                            @Override
                            public void onCancel(AmbilWarnaDialog dialog) {
                            }

                            @Override
                            public void onOk(AmbilWarnaDialog dialog, int color) {
                                sp.edit().putInt("getDateColor", color).commit();
                                ivDateColor.setBackgroundColor(color);
                            }
                        }).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent(getApplicationContext(), MainActivity.class);
        // CLEAR_TOP makes an existing MainActivity in the task come forward, with anything above
        // it removed, instead of a second one being stacked. This screen finishes either way.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        finish();
        startActivity(i);
    }
}
