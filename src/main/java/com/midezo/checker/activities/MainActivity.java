/*
 * Shows the latest temperature, humidity and pressure reading, fetched over a Messenger from
 * NotificationService, and restyles the screen to match. onStart binds the service, and once it is
 * connected requests go out with mServiceResponseHandler as replyTo, on connect, on resume, on
 * each clockwise turn and on touch release. Replies reach updateDisplayInfo, which redraws only
 * the fields that differ from lastReading. Temperature changes crossfade the background colour
 * and, on a new level, replace the floating animation items. onStop tells the service the activity
 * is leaving and asks BootService to refresh the widgets.
 */
package com.midezo.checker.activities;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.databinding.DataBindingUtil;

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.midezo.checker.AppSettings;
import com.midezo.checker.GPSTracker;
import com.midezo.checker.animation.PathAnimationHelperView;
import com.midezo.checker.db.Reading;
import com.midezo.checker.intouch.R;
import com.midezo.checker.service.BootService;
import com.midezo.checker.service.NotificationService;
import com.midezo.checker.util.AdManager;
import com.midezo.checker.util.BitmapUtils;
import com.midezo.checker.util.DecimalParts;
import com.midezo.checker.util.TypefaceHelper;

import sensor.db.ReadingDatabase;
import app.binding.ActivityMainBinding;
import app.weather.AnimationPathBuilder;
import motion.FloatingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
public class MainActivity extends BaseActivity {
	
	/**
	 * The host comes from the system property weather.host when set, otherwise the default given
	 * here; the string is built once at class load.
	 */
	public static String NET_WEATHER="http://"+System.getProperty("weather.host","api.openweathermap.org")+"/data/2.5/weather?lat="+"XX"+"&lon="+"YY"+"&APPID="+"YOUR_OPENWEATHERMAP_APP_ID"+"&units="+"ZZ";
	
	/**
	 * Ascending Celsius thresholds for getColorForTemperature; index 0 is the coldest boundary and
	 * index 5 the hottest.
	 */
	public static final double[] STEPS_C={-10,0,6,14,23,28};
    /**
     * Converted element by element, so STEPS_F[i] always matches STEPS_C[i];
     * getColorForTemperature uses this array when tempUnit is 102.
     */
    public static final double[] STEPS_F={AppSettings.celsiusToFahrenheit(STEPS_C[0]),AppSettings.celsiusToFahrenheit(STEPS_C[1]),AppSettings.celsiusToFahrenheit(STEPS_C[2]),AppSettings.celsiusToFahrenheit(STEPS_C[3]),AppSettings.celsiusToFahrenheit(STEPS_C[4]),AppSettings.celsiusToFahrenheit(STEPS_C[5])};
    /**
     * Keyed by the exact Celsius threshold values; the two coldest share 4 and the value drops by
     * one per step up to 0 at the hottest.
     */
    public static final Map<Double, Integer> TEMP_HUES=new HashMap<Double, Integer>();
    static{
    	TEMP_HUES.put(STEPS_C[0],4);
    	TEMP_HUES.put(STEPS_C[1], 4);
    	TEMP_HUES.put(STEPS_C[2], 3);
    	TEMP_HUES.put(STEPS_C[3], 2);
    	TEMP_HUES.put(STEPS_C[4], 1);
    	TEMP_HUES.put(STEPS_C[5], 0);
    }
	
	public static final String THERMO_URL="http://203.0.113.35/thermo/poke.php";
	
