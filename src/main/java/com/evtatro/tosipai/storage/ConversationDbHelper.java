/*
 * Defines the schema of sipaiconv.db. onCreate builds the conversation table with chat_name as its
 * key, and onUpgrade adds the user_in_top column to databases older than version 6.
 */
package com.evtatro.tosipai.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ConversationDbHelper extends SQLiteOpenHelper {
	public static final int VERSION = 6;
	private static final String CREATE_SQL = "CREATE TABLE "
			+ ConversationDao.TABLE_NAME
			+ " (chat_name TEXT PRIMARY KEY, "
			+ "from_id TEXT, image_url TEXT, "
			+ "start_time TEXT, "
			+ "end_time TEXT, "
			+ "status TEXT, "
			+ "chat_user_gender TEXT, "
			+ "chat_user_nick TEXT, "
			+ "chat_user_leave INTEGER, "
			+ "user_in_top INTEGER, "
			+ "insert_time TEXT, "
			+ "to_id TEXT"
			+ ");";
	public ConversationDbHelper(Context context){
		super(context, "sipaiconv.db", null, VERSION);
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_SQL);
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
		// Only the missing column is added. Existing rows keep their data with user_in_top NULL,
		// and ConversationDao's descending sort places those rows after pinned ones.
		if (oldVersion < 6) {
			db.execSQL("alter table " + ConversationDao.TABLE_NAME
					+ " add user_in_top integer ");
		}
	}
}
