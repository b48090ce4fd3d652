/*
 * Shows a custom lock screen built from values saved in shared preferences: two masked, framed and
 * rotating photos, a wallpaper, an optional display name, and an optional date with a clock that
 * ticks once a second. onCreate binds the views, then getPreferenceValue reads the preferences and
 * fills every view from them. A battery broadcast receiver keeps the charge text current while the
 * activity is in the foreground, and onResume refreshes the missed-call icon. Photos and wallpaper
 * are stored as Base64 PNG strings and turned back into bitmaps by decodeBase64. Sliding the
 * unlock button finishes the activity and starts LockScreenService.
 */
package jsn.loverlockscreen;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import java.io.ByteArrayOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("NewApi")
public class lock_activity extends Activity 
{
	/**
	 * Static, so onCreate of each new instance overwrites them, and the clock thread and battery
	 * receiver write to whichever instance set them last.
	 */
	public static TextView txtNetwork,txtBattery,txtTime,txtTimeAmPm,txtDate,txtName;
	ImageView imgProfile,imgMissCall;
	ImageView imgPhoto1,imgPhoto2;
	/**
	 * Shared between getPreferenceValue and makeMaskImage: makeMaskImage reads this field rather
	 * than a parameter, so it must be assigned before passMask or passMask2 is called.
	 */
	Bitmap mask;
	Uri uri;
	ShimmerTextView tv;
	Shimmer shimmer;
	String GetBg,GetDateEnable,text_name,text_send,GetPhoto1,GetPhoto2,GetMask,shape,shape2;
	int GetDateColor,colorPos,clr_name;
	int i=0;
	RelativeLayout relativeLayout;
	Animation animRotate;
	/**
	 * Only set when the date is enabled, so it can still be null in onDestroy.
	 */
	Thread myThread;
	
	SharedPreferences sp;
	SharedPreferences.Editor myPrefsEdit;
	public static int misscallCount;
	Cursor cursor;
	@SuppressLint({ "SimpleDateFormat", "NewApi" })
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// Must come before setContentView; Android throws if a window feature is requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.lock_activity);
		
		txtNetwork=findViewById(R.id.txtNetwork);
		imgMissCall=findViewById(R.id.imgMissCall);
		txtBattery=findViewById(R.id.txtBattery);
		imgProfile=findViewById(R.id.txtProfile);
		txtTime=findViewById(R.id.txtTime);
		txtTimeAmPm=findViewById(R.id.txtTimeAMPM);
		txtDate=findViewById(R.id.txtDate);
		txtName=findViewById(R.id.txtName);
		imgPhoto1=findViewById(R.id.imgPhoto1);
		imgPhoto2=findViewById(R.id.imgPhoto2);
		
		relativeLayout=findViewById(R.id.relativeLayout);
		
