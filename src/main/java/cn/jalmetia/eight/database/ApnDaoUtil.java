/*
 * Stores received push messages in a local SQLite table and reads them back as ApnData objects.
 * Every method opens its own database handle from the one shared helper and closes it before
 * returning, so no connection is kept between calls. Reads look up each column by name and copy it
 * through the ApnData setters. The list read returns rows in the reverse of the order the query
 * yields them.
 */
package cn.jalmetia.eight.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.jalmetia.eight.bean.ApnData;
import cn.jalmetia.eight.ui.main.Constants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ApnDaoUtil {
	
	/**
	 * Created once in the constructor from the caller's context and reused by every method to open
	 * and close a handle per call.
	 */
	DataBaseHelper dbHelper;

	public ApnDaoUtil(Context ctx){
		dbHelper = new DataBaseHelper(ctx);
	}
	
	/** 添加一条推送的信息  */
	public void addApn(ApnData apn){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// No _id is put here; getAllData and getApnDataById later read it back as a string.
		ContentValues cv = new ContentValues();
		cv.put("apn_title", apn.getTitle());
		cv.put("apn_content", apn.getContent());
		cv.put("apn_link", apn.getLink());
		cv.put("publish_time", apn.getTime());
		cv.put("apn_key", apn.getKey());
		db.insert(Constants.APN_TABLENAME, null, cv);
		db.close();
	}
	
	/** 根据id删除数据  */
	public void deleteApnById(String id){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// The id is bound through the ? placeholder rather than joined into the SQL text; an id
		// that matches no row deletes nothing and raises no error.
		String where = "_id = ? ";
		String[] whereValue = {id};
		db.delete(Constants.APN_TABLENAME, where, whereValue);
		db.close();
	}
	
	/** 取得所有的数据 */
	public List<ApnData> getAllData(){
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List<ApnData> list = new ArrayList<ApnData>();
		// No selection or ordering is given, so every row is read in whatever order SQLite returns
		// it.
		Cursor cursor = db.query(Constants.APN_TABLENAME, null, null, null, null, null, null);
		cursor.moveToFirst();  
		while(!cursor.isAfterLast()){
			int idIndex = cursor.getColumnIndex("_id");
			int keyIndex = cursor.getColumnIndex("apn_key");
			int titleIndex = cursor.getColumnIndex("apn_title");
			int contentIndex = cursor.getColumnIndex("apn_content");
			int linkIndex = cursor.getColumnIndex("apn_link");
			int timeIndex = cursor.getColumnIndex("publish_time");
			ApnData apn = new ApnData();
			apn.setId(cursor.getString(idIndex));
			apn.setKey(cursor.getString(keyIndex));
			apn.setTitle(cursor.getString(titleIndex));
			apn.setContent(cursor.getString(contentIndex));
			apn.setLink(cursor.getString(linkIndex));
			apn.setTime(cursor.getString(timeIndex));
			list.add(apn);
			cursor.moveToNext();
		}
		cursor.close();
		db.close();
		// Reverses the read order, e.g. rows read as A, B, C come back as C, B, A.
		Collections.reverse(list);
		return list;
	}
	
	/**
	 * 通过Id查找该信息
	 */
	public ApnData getApnDataById(String apn_id){
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query(Constants.APN_TABLENAME, null, "_id=?",
				new String[]{apn_id}, null, null, null);
		ApnData apn = null;
		// On a fresh cursor moveToNext lands on the first row, so only the first match is mapped;
		// with no match the method returns null.
		if(cursor.moveToNext()){
			int idIndex = cursor.getColumnIndex("_id");
			int keyIndex = cursor.getColumnIndex("apn_key");
			int titleIndex = cursor.getColumnIndex("apn_title");
			int contentIndex = cursor.getColumnIndex("apn_content");
			int linkIndex = cursor.getColumnIndex("apn_link");
			int timeIndex = cursor.getColumnIndex("publish_time");
			apn = new ApnData();
			apn.setId(cursor.getString(idIndex));
			apn.setKey(cursor.getString(keyIndex));
			apn.setTitle(cursor.getString(titleIndex));
			apn.setContent(cursor.getString(contentIndex));
			apn.setLink(cursor.getString(linkIndex));
			apn.setTime(cursor.getString(timeIndex));
		}
		cursor.close();
		db.close();
		return apn;
	}
	
}
