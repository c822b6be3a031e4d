/*
 * Builds the app's main screen: a toolbar with a custom status bar colour, an ad banner, a line
 * showing the quote count read from the database, and a two-page ViewPager whose tabs get custom
 * icon-and-title views that recolour on selection. When the device is online, the pager is lifted
 * above the banner. If the activity was started with the "isPopup" extra, a background task
 * fetches JSON from BelvetixUtils.WEB_URL and may show a dialog offering another app's download
 * link. Tapping the image view opens SettingActivity. The ad helper's interstitial flag is set
 * false in onCreate and true again on back press and destroy.
 */
package com.belvetix.valentinedayquotes;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.belvetix.valentinedayquotes.helper.DataBaseHelper;
import com.belvetix.valentinedayquotes.utils.AdMobUtils;
import com.belvetix.valentinedayquotes.utils.BelvetixUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

// This activity is used for showing the viewpager and tab
public class TabActivity extends AppCompatActivity implements View.OnClickListener  {
    TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * Created in setupViewPager; the custom-tab loop in onCreate reads it, so setupViewPager must
     * run before that loop.
     */
    ViewPagerAdapter pageAdapter;
    /**
     * Set in onCreate and used again in onBackPressed and onDestroy, which therefore depend on
     * onCreate having reached this assignment.
     */
    private AdMobUtils ad;
    DataBaseHelper helper;
    TextView collection_txt;
    ImageView imageview;
    RelativeLayout relad;
    AdView adview;

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
		setContentView(R.layout.activity_tab);
		Toolbar toolbar = (Toolbar) findViewById(R.id.htab_toolbar);
		setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);		
		setStatusBar("#FF5C85");
		adview=(AdView)findViewById(R.id.adView);
		collection_txt=(TextView)findViewById(R.id.textView3);
		imageview=(ImageView)findViewById(R.id.imageView3);
		relad=(RelativeLayout)findViewById(R.id.linearad);
		    // Find the view pager that will allow the user to swipe between fragments
	        tabLayout = (TabLayout) findViewById(R.id.htab_tabs);
	        viewPager = (ViewPager) findViewById(R.id.htab_viewpager);

			// Loade empty banner for fullscreen google ad
            ad = new AdMobUtils(TabActivity.this);
   			ad.loadBanner(R.id.adView);	  
   			ad.setInterstitialVisible(false);
   			helper = new DataBaseHelper (this);
			helper.createDatabase();
			helper.openDatabase();
			helper.closeDataBase();
			// Only the count is read after closeDataBase(), so getCount must not rely on the connection
			// opened just above staying open.
			int count=helper.getCount();
		    // For example, a count of 120 renders "Collections: " in white and "120 Quotes" in
		    // pink, followed by two line breaks.
		    collection_txt.setText(Html.fromHtml("<font color='#FFFFFF'>Collections: </font><font color='#FF6E93'>"+count+" Quotes</font><br><br>"));
		    setupViewPager(viewPager);
			tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.tab_selecter_indicator));
	        // setupWithViewPager builds one tab per adapter page, which is two here. Custom views
	        // are attached only after this call, in the loop below, so they land on the tabs it
	        // created.
	        tabLayout.setupWithViewPager(viewPager);
	        imageview.setOnClickListener(this);
		try {
			// Any exception in this block, such as a cast failure on the layout params, is only
			// printed, and the rest of onCreate still runs.
			CoordinatorLayout.LayoutParams lParams = (CoordinatorLayout.LayoutParams)viewPager.getLayoutParams();
			if (BelvetixUtils.isNetworkConnection(this)) {
				// setMargins works in pixels, so while online the pager keeps 110 px free at the
				// bottom for the banner; when offline the margin is reset to 0.
				lParams.bottomMargin=110;
				lParams.setMargins(0, 0, 0, 110);
				viewPager.setLayoutParams(lParams);
				// The promotional fetch runs only when both conditions hold: the device is online
				// and the launching intent carries "isPopup".
				if(getIntent().hasExtra("isPopup"))
				{
					//For show dialog downlad another app
					new HttpAsyncTask().execute();	
				}				
			} else {
				lParams.bottomMargin=0;
				lParams.setMargins(0, 0, 0, 0);
				viewPager.setLayoutParams(lParams);
			}			
		} catch (Exception e) {
			System.out.println("Error!!!!!"+e.getMessage());			
		}
		CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.htab_collapse_toolbar);
		collapsingToolbarLayout.setTitleEnabled(false);
		// getTabView(0) is drawn in the selected colours and the other positions in the unselected
		// ones, which matches the first tab being selected at start.
		for(int i = 0; i < tabLayout.getTabCount(); i++) {
			TabLayout.Tab tab = tabLayout.getTabAt(i);
			tab.setCustomView(pageAdapter.getTabView(i));
		}	    
		tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				viewPager.setCurrentItem(tab.getPosition());
				int tabIconColor = ContextCompat.getColor(TabActivity.this, R.color.icon_colour_selected);
				// getCustomView is non-null here only because the loop above gave every tab a
				// custom view from layout_tab.
				ImageView img=(ImageView)tab.getCustomView().findViewById(R.id.imageView_icon);
				img.setColorFilter(tabIconColor, PorterDuff.Mode.SRC_IN);
				TextView tv=(TextView)tab.getCustomView().findViewById(R.id.textView_txt);
				tv.setTextColor(Color.parseColor("#ffffff"));
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
				int tabIconColor = ContextCompat.getColor(TabActivity.this, R.color.icon_colour_unselected);
				ImageView img=(ImageView)tab.getCustomView().findViewById(R.id.imageView_icon);
				img.setColorFilter(tabIconColor, PorterDuff.Mode.SRC_IN);
				TextView tv=(TextView)tab.getCustomView().findViewById(R.id.textView_txt);
				tv.setTextColor(getResources().getColor(R.color.icon_colour_unselected));
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {
			}
		});		    
	}
    /**
     * doInBackground fills appName, app_desc and url on a worker thread. onPostExecute reads them
     * on the UI thread after the task finishes.
     */
    class HttpAsyncTask extends AsyncTask<String, Void, String> {
    	public String appName;
    	public String app_desc;
    	public String url;
    	@Override
    	protected String doInBackground(String... urls) {
    		StringBuilder result = new StringBuilder();
    		HttpClient client = new DefaultHttpClient();
    		// The urls parameter is ignored; the request always goes to BelvetixUtils.WEB_URL.
    		HttpGet request = new HttpGet(BelvetixUtils.WEB_URL);
    		HttpResponse response;
    		int statusCode;    		
    		try {
    			response = client.execute(request);    			
    			StatusLine statusLine = response.getStatusLine();
    			statusCode = statusLine.getStatusCode();
    			// Any status other than 200 skips parsing and falls through to return "", so no
    			// dialog is shown.
    			if (statusCode == 200) {
    				HttpEntity entity = response.getEntity();
    				InputStream inputStream = entity.getContent();

    				BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
    				String line;
    				while ((line = reader.readLine()) != null) {
    					result.append(line);
    				}
    				
    				JSONObject jObject = new JSONObject(result.toString());
    				// "message" is read before "error" is checked, so a reply without a "message"
    				// array throws even when error is nonzero. The catch then turns that into "".
    				JSONArray jArr = jObject.getJSONArray("message");
    				String error = jObject.getString("error");
    				if (error.equals("0"))
    				{
    					// Only the first element of "message" is used, and its "Advertisement"
    					// object must contain app_name, app_desc and url.
    					JSONObject json_data = jArr.getJSONObject(0);
    					JSONObject jobj=json_data.getJSONObject("Advertisement");
    					appName=jobj.getString("app_name");
    					System.out.println("App name:"+appName);
    					app_desc=jobj.getString("app_desc");
    					url=jobj.getString("url");    					
    				}
    				// For example, {"error":"0","message":[{"Advertisement":{...}}]} returns "0"
    				// with the three fields set. An error of "1" returns "1" and leaves them null.
    				return error;
    			}
    		} catch (Exception e) {
    			e.printStackTrace();
    			Log.e("TEst","no responce");    			
    		} finally {
    			// Closes the response stream and the connection on every path.
    			client.getConnectionManager().shutdown();
    		}
    		return "";
    	}

    		@Override
    		protected void onPostExecute(String result) {
    			// The dialog is built only for "0", the single case where doInBackground has
    			// filled appName, app_desc and url.
    			if (result.equals("0")) {
    				System.out.println("Result:"+result);
    				AlertDialog.Builder alertDialog = new AlertDialog.Builder(TabActivity.this);
    				// Because the dialog is not cancelable, back does not close it by default. The
    				// key listener set below makes back dismiss it instead.
    				alertDialog.setCancelable(false);
    				alertDialog.setTitle(appName);
    				alertDialog.setMessage(app_desc);
    				alertDialog.setPositiveButton("Download Now", new DialogInterface.OnClickListener()
    				{
    					@Override
    					public void onClick(DialogInterface dialog, int which) {

    						Intent rate = new Intent(Intent.ACTION_VIEW);
    						rate.setData(Uri.parse(url));
    						startActivity(rate);
    					}
    				});
    				alertDialog.setNegativeButton("Not Now!", new DialogInterface.OnClickListener() {
    					@Override
    					public void onClick(DialogInterface dialog, int which) {
    						dialog.cancel();
    					}
    				});

    				final AlertDialog dialog = alertDialog.create();
    				// Showing a dialog on an activity that is finishing would fail, because the
    				// task can complete after the user has left the screen.
    				if (!TabActivity.this.isFinishing()) {
    					dialog.show();
    				}	
    				dialog.setOnKeyListener(new DialogInterface.OnKeyListener(){
    					@Override
    					public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
    						if (keyCode == KeyEvent.KEYCODE_BACK) {
    							dialog.dismiss();
    						}
    						// Returning true consumes every key event while the dialog is focused,
    						// not only back.
    						return true;
    					}
    				});
    			}
    			
    		}
    	@Override
    	protected void onPreExecute() {
    		super.onPreExecute();
    	}
    	
    }
 
 
  /**
   * The order of addFrag calls sets page order: position 0 is the list of all quotes and position
   * 1 is the favourites.
   */
  private void setupViewPager(ViewPager viewPager) {
	pageAdapter = new ViewPagerAdapter(getSupportFragmentManager());
	ListFragment listFragment= new ListFragment();
	pageAdapter.addFrag(listFragment, "BROWSE ALL QUOTES");
	FavouriteFragment favouriteFragment=new FavouriteFragment();
	pageAdapter.addFrag(favouriteFragment, "FAVOURITE QUOTES");	
	viewPager.setAdapter(pageAdapter);
  }

   /**
    * Keeps fragments and titles in two parallel lists that share the same index. imageResId
    * supplies the icon for each position by that same index.
    */
   public class ViewPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> mFragmentList = new ArrayList<Fragment>();
    private final List<String> mFragmentTitleList = new ArrayList<String>();
    private int[] imageResId = {
        R.drawable.tab_recipes_icon,
        R.drawable.tab_heart_icon
    	};

    public ViewPagerAdapter(FragmentManager manager) {
        super(manager);
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        // This count is fixed at 2, so getItem, getTabView and imageResId only work once addFrag
        // has been called at least twice.
        return 2;
    }

    public void addFrag(Fragment fragment, String title) {
        mFragmentList.add(fragment);
        mFragmentTitleList.add(title);
    }

    public View getTabView(int position) {
        // The view is inflated with no parent, so TabLayout places it when it is set as the tab's
        // custom view.
        View v = LayoutInflater.from(TabActivity.this).inflate(R.layout.layout_tab, null);
        TextView tv = (TextView) v.findViewById(R.id.textView_txt);
        tv.setText(mFragmentTitleList.get(position));
        ImageView img = (ImageView) v.findViewById(R.id.imageView_icon);
        img.setImageResource(imageResId[position]);
         if(position==0)
         {
         	int tabIconColor = ContextCompat.getColor(TabActivity.this, R.color.icon_colour_selected);
         	img.setColorFilter(tabIconColor, PorterDuff.Mode.SRC_IN);
         	tv.setTextColor(Color.parseColor("#ffffff"));
         }
         else
         {
			int tabIconColor = ContextCompat.getColor(TabActivity.this, R.color.icon_colour_unselected);
			img.setColorFilter(tabIconColor, PorterDuff.Mode.SRC_IN);
			tv.setTextColor(getResources().getColor(R.color.icon_colour_unselected));
         }
        return v;
    }
  }	
    void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
    
    public class MyPagerAdapter extends FragmentPagerAdapter {

        final int PAGE_COUNT = 2;
        private String tabTitles[] = new String[] { "aaa", "asdas" };

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public Fragment getItem(int position) {
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

    }	    
	    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

	
	@Override
	public void onClick(View view) {
		// This listener is registered only on the image view, so any click it receives opens the
		// settings screen.
		Intent i= new Intent(TabActivity.this,SettingActivity.class);
		startActivity(i);		
	}

	// for different status bar color
	void setStatusBar(String color) {
		// setStatusBarColor requires API 21 or later. Earlier versions keep the theme's colour,
		// and Color.parseColor throws on a malformed string.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			// A status bar colour is drawn only when the window draws system bar backgrounds and
			// is not translucent, which is why both flags are changed first.
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(Color.parseColor(color));
		}
	}
	
	@Override
	public void onBackPressed () {
		// super.onBackPressed finishes the activity by default, and the interstitial flag is set
		// to true after that.
		super.onBackPressed();
		ad.setInterstitialVisible(true);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The interstitial flag is also set to true on destroy, which covers exits that do not go
		// through the back button.
		ad.setInterstitialVisible(true);
	}		
}
