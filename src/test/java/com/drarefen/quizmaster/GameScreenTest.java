/*
 * Drives GameScreen under Robolectric through HomeScreen's Play intent, then checks views,
 * background resources, toasts, media player states and stored preferences. Expected answers come
 * from reading the question files directly, so the tests follow whichever rows the game picks from
 * its stored level. Preferences written during one start() carry over to the next within a test.
 * Answer reveals and lifelines run on timers, so checks idle the main looper and then poll with
 * waitFor. The ad classes used here report loaded after loadAd and not after show().
 */
package com.drarefen.quizmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarefen.helper.ReferenceWrapper;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {

	/**
	 * These are file name prefixes by tier, and the climb test expects questions 0 to 4 from
	 * EASY_, 5 to 9 from MEDIUM_ and 10 to 13 from HARD_.
	 */
	private static final String[] TIERS = {"EASY_", "MEDIUM_", "HARD_"};
	/**
	 * Entry i is the prize held after answering question i right, and entry i+1 is the prize then
	 * played for, so after question 0 the screen shows INR 5000 held and INR 10000 next. Each
	 * entry must match the shown text exactly, spacing included.
	 */
	private static final String[] PRIZES = {"INR 5000", "INR 10000", "INR 20000", "INR 40000", "INR 80000",
			"INR 160000", "INR 320000", "INR 640000", "INR 1250000", "INR 2500000", "INR 5000000", "INR10MILLION",
			"INR 30 MILLION", "INR 50 MILLION", "INR 70 MILLION"};
	/**
	 * These are ordered as in "ABCD", so a letter's index there picks its option view.
	 */
	private static final int[] OPTIONS = {R.id.optionA, R.id.optionB, R.id.optionC, R.id.optionD};

	/**
	 * This is kept for the whole test, so every start() clicks Play on the same home activity.
	 */
	private HomeScreen home;
	private ActivityController<GameScreen> screen;
	private GameScreen game;

	/** MediaPlayer.create gives null under Robolectric until it knows the media. */
	@Before
	public void playable() {
		// Every source is 60000 ms long and prepares with no delay, so a started sound ends only
		// after a minute of looper time.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	/** Starts as a user does: the launcher, then Play, then the screen that Play asked for. */
	private void start() {
		if (home == null) {
			home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		}
		// getNextStartedActivity removes the intent it returns, so each start needs a fresh click.
		home.findViewById(R.id.play).performClick();
		screen = Robolectric.buildActivity(GameScreen.class, shadowOf(home).getNextStartedActivity()).setup();
		game = screen.get();
	}

	private void startAt(int level) {
		ReferenceWrapper.getRefrence(RuntimeEnvironment.getApplication()).addIntRecordStore("LEVEL1", level);
		start();
	}

	/** Timers run on real threads: idle the main looper until the state shows, for 10 s at most. */
	private void waitFor(BooleanSupplier state) throws InterruptedException {
		// Each round idles 100 ms of looper time and sleeps 20 ms of real time, so 500 rounds give
		// the timer threads about 10 s before the assert fails.
		for (int i = 0; i < 500 && !state.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		assertTrue(state.getAsBoolean());
	}

	private View view(int id) {
		return game.findViewById(id);
	}

	private String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	private boolean shown(int id) {
		return view(id).getVisibility() == View.VISIBLE;
	}

	private int art(int id) {
		return shadowOf(view(id).getBackground()).getCreatedFromResId();
	}

	/**
	 * The field is looked up by name, so renaming it in GameScreen breaks these tests at run time,
	 * not at compile time.
	 */
	private Object field(String name) throws Exception {
		Field field = GameScreen.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(game);
	}

	/** A shipped question file, read apart from the game, each row split into its fields. */
	private List<String[]> rows(String tier) throws Exception {
		List<String[]> rows = new ArrayList<String[]>();
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				RuntimeEnvironment.getApplication().getAssets().open(tier + "ENGLISH_KBC_DB.txt")));
		for (String line = reader.readLine(); line != null; line = reader.readLine()) {
			rows.add(line.split(";"));
		}
		reader.close();
		return rows;
	}

	private String easy(int row) throws Exception {
		return rows("EASY_").get(row)[0];
	}

	/** Each shipped question's file and answer letter. */
	private Map<String, String[]> questions() throws Exception {
		Map<String, String[]> questions = new HashMap<String, String[]>();
		for (String tier : TIERS) {
			for (String[] row : rows(tier)) {
				// Questions are keyed by their text, so a text repeated in a later tier overwrites
				// the earlier one. Field 0 is the question and field 5 the answer letter.
				questions.put(row[0], new String[] {tier, row[5]});
			}
		}
		return questions;
	}

	private int option(String letter) {
		// A letter outside ABCD gives index -1 and throws ArrayIndexOutOfBoundsException.
		return OPTIONS["ABCD".indexOf(letter)];
	}

	private void answerWith(int option, int popup) throws Exception {
		view(option).performClick();
		// The pick holds its answer_hold art before the reveal, and idling first lets that delay
		// pass before polling.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		waitFor(() -> shown(popup));
	}

	private void useLifeline(int button) {
		view(button).performClick();
		// The first click only opens the confirm panel, and life_yes is what spends the lifeline.
		view(R.id.life_yes).performClick();
	}

	private void assertPlaying(int sound) {
		assertEquals(sound, shadowOf(game.mp).getSourceResId());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(game.mp).getState());
	}

	private void assertLeftAfterTheInterstitial() throws Exception {
		assertTrue(game.isFinishing());
		// Loaded stays true until show(), so false here proves the interstitial was shown before
		// the screen finished.
		assertFalse(((InterstitialAd) field("interstitialAd")).isLoaded());
	}

	@Test
	public void playShowsTheFirstEasyQuestionWithAds() throws Exception {
		start();
		assertEquals("How many days are there in a week?", text(R.id.question));
		assertEquals("Five", text(R.id.optionA));
		assertEquals("Eight", text(R.id.optionD));
		assertTrue(((ViewGroup) view(R.id.addLayout)).getChildAt(0) instanceof AdView);
		assertTrue(((InterstitialAd) field("interstitialAd")).isLoaded());
		assertTrue(((RewardedVideoAd) field("mRewardedVideoAd")).isLoaded());
	}

	@Test
	public void rightAnswerPlaysAndShowsThePrizeWon() throws Exception {
		start();
		view(R.id.optionC).performClick();
		assertEquals(R.drawable.answer_hold, art(R.id.optionC));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		waitFor(() -> shown(R.id.rightanswer));
		assertEquals(R.drawable.right_answer, art(R.id.optionC));
		assertPlaying(R.raw.right_answer);
		assertEquals("INR 10000", text(R.id.amount_win));
		assertEquals("INR 5000", text(R.id.amountyouwin));
	}

	@Test
	public void nextLoadsTheNextQuestion() throws Exception {
		start();
		answerWith(R.id.optionC, R.id.rightanswer);
		view(R.id.next).performClick();
		assertFalse(shown(R.id.rightanswer));
		// With no stored level, the first question is EASY_ row 1, so the next one is row 2, and
		// the option art returns to the plain button.
		assertEquals(easy(2), text(R.id.question));
		assertEquals(R.drawable.button, art(R.id.optionC));
	}

	@Test
	public void wrongAnswerShowsTheRightOneAndThePrizeSecured() throws Exception {
		start();
		answerWith(R.id.optionC, R.id.rightanswer);
		view(R.id.next).performClick();
		// The second question's answer is A.
		answerWith(R.id.optionB, R.id.losslayout);
		assertEquals(R.drawable.wrong_answer, art(R.id.optionB));
		assertEquals(R.drawable.right_answer, art(R.id.optionA));
		assertPlaying(R.raw.wrong_answer);
		// Losing on the second question secures the INR 5000 already held.
		assertEquals("INR 5000", text(R.id.winAmount));
	}

	@Test
	public void fourteenRightAnswersClimbTheTiersAndWin() throws Exception {
		start();
		Map<String, String[]> questions = questions();
		for (int question = 0; question < 14; question++) {
			// The tier and answer are found from the shown text, since which rows appear depends
			// on the stored level.
			String[] asked = questions.get(text(R.id.question));
			assertEquals(TIERS[question < 5 ? 0 : question < 10 ? 1 : 2], asked[0]);
			// The fourteenth right answer, at index 13, opens winlayout instead of rightanswer.
			int popup = question < 13 ? R.id.rightanswer : R.id.winlayout;
			answerWith(option(asked[1]), popup);
			assertEquals(PRIZES[question], text(R.id.amountyouwin));
			assertEquals(PRIZES[question + 1], text(R.id.amount_win));
			if (question < 13) {
				view(R.id.next).performClick();
			}
		}
		assertFalse(shown(R.id.rightanswer));
		view(R.id.playagain2).performClick();
		assertLeftAfterTheInterstitial();
	}

	@Test
	public void playAgainAfterALossSavesTheNextLevelAndReturnsHome() throws Exception {
		start();
		// A is wrong for the first question, whose answer is C. From level 0, this loss saves 2,
		// and the next start shows EASY_ row 3.
		answerWith(R.id.optionA, R.id.losslayout);
		view(R.id.playagain1).performClick();
		assertLeftAfterTheInterstitial();
		assertEquals(2, ReferenceWrapper.getRefrence(game).getIntRecordStore("LEVEL1"));
		start();
		assertEquals(easy(3), text(R.id.question));
	}

	@Test
	public void exitAsksForASecondPress() throws Exception {
		start();
		view(R.id.btn_exit).performClick();
		assertEquals("Please press again to exit", ShadowToast.getTextOfLatestToast());
		assertFalse(game.isFinishing());
		view(R.id.btn_exit).performClick();
		assertLeftAfterTheInterstitial();
	}

	@Test
	public void lifelineAsksFirstAndNoUsesNothing() throws Exception {
		start();
		view(R.id.btn_phone_friend).performClick();
		assertPlaying(R.raw.all_life_line);
		assertTrue(shown(R.id.confirmLayout));
		assertEquals("Are you sure want to use Phone A friend", text(R.id.msg));
		view(R.id.life_no).performClick();
		assertFalse(shown(R.id.confirmLayout));
		assertEquals(R.drawable.phone_a_friend, art(R.id.btn_phone_friend));
		// This holds the lifeline sound's player, and a minute of looper time runs it to its end.
		// Using a lifeline must then release it (END) for a new player, and destroying the screen
		// must release that one too.
		MediaPlayer finished = game.mp;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		useLifeline(R.id.btn_phone_friend);
		assertTrue(shown(R.id.phone_a_friend_layout));
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(finished).getState());
		screen.destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(game.mp).getState());
	}

	@Test
	public void phoneAFriendSaysTheAnswer() throws Exception {
		start();
		useLifeline(R.id.btn_phone_friend);
		assertTrue(shown(R.id.phone_a_friend_layout));
		assertFalse(view(R.id.optionA).isEnabled());
		// The call disables the options, flashes the ring art and then writes C, the first
		// question's answer.
		waitFor(() -> art(R.id.txt_ring) == R.drawable.ring_flash);
		waitFor(() -> text(R.id.txt_user).length() > 0);
		assertEquals("C", text(R.id.txt_user));
		assertTrue(view(R.id.optionA).isEnabled());
		assertEquals(R.drawable.fon_reuse, art(R.id.btn_phone_friend));
	}

	@Test
	public void fiftyFiftyHidesTwoWrongOptions() throws Exception {
		start();
		useLifeline(R.id.btn_fifty_fifty);
		// The first question's answer is C, so A and D go while B stays.
		assertFalse(shown(R.id.optionA));
		assertTrue(shown(R.id.optionB));
		assertTrue(shown(R.id.optionC));
		assertFalse(shown(R.id.optionD));
		assertEquals(R.drawable.fifty_fifty_reuse, art(R.id.btn_fifty_fifty));
	}

	private void assertPollFavours(String letter) throws Exception {
		useLifeline(R.id.btn_audience_poll);
		assertTrue(shown(R.id.pollLayout));
		assertFalse(view(R.id.optionA).isEnabled());
		waitFor(() -> view(R.id.optionA).isEnabled());
		ViewGroup bars = (ViewGroup) view(R.id.pollLayout1);
		assertEquals(4, bars.getChildCount());
		int right = "ABCD".indexOf(letter);
		// The right bar must be strictly the tallest, and its height must be an integer share of
		// the panel's, e.g. a 200 px panel at 70 gives 200 * 70 / 100 = 140.
		int tallest = bars.getChildAt(right).getLayoutParams().height;
		for (int i = 0; i < 4; i++) {
			assertTrue(i == right || bars.getChildAt(i).getLayoutParams().height < tallest);
		}
		boolean share60to79 = false;
		for (int share = 60; share < 80; share++) {
			share60to79 |= tallest == bars.getHeight() * share / 100;
		}
		assertTrue(share60to79);
		assertEquals(R.drawable.public_reuse, art(R.id.btn_audience_poll));
	}

	@Test
	public void audiencePollFavoursTheRightOption() throws Exception {
		start();
		assertPollFavours("C");
	}

	/** Uses 50:50, picks it again and answers the video offer with the given button. */
	private AlertDialog answerVideoOffer(int button) {
		start();
		useLifeline(R.id.btn_fifty_fifty);
		// The first call spends 50:50, and picking the used button again brings up the
		// Alert_Dialog offer.
		useLifeline(R.id.btn_fifty_fifty);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof Alert_Dialog && dialog.isShowing());
		dialog.getButton(button).performClick();
		// The rewarded video's callbacks are posted to the main looper, so they run only on this
		// idle.
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	@Test
	public void usedLifelineComesBackOnceForAVideo() throws Exception {
		answerVideoOffer(AlertDialog.BUTTON_POSITIVE);
		// The video restores the fresh art, and after that one extra use the button takes its used
		// art and is disabled.
		assertEquals(R.drawable.fifty_fifty, art(R.id.btn_fifty_fifty));
		useLifeline(R.id.btn_fifty_fifty);
		assertEquals(R.drawable.fifty_fifty_used, art(R.id.btn_fifty_fifty));
		assertFalse(view(R.id.btn_fifty_fifty).isEnabled());
	}

	@Test
	public void soundPlaysOnlyWhenSwitchedOn() throws Exception {
		ReferenceWrapper.getRefrence(RuntimeEnvironment.getApplication()).addIntRecordStore("SOUND", 1);
		start();
		view(R.id.btn_phone_friend).performClick();
		assertPlaying(R.raw.all_life_line);
		// This takes effect on the next start(), whose player stays PREPARED because nothing
		// starts it.
		ReferenceWrapper.getRefrence(game).addIntRecordStore("SOUND", 0);
		start();
		view(R.id.btn_audience_poll).performClick();
		assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(game.mp).getState());
	}

	@Test
	public void storedLevelIsSavedAndTheRowAfterItShownWrappingAtTheEnd() throws Exception {
		// Stored level n shows EASY_ row n+1 and stays stored, so 3 gives row 4. Level 6 wraps to
		// row 1 and stores 0, and even 999999999 lands in EASY_ with a stored level below 6.
		startAt(3);
		assertEquals(easy(4), text(R.id.question));
		assertEquals(3, ReferenceWrapper.getRefrence(game).getIntRecordStore("LEVEL1"));
		startAt(6);
		assertEquals(easy(1), text(R.id.question));
		assertEquals(0, ReferenceWrapper.getRefrence(game).getIntRecordStore("LEVEL1"));
		startAt(999999999);
		assertEquals("EASY_", questions().get(text(R.id.question))[0]);
		assertTrue(ReferenceWrapper.getRefrence(game).getIntRecordStore("LEVEL1") < 6);
	}

	@Test
	public void missingTheFirstQuestionSecuresNothing() throws Exception {
		start();
		answerWith(R.id.optionA, R.id.losslayout);
		// A miss on the first question secures INR 0, while INR 5000 stays shown as the prize
		// played for.
		assertEquals("INR 0", text(R.id.winAmount));
		assertEquals("INR 5000", text(R.id.amount_win));
	}

	@Test
	public void fiftyFiftyKeepsTheAnswerForEachLetter() throws Exception {
		// Stored levels 1, 2 and 3 show the questions answered A, B and D.
		String[] hidden = {"BC", "AD", "BC"};
		for (int level = 1; level <= 3; level++) {
			startAt(level);
			useLifeline(R.id.btn_fifty_fifty);
			for (int i = 0; i < 4; i++) {
				assertEquals(hidden[level - 1].indexOf("ABCD".charAt(i)) < 0, shown(OPTIONS[i]));
			}
		}
	}

	@Test
	public void pollFavoursTheAnswerInEverySlot() throws Exception {
		String[] letters = {"A", "B", "D"};
		for (int level = 1; level <= 3; level++) {
			startAt(level);
			assertPollFavours(letters[level - 1]);
		}
	}

	@Test
	public void videoOffersNeedALoadedAd() throws Exception {
		// No closes the offer without a video. Showing the rewarded ad uses it up, so showAdd(2),
		// the 50:50 type, finds no loaded ad, toasts, and leaves the reuse art.
		assertFalse(answerVideoOffer(AlertDialog.BUTTON_NEGATIVE).isShowing());
		((RewardedVideoAd) field("mRewardedVideoAd")).show();
		game.showAdd(2);
		assertEquals("Unable to load ads Try Again", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.fifty_fifty_reuse, art(R.id.btn_fifty_fifty));
	}

	@Test
	public void backArmsExitForThreeSeconds() throws Exception {
		start();
		game.onBackPressed();
		// The exit armed by the first press has lapsed after 3000 ms, so the second press only
		// arms it again and the third, at once, finishes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		game.onBackPressed();
		assertFalse(game.isFinishing());
		game.onBackPressed();
		assertTrue(game.isFinishing());
	}
}
