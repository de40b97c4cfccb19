/*
 * Launches GameScreen from the intent that HomeScreen's Play click recorded rather than a
 * hand-built one, so the GAME_LANGUAGE extra arrives as it does in the app. Nothing is asserted,
 * so the test fails only if a screen cannot start or a listed view is missing or not a TextView.
 */
package com.drarefen.quizmaster;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start: runs the app in Robolectric, presses Play and prints the screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

	@Test
	public void play() {
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		home.findViewById(R.id.play).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		GameScreen game = Robolectric.buildActivity(GameScreen.class, intent).setup().get();
		int[] views = {R.id.question, R.id.optionA, R.id.optionB, R.id.optionC, R.id.optionD, R.id.amount_win};
		String[] labels = {"Question", "A", "B", "C", "D", "Playing for"};
		for (int i = 0; i < views.length; i++) {
			System.out.println(labels[i] + ": " + ((TextView) game.findViewById(views[i])).getText());
		}
	}
}
