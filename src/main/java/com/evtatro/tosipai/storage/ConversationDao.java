/*
 * Stores and reads chat conversation rows in the conversation table of the SQLite database managed
 * by ConversationDbHelper, with one row per chat_name, since that column is the primary key. Each
 * public method gets a database from the helper, checks that it is open, runs one insert, update,
 * delete or query keyed on chat_name or to_id, and then closes it. insert fills a row from a
 * ConvPostInfo and stamps insert_time. The update methods overwrite chosen columns of an existing
 * row. listByToId builds one recipient's list, ordered by pin flag and then insert time, with the
 * admin row moved to the front.
 */
package com.evtatro.tosipai.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.evtatro.tosipai.http.data.chat.ConvPostInfo;
import com.evtatro.tosipai.http.data.user.UserInfo;

import java.util.ArrayList;

public class ConversationDao {
	ConversationDbHelper dbHelper;
	public static final String TABLE_NAME = "conversation";

	public ConversationDao(Context context) {
		dbHelper = new ConversationDbHelper(context);
	}
	/**
	 * 判断数据库是否可以打开写入
	 * */
	public boolean isOpen(){
		// Asking for a writable database lets SQLiteOpenHelper create or upgrade the file first,
		// so calling isOpen can have that side effect.
		if(dbHelper!=null){
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			if(db!=null&&db.isOpen()){
				return true;
			}
		}
		return false;
	}
	/**
	 * 数据库版本低于当前版本时，清空会话表
	 * */
	public void upgradeIfNeeded(){
		if(!isOpen()){
			return;
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Compares the version recorded in the database file with the helper's VERSION constant.
		// When the file reports an older version, every conversation row is removed through
		// clearAll.
		int dbVersion = db.getVersion();
		int insideVersion = dbHelper.VERSION;
		if(dbVersion<insideVersion){
			clearAll();
		}
		db.close();
	}
	
	/**
	 * Returns true only when the object passes isValid and SQLite reports a new row id.
	 * SQLiteDatabase.insert returns -1 on error, which includes a second row with the same
	 * chat_name.
	 */
	public boolean insert(ConvPostInfo convPostInfo) {
		boolean result = false;

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			if (isValid(convPostInfo)) {
				ContentValues cv = new ContentValues();
				cv.put("chat_name", convPostInfo.chatname);
				// An empty image_url or nick is left out of the values, so that column stays NULL
				// in the new row.
				if(!TextUtils.isEmpty(convPostInfo.image_url)){
					cv.put("image_url", convPostInfo.image_url);
				}	
				// An empty gender is stored as "male", so rows written here always have a gender
				// value.
				if(!TextUtils.isEmpty(convPostInfo.chat_user_gender)){
					cv.put("chat_user_gender", convPostInfo.chat_user_gender);
				}else{
					cv.put("chat_user_gender", "male");
				}
				if(!TextUtils.isEmpty(convPostInfo.chat_user_nick)){
					cv.put("chat_user_nick", convPostInfo.chat_user_nick);
				}

				cv.put("chat_user_leave", convPostInfo.chat_user_leave);
				cv.put("from_id", convPostInfo.fromid);
				cv.put("to_id", convPostInfo.toid);
				cv.put("start_time", convPostInfo.starttime);
				cv.put("end_time", convPostInfo.endtime);
				cv.put("status", convPostInfo.status);
				// Milliseconds since the epoch; listByToId orders rows by this column, newest
				// first.
				cv.put("insert_time", System.currentTimeMillis());
				
				result = db.insert(TABLE_NAME, null, cv) != -1;
			}

			db.close();
		}
		return result;
	}
	
