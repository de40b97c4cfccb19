/*
 * Shows the home layout and, on Play, starts GameScreen with the game language passed as an extra.
 */
package com.drarefen.quizmaster;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

public class HomeScreen extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_screen);
		findViewById(R.id.play).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HomeScreen.this, GameScreen.class);
				// The tests build GameScreen from this very intent and expect questions from the
				// ENGLISH_KBC_DB files.
				intent.putExtra("GAME_LANGUAGE", "ENGLISH");
				startActivity(intent);
			}
		});
	}
}
