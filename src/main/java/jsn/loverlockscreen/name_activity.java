/*
 * Lets the user set the lock-screen name: its text, whether it is shown, and its colour. Each
 * change is committed at once to the same preferences file that lock_activity reads, under the
 * keys text_send, text_name and color_name. onCreate loads the saved values, shows a banner ad
 * when a network is available and requests an interstitial, then wires three click handlers: a
 * dialog for the text, a toggle for the "1"/"0" flag, and a colour picker. Back returns to
 * MainActivity.
 */
package jsn.loverlockscreen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import yuku.ambilwarna.AmbilWarnaDialog;

public class name_activity extends Activity {

	ImageView imgSetName,imgEnable,imgSetColor,ivColor; 
	TextView tvName;
	EditText txtName;
	SharedPreferences sp;
	Dialog d;
	/**
	 * Starting colour of the picker; it becomes the last colour chosen in this session but is not
	 * loaded from preferences.
	 */
	int cl = Color.BLUE;
	int clr_name;
	/**
	 * Never changed, so the first-run check below always runs.
	 */
	int i = 0;
	String text_name,text_send;
	
	AlertDialog SelectFavDialog;
	
	SQLiteDatabase mDb;
	 Cursor mCursor;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_name_activity);
		
		imgSetName=findViewById(R.id.imgSetName);
		imgEnable=findViewById(R.id.imgEnable);
		imgSetColor=findViewById(R.id.imgSetColor);
		ivColor=findViewById(R.id.ivColor);
		tvName=findViewById(R.id.tvName);
		
		sp=getSharedPreferences(Glob.PackageName, MODE_PRIVATE);
		
		clr_name=sp.getInt("color_name", 0);
		text_name=sp.getString("text_name", "");
		text_send=sp.getString("text_send", "");
		
		// The banner is added only with a network; otherwise its container is hidden so it takes
		// no space.
		if(isOnline()) 
        {
         
		 AdView adView = new AdView(this);
			 adView.setAdSize(AdSize.SMART_BANNER);
			 adView.setAdUnitId(Glob.BANNER_AD_PUB_ID);

         RelativeLayout layout = findViewById(R.id.adView);
            layout.addView(adView);

		AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest); 
        }
        else 
        {
         findViewById(R.id.adView).setVisibility(View.GONE);
        }
        
        
        final InterstitialAd interstitialAd = new InterstitialAd(this);

        interstitialAd.setAdUnitId(Glob.AD_UNIT_ID);

        // Emulator requests are marked as test requests.
        AdRequest adRequest1 = new AdRequest.Builder()
        .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
        .addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE")
        .build();

        interstitialAd.loadAd(adRequest1);

        // loadAd is asynchronous, so the listener below shows the ad when it has loaded.
        if (interstitialAd.isLoaded()) 
        {
        	interstitialAd.show();
        } 
        
        interstitialAd.setAdListener(new AdListener() 
        {
    		
    		@Override
    		public void onAdLoaded() 
    		{
    			if(interstitialAd.isLoaded())
    			{
    				interstitialAd.show();  
    			}   			
    			
    		}

    		@Override
    		public void onAdFailedToLoad(int errorCode) 
    		{

    		 }
    	 
            });
        
        if(text_send.equals(""))
        {
        	tvName.setText("");
        }
        else
        {
        	tvName.setText(text_send);
        }
        
        // Same rule as lock_activity: 0 means no colour was chosen, shown as white.
        if(clr_name==0)
        {
        	ivColor.setBackgroundColor(Color.WHITE);
        }
        else
        {
        	ivColor.setBackgroundColor(clr_name);       		
        }
        
		if(i==0)
		{
			// On first run the empty flag is saved as "0", so the toggle and lock screen both see
			// the name as disabled.
			if(text_name.equals(""))
			{
				SharedPreferences.Editor edit=sp.edit();

				edit.putString("text_name","0");

				edit.commit();

				text_name=sp.getString("text_name", "");
			}
		}
		
			
		imgSetName.setOnClickListener(new OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				d=new Dialog(name_activity.this,android.R.style.Theme_Translucent);
				
				d.requestWindowFeature(Window.FEATURE_NO_TITLE);
				d.setCancelable(true);
				d.setContentView(R.layout.custom_dialog);
				
				d.setTitle("Enter Display Name");
				
				Button btnOk=d.findViewById(R.id.btnOk);
				Button btnCancel=d.findViewById(R.id.btnCancel);
				 txtName=d.findViewById(R.id.txtName);
				
				btnOk.setOnClickListener(new OnClickListener() 
				{					
					@SuppressLint("NewApi")
					@Override
					public void onClick(View v)
					{
						// Any text is saved, even an empty one, which leaves the lock-screen name
						// blank.
						String st=txtName.getText().toString();
						SharedPreferences.Editor edit=sp.edit();
						edit.putString("text_send", st);
						edit.commit();
						text_send=sp.getString("text_send", "");
						tvName.setText(text_send);
						d.dismiss();
					}
				});
				
			    btnCancel.setOnClickListener(new OnClickListener() 
			    {
					
					@Override
					public void onClick(View v) 
					{
						d.dismiss();
					}
				});
			    
			    d.show();
			}
		});
		
		imgEnable.setOnClickListener(new OnClickListener() 
		{
			
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v)
			{
				try 
				{
					// Flips "1" to "0" and any other value to "1"; enable is the on icon and
					// enable1 the off icon. Reading the value back keeps the field in step with
					// what is saved.
					if(text_name.equals("1"))
					{
						SharedPreferences.Editor edit= sp.edit();
						edit.putString("text_name","0");
						edit.commit(); 
						imgEnable.setBackgroundResource(R.drawable.enable1);
						
						text_name=sp.getString("text_name", "");
					}
					else
					{
										
						SharedPreferences.Editor edit= sp.edit();
						edit.putString("text_name","1");
						edit.commit(); 
						imgEnable.setBackgroundResource(R.drawable.enable);
						
						text_name=sp.getString("text_name", "");
					}
				} 
				catch (Exception e) 
				{
					
				}
			}
		});
		
		imgSetColor.setOnClickListener(new OnClickListener() 
		{
			
			@Override
			public void onClick(View v)
			{
				
				AmbilWarnaDialog dialog = new AmbilWarnaDialog(name_activity.this, cl,
						new AmbilWarnaDialog.OnAmbilWarnaListener() 
				{
									@Override
									public void onCancel(AmbilWarnaDialog dialog) 
									{
										// cancel was selected by the user
									}

									@Override
									public void onOk(AmbilWarnaDialog dialog, int color)
									{
										
										// The colour is stored as an ARGB int; if it equals 0 it
										// reads back as "no colour" and both screens show white.
										SharedPreferences.Editor edit= sp.edit();
										edit.putInt("color_name", color);
										edit.commit(); 
										
										clr_name=sp.getInt("color_name", 0);
										
										ivColor.setBackgroundColor(clr_name);
										cl=color;
									}
				});
				
				dialog.show();
			}
		});
		
		
		if(text_name.equals("1"))
		{
			imgEnable.setBackgroundResource(R.drawable.enable);
		}
		else
		{
			imgEnable.setBackgroundResource(R.drawable.enable1);
		}
	}	
	
		//Check internet connectivity
		
		public boolean isOnline() 
		{
		   ConnectivityManager cm=(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		   NetworkInfo netInfo = cm.getActiveNetworkInfo();
		   // Counts a connection that is still being set up as online.
		   if (netInfo != null && netInfo.isConnectedOrConnecting()) 
		   {
		           return true;
		   }
		   return false;
		}
		
		@Override
		public void onBackPressed()
		{
			Intent i = new Intent(super.getApplicationContext(),MainActivity.class);
			// CLEAR_TOP brings an existing MainActivity to the front and closes the activities
			// above it.
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			 finish();
	     	  startActivity(i);
		}
}