	/**
	 * 更新头像
	 * */
	public void updateProfile(String chatName,String avatar,String nickname,String gender){
		if(dbHelper==null){
			return;
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if(!db.isOpen()){
			return;
		}
		// With an empty avatar nothing is written, so the nickname and gender cannot be changed
		// through this method on their own.
		if(TextUtils.isEmpty(avatar)){
			return;
		}
		ContentValues cv = new ContentValues();
		if(!TextUtils.isEmpty(avatar)){
			cv.put("image_url", avatar);
		}	
		// Written even when null, which clears any stored nick. A null chatName becomes the text
		// "null" through String.valueOf and matches no real row unless one has that name.
		cv.put("chat_user_nick", nickname);
		if(!TextUtils.isEmpty(gender)){
			cv.put("chat_user_gender", gender);
		}
		String sql = "chat_name = ?";
		db.update(TABLE_NAME, cv, sql, new String[]{String.valueOf(chatName)});
		db.close();
	}
	/**
	 * 更新头像
	 * */
	public void updateUserInfo(String chatName,UserInfo userinfo){
		if(dbHelper==null){
			return;
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if(!db.isOpen()){
			return;
		}
		if(userinfo==null){
			return;
		}
		// Gender, nickname and vip_mark are always written, even when null. vip_mark goes into
		// chat_user_leave. image_url is replaced only when it is non-empty.
		ContentValues cv = new ContentValues();
		if(!TextUtils.isEmpty(userinfo.image_url)){
			cv.put("image_url", userinfo.image_url);
		}
		cv.put("chat_user_gender", userinfo.gender);	
		cv.put("chat_user_nick", userinfo.nickname);	
		cv.put("chat_user_leave", userinfo.vip_mark);	
		String sql = "chat_name = ?";
		db.update(TABLE_NAME, cv, sql, new String[]{String.valueOf(chatName)});
		db.close();
	}
	
	/**
	 * 更新状态和时间
	 * */
	public void updateStatus(String chatName, int status, long starttime, long endtime) {
		if (dbHelper == null) {
			return;
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (!db.isOpen()) {
			return;
		}
		// Only the time window and status change; the pin flag and insert_time keep their values,
		// so the row's place in listByToId stays the same.
		ContentValues cv = new ContentValues();
		
		cv.put("start_time", starttime);
		cv.put("end_time", endtime);
		cv.put("status", status);
		String sql = "chat_name = ?";
		db.update(TABLE_NAME, cv, sql, new String[]{String.valueOf(chatName)});
		db.close();
	}
	
	/**
	 * 更新状态和时间，同时更新插入时间
	 * */
	public void updateStatusAndInsertTime(String chatName, int status, long starttime, long endtime, long insertTime) {
		if (dbHelper == null) {
			return;
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (!db.isOpen()) {
			return;
		}
		ContentValues cv = new ContentValues();
		
		cv.put("start_time", starttime);
		cv.put("end_time", endtime);
		cv.put("status", status);
		// An insertTime of 0 or less keeps the stored insert_time. For example, passing 0 updates
		// the status and times but leaves the row's order unchanged.
		if (insertTime > 0) {
			cv.put("insert_time", insertTime);
		}
		String sql = "chat_name = ?";
		db.update(TABLE_NAME, cv, sql, new String[]{String.valueOf(chatName)});
		db.close();
	}
	
	public void updateInsertTime(String chatName,long insertTime) {
		// The admin row's insert_time is never changed here. chatName must not be null, because
		// equals is called on it.
		if (dbHelper == null || chatName.equals("admin") ) {
			return;
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (!db.isOpen()) {
			return;
		}
		ContentValues cv = new ContentValues();
		cv.put("insert_time", insertTime);
		String sql = "chat_name = ?";
		db.update(TABLE_NAME, cv, sql, new String[]{chatName});
		db.close();
	}
	
	/**
	 * 置顶
	 * */
	public void setTop(String chatName){
		if(dbHelper==null){
			return;
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if(!db.isOpen()){
			return;
		}
		ContentValues cv = new ContentValues();
		// A value of 10 sorts the row above unpinned rows (0 or NULL) under listByToId's
		// "user_in_top desc" order. SQLite places NULL last in a descending sort. status is also
		// set to 1.
		cv.put("user_in_top", 10);
		cv.put("status", 1);
		String sql = "chat_name = ?";
		db.update(TABLE_NAME, cv, sql, new String[]{String.valueOf(chatName)});
		db.close();
	}
	/**
	 * 取消置顶
	 * */
	public void cancelTop(String chatName){
		if(dbHelper==null){
			return;
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if(!db.isOpen()){
			return;
		}
		ContentValues cv = new ContentValues();
		// Sets the pin flag back to 0, so the row falls back to insert_time order among unpinned
		// rows; status is set to 1 here as well.
		cv.put("user_in_top", 0);
		cv.put("status", 1);
		String sql = "chat_name = ?";
		db.update(TABLE_NAME, cv, sql, new String[]{String.valueOf(chatName)});
		db.close();
	}
	/**
	 * insert and listByToId both use this check: chatname, fromid and toid must all be non-empty.
	 * A null argument throws.
	 */
	public boolean isValid(ConvPostInfo convPostInfo) {
		return !TextUtils.isEmpty(convPostInfo.chatname)
				&& !TextUtils.isEmpty(convPostInfo.fromid)
				&& !TextUtils.isEmpty(convPostInfo.toid)
				;
	}

	public boolean delete(ConvPostInfo convPostInfo) {
		boolean result = false;
		if (dbHelper != null) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			if (db.isOpen()) {
				// Matches on chat_name only, so at most one row can be removed. The method returns
				// true when a row was deleted.
				int count = db.delete(TABLE_NAME,
						"chat_name = ?", new String[]{String.valueOf(convPostInfo.chatname)});
				if (count > 0) {
					result = true;
				}
			}

			db.close();
		}
		return result;
	}

	/**
	 * Returns null when no row matches or the database is not open; otherwise every column is read
	 * from the single matching row.
	 */
	public ConvPostInfo findByChatName(String chatName) {
		ConvPostInfo convPostInfo = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			Cursor cursor = db.query(TABLE_NAME, null, "chat_name = ?",
					new String[]{String.valueOf(chatName)}, null, null, null);
			int count = cursor.getCount();
			if (count > 0) {
				cursor.moveToFirst();
				convPostInfo = new ConvPostInfo();
				
				// The name is copied from the argument rather than from the cursor; the query
				// matched on it exactly, so the two are equal.
				convPostInfo.chatname = chatName;
				convPostInfo.image_url = cursor.getString(cursor
						.getColumnIndex("image_url"));
				convPostInfo.fromid = cursor.getString(cursor
						.getColumnIndex("from_id"));
				convPostInfo.toid = cursor.getString(cursor
						.getColumnIndex("to_id"));
				convPostInfo.starttime = cursor.getLong(cursor
						.getColumnIndex("start_time"));
				convPostInfo.endtime = cursor.getLong(cursor
						.getColumnIndex("end_time"));
				convPostInfo.status = cursor.getInt(cursor
						.getColumnIndex("status"));
				convPostInfo.chat_user_gender = cursor.getString(cursor
						.getColumnIndex("chat_user_gender"));
				convPostInfo.chat_user_leave = cursor.getInt(cursor
						.getColumnIndex("chat_user_leave"));
				convPostInfo.chat_user_nick = cursor.getString(cursor
						.getColumnIndex("chat_user_nick"));
				convPostInfo.user_in_top = cursor.getInt(cursor
						.getColumnIndex("user_in_top"));

				cursor.close();
			}
			db.close();
		}
		return convPostInfo;
	}
	
	/**
	 * 鉴定是否缓存该聊聊
	 */
	public boolean exists(String chatName,String toId) {
		// A null helper, chatName or toId gives false before any database access.
		if(dbHelper==null||chatName==null||toId==null){
			return false;
		}
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			// The query filters on chat_name only, and any matching row makes the result true.
			Cursor cursor = db.query(TABLE_NAME, null, "chat_name = "+" ? "
					, new String[]{chatName}, null, null, null);
			if(cursor.getCount()>0){
				cursor.close();
				db.close();
				return true;
			}
			cursor.close();
		}
		db.close();
		return false;
	}
	
	public boolean hasConversation(ConvPostInfo post){
		return exists(post.chatname, post.toid);
	}
	
	/**
	 * Synchronized on this DAO instance. An empty toId or a closed database gives an empty list.
	 */
	public synchronized ArrayList<ConvPostInfo> listByToId(String toId) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		ArrayList<ConvPostInfo> conversationList = new ArrayList<ConvPostInfo>();

		if (TextUtils.isEmpty(toId)||!db.isOpen()) {
			return conversationList;
		}
		ConvPostInfo adminConv = null;
		if (db.isOpen()) {
			Cursor cursor;
			// 按置顶排序失败时，只按插入时间排序
			try {
				cursor = db.query(TABLE_NAME, null, "to_id = ?", new String[]{toId},
						null, null, "user_in_top desc,insert_time desc", null);
			} catch (Exception e) {
				cursor = db.query(TABLE_NAME, null, "to_id = ?", new String[]{toId},
						null, null, "insert_time desc", null);
				e.printStackTrace();
			}
			if (cursor == null) {
				return conversationList;
			}
			// Now is in seconds, while insert writes insert_time in milliseconds; end_time is
			// compared against this seconds value.
			long now = System.currentTimeMillis() / 1000;
			while (!cursor.isClosed() && cursor.moveToNext()) {
				String chatname = cursor.getString(cursor
						.getColumnIndex("chat_name"));
				// 放管理员消息（固定不会在最上边，进行特殊处理）
				if (chatname.equals("admin")) {
					adminConv = new ConvPostInfo();
					adminConv.chatname = chatname;
					adminConv.image_url = cursor.getString(cursor
							.getColumnIndex("image_url"));
					adminConv.fromid = cursor.getString(cursor
							.getColumnIndex("from_id"));
					adminConv.toid = cursor.getString(cursor
							.getColumnIndex("to_id"));
					adminConv.starttime = cursor.getLong(cursor
							.getColumnIndex("start_time"));
					adminConv.endtime = cursor.getLong(cursor
							.getColumnIndex("end_time"));
					adminConv.status = cursor.getInt(cursor
							.getColumnIndex("status"));
				} else {
					ConvPostInfo convPostInfo = new ConvPostInfo();
					convPostInfo.chatname = chatname;
					convPostInfo.image_url = cursor.getString(cursor
							.getColumnIndex("image_url"));
					convPostInfo.fromid = cursor.getString(cursor
							.getColumnIndex("from_id"));
					convPostInfo.toid = cursor.getString(cursor
							.getColumnIndex("to_id"));
					convPostInfo.starttime = cursor.getLong(cursor
							.getColumnIndex("start_time"));
					convPostInfo.endtime = cursor.getLong(cursor
							.getColumnIndex("end_time"));
					convPostInfo.status = cursor.getInt(cursor
							.getColumnIndex("status"));
					convPostInfo.chat_user_nick = cursor.getString(cursor
							.getColumnIndex("chat_user_nick"));
					convPostInfo.chat_user_gender = cursor.getString(cursor
							.getColumnIndex("chat_user_gender"));
					convPostInfo.chat_user_leave = cursor.getInt(cursor
							.getColumnIndex("chat_user_leave"));
					convPostInfo.user_in_top = cursor.getInt(cursor
							.getColumnIndex("user_in_top"));
					// Expiry is only reflected in the returned object; the stored status is not
					// changed. Example: endtime 1000 and now 1000 give 0, which is at most 0, so
					// status becomes 4.
					if(convPostInfo.endtime-now<=0){
						convPostInfo.status = 4;
					}
					if (isValid(convPostInfo)) {
						// Rows whose chatname equals toId are left out, as are rows whose stored
						// toid differs from toId.
						if(!convPostInfo.chatname.equals(toId)&&convPostInfo.toid.equals(toId)){
							conversationList.add(convPostInfo);
						}
						
						
					}
				}
			}
			cursor.close();
			db.close();
		}
		// 管理员消息放最上边
		if (null != adminConv&&adminConv.toid.equals(toId)) {
			conversationList.add(0, adminConv);
		}
		return conversationList;
	}
	/**
	 * Deletes every row in one statement. Returns 0 on success, or -1 when execSQL throws, after
	 * printing the error.
	 */
	public int clearAll() throws SQLException {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int result = 0;
		try {
			db.execSQL("DELETE FROM " + TABLE_NAME);
		} catch (Exception e) {
			result = -1;
			e.printStackTrace();
		}
		return result;
	}

}
