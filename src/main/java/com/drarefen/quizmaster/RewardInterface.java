package com.drarefen.quizmaster;

/** Shows a rewarded video that lets a used lifeline (1 phone, 2 50:50, 3 poll) be used once more. */
public interface RewardInterface {

	/**
	 * Alert_Dialog casts its context to this and passes the type unchanged.
	 */
	void showAdd(int lifeLineType);
}
