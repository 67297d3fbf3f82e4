/*
 * Opens sipaiscore.db and creates the game_score table with item_id as its primary key.
 */
package com.evtatro.tosipai.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class GameScoreDbHelper extends SQLiteOpenHelper {
	public static final int VERSION = 2;
	private static final String CREATE_SQL = "CREATE TABLE "
			+ GameScoreDao.TABLE_NAME
			+ " (item_id TEXT PRIMARY KEY, "
			+ "score INTEGER" + ");";

	public GameScoreDbHelper(Context context) {
		super(context, "sipaiscore.db", null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_SQL);

	}

	/**
	 * Empty, so raising VERSION changes no existing table; only a new database gets the CREATE_SQL
	 * schema.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
