/*
 * Shows one quote from the local database at a time and lets the user move to the next or previous
 * quote by arrow taps or horizontal swipes, mark it as a favourite, share it, or open settings.
 * The quote id and list selection arrive as intent extras in onCreate. Every move replaces
 * mPosition with an id from DataBaseHelper and then calls updateUI, which reloads the record and
 * works out the favourite icon and the enabled state of both arrows again. A static counter shared
 * by taps and swipes starts an interstitial load on every sixth move. On tablets, a seek bar sets
 * a text size kept in Constant.TEXT_SIZE.
 */
package com.belvetix.valentinedayquotes;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.belvetix.valentinedayquotes.helper.DataBaseHelper;
import com.belvetix.valentinedayquotes.interfaces.Extras;
import com.belvetix.valentinedayquotes.models.ItemDetails;
import com.belvetix.valentinedayquotes.utils.AdMobUtils;
import com.belvetix.valentinedayquotes.utils.Constant;
import com.belvetix.valentinedayquotes.utils.BelvetixUtils;

public class ItemDetailActivity extends AppCompatActivity implements
		View.OnClickListener {

	/**
	 * Static, so the step count survives across instances of this screen and is shared by taps and
	 * swipes in both directions; it is reset to 0 each time it reaches 6.
	 */
	public static int count = 0;
	/**
	 * Static view references, reassigned in each onCreate; MyGestureDetector reads next and
	 * previous to decide whether a swipe may move.
	 */
	public static ImageView next, previous, favourite, back_btn,setting_btn,share_img;
	private DataBaseHelper db;
	private TextView tvDesc, tvTitle;
	/**
	 * Set by updateUI from the loaded record before any click can reach onClick, so the favourite
	 * toggle never unboxes a null.
	 */
	private Boolean isFavourite;
	/**
	 * mPosition is the id of the shown record, mSelection is the list key passed to the helper's
	 * next and previous lookups, and mCount is the row count, read once in onCreate and compared
	 * with mPosition to disable the next arrow.
	 */
	private int mCount, mPosition, mSelection;
	Animation animation;
	SeekBar seekbar;
	LinearLayout linearlayout,mainlinear;
	RelativeLayout rel;
	AdView adview;
	private GestureDetector gestureDetector;
	/**
	 * Swipe limits in pixels of touch coordinates, and in pixels per second for velocity; see
	 * onFling.
	 */
	private static final int SWIPE_MIN_DISTANCE = 120;
    private static final int SWIPE_MAX_OFF_PATH = 250;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;	
    private AdMobUtils ad;
    NestedScrollView nestedscroller;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);
		overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);

		Toolbar toolbar = (Toolbar) findViewById(R.id.htab_toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);         
		setStatusBar("#FF5C85");

		back_btn=(ImageView) findViewById(R.id.imageView2);
		setting_btn=(ImageView) findViewById(R.id.imageView3);
		mainlinear=(LinearLayout) findViewById(R.id.mainlinear);
		nestedscroller=(NestedScrollView) findViewById(R.id.nestedscrollview);
		rel = (RelativeLayout) findViewById(R.id.adv_layout);
		adview = (AdView) findViewById(R.id.adView);
		ad = new AdMobUtils(this);
		ad.loadBanner(R.id.adView);
		
		// More bottom room is kept under the scroller when a connection exists and the banner is
		// shown: 112 dp against 80 dp, e.g. 224 px against 160 px at density 2. Any failure, such
		// as layout params of another type, is printed and the inflated layout is kept.
		try {
			CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) nestedscroller
					.getLayoutParams();
			if (BelvetixUtils.isNetworkConnection(this))
			{
				params.bottomMargin=dpToPx( 112);
				params.setMargins(0, 0, 0,dpToPx( 112));
				nestedscroller.setLayoutParams(params);
				adview.setVisibility(View.VISIBLE);
			}else{
				
				params.bottomMargin=dpToPx( 80);
				params.setMargins(0, 0, 0,dpToPx( 80));
				nestedscroller.setLayoutParams(params);
				adview.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			System.out.println("Error!!!!" + e.getMessage());
		}
		CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.htab_collapse_toolbar);
		collapsingToolbarLayout.setTitleEnabled(false);
		
		// Touches on the scroller go to the detector, whose onFling turns horizontal swipes into
		// next and previous moves.
		gestureDetector = new GestureDetector(new MyGestureDetector());
		nestedscroller.setOnTouchListener(new View.OnTouchListener() {

	            public boolean onTouch(View v, MotionEvent event) {
	                return gestureDetector.onTouchEvent(event);
	            }
	        });
		String id = getIntent().getStringExtra(Extras.DATA);
		// The id extra must be a numeric string; a missing or non-numeric value throws here
		// before any view is bound.
		mPosition = Integer.parseInt(id);
		// Falls back to the full list when no selection extra is given.
		mSelection = getIntent().getIntExtra(Extras.SELECTION, Extras.ALL_LIST);
		db = new DataBaseHelper(this);
		mCount = db.getCount();
		tvDesc = (TextView) findViewById(R.id.tvDesc);
		next = (ImageView) findViewById(R.id.ivNext);
		previous = (ImageView) findViewById(R.id.ivPrev);
		favourite = (ImageView) findViewById(R.id.ivFavorite);
		share_img = (ImageView) findViewById(R.id.ivShare);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		seekbar = (SeekBar) findViewById(R.id.seekBar1);
		linearlayout = (LinearLayout) findViewById(R.id.linearlayout);

		next.setOnClickListener(this);
		previous.setOnClickListener(this);
		favourite.setOnClickListener(this);
		share_img.setOnClickListener(this);
		back_btn.setOnClickListener(this);
		setting_btn.setOnClickListener(this);
		
		
		// Show the current item
		updateUI();

		// Text size control runs only on tablets, and a stored size under 20 is not applied at
		// start. The listener saves every progress value to the shared constant but resizes the
		// text only at 20 or more, e.g. progress 15 is saved while the view keeps its last size.
		if (new BelvetixUtils().isTablet(this)) {

			if (Constant.TEXT_SIZE != 0 && Constant.TEXT_SIZE >= 20) {
				tvDesc.setTextSize(Constant.TEXT_SIZE);
				seekbar.setProgress(Constant.TEXT_SIZE);
			}
			seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
											  boolean fromUser) {
					if (progress >= 20) {
						tvDesc.setTextSize(progress);
					}
					Constant.TEXT_SIZE = progress;

				}
			});

		}
	}
	public int dpToPx(int dp) {
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		// Scales by the logical density, as dp are defined; e.g. 80 dp at density 2 gives 160 px.
		int px = Math.round(dp * displayMetrics.density);
		return px;
	}

	/**
	 * Home starts a new TabActivity rather than finishing this one.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Take appropriate action for each action item click
		switch (item.getItemId()) {
			case android.R.id.home:
				startActivity(new Intent(this,TabActivity.class));
				return true;
		   case R.id.action_settings:
			startActivity(new Intent(this, SettingActivity.class));
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Sets the animation pair used for the transition away from this screen.
		overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {	      
		case R.id.imageView2:
			onBackPressed();
			break;
		case R.id.imageView3:
			startActivity(new Intent(this, SettingActivity.class));
			break;
		
		case R.id.ivFavorite:
			// Flips the local flag, the icon and the stored favourite flag together, passing the
			// id to the helper as a string.
			if (isFavourite) {
				// Remove From Favourite
				isFavourite = false;
				favourite.setBackgroundResource(R.drawable.ic_action_list_unfavourite);
				db.updateFavourite("" + mPosition, false);
			} else {
				isFavourite = true;
				favourite.setBackgroundResource(R.drawable.ic_action_list_favorite);
				db.updateFavourite("" + mPosition, true);
			}
			break;
		case R.id.ivPrev:
			animation = AnimationUtils.loadAnimation(this,R.anim.left_to_right);
			animation.setDuration(500);
			linearlayout.startAnimation(animation);
	
			mPosition = db.getPrevItemId(mSelection,mPosition);
			// On every sixth move, counted across both directions, the counter resets and the ad
			// helper is asked to load an interstitial; updateUI then works out the arrow state
			// again.
			count++;
			if (count == 6 ) 
			{
				previous.setEnabled(false);
				count = 0;
				ad.setInterstitialVisible(false);
				ad.loadInterstitial();		
	
			} 

			updateUI();
			break;
		case R.id.ivShare:			
			ItemDetails item=db.getRecordUsingid(String.valueOf(mPosition));			
			Intent share = new Intent(android.content.Intent.ACTION_SEND);
			share.setType("text/plain");
			share.putExtra(
					Intent.EXTRA_TEXT,
					"Express your love with - Romantic Valentine's Day Quotes! :- https://play.google.com/store/apps/details?id=com.belvetix.valentinedayquotes");
			share.putExtra(Intent.EXTRA_SUBJECT,
					"Check it out Valentine's Day Quotes App! ");
		
			// The shared text is the record's title, a line break, and its description.
			share.putExtra(Intent.EXTRA_TEXT,item.getTitle()+" \n "+item.getDescription());
			
			startActivity(Intent.createChooser(share, "Share with.."));
			
			break;
		case R.id.ivNext:
			animation = AnimationUtils.loadAnimation(this,R.anim.push_left_in);
			animation.setDuration(500);
			linearlayout.startAnimation(animation);

			mPosition = db.getNextItemId(mSelection,mPosition);
			count++;
			if (count == 6) 
			{
				next.setEnabled(false);
				count = 0;
				// Loading Interstitial ads
				ad.setInterstitialVisible(false);
				ad.loadInterstitial();				
			}
			
			updateUI();
			break;
		default:
			break;
		}
	}

	/**
	 * Reloads the record for mPosition and refreshes the text and favourite icon, then sets each
	 * arrow from fresh neighbour lookups. Next is disabled when mPosition equals mCount, or when
	 * the next id equals the current id or is 0; e.g. with 50 records, position 50 disables it.
	 * Previous is disabled on id 1, or when the previous id equals the current id or is 0.
	 */
	public void updateUI() {
		Log.e("My Data Selection = "+mSelection, "My Position="+mPosition+" Count="+mCount);
		ItemDetails model = db.getRecordUsingid("" + mPosition);
		tvDesc.setText(model.getDescription());
		tvTitle.setText(model.getDescription());
		if (model.isFavorite()) {
			favourite.setBackgroundResource(R.drawable.ic_action_list_favorite);
			isFavourite = true;
		} else {
			favourite.setBackgroundResource(R.drawable.ic_action_list_unfavourite);
			isFavourite = false;
		}
		
		int nextid=db.getNextItemId(mSelection,mPosition);
		int preid=db.getPrevItemId(mSelection,mPosition);
		
		Log.e("MyData ", "Current="+mPosition+" Next="+nextid+" Prev="+preid);
		
		if (mPosition == mCount || mPosition==nextid || nextid == 0) {	
			next.setBackgroundResource(R.drawable.next_icon);
			next.setEnabled(false);
		} 
		else 
		{
			next.setBackgroundResource(R.drawable.next_icon_active);
			next.setEnabled(true);
		}
		
		if (mPosition == 1 || mPosition==preid  || preid==0) 
		{
			previous.setBackgroundResource(R.drawable.prev_icon);
			previous.setEnabled(false);
		} 
		else 
		{
			previous.setBackgroundResource(R.drawable.prev_icon_active);
			previous.setEnabled(true);
		}

	}

	/**
	 * Colours the status bar only on Android 5.0 and later, where setStatusBarColor exists; for
	 * that, the translucent flag must be cleared and system bar drawing turned on.
	 * Color.parseColor throws on a malformed string.
	 */
	void setStatusBar(String c) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = this.getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(Color.parseColor(c));
		}
	}

	/**
	 * A fling becomes a move only when vertical drift is at most 250 px, horizontal travel is over
	 * 120 px and horizontal speed is over 200 px/s. E.g. a fling from x 400 to x 200 travels 200
	 * px and, if the next arrow is enabled, moves forward by the same steps as a tap; the mirror
	 * case moves back.
	 */
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
                return false;
            try {
                // right to left swipe
                if(e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                     if(next.isEnabled())
    				{
    					animation = AnimationUtils.loadAnimation(ItemDetailActivity.this,R.anim.push_left_in);
    					animation.setDuration(500);
    					linearlayout.startAnimation(animation);

    					mPosition = db.getNextItemId(mSelection,mPosition);
    					count++;
    					if (count == 6) 
    					{
    						next.setEnabled(false);
    						count = 0;
    						// Loading Interstitial ads
    						ad.setInterstitialVisible(false);
    						ad.loadInterstitial();				
    					}
    					
    					updateUI();
    					
    				}
                }  else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    if(previous. isEnabled())
    				{
    					animation = AnimationUtils.loadAnimation(ItemDetailActivity.this,R.anim.left_to_right);
    					animation.setDuration(500);
    					linearlayout.startAnimation(animation);
    			
    					mPosition = db.getPrevItemId(mSelection,mPosition);
    					count++;
    					if (count == 6 ) 
    					{
    						previous.setEnabled(false);
    						count = 0;
    						ad.setInterstitialVisible(false);
    						ad.loadInterstitial();		
    			
    					} 
    			
    					updateUI();
    				}
                }
            } catch (Exception e) {
            }
            // Any fling that passes the vertical check is reported as consumed, even when no move
            // took place.
            return true;
        }
    }

		@Override
	    public void onBackPressed() {
		    super.onBackPressed();
		    // Runs after the superclass has begun its back handling, so the ad helper is flagged
		    // as the screen closes.
		    ad.setInterstitialVisible(true);
		}
	@Override
    protected void onDestroy() 
	{
	    super.onDestroy();
	    ad.setInterstitialVisible(true);
	    // The helper is closed last, and db must not be used after this point.
	    db.close();
	 }
}