		// Runs after all findViewById calls because it writes into every one of those views.
		getPreferenceValue();
		
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the last known level
		// at once instead of waiting for the next change.
		registerReceiver(this.mBatInfoReceiver,new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		
		SlideButton sb=findViewById(R.id.unlockButton);
		sb.setSlideButtonListener(new SlideButton.SlideButtonListener() 
		{	
			@Override
			public void handleSlide() 
			{				
				// Finishing first removes the lock screen from the task before the service is
				// started again.
				finish();
				 startService(new Intent(lock_activity.this,LockScreenService.class));
			}
		});
	}	
	

	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		// Stops the clock thread, which would otherwise keep writing to the next lock screen's
		// static views.
		if (myThread != null) myThread.interrupt();
		
	}
	
	/**
	 * Left empty so the back key cannot close the lock screen; only the slide button leaves it.
	 */
	@Override
	public void onBackPressed() 
	{
		
	}
	
	
	//method convert bitmap to string
		
	public static String encodeTobase64(Bitmap image)
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value of 100 has no effect; the PNG bytes are what
		// decodeBase64 later reads back.
		image.compress(Bitmap.CompressFormat.PNG, 100, baos);

		String imageEncoded = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
		Log.d("Image Log:", imageEncoded);
		return imageEncoded;
	}
	
	/*
	 * method convert string to bitmap
	 * param String input : base64 string
	 */
	public static Bitmap decodeBase64(String input) 
	{
		// BitmapFactory returns null when the decoded bytes are not an image it can read, and
		// Base64.decode throws on text that is not valid Base64.
		byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
	}
	
	private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context ctxt, Intent intent)
		{
			// The raw level extra is shown as a percentage; the scale extra is not read, and 0 is
			// used when the level is absent.
			int level = intent.getIntExtra("level", 0);
			txtBattery.setText(String.valueOf(level)+"%");
		}
	};


	public void getPreferenceValue()
	{
		
				// The same preferences file that name_activity writes the name, flag and colour
				// into.
				sp=getSharedPreferences(Glob.PackageName, MODE_PRIVATE);
				clr_name=sp.getInt("color_name", 0);
				text_name=sp.getString("text_name", "");
				text_send=sp.getString("text_send", "");
				GetBg=sp.getString("GetBg","");
				GetDateEnable=sp.getString("getDateEnable", "");
				GetDateColor=sp.getInt("getDateColor", 0);
				GetPhoto1=sp.getString("GetPhoto1", "");
				shape=sp.getString("shape", "");
				// Shape values "1" to "4" each pick a matching mask and frame; any other value
				// leaves the first photo as the layout defines it. The mask field is set before
				// passMask because makeMaskImage reads it.
				if(shape.equals("1"))
				{
					mask=BitmapFactory.decodeResource(getResources(), R.drawable.mask_1);
					passMask(mask);
					setbackShape(BitmapFactory.decodeResource(getResources(), R.drawable.frame1));
				}
				else if(shape.equals("2"))
				{
					mask=BitmapFactory.decodeResource(getResources(), R.drawable.mask_2);
					passMask(mask);
					setbackShape(BitmapFactory.decodeResource(getResources(), R.drawable.frame2));
				}
				else if(shape.equals("3"))
				{
					mask=BitmapFactory.decodeResource(getResources(), R.drawable.mask_3);
					passMask(mask);
					setbackShape(BitmapFactory.decodeResource(getResources(), R.drawable.frame3));
				}
				else if(shape.equals("4"))
				{
					mask=BitmapFactory.decodeResource(getResources(), R.drawable.mask_4);
					passMask(mask);
					setbackShape(BitmapFactory.decodeResource(getResources(), R.drawable.frame4));
				}
				GetPhoto2=sp.getString("GetPhoto2", "");
				// Same choice for the second photo; this overwrites the mask field, so from here
				// on it holds the second photo's mask.
				shape2=sp.getString("shape2", "");
				if(shape2.equals("1"))
				{
					mask=BitmapFactory.decodeResource(getResources(), R.drawable.mask_1);
					passMask2(mask);
					setbackShape2(BitmapFactory.decodeResource(getResources(), R.drawable.frame1));
				}
				else if(shape2.equals("2"))
				{
					mask=BitmapFactory.decodeResource(getResources(), R.drawable.mask_2);
					passMask2(mask);
					setbackShape2(BitmapFactory.decodeResource(getResources(), R.drawable.frame2));
				}
				else if(shape2.equals("3"))
				{
					mask=BitmapFactory.decodeResource(getResources(), R.drawable.mask_3);
					passMask2(mask);
					setbackShape2(BitmapFactory.decodeResource(getResources(), R.drawable.frame3));
				}
				else if(shape2.equals("4"))
				{
					mask=BitmapFactory.decodeResource(getResources(), R.drawable.mask_4);
					passMask2(mask);
					setbackShape2(BitmapFactory.decodeResource(getResources(), R.drawable.frame4));
				}
				
				TelephonyManager telephonymanager;
				telephonymanager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				
				txtNetwork.setText(telephonymanager.getNetworkOperatorName().toString());
				
				
				//Ringer Mode 
			
				AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE); 

				// With no default branch, a ringer mode other than these three leaves the profile
				// icon unchanged.
				switch (am.getRingerMode()) 
				{
				    case AudioManager.RINGER_MODE_NORMAL:
				    	
				    	Drawable mode=new BitmapDrawable(getResources(),BitmapFactory.decodeResource(getResources(), R.drawable.ringer1));
				    	imgProfile.setBackground(mode);
				        Log.i("MyApp","Normal mode");

				        break;

				    case AudioManager.RINGER_MODE_SILENT:
				    	
				    	Drawable smode=new BitmapDrawable(getResources(),BitmapFactory.decodeResource(getResources(), R.drawable.silent));
				    	imgProfile.setBackground(smode);
				        Log.i("MyApp","Silent mode");

				        break;

				    case AudioManager.RINGER_MODE_VIBRATE:
				    	
				    	Drawable vmode=new BitmapDrawable(getResources(),BitmapFactory.decodeResource(getResources(), R.drawable.vibration));
				    	imgProfile.setBackground(vmode);
				        Log.i("MyApp","Vibrate mode");

				        break;
				}
				
				// Miss call Enable or Disable
				
				cursor = getContentResolver().query(CallLog.Calls.CONTENT_URI, null, "type=3 AND new=1",    null, null );
    		 	cursor.moveToFirst();
    		 	misscallCount = cursor.getCount();    		 	
    		 	cursor.close();
    		 	// There is no else branch here because onResume, which follows onCreate, clears
    		 	// the icon when the count is zero.
    		 	if(misscallCount>=1)
    		 	{
    		 		imgMissCall.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.miss_call_alert1));
    		 	}
    		 	
    		 	
    		 	//Wallpaper set
    		 	
    		 	
    		 	if(GetBg.equals(""))
    		 	{
    		 		// An empty string means no wallpaper was saved, so the bundled background is
    		 		// used.
    		 		Drawable background=new BitmapDrawable(getResources(),BitmapFactory.decodeResource(getResources(), R.drawable.bg));
    	    		relativeLayout.setBackground(background);
    		 	}
    		 	else
    		 	{
    		 		Drawable background=new BitmapDrawable(getResources(),decodeBase64(GetBg));
        			relativeLayout.setBackground(background);
    		 	}
    		 	
    		 	
				
				//Set Name to TextView
				
				
				if(text_name.equals("1"))
		        {
					txtName.setText(text_send);
			       // 0 is the getInt default and means no colour was chosen, so white is shown.
			       if (clr_name==0)
	            	{
	            		clr_name=Color.WHITE;
	            		txtName.setTextColor(clr_name);
	            	}
            	  else
            	  {
            		txtName.setTextColor(clr_name);
            	   }
	            
	            Typeface tf = Typeface.createFromAsset(getAssets(), "plantc.ttf");
	    		txtName.setTypeface(tf, Typeface.NORMAL);
		        }
		       else
		       {
		    	   txtName.setText("");
		       }
		        
			 //Set Date,Day,,time
				
			   if(GetDateEnable.equals("1"))
			   {
			        Runnable runnable = new ClockRunner();
			  		myThread = new Thread(runnable);
			  		myThread.start();
			  		
			  		// Full weekday name, full month name and unpadded day of month. The date is
			  		// formatted once at creation and is not refreshed by the clock thread.
			  		DateFormat df = new SimpleDateFormat("EEEE, MMMM d");
		    	
			        String date = df.format(Calendar.getInstance().getTime());
			        txtDate.setText(date);
			        txtDate.setTextColor(GetDateColor);
			        
			        Typeface tf = Typeface.createFromAsset(getAssets(), "georgia.ttf");
			        txtDate.setTypeface(tf, Typeface.NORMAL);
			   }
			   else
			   {
				   txtTime.setText("");
			       txtTimeAmPm.setText("");
			   }
			   
			   //Profile Photo Rotate Animation
			   
			   animRotate= AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate);
			   // One Animation instance drives both photos, so they rotate in step.
			   imgPhoto1.startAnimation(animRotate);
			   imgPhoto2.startAnimation(animRotate);
	}
	
	//Updates the clock once a second
	class ClockRunner implements Runnable
  	{
  		@Override
  		public void run() 
  		{
  			// Sleep throws InterruptedException and clears the interrupt flag, so the catch sets
  			// the flag again to end the loop; any other exception is ignored and the loop keeps
  			// ticking.
  			while (!Thread.currentThread().isInterrupted()) 
  			{
  				try 
  				{
  					updateClock();
  					Thread.sleep(1000); // Pause of 1 Second
  				} 
  				catch (InterruptedException e) 
  				{
  					Thread.currentThread().interrupt();
  				}
  				catch (Exception e) 
  				{
  				}
  			}
  		}
  	}
  	
  	public void updateClock() 
  	{
  		// Views may only be changed on the UI thread, so each tick posts its update there. hh
  		// gives the 12-hour hour padded to two digits, and aa gives the AM/PM marker in the
  		// default locale.
  		runOnUiThread(new Runnable() 
  		{
  			@SuppressLint("SimpleDateFormat")
			public void run() 
  			{
  				try 
  				{
  					Date dt = new Date();
  					
  					SimpleDateFormat sdf = new SimpleDateFormat("hh:mm");
  					SimpleDateFormat sdf1 = new SimpleDateFormat("aa");
                    String time1 = sdf.format(dt);
  					
  					String time2 = sdf1.format(dt);
  					
  					txtTime.setText(time1);
  					txtTimeAmPm.setText(time2);
  					txtTime.setTextColor(GetDateColor);
  					txtTimeAmPm.setTextColor(GetDateColor);
  					// The typeface is loaded from assets again on every tick.
  					Typeface tf = Typeface.createFromAsset(getAssets(), "georgia.ttf");
  			        txtTime.setTypeface(tf);
  			        txtTimeAmPm.setTypeface(tf);
  					
  				} 
  				catch (Exception e) 
  				{
  				}
  			}
  		});
  	}
  	
	
	@Override
	protected void onResume() 
	{
		// Check all Missed calls and set Miss call image
		 cursor = getContentResolver().query(CallLog.Calls.CONTENT_URI, null, "type=3 AND new=1",    null, null );
 		 cursor.moveToFirst();
 		 misscallCount = cursor.getCount();    		 	
 		 cursor.close();
 		  if(misscallCount>=1)
 		  {
 		   imgMissCall.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.miss_call_alert1));
 		  }
 		  else
 		  {
 		   imgMissCall.setImageDrawable(null);
 		  }
		
		// Registered again here because onPause unregisters it.
		registerReceiver(this.mBatInfoReceiver,new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		super.onResume();
	}
	
	@Override
	protected void onPause() 
	{
		// Lets go of the battery receiver, registered by onCreate and onResume; onResume
		// registers it again.
		unregisterReceiver(this.mBatInfoReceiver);
		super.onPause();
	}
	
	 //Set Border Profile Photo
	
	public void passMask(Bitmap mask)
	{
		// Scales the photo to the mask's exact size without filtering so the two overlay pixel for
		// pixel; a 300x300 mask turns any photo into 300x300. The bitmap returned by makeMaskImage
		// is not used.
		Bitmap bmp1 = Bitmap.createScaledBitmap(decodeBase64(GetPhoto1), mask.getWidth(), mask.getHeight(), false);
		
	  	makeMaskImage(imgPhoto1, bmp1);
	}
	
	public void passMask2(Bitmap mask)
	{	
		Bitmap bmp1 = Bitmap.createScaledBitmap(decodeBase64(GetPhoto2), mask.getWidth(), mask.getHeight(), false);
		
	  	makeMaskImage(imgPhoto2,bmp1);
	}
	 
	
	  /**
	   * DST_IN keeps the photo only where the mask is opaque, multiplying the photo's alpha by the
	   * mask's alpha, so the mask's shape cuts out the photo. The result is sized to the mask
	   * field, not to the bitmap passed in.
	   */
	  private Bitmap makeMaskImage(ImageView imageview, Bitmap bitmap) 
	  {
	    Bitmap bitmap1 = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
	    
	    Canvas canvas = new Canvas(bitmap1);
	    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	    
	    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
	    
	    canvas.drawBitmap(bitmap,0, 0, null);
	    canvas.drawBitmap(mask,0, 0, paint);
	    paint.setXfermode(null);
	 
	    imageview.setImageBitmap(bitmap1);
	    imageview.setScaleType(ImageView.ScaleType.FIT_XY);
	    
	    return bitmap1;
	  }
	  
	  //Set Border Profile Photo
	  
	  @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	  public void setbackShape(Bitmap bitmap)
	  {
		  // The frame goes in the view's background, so it is drawn behind the masked photo, which
		  // is the view's image.
		  Drawable d =  new BitmapDrawable(getResources(),bitmap);
		  imgPhoto1.setBackground(d);
	  }
	  
	  /**
	   * Same as setbackShape but for the second photo's view.
	   */
	  @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	  public void setbackShape2(Bitmap bitmap)
	  {
		  Drawable d =  new BitmapDrawable(getResources(),bitmap);
		  imgPhoto2.setBackground(d);
	  }
}
