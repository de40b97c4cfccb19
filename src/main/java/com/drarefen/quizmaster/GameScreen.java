/*
 * Runs one quiz game screen: initGame reads a semicolon-separated question row from a text file
 * chosen by difficulty and language, the four option buttons check the tapped letter against the
 * stored answer, and a flash animation is followed by a next-question, win or loss popup. A row
 * pointer saved under the key LEVEL1 decides which row is read, while currentLevel counts correct
 * answers and indexes the prize list. The three lifelines go through a confirm panel and can each
 * be used once free and once more after a rewarded video. clickable turns input off while timers
 * and animations run, and every timer hands its view changes to runOnUiThread. Banner,
 * interstitial and rewarded ads are loaded in onCreate, and the interstitial is shown, if loaded,
 * before each finish() call here.
 */
package com.drarefen.quizmaster;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.drarefen.dbhelper.ReadGames;
import com.drarefen.helper.ReferenceWrapper;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements the rewarded-video callbacks and RewardInterface.showAdd, whose reward gives a used
 * lifeline back.
 */
public class GameScreen extends Activity implements RewardedVideoAdListener,RewardInterface{

	/**
	 * Row pointer into the question file, saved under LEVEL1 so that the next game goes on from a
	 * later row.
	 */
	private int level=0;
	/**
	 * Prize labels indexed by currentLevel; fifteen entries, while play ends at the fourteenth
	 * correct answer, whose handler also reads index 14.
	 */
	private String[] winAmount = {"INR 5000", "INR 10000", "INR 20000", "INR 40000",
			"INR 80000", "INR 160000", "INR 320000", "INR 640000","INR 1250000","INR 2500000","INR 5000000","INR10MILLION","INR 30 MILLION","INR 50 MILLION","INR 70 MILLION"};
	/**
	 * Correct option letter of the current question, taken from the sixth field of its row and
	 * compared ignoring case.
	 */
	private String answer;
	private TextView questionText;
	private Button aButton;
	private Button bButton;
	private Button cButton;
	private Button dButton;
	private RelativeLayout rightAnswer;
	/**
	 * Number of questions answered correctly in this game; picks the difficulty file and the prize
	 * label.
	 */
	private int currentLevel=0;
	private ReferenceWrapper referenceWrapper;
	private String language;
	private InterstitialAd interstitialAd;
	/**
	 * Set by the first back or exit press and cleared by a handler 3 seconds later; a second press
	 * while it is set leaves the screen.
	 */
	private boolean isExit;
	/**
	 * Current sound clip; each new clip stops and releases the previous one before a replacement
	 * is created, and onDestroy releases the last one.
	 */
	MediaPlayer mp;
	TextView amount_win;
	private RewardedVideoAd mRewardedVideoAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_screen);
		referenceWrapper = ReferenceWrapper.getRefrence(GameScreen.this);
		level=referenceWrapper.getIntRecordStore("LEVEL1");
		// If the stored value is exactly this number, it is replaced by a random row from 0 to 19.
		if(level==999999999){
			level=new Random().nextInt(20);
		}
		// The language extra becomes part of the question file name built in initGame.
		language=getIntent().getStringExtra("GAME_LANGUAGE");
		mp = MediaPlayer.create(GameScreen.this, R.raw.all_life_line);
		// screenInit must run before initGame, which writes to the option buttons that screenInit
		// looks up.
		screenInit();
		initGame();
		// rightAnswerPopup and loosePopup both set a listener on playagain1, and the later call
		// wins, so playagain1 ends up with looseListener while playagain2 keeps listener.
		rightAnswerPopup();
		loosePopup();
		lifeline();
		bottomAdd();
		interstitial();
		rewardedAd();
	}
	private void rewardedAd() {
		MobileAds.initialize(this, "YOUR_REWARDED_AD_UNIT_ID");
		// Use an activity context to get the rewarded video instance.
		mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
		mRewardedVideoAd.setRewardedVideoAdListener(this);
		loadRewardedVideoAd();

	}
	
	/**
	 * Requests the next rewarded video; runs at start and again from onRewardedVideoAdClosed, so
	 * showAdd can find a loaded ad.
	 */
	public void loadRewardedVideoAd() {
		mRewardedVideoAd.loadAd("YOUR_REWARDED_AD_UNIT_ID",
				new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID_1")
						.build());
		
	}
	private void interstitial() {
		interstitialAd=new InterstitialAd(this);
		interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        // Add a test device to show Test Ads
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID_2")
                .build();
        interstitialAd.loadAd(adRequest);
		
	}
	/**
	 * Adds a smart banner view to addLayout and requests an ad for it.
	 */
	private void bottomAdd() {
		LinearLayout homeAdd = (LinearLayout) findViewById(R.id.addLayout);

		AdView adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
		homeAdd.addView(adView);

		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("YOUR_TEST_DEVICE_ID_1").build();
		adView.loadAd(adRequest);

	}
	
	@Override
	public void onBackPressed() {
		// Two presses within 3 seconds are needed to leave; the first press only shows a toast.
		if(!isExit)
		{
			Toast.makeText(GameScreen.this, "Please press again to exit", Toast.LENGTH_LONG).show();
			isExit=true;
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					isExit=false;
				}
			}, 3000);
		}
		else
		{
			// The interstitial is shown only if it has finished loading; finish() runs either way.
			if(interstitialAd.isLoaded()){
				interstitialAd.show();
			}
			finish();
		}
	}

	/**
	 * Shared handler for next (hides the popup and loads the next question), playagain2 and
	 * btn_exit; playagain1 is wired here too, but loosePopup replaces that.
	 */
	OnClickListener listener=new OnClickListener()
	{

		@Override
		public void onClick(View v) {
			if(v.getId()==R.id.next)
			{
				rightAnswer.setVisibility(View.GONE);
				initGame();
			}
			else if(v.getId()==R.id.playagain1||v.getId()==R.id.playagain2){
				if(interstitialAd.isLoaded()){
					interstitialAd.show();
				}
				finish();
				
			}
			else if(v.getId()==R.id.btn_exit){
				// Same two-press rule as onBackPressed, with its own 3-second reset.
				if(!isExit)
				{
					Toast.makeText(GameScreen.this, "Please press again to exit", Toast.LENGTH_LONG).show();
					isExit=true;
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							isExit=false;
						}
					}, 3000);
				}
				else{
					if(interstitialAd.isLoaded()){
						interstitialAd.show();
					}
					finish();
				}
			}
		}
	};
	private void lifeline() {
		Button btn_phone_friend=(Button)findViewById(R.id.btn_phone_friend);
		Button btn_audience_poll=(Button)findViewById(R.id.btn_audience_poll);
		Button btn_fifty_fifty=(Button)findViewById(R.id.btn_fifty_fifty);
		Button btn_exit=(Button)findViewById(R.id.btn_exit);
		btn_exit.setOnClickListener(listener);
		btn_phone_friend.setOnClickListener(lifelineListener);
		btn_audience_poll.setOnClickListener(lifelineListener);
		btn_fifty_fifty.setOnClickListener(lifelineListener);
	}
	OnClickListener lifelineListener=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Sound plays when SOUND is 1 or was never stored (-1 default). The previous clip is
			// stopped if it is still playing, then released.
			int soundvol = ReferenceWrapper.getRefrence(GameScreen.this).getIntRecordStore("SOUND", -1);
			if(soundvol == 1||soundvol==-1){
				try{
					if(mp.isPlaying()){
						mp.stop();
					}
					mp.release();
					mp = MediaPlayer.create(GameScreen.this, R.raw.all_life_line);
					mp.start();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			
			
			if(v.getId()==R.id.btn_phone_friend){
				showConfirmDialog("Are you sure want to use Phone A friend",1);
			}
			else if(v.getId()==R.id.btn_fifty_fifty){
				showConfirmDialog("Are you sure want to use 50:50", 2);	
			}
			else if(v.getId()==R.id.btn_audience_poll){
				showConfirmDialog("Are you sure want to use Audience Poll", 3);
			}
		}
	};
	/**
	 * The number is kept in lifelineNo, where lifeline(View) reads it once the player confirms.
	 */
	private void showConfirmDialog(String message,int lifelineNo) {
		TextView msg =(TextView)findViewById(R.id.msg);
		msg.setText(message);
		this.lifelineNo = lifelineNo;
		
		findViewById(R.id.confirmLayout).setVisibility(View.VISIBLE);
	}
	boolean isPhone_Used=false;
	boolean isFifty_Fifty_Used=false;
	boolean isPoll_Used=false;
	int rewardType=0;
	int lifelineNo = 0;
	int phone = 0;
	int audience = 0;
	int fifty_fifty = 0;
	/**
	 * Handles the confirm panel's life_yes and life_no buttons. The panel is hidden and input
	 * turned back on first; phone and poll then turn input off again until their animations end.
	 * Each lifeline has a used flag and a reward counter: the first use sets the flag and shows a
	 * reuse image, a rewarded video clears the flag and raises the counter, and the use after that
	 * (counter 1) disables the button. A use while the flag is set passes the lifeline number to
	 * Alert_Dialog.
	 */
	public void lifeline(View v)
	{
		findViewById(R.id.confirmLayout).setVisibility(View.GONE);
				clickable(true);		
		if(v.getId()==R.id.life_no){
			lifelineNo = 0;		
		}
		else if(v.getId()==R.id.life_yes){
			if(lifelineNo==1){
				if(!isPhone_Used){
					clickable(false);
					phoneAFriend();
					isPhone_Used=true;
					
					if(phone==0){
						(findViewById(R.id.btn_phone_friend)).setBackgroundResource(R.drawable.fon_reuse);
					}
					// The listener is removed because clickable(true) enables this button again
					// later; with no listener, the enabled button does nothing.
					if(phone==1){
						(findViewById(R.id.btn_phone_friend)).setBackgroundResource(R.drawable.fon_used);
						(findViewById(R.id.btn_phone_friend)).setEnabled(false);
						(findViewById(R.id.btn_phone_friend)).setClickable(false);
						(findViewById(R.id.btn_phone_friend)).setOnClickListener(null);
					}
				}
				else{
					new Alert_Dialog(this, 1).show();
				}
			}
			else if(lifelineNo==2){
				if(!isFifty_Fifty_Used){
					isFifty_Fifty_Used=true;
					// Two options are hidden, leaving the answer and one other: A keeps A and D, B
					// and C keep B and C, and D keeps A and D.
					if(answer.equalsIgnoreCase("A")){
						bButton.setVisibility(View.INVISIBLE);
						cButton.setVisibility(View.INVISIBLE);
						
					}
					else if(answer.equalsIgnoreCase("B")){
						aButton.setVisibility(View.INVISIBLE);
						dButton.setVisibility(View.INVISIBLE);
					}
					else if(answer.equalsIgnoreCase("C")){
						aButton.setVisibility(View.INVISIBLE);
						dButton.setVisibility(View.INVISIBLE);
					}
					else if(answer.equalsIgnoreCase("D")){
						bButton.setVisibility(View.INVISIBLE);
						cButton.setVisibility(View.INVISIBLE);
					}
					if(fifty_fifty==0){
						(findViewById(R.id.btn_fifty_fifty)).setBackgroundResource(R.drawable.fifty_fifty_reuse);
					}
					if(fifty_fifty==1){
						(findViewById(R.id.btn_fifty_fifty)).setBackgroundResource(R.drawable.fifty_fifty_used);
						(findViewById(R.id.btn_fifty_fifty)).setEnabled(false);
						(findViewById(R.id.btn_fifty_fifty)).setClickable(false);
						(findViewById(R.id.btn_fifty_fifty)).setOnClickListener(null);
					}
				}
				else{
					new Alert_Dialog(this, 2).show();
				}
			}
			else if(lifelineNo==3){
				if(!isPoll_Used){		
					isPoll_Used=true;
					clickable(false);
					
					// The letter becomes a bar index from 0 to 3; a letter outside A to D leaves
					// it at 0.
					int answerIndex = 0;
					if(answer.equalsIgnoreCase("A")){
						answerIndex = 0;
					}
					else if(answer.equalsIgnoreCase("B")){
						answerIndex = 1;
					}
					else if(answer.equalsIgnoreCase("C")){
						answerIndex = 2;
					}
					else if(answer.equalsIgnoreCase("D")){
						answerIndex = 3;
					}
					animationONPoll(answerIndex);
					if(audience==0){
						(findViewById(R.id.btn_audience_poll)).setBackgroundResource(R.drawable.public_reuse);
					}
					if(audience==1){
						(findViewById(R.id.btn_audience_poll)).setBackgroundResource(R.drawable.public_used);
						(findViewById(R.id.btn_audience_poll)).setEnabled(false);
						(findViewById(R.id.btn_audience_poll)).setClickable(false);
						(findViewById(R.id.btn_audience_poll)).setOnClickListener(null);
					}
				}
				else{
					new Alert_Dialog(this, 3).show();
				}
			}
		}
	}
	/**
	 * Plays the phone clip when sound is on, shows the call panel and changes the ring image every
	 * 300 ms after a 600 ms delay. Odd ticks show ring and even ticks ring_flash; on tick 7, about
	 * 2.4 s in, the answer letter is shown, the timer stops and input comes back on after
	 * lifeline(View) turned it off.
	 */
	private void phoneAFriend() {
		
		int soundvol = ReferenceWrapper.getRefrence(GameScreen.this).getIntRecordStore("SOUND", -1);
		if(soundvol == 1||soundvol==-1){
			try{
				if(mp.isPlaying()){
					mp.stop();
				}
				mp.release();
				mp = MediaPlayer.create(GameScreen.this, R.raw.fon_a_friend1);
				mp.start();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		
		
		findViewById(R.id.phone_a_friend_layout).setVisibility(View.VISIBLE);
		final TextView txt_user=(TextView)findViewById(R.id.txt_user);
		final TextView txt_ring=(TextView)findViewById(R.id.txt_ring);
		txt_user.setBackgroundResource(R.drawable.user);
		txt_user.setText("");
		final Timer timer=new Timer();
		timer.scheduleAtFixedRate(new TimerTask() {
			int count=0;
			@Override
			public void run() {
				// The timer runs on its own thread, so view changes are posted to the UI thread,
				// and count is only changed there.
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						count++;
						if(count%2==0){
							txt_ring.setBackgroundResource(R.drawable.ring_flash);
						}
						else{
							txt_ring.setBackgroundResource(R.drawable.ring);
						}
						if(count==7)
						{
							txt_user.setText(answer);
							txt_user.setBackgroundColor(Color.TRANSPARENT);
							timer.cancel();
							timer.purge();
							clickable(true);
						}
					}
				});
				
			}
		},600, 300);
	}
	
	
	int pollTicks=0;
	
	/**
	 * Shows the poll panel and, 500 ms later, builds four bars that jump to random heights every
	 * 300 ms for eight ticks before settling on getRandom's shares; input comes back on 1.5 s
	 * after that.
	 */
	private void animationONPoll(final int answerIndex) {
		findViewById(R.id.pollLayout).setVisibility(View.VISIBLE);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				
				
		      final LinearLayout pollLayout1 = (LinearLayout)findViewById(R.id.pollLayout1);
		      pollLayout1.setAnimation(null);
		     final int Y = 0;
		      // With Y at 0, both offsets are 0.
		      TranslateAnimation animation = new TranslateAnimation(0, 0, -Y, Y);
		      animation.setDuration(300);
		      animation.setInterpolator(new BounceInterpolator());
		      pollLayout1.setAnimation(animation);
		      pollLayout1.setVisibility(View.VISIBLE);
		      pollLayout1.startAnimation(animation);
		      
		      
		      // The final shares are fixed before the bars are built, so the answer's bar ends up
		      // tallest whatever the random ticks showed.
		      final int[] rand=getRandom(answerIndex);
			// Get the width of parentView
			   final int width = pollLayout1.getWidth();
			   final  Random random = new Random();

			// Get the height of parentView
			   final int height = pollLayout1.getHeight();
			   // Width and height are read here, after the panel was made visible 500 ms earlier;
			   // a size of zero would give bars of size zero.
			   Log.e("Width,height", width+","+height);

			// Layout Params for the poll bars
			final LinearLayout.LayoutParams[]  params= new LinearLayout.LayoutParams[4];
			// One bar per option
			final LinearLayout[] poll= new LinearLayout[4];


			// Remove all views of the poll layout
			pollLayout1.removeAllViews();

			final Timer pollTimer = new Timer();
			for(int i=0;i<4;i++){
				// Each bar is a fifth of the width with a left margin of 1/25 of it, so the four
				// bars and margins take 24/25; with width 500, a bar is 100 wide and a margin 20.
				params[i]=new LinearLayout.LayoutParams(width/5, height-10);
				poll[i] = new LinearLayout(GameScreen.this);
				params[i].leftMargin = width/25;
				params[i].bottomMargin=5;
				poll[i].setBackgroundColor(Color.parseColor("#FFF27A42"));
				poll[i].setLayoutParams(params[i]);
				pollLayout1.addView(poll[i]);
			
			}
			
			// pollTicks is a field, so it is reset here. Otherwise a second poll after a reward would
			// start past 8 and its timer would never cancel.
			pollTicks=0;
			pollTimer.scheduleAtFixedRate(new TimerTask() {
				
				@Override
				public void run() {
					runOnUiThread(new Runnable() {
										
										@Override
										public void run() {
											// On ticks 1 to 7, each bar gets (height-10) times a
											// random 0 to 99 percent; with height 210 that is 0 to
											// 198.
											pollTicks++;
											// Setting Layout params width and height
											for(int j=0;j<4;j++){
												// Setting layout height to some random value
												params[j]= new LinearLayout.LayoutParams(width/5,(height-10)*random.nextInt(100)/100);
												params[j].leftMargin = width/25;
												params[j].bottomMargin=5;
												poll[j].setLayoutParams(params[j]);
											
											}
											// Tick 8, about 2.7 s after the bars appear, stops the
											// timer and sets each bar to height times its share; a
											// share of 70 with height 210 gives 147.
											if(pollTicks==8){
												pollTimer.cancel();
												pollTimer.purge();
												for(int j=0;j<4;j++){
													// Setting layout height to the final poll result
													params[j]= new LinearLayout.LayoutParams(width/5,height*rand[j]/100);
													params[j].leftMargin = width/25;
													params[j].bottomMargin=5;
													poll[j].setLayoutParams(params[j]);
												
												}
												new Handler().postDelayed(new Runnable() {
													
													@Override
													public void run() {
														
														clickable(true);
													}
												}, 1500);
												
											}
										}
									});
					
				}
			}, 600,300);

			}
		}, 500);
			
	}
	// The correct option gets the largest share of the poll
	private int[] getRandom(int answerIndex) {
		int[] rand=new int[4];
		Random random = new Random();
		// The first share is 60 to 79 and the rest add up to at most 40, so it is always larger
		// than the other three together.
		rand[0]=random.nextInt(20)+60;
		rand[1]=random.nextInt(15);
		rand[2]=random.nextInt(Math.min(15,101-rand[0]-rand[1]));
		// The fourth share takes the remainder, so the four always add up to 100. The third share
		// is capped so that this one is never negative. Example: 60, 10, 12 gives 18.
		rand[3]=100-rand[0]-rand[1]-rand[2];
		// The largest share sits at index 0 and is swapped into the answer's index. Example: 70,
		// 5, 10, 15 with answerIndex 2 becomes 10, 5, 70, 15.
		if(answerIndex==0){
		
		}
		else if(answerIndex==1){
			int temp=rand[0];
			rand[0]=rand[1];
			rand[1]=temp;
		}
		else if(answerIndex==2){
			int temp=rand[0];
			rand[0]=rand[2];
			rand[2]=temp;
		}
		else if(answerIndex==3){
			int temp=rand[0];
			rand[0]=rand[3];
			rand[3]=temp;
		}
		return rand;
	}
	
	/**
	 * Looks up the right-answer popup and wires next, playagain1 and playagain2 to listener.
	 */
	private void rightAnswerPopup() {
		rightAnswer=(RelativeLayout)findViewById(R.id.rightanswer);
		Button nextButton=(Button)findViewById(R.id.next);
		nextButton.setOnClickListener(listener);
		Button playAgain1=(Button)findViewById(R.id.playagain1);
		Button playAgain2=(Button)findViewById(R.id.playagain2);
		playAgain1.setOnClickListener(listener);
		playAgain2.setOnClickListener(listener);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Any exception from release is caught and printed, so destruction goes on.
		try{
			mp.release();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Runs after rightAnswerPopup and replaces the listener on playagain1.
	 */
	private void loosePopup() {
		Button playAgain=(Button)findViewById(R.id.playagain1);
		playAgain.setOnClickListener(looseListener);
		
	}
	OnClickListener looseListener=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Saves level plus one under LEVEL1 before anything else; only playagain1 then leaves
			// the screen.
			level=level+1;
			referenceWrapper.addIntRecordStore("LEVEL1",level);
			if(v.getId()==R.id.playagain1)
			{
				if(interstitialAd.isLoaded()){
					interstitialAd.show();
				}
				finish();
			}
				
		}
	};
	
	/**
	 * Loads the next question while fewer than 14 have been answered. The file is picked by
	 * difficulty: currentLevel 0 to 4 uses EASY_, 5 to 9 MEDIUM_ and 10 to 13 HARD_, joined with
	 * the language and _KBC_DB.txt. The phone and poll panels are hidden in every case.
	 */
	private void initGame() {
		amount_win =(TextView)findViewById(R.id.amount_win);
		findViewById(R.id.phone_a_friend_layout).setVisibility(View.GONE);
		findViewById(R.id.pollLayout).setVisibility(View.INVISIBLE);
		if(currentLevel<14){
		int lineCount = 0;
		String mode="EASY_";
		if(currentLevel<5){
			mode="EASY_";
		}else if(currentLevel<10){
			mode="MEDIUM_";
		}else{
			mode="HARD_";
		}
		// One less than ReadGames' line count; when level reaches it, reading starts again from
		// row 0.
		lineCount = ReadGames.getLinecount(this, mode+language+"_KBC_DB.txt")-1;
			if(level>=lineCount){
				level=0;
			}
			// Post-increment: the old level is saved and the new one is read, so with level 3, 3
			// is saved and 4 is passed to getLine.
			referenceWrapper.addIntRecordStore("LEVEL1",level++);
			String[] str = ReadGames.getLine(this, level,mode+language+"_KBC_DB.txt").split(";");
			// A usable row holds the question, four options and the answer letter.
			if(str.length==6){
				questionText.setText(str[0]);
				aButton.setText(str[1]);
				bButton.setText(str[2]);
				cButton.setText(str[3]);
				dButton.setText(str[4]);
				// The tags carry the letters that the answer is compared with.
				aButton.setTag("A");
				bButton.setTag("B");
				cButton.setTag("C");
				dButton.setTag("D");
				// Brings back options hidden by 50:50 and resets backgrounds changed by the last
				// answer.
				aButton.setVisibility(View.VISIBLE);
				bButton.setVisibility(View.VISIBLE);
				cButton.setVisibility(View.VISIBLE);
				dButton.setVisibility(View.VISIBLE);
				aButton.setBackgroundResource(R.drawable.button);
				bButton.setBackgroundResource(R.drawable.button);
				cButton.setBackgroundResource(R.drawable.button);
				dButton.setBackgroundResource(R.drawable.button);
				answer=str[5];
			}
			else{
				// A row that doesn't split into exactly six fields is skipped: the retry reads the
				// next row. This recursion has no bound if every remaining row is malformed.
				initGame();
			}
			// Input comes back on after each question load, including after the retry.
			clickable(true);
		}
	}

	/**
	 * Looks up the question and option views and wires the options to buttonListener.
	 */
	private void screenInit() {
		aButton=(Button)findViewById(R.id.optionA);
		bButton=(Button)findViewById(R.id.optionB);
		cButton=(Button)findViewById(R.id.optionC);
		dButton=(Button)findViewById(R.id.optionD);
		questionText=(TextView)findViewById(R.id.question);
		aButton.setOnClickListener(buttonListener);
		bButton.setOnClickListener(buttonListener);
		cButton.setOnClickListener(buttonListener);
		dButton.setOnClickListener(buttonListener);
	}

	int flashCount=0;
	
	/**
	 * Flashes v every 100 ms starting at once: even ticks show bg1 and odd ticks bg2, eight ticks
	 * in all, so it ends on bg2. popup becomes visible 1.5 s after the last tick. flashCount is a
	 * field that is reset at each call.
	 */
	private void rightWrongAnim(final int bg1,final int bg2,final View v,final View popup){
		flashCount=0;
		final Timer timer=new Timer();
		timer.scheduleAtFixedRate(new TimerTask() {
			
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						if(flashCount%2==0){
							v.setBackgroundResource(bg1);
						}
						else{
							v.setBackgroundResource(bg2);
						}
						flashCount++;
						if(flashCount>=8){
							timer.cancel();
							timer.purge();
							new Handler().postDelayed(new Runnable() {
								
								@Override
								public void run() {
									popup.setVisibility(View.VISIBLE);
								}
							}, 1500);
						}
					}
				});
				
			}
		},0,100);
	}

	/**
	 * Input is turned off at once and the tapped button gets the hold image; the result shows 2
	 * seconds later.
	 */
	OnClickListener buttonListener=new OnClickListener()
	{
		
		@Override
		public void onClick(View v) {
			clickable(false);
			final Button button=(Button)v;
			String tag=button.getTag().toString();
			button.setBackgroundResource(R.drawable.answer_hold);
        	// Read once and captured by the delayed runnables; sound plays when the value is 1 or
        	// unset (-1).
        	final int soundvol = ReferenceWrapper.getRefrence(GameScreen.this).getIntRecordStore("SOUND", -1);
        	Log.e("Answer- tag",answer+"----"+tag);
			if(tag.trim().equalsIgnoreCase(answer.trim())){
				
				// The popup shows the prize for the question just answered, then currentLevel
				// moves on. On the first correct answer the popup shows INR 5000, currentLevel
				// becomes 1, and amount_win shows INR 10000.
				TextView winAmount=(TextView)findViewById(R.id.amountyouwin);
				winAmount.setText(GameScreen.this.winAmount[currentLevel]);
				currentLevel++;
				// At the 14th correct answer currentLevel becomes 14, and the win layout is used
				// in place of the right-answer popup.
				if(currentLevel<14){
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							rightWrongAnim(R.drawable.button, R.drawable.right_answer,button, rightAnswer);
							amount_win.setText(GameScreen.this.winAmount[currentLevel]);
							if(soundvol == 1||soundvol==-1){
								try{
									if(mp.isPlaying()){
										mp.stop();
									}
									mp.release();
									mp = MediaPlayer.create(GameScreen.this, R.raw.right_answer);
									mp.start();
								}catch(Exception e){
									e.printStackTrace();
								}
							}
						}
					}, 2000);
				}
				else{
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							rightWrongAnim(R.drawable.button, R.drawable.right_answer,button,  findViewById(R.id.winlayout));
							amount_win.setText(GameScreen.this.winAmount[currentLevel]);
						}
					}, 2000);
					
				}
			}
			else{
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
											
							// On a wrong answer the tapped button flashes wrong_answer, the
							// correct option is marked, and the loss layout shows the last prize
							// won.
							rightWrongAnim(R.drawable.button, R.drawable.wrong_answer,button, findViewById(R.id.losslayout));
							if(answer.equalsIgnoreCase("A")){
								aButton.setBackgroundResource(R.drawable.right_answer);
							}
							else if(answer.equalsIgnoreCase("B")){
								bButton.setBackgroundResource(R.drawable.right_answer);
							}
							else if(answer.equalsIgnoreCase("C")){
								cButton.setBackgroundResource(R.drawable.right_answer);
							}
							else if(answer.equalsIgnoreCase("D")){
								dButton.setBackgroundResource(R.drawable.right_answer);
							}
							TextView winAmount=(TextView)findViewById(R.id.winAmount);
							// With no correct answers yet the winAmount text stays as it was;
							// otherwise currentLevel-1 is the last prize won.
							if(currentLevel!=0)
								winAmount.setText(GameScreen.this.winAmount[currentLevel-1]);
							if(soundvol == 1||soundvol==-1){
								try{
									if(mp.isPlaying()){
										mp.stop();
									}
									mp.release();
									mp = MediaPlayer.create(GameScreen.this, R.raw.wrong_answer);
									mp.start();
								}catch(Exception e){
									e.printStackTrace();
								}
							}
					}
				}, 2000);
				
			}
		          
		}
	};
	
	/**
	 * Turns the four options and the three lifeline buttons on or off together; a used-up lifeline
	 * is also enabled here, but it has no listener.
	 */
	private void clickable(boolean clickable) {
		aButton.setClickable(clickable);
		bButton.setClickable(clickable);
		cButton.setClickable(clickable);
		dButton.setClickable(clickable);
		
		aButton.setEnabled(clickable);
		bButton.setEnabled(clickable);
		cButton.setEnabled(clickable);
		dButton.setEnabled(clickable);
		(findViewById(R.id.btn_fifty_fifty)).setClickable(clickable);
		(findViewById(R.id.btn_fifty_fifty)).setEnabled(clickable);
		(findViewById(R.id.btn_audience_poll)).setClickable(clickable);
		(findViewById(R.id.btn_audience_poll)).setEnabled(clickable);
		(findViewById(R.id.btn_phone_friend)).setClickable(clickable);
		(findViewById(R.id.btn_phone_friend)).setEnabled(clickable);
	}
	
	
	@Override
	public void onRewardedVideoAdLoaded() {
		
	}

	@Override
	public void onRewardedVideoAdOpened() {
		
	}

	@Override
	public void onRewardedVideoStarted() {
		
	}

	@Override
	public void onRewardedVideoAdClosed() {
		// A new video is requested after each close, whether or not the reward was earned.
		loadRewardedVideoAd();
	}

	/**
	 * rewardType, set by showAdd, picks which lifeline comes back: its used flag is cleared, its
	 * counter rises and its normal image returns.
	 */
	@Override
	public void onRewarded(RewardItem rewardItem) {
		
		if (rewardType == 1) {
			isPhone_Used = false;
			phone++;
			(findViewById(R.id.btn_phone_friend))
					.setBackgroundResource(R.drawable.phone_a_friend);

		} else if (rewardType == 2) {
			isFifty_Fifty_Used = false;
			fifty_fifty++;
			(findViewById(R.id.btn_fifty_fifty))
					.setBackgroundResource(R.drawable.fifty_fifty);

		} else if (rewardType == 3) {
			isPoll_Used = false;
			audience++;
			(findViewById(R.id.btn_audience_poll))
					.setBackgroundResource(R.drawable.audiunce_poll);

		}  
		
	}

	@Override
	public void onRewardedVideoAdLeftApplication() {
		
		
	}

	@Override
	public void onRewardedVideoAdFailedToLoad(int errorCode) {
		
	}

	@Override
	public void onRewardedVideoCompleted() {
		
	}
	
	/**
	 * rewardType is set only when a video is shown; with no loaded video, a toast asks the player
	 * to try again and rewardType stays unchanged.
	 */
	@Override
	public void showAdd(int lifeLineType) {
		if (mRewardedVideoAd.isLoaded()) {
			mRewardedVideoAd.show();
			this.rewardType = lifeLineType;
		} else {
			Toast.makeText(GameScreen.this, "Unable to load ads Try Again",
					Toast.LENGTH_SHORT).show();
		}

	}

	
}
