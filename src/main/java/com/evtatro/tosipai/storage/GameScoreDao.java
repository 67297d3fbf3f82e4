/*
 * Keeps one score per game id in the game_score table of sipaiscore.db. saveScore writes or
 * replaces a row, and getScore reads it back as an int.
 */
package com.evtatro.tosipai.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

public class GameScoreDao {
	public static final String TABLE_NAME = "game_score";

	GameScoreDbHelper dbHelper;

	public GameScoreDao(Context context) {
		dbHelper = new GameScoreDbHelper(context);
	}
	
	/**
	 * item_id is the primary key, so a score saved for a gameId that already has one replaces it.
	 * An empty gameId stores nothing.
	 */
	public void saveScore(String gameId, String score) {
		if (dbHelper == null) {
			return;
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (!db.isOpen()) {
			return;
		}
		if (TextUtils.isEmpty(gameId)) {
			return;
		}
		ContentValues cv = new ContentValues();
		cv.put("item_id", gameId);
		cv.put("score", score);
		// With CONFLICT_REPLACE, an existing row with the same item_id is deleted and the new row
		// is inserted in its place.
		db.insertWithOnConflict(TABLE_NAME, null, cv, SQLiteDatabase.CONFLICT_REPLACE); 
		db.close();
	}
	
	public int getScore(String gameId) {
		// 0 is returned when the helper or database is unavailable, gameId is empty or no row
		// exists, so a missing score looks the same as a stored 0.
		int score = 0;
		if (dbHelper == null) {
			return score;
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (!db.isOpen() || TextUtils.isEmpty(gameId)) {
			return score;
		}
		Cursor cursor = db.query(TABLE_NAME, null, "item_id=?", new String[]{gameId}, null, null, null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToNext();
			// The score arrives as a String but its column has INTEGER affinity; SQLite stores
			// numeric text as an integer, which getInt then reads.
			score = cursor.getInt(cursor.getColumnIndex("score"));
		}
		return score;
	}
	
	
}