    private AdView adView;
	boolean appExitAd=true;
	boolean configurationChanged=false;
	View rotator;
	TextView temperature;
	TextView tempDecimals;
	TextView humidity;
	TextView pressure;
	View root;
	View topBg;
	View bottomBg;
	TextView unitsTxt;
	TextView pressUnitsTxt;
	View infoPanel;
	int currentBg=R.drawable.bg_offline;
	/**
	 * switchBackground compares against this colour, so starting at gray means a first gray
	 * reading causes no crossfade.
	 */
	int currentBgColor=Color.GRAY;
	AlertDialog dialog;
	Handler handler=new Handler();
	ReadingDatabase db;
	boolean hasHumidSensor=false;
	boolean hasPressSensor=false;
	boolean hasTempSensor=false;
	/**
	 * Holds the last values drawn; updateDisplayInfo redraws only fields that differ from it.
	 */
	Reading lastReading=new Reading();
	boolean mBound;
	/**
	 * On connect the Messenger is stored and a reading is requested at once, which makes up for
	 * requests dropped while unbound.
	 */
	private ServiceConnection mConnection=new ServiceConnection(){
		public void onServiceConnected(ComponentName className,IBinder service){
			mService=new Messenger(service);
			mBound=true;
			refreshReading(MainActivity.this);
		}
		public void onServiceDisconnected(ComponentName className){
			mService=null;
			mBound=false;
		}
	};
	Messenger mService=null;
	/**
	 * Runs on the Looper of the thread that created the activity; messages whose obj is not a
	 * Reading are only logged.
	 */
	Handler mServiceResponseHandler=new Handler(){
		public void handleMessage(Message msg){
			Log.d("LAST READING", " received lastReading info "+msg.obj);
			if(msg.obj!=null&&msg.obj instanceof Reading){
				updateDisplayInfo((Reading)msg.obj);
			}
		}
	};
	int offset=0;
	AppSettings prefs=null;
	public int pressUnit=103;
	boolean showingChart=false;
	/**
	 * Last displayed temperature, already converted and offset; Integer.MIN_VALUE means nothing
	 * has been shown yet.
	 */
	double temp=Integer.MIN_VALUE;
	/**
	 * 101 selects Celsius and 102 Fahrenheit in the code below; onCreate overwrites it from prefs.
	 */
	public int tempUnit=101;
	private ActivityMainBinding mBinding;
	
	
	
