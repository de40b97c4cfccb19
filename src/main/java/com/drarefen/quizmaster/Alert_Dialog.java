/*
 * Builds the reuse offer, whose positive button passes the lifeline type on to the context's
 * showAdd.
 */
package com.drarefen.quizmaster;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** Offers a video to use a used lifeline (1 phone, 2 50:50, 3 poll) once more. */
public class Alert_Dialog extends AlertDialog {

	public Alert_Dialog(final Context context, final int lifeLineType) {
		super(context);
		setMessage("This lifeline is used. Watch a video to use it once more?");
		// The context must implement RewardInterface, or this click throws ClassCastException.
		setButton(BUTTON_POSITIVE, "Watch video", new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				((RewardInterface) context).showAdd(lifeLineType);
			}
		});
		// A null listener still lets No close the dialog.
		setButton(BUTTON_NEGATIVE, "No", (OnClickListener) null);
	}
}
