/*
 * Creates and versions the local SQLite database that keeps received push messages in one table,
 * with an autoincrement _id plus key, title, content, link and publish time columns.
 */
package cn.jalmetia.eight.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.jalmetia.eight.ui.main.Constants;

public class DataBaseHelper extends SQLiteOpenHelper {

	private static final int VERSION = 1;

	public DataBaseHelper(Context context) {
		super(context, Constants.DBNAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 推送消息表
		db.execSQL("create table " + Constants.APN_TABLENAME
				+ " (_id integer primary key autoincrement, apn_key text, apn_title text,"
				+ " apn_content text, apn_link text, publish_time text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Raising VERSION drops the table and rebuilds it, so every stored message is lost on
		// upgrade.
		db.execSQL("drop table if exists " + Constants.APN_TABLENAME);
		onCreate(db);
	}
}