	/**
	 * Converts the screen width from pixels to dp for the adaptive banner; for example 1080 px at
	 * density 3.0 gives a width of 360.
	 */
	private AdSize getAdSize() {
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;

		int adWidth = (int) (widthPixels / density);

		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);

	}
	
	private void getReadingInfo() {
		// Devices with an ambient temperature sensor ask for the stats update, others for the
		// plain update.
		getReadingInfo(hasTempSensor?NotificationService.ACTIVITY_STATS_UPDATE_FLAG:NotificationService.ACTIVITY_UPDATE_FLAG);
	}

	private void getReadingInfo(int flag) {
		// Resetting lastReading makes updateDisplayInfo redraw any field of the reply that differs
		// from a new Reading.
		lastReading=new Reading();
		Message msg=Message.obtain(null, flag, 0, 0);
		// When not bound the request is dropped and onServiceConnected sends one later; replyTo
		// routes the answer to mServiceResponseHandler.
		if (mBound&&msg!=null) {
			msg.replyTo=new Messenger(mServiceResponseHandler);
			try{
				mService.send(msg);
			}catch (RemoteException e){
				e.printStackTrace();
			}
		}
	}
	
    private void loadBanner() {
    	AdRequest adRequest = new AdRequest.Builder().build();
        // The size is set before loadAd, from the current width and orientation.
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }
	
    /**
     * Reading.READING_ERR and Integer.MIN_VALUE mean "no value" and give gray. Otherwise the thresholds follow
     * the current unit and comparisons are strict. At 10°C the result is neutral, at exactly 14 it
     * is hot1, and above 28 it is hot3.
     */
    public int getColorForTemperature(double temp){
    	if(temp==Reading.READING_ERR||temp==Integer.MIN_VALUE){
    		return Color.GRAY;
    	}else{
    		int ret=R.color.hot3;
    		double[] compVals=STEPS_C;
    		if(tempUnit==102){
    			compVals=STEPS_F;
    		}
    		// Each check below may overwrite the previous one, so the lowest threshold the value
    		// lies under wins; for example -5°C passes the checks against 28, 23, 14, 6 and 0 and
    		// ends as cold2.
    		if(temp<compVals[5]){
    			ret=R.color.hot2;
    		}
    		if(temp<compVals[4]){
    			ret=R.color.hot1;
    		}
    		if(temp<compVals[3]){
    			ret=R.color.neutral;
    		}
    		if(temp<compVals[2]){
    			ret=R.color.cold1;
    		}
    		if(temp<compVals[1]){
    			ret=R.color.cold2;
    		}
    		if(temp<compVals[0]){
    			ret=R.color.cold3;
    		}
    		// The resource id is resolved to a colour int here; only the gray case returns a
    		// colour directly.
    		return getResources().getColor(ret);
    	}
    	
    }
    
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);
		configurationChanged=true;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate( savedInstanceState);
		List<Sensor> sensorList;
		SensorManager sensorManager;
		sensorManager=(SensorManager)getSystemService(Context.SENSOR_SERVICE);
		sensorList=sensorManager.getSensorList(Sensor.TYPE_ALL);
		// Any sensor of a type sets its flag; the flags later choose the request type and decide
		// whether onResume checks location.
		for(Sensor current:sensorList){
			if(current.getType()==Sensor.TYPE_AMBIENT_TEMPERATURE){
				hasTempSensor=true;
			}
			if(current.getType()==Sensor.TYPE_PRESSURE){
				hasPressSensor=true;
			}
			if(current.getType()==Sensor.TYPE_RELATIVE_HUMIDITY){
				hasHumidSensor=true;
			}
		}
		// Window features are requested before the content view is set, as Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		mBinding = DataBindingUtil.setContentView(this, R.layout.activity_main);
		adView=new AdView(this);
		adView.setAdUnitId(getString(R.string.banner_id));
		// The banner goes inside the container from the binding, and loadBanner then sizes it to
		// the screen.
		mBinding.adLayout.adLayout.addView(adView);
		loadBanner();
		mBinding.backButton.setOnClickListener(view -> onBackPressed());
		// A failed banner is hidden and the native banner slot is shown and filled instead; a
		// loaded banner hides that slot again.
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(LoadAdError adError) {
				super.onAdFailedToLoad(adError);
				getAdView(MainActivity.this).setVisibility(View.GONE);
				findViewById(R.id.native_banner_ad).setVisibility(View.VISIBLE);
				AdManager.getInstance(MainActivity.this).loadNativeBannerAd(MainActivity.this, (NativeAdLayout) findViewById(R.id.native_banner_ad));

			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				getAdView(MainActivity.this).setVisibility(View.VISIBLE);
				findViewById(R.id.native_banner_ad).setVisibility(View.GONE);

			}
		});
        setFonts();
		
		// This listener replaces the one set on backButton above, so a click finishes the
		// activity.
		mBinding.backButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				finish();
			}
		});
		rotator=findViewById(R.id.rotator);
		temperature=findViewById(R.id.temperature);
		tempDecimals=findViewById(R.id.temp_decimals);
		pressure=findViewById(R.id.pressure);
		humidity=findViewById(R.id.humidity);
		root=findViewById(R.id.root);
		topBg=findViewById(R.id.bgTop);
		bottomBg=findViewById(R.id.bgBottom);
		unitsTxt=findViewById(R.id.units);
		pressUnitsTxt=findViewById(R.id.pressure_unit_txt);
		infoPanel=findViewById(R.id.info);
		
		db=new ReadingDatabase(this);
		
		// Settings are shared through BootService; whichever side needs them first creates and
		// stores the instance.
		prefs=BootService.getPrefs();
		if(prefs==null){
			prefs=new AppSettings(this);
			BootService.setPrefs(prefs);
		}
		// Offset and units are read once here; setTemperature and setPressure use these copies.
		offset=prefs.getOffset();
		tempUnit=prefs.getUnits();
		pressUnit=prefs.getPressUnits();
		// Only 101 and 102 set the label; any other value keeps the layout's text.
		if(tempUnit==102){
			unitsTxt.setText(getText(R.string.temp_f));
		}
		if(tempUnit==101){
			unitsTxt.setText(getText(R.string.temp_c));
		}
		temperature.setOnTouchListener(new View.OnTouchListener(){
			// Keeps a repeated ACTION_DOWN from restarting the counter-clockwise spin while a
			// press is in progress.
			private boolean touching=false;
			public boolean onTouch(View view, MotionEvent event){
				switch(event.getAction()){
					case MotionEvent.ACTION_DOWN:
						if(!touching){
							touching=true;
							startCcwRotation();
						}
						break;
					// Cancel and release both return to a single clockwise turn; only a real
					// release also asks for a new reading.
					case MotionEvent.ACTION_CANCEL:
						touching=false;
						stopCcwRotation();
						startRotation();
						break;
					case MotionEvent.ACTION_UP:
						touching=false;
						stopCcwRotation();
						startRotation();
						refreshReading(MainActivity.this);
						break;
				}
				// Returning true consumes the gesture so the later UP or CANCEL reach this
				// listener.
				return true;
			}
		});
		// startRotation uses rotator's width and height as the pivot, and these are zero until the
		// view has been laid out.
		handler.postDelayed(new Runnable(){
			@Override
			public void run(){
				startRotation();
			}
		},300);
		if(prefs.isNotifications()){
			startService(new Intent(this,BootService.class));
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	
	@Override
	public void onDestroy() {
		if (db != null)	db.close();
		if (adView != null) adView.destroy();
		super.onDestroy();
	}
	
	@Override
	public void onPause() {
		if (adView != null) adView.pause();
		super.onPause();
    }

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Location is checked only when at least one of the three sensors is missing, and
		// stopUsingGPS is called right after the check.
		if (!hasTempSensor || !hasHumidSensor || !hasPressSensor) {
			GPSTracker gpsTracker = new GPSTracker(this);
			if (!gpsTracker.canGetLocation()) gpsTracker.showSettingsAlert(this);
			gpsTracker.stopUsingGPS();
		}
		// On the first resume the binding from onStart may not be connected yet, so this request
		// can be dropped; onServiceConnected then sends one.
		getReadingInfo();
		if (adView != null) {
			adView.resume();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
	}

	@Override
	public void onStart() {
		super.onStart();
		// BIND_AUTO_CREATE creates NotificationService if needed; mConnection completes the
		// binding asynchronously.
		bindService(new Intent(this,NotificationService.class),mConnection,Context.BIND_AUTO_CREATE);
		// Cleared on each start, so onStop triggers the service and widget refresh unless
		// showingChart is set again before then.
		showingChart=false;
	}

	@Override
	public void onStop() {
	super.onStop();
	// The message goes out before unbindService, while mService is still usable. The binding made
	// in onStart is released even when the service never connected or has disconnected.
	if(mBound){
		Message msg=Message.obtain();
		if(msg!=null){
		    msg.what=NotificationService.ACTIVITY_UNBIND_FLAG;
			try{
				mService.send(msg);
			}catch(RemoteException e){
				e.printStackTrace();
			}
		}
	}
	unbindService(mConnection);
	mBound=false;
	
	if(!showingChart){//if not showing a chart, start the background service and refresh the widgets
		if(prefs.isNotifications()){
			startService(new Intent(this,BootService.class));
		}
		// The widget refresh is requested on every stop without a chart, even when notifications
		// are off.
		Intent intent=new Intent(this,BootService.class);
		intent.setAction("com.colortiger.thermo.ACTIVITY_UPDATE_WIDGETS");
		startService(intent);
	}
	// A dialog left showing would stay attached to the stopped activity, so it is dismissed and
	// dropped.
	if(dialog!=null && dialog.isShowing()){
		dialog.dismiss();
		dialog=null;
	}
}
	public void setFonts(){
		TypefaceHelper.applyFont(findViewById(R.id.root));
    }
	
	/**
	 * Humidity is shown as an integer with a small superscript percent sign, or -- when the
	 * reading is missing.
	 */
	public void setHumidity(final int humidityPercent){final Spanned ss=Html.fromHtml((humidityPercent!=Reading.READING_ERR&&humidityPercent!=Integer.MIN_VALUE?humidityPercent+"<sup><small><small>%</small></small></sup>":"--<sup><small><small>%</small></small></sup>"));
		// getAnimation reports only view animations started with startAnimation; while one is
		// active the text is set without a fade.
		if(humidity.getAnimation()==null||humidity.getAnimation().hasEnded()){
			// Fading 1 to 0 and reversing once back to 1 takes 1000 ms; the text is swapped in
			// onAnimationRepeat, while the view is invisible.
			final ObjectAnimator average2_alpha=ObjectAnimator.ofFloat(humidity,"alpha",new float[]{1.0F,0.0F});
			average2_alpha.setDuration(500);
			average2_alpha.setRepeatCount(1);
			average2_alpha.setRepeatMode(ValueAnimator.REVERSE);
			average2_alpha.addListener(new Animator.AnimatorListener(){
				@Override
				public void onAnimationCancel(Animator animation){
				}
				
				@Override
				public void onAnimationEnd(Animator animation){
				}
				@Override
				public void onAnimationRepeat(Animator animation){
					humidity.setText(ss);
				}
				@Override
				public void onAnimationStart(Animator animation){
				}
			});
			average2_alpha.start();
		}else{
			humidity.setText(ss);
		}
	}
	
	public void setPressure(double pressureValue){
		// The int cast serves only the missing-value checks; the scaled value keeps its fraction.
		int iP=(int)pressureValue;
		String s="--";
		if(iP!=Reading.READING_ERR&&iP!=Integer.MIN_VALUE){
			// The factor and number of decimals depend on the selected pressure unit; the fraction
			// is rendered as small superscript text.
			double scaledPressure=AppSettings.pressureFactor(pressUnit)*pressureValue;
			int decimals=AppSettings.pressureDecimals(pressUnit);
			DecimalParts pParts=new DecimalParts(scaledPressure,decimals,this);
			s=pParts.integerPart+pParts.decimalSeparator+"<sup><small><small>"+pParts.fractionPart+"</small></small></sup>";
		}
		final Spanned ssPres=Html.fromHtml(s);
		final String unitTxt=getString(AppSettings.pressureUnitLabel(pressUnit));
		if(pressure.getAnimation()==null||pressure.getAnimation().hasEnded()){
			//we need to animate
			final ObjectAnimator average2_alpha=ObjectAnimator.ofFloat(pressUnitsTxt,"alpha",new float[]{1.0F,0.0F});
			average2_alpha.setRepeatCount(1);
			average2_alpha.setRepeatMode(ValueAnimator.REVERSE);
			// Both animators reverse once, and the set's 500 ms applies to each child, so value
			// and unit label fade out and back in together over 1000 ms.
			final ObjectAnimator average_alpha=ObjectAnimator.ofFloat(pressure,"alpha",new float[]{1.0F,0.0F});
			average_alpha.setRepeatCount(1);
			average_alpha.setRepeatMode(ValueAnimator.REVERSE);
			
			average_alpha.addListener(new Animator.AnimatorListener(){
				@Override
				public void onAnimationCancel(Animator animation){
				}
				
				@Override
				public void onAnimationEnd(Animator animation){
				}
				@Override
				public void onAnimationRepeat(Animator animation){
					// Only the value animator carries a listener, and it updates label, text size
					// and value for both views at the midpoint.
					pressUnitsTxt.setText(unitTxt);
					pressure.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(AppSettings.pressureTextSize(pressUnit)));
					pressure.setText(ssPres);
					
				}
				@Override
				public void onAnimationStart(Animator animation){
				}
			});
			AnimatorSet animatorSet=new AnimatorSet();
			animatorSet.playTogether(average_alpha,average2_alpha);
			animatorSet.setDuration(500);
			animatorSet.start();
		}else{
			pressUnitsTxt.setText(unitTxt);
			pressure.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(AppSettings.pressureTextSize(pressUnit)));
			pressure.setText(ssPres);
		}
		
	}

	public void setTemperature(double temp){
		// Fahrenheit conversion happens before the offset is added, so the offset is in the
		// display unit; for example 21.5°C with offset -1 shows 20.5. Missing values pass through
		// unchanged.
		if(temp!=Reading.READING_ERR&&temp!=Integer.MIN_VALUE){
			if(tempUnit==102){
				temp=AppSettings.celsiusToFahrenheit(temp);
			}
			temp+=offset;
		}
		final double displayTemp=temp;
		final String unitTxt=getString((tempUnit==101?R.string.temp_c:R.string.temp_f));
		int color=Color.GRAY;//default

		// With the one-colour setting the chosen background colour is used for every value,
		// missing ones included.
		if(!prefs.isOneColor()){
			color=getColorForTemperature(displayTemp);
		}else{
			color=prefs.getBackgroundColor();
		}
		
		switchBackground(BitmapUtils.createSquareGradientDrawable(color,this),color);
		
		DecimalParts currentP=new DecimalParts(displayTemp,this);
		// this.temp still holds the previously displayed value, so oldP describes what is on
		// screen.
		DecimalParts oldP=new DecimalParts(this.temp,this);
		// The whole part always gets a degree sign; the decimals view gets separator and fraction
		// only when the fraction is non-zero, and is emptied otherwise.
		String integerS=displayTemp!=Reading.READING_ERR&&displayTemp!=Integer.MIN_VALUE?currentP.integerPart+"°":"--"+"°";
		String numberS=displayTemp!=Reading.READING_ERR&&displayTemp!=Integer.MIN_VALUE&&currentP.hasNonZeroFraction()?currentP.decimalSeparator+currentP.fractionPart:"";
		// String comparison of the parts decides which views change; a new whole part also forces
		// the decimals to be redrawn.
		boolean shouldChangeTens=!currentP.integerPart.equals(oldP.integerPart);
		boolean shouldChangeDecimals=shouldChangeTens||!currentP.fractionPart.equals(oldP.fractionPart);
		// Without a change in the whole part startMagic does not run, so the new value is kept now.
		if(!shouldChangeTens){
			this.temp=displayTemp;
		}
		// The unit label changes when its text differs from the label for tempUnit.
		boolean shouldChangeMeasureUnit=unitsTxt.getText()==null||!unitsTxt.getText().toString().equals(unitTxt);

		
		if(temperature.getAnimation()==null||temperature.getAnimation().hasEnded()){//we animate only if it's time
			final ObjectAnimator average2_alpha=ObjectAnimator.ofFloat(unitsTxt,"alpha",new float[]{1.0F,0.0F});
			average2_alpha.setRepeatCount(1);
			average2_alpha.setRepeatMode(ValueAnimator.REVERSE);
			final ObjectAnimator average_alpha=ObjectAnimator.ofFloat(temperature,"alpha",new float[]{1.0F,0.0F});
			average_alpha.setRepeatCount(1);
			average_alpha.setRepeatMode(ValueAnimator.REVERSE);
			final ObjectAnimator average_decimals_alpha=ObjectAnimator.ofFloat(tempDecimals,"alpha",new float[]{1.0F,0.0F});
			average_decimals_alpha.setRepeatCount(1);
			average_decimals_alpha.setRepeatMode(ValueAnimator.REVERSE);
			// Only the whole-part animator runs startMagic, and its end comes after the new value
			// has faded back in.
			average_alpha.addListener(new Animator.AnimatorListener(){
				@Override
				public void onAnimationCancel(Animator animation){}
				
				@Override
				public void onAnimationEnd(Animator animation){
					// startMagic compares this.temp with the new value, so the field is updated
					// only after it runs; swapping the two lines would hide every level change.
					startMagic(displayTemp);
					MainActivity.this.temp=displayTemp;
				}

				@Override
				public void onAnimationRepeat(Animator animation){
					unitsTxt.setText(unitTxt);
					temperature.setText(integerS);
					// Strings longer than three characters, such as -12° or 100°, lose the 20 dp
					// left padding while 21° keeps it; both keep 10 dp at the bottom.
					if(integerS.length()>3){
						temperature.setPadding(0,0,0,BitmapUtils.dpToPx(10,MainActivity.this));
					}else{
						temperature.setPadding(BitmapUtils.dpToPx(20,MainActivity.this),0,0,BitmapUtils.dpToPx(10,MainActivity.this));
					}
				}

				@Override
				public void onAnimationStart(Animator animation){}
			});
			average_decimals_alpha.addListener(new Animator.AnimatorListener(){
				@Override
				public void onAnimationCancel(Animator animation){}
				
				@Override
				public void onAnimationEnd(Animator animation){}

				@Override
				public void onAnimationRepeat(Animator animation){
					tempDecimals.setText(numberS);
				}
				
				@Override
				public void onAnimationStart(Animator animation){}
			});
			// Only views whose content changed fade; when nothing changed no animator set is
			// started.
			boolean shouldAnim=false;
			ArrayList<ObjectAnimator> set=new ArrayList<>();
			if(shouldChangeTens){
				set.add(average_alpha);
				shouldAnim=true;
			}
			if(shouldChangeDecimals){
				set.add(average_decimals_alpha);
				shouldAnim=true;
			}
			if(shouldChangeMeasureUnit){
				set.add(average2_alpha);
				shouldAnim=true;
			}
			
			if(shouldAnim&&set.size()>0){
				AnimatorSet animatorSet=new AnimatorSet();
				animatorSet.playTogether(set.toArray(new ObjectAnimator[set.size()]));
				// The set's duration applies to each child, so every chosen view fades out and in
				// over 1000 ms in step.
				animatorSet.setDuration(500);
				animatorSet.start();
			}
		}else{//an animation is still running: update the views directly
			if(shouldChangeMeasureUnit){
				unitsTxt.setText(unitTxt);
			}
			if(shouldChangeDecimals){
				tempDecimals.setText(numberS);
			}
			if(shouldChangeTens){
				temperature.setText(integerS);
				if(integerS.length()>3){
					temperature.setPadding(0,0,0,BitmapUtils.dpToPx(10,MainActivity.this));
				}else{
					temperature.setPadding(BitmapUtils.dpToPx(20,MainActivity.this),0,0,BitmapUtils.dpToPx(10,MainActivity.this));
				}
				// Same order as in the animated path: startMagic reads the old this.temp before it
				// is replaced.
				startMagic(displayTemp);
				this.temp=displayTemp;
			}
		}
		
	}

	public void startCcwRotation(){
		// One counter-clockwise turn every 4 s around the view centre, restarting until
		// stopCcwRotation clears it.
		RotateAnimation hand=new RotateAnimation(0,-360,(rotator.getWidth()/2),(rotator.getHeight()/2));// center of imageview
		hand.setRepeatMode(Animation.RESTART);
		hand.setRepeatCount(Animation.INFINITE);
		hand.setDuration(4000);
		hand.setFillAfter(true);
		hand.setInterpolator(new DecelerateInterpolator());
		rotator.startAnimation(hand);
	}
	
	public void startMagic(double newTemp){
		boolean fahrenheit=tempUnit==102;
		// Nothing happens unless AnimationPathBuilder reports a different level between the shown
		// and new temperatures in the current unit.
		if(AnimationPathBuilder.isDifferentLevel(this.temp, newTemp, fahrenheit)){
			RelativeLayout layout=findViewById(R.id.animation);
			PathAnimationHelperView helperView=findViewById(R.id.anim_helper);
			int[] coordinates=new int[2];
			helperView.getLocationOnScreen(coordinates);
			int viewX=coordinates[0];
			int viewY=coordinates[1];
			int viewW=helperView.getWidth();
			int viewH=helperView.getHeight();
			// Old paths are cleared before the new items add theirs, so the helper view holds only
			// paths of the current items.
			helperView.getPaths().clear();//remove all paths
			// Fades are posted and each view is removed only when its 500 ms fade ends, so no
			// child is removed while this loop walks them; items added below are not faded.
			for(int i=0;i<layout.getChildCount();i++){
				final View current=layout.getChildAt(i);
				if(current!=null){
					handler.post(new FadeOutRunnable(this,current,layout));
				}
			}
			
			int index=0;
			List<FloatingView> items=AnimationPathBuilder.createItems(this,tempUnit==102,newTemp,new Point(viewW,viewH),new Point(viewX,viewY));
			for(final FloatingView current:items){
				layout.addView(current.getView());
				helperView.getPaths().add(current.getPathAnimation().getPath());
				// Items start one second apart: the first at once, the second after 1000 ms, the
				// third after 2000 ms.
				handler.postDelayed(new Runnable(){
					public void run(){
						current.start();
					}
				},1000*index);
				index++;
			}
		}
	}
	
	public void startRotation(){
		// Any running spin is cancelled first so the new turn starts from 0.
		if(rotator.getAnimation()!=null&&!rotator.getAnimation().hasEnded()){
			rotator.getAnimation().cancel();
		}
		
		// A single clockwise turn over 4 s; fillAfter keeps the final angle after it ends.
		RotateAnimation hand=new RotateAnimation(0,360,(rotator.getWidth()/2),(rotator.getHeight()/2));// center of imageview
		hand.setDuration(4000);
		hand.setFillAfter(true);
		hand.setInterpolator(new DecelerateInterpolator());
		// Every clockwise turn also requests a fresh reading.
		getReadingInfo();
		rotator.startAnimation(hand);
	}
	
	public void stopCcwRotation(){
		rotator.clearAnimation();
	}
	
	public void switchBackground(final Drawable d,final int color){
		// bottomBg takes the new drawable and fades in while topBg fades out; at the end topBg
		// takes the same drawable. currentBgColor changes only then, so a call with the same
		// colour during the fade starts another crossfade.
		if(color!=currentBgColor){
			bottomBg.setBackgroundDrawable(d);
			ObjectAnimator topBgAlpha=ObjectAnimator.ofFloat(topBg,"alpha",new float[]{1.0F,0.0F});
			topBgAlpha.setDuration(500);
			topBgAlpha.addListener(new Animator.AnimatorListener(){
				
				@Override
				public void onAnimationCancel(Animator animation){
				}
				
				@Override
				public void onAnimationEnd(Animator animation){
					currentBgColor=color;
					topBg.setBackgroundDrawable(d);
				}
				
				@Override
				public void onAnimationRepeat(Animator animation){
				}
				
				@Override
				public void onAnimationStart(Animator animation){
					
				}
				
			});
			
			ObjectAnimator bottomBgAlpha=ObjectAnimator.ofFloat(bottomBg,"alpha",new float[]{0.0F,1.0F});
			bottomBgAlpha.setDuration(500);
			topBgAlpha.start();
			bottomBgAlpha.start();
		}
	}
	
	public void updateDisplayInfo(Reading reading){
		if(lastReading==null){
			lastReading=new Reading();
		}
		// Each field is compared with the last drawn reading and only changed ones are redrawn,
		// which also avoids restarting their fades.
		if(reading.getTemperature()!=lastReading.getTemperature()){
			setTemperature(reading.getTemperature());
		}
		if(reading.getHumidity()!=lastReading.getHumidity()){
			setHumidity(reading.getHumidity());
		}
		if(reading.getPressure()!=lastReading.getPressure()){
			setPressure(reading.getPressure());
		}
		lastReading=reading.getCopy();
	}
	
	/**
	 * Static helpers used from the anonymous service connection, touch listener and ad listener.
	 */
	static void refreshReading(MainActivity mainActivity) {
		mainActivity.getReadingInfo();
	}

	static AdView getAdView(MainActivity mainActivity) {
		return mainActivity.adView;
	}
}
