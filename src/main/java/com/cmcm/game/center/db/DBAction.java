/*
 * Reads and writes two SQLite tables, table_token and table_order, through static methods that
 * share one DBHelper and one lock. The helper is set only by the constructor, so a DBAction must
 * be built before any static method runs. Each method takes mSyncLock, opens the database and does
 * one query or change; most then close the cursor and database in a finally block. Order rows map
 * to MyCardPayTable by transaction_id and receipt, and token rows map to TokenBean.
 */
package com.cmcm.game.center.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.cmcm.game.center.bean.MyCardPayTable;
import com.cmcm.game.center.bean.TokenBean;
import com.cmcm.game.center.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class DBAction {

	private static final String TAG = "DBAction";
	/**
	 * Static, so each construction replaces it for every caller.
	 */
	private static DBHelper sqliteHelper;
	/**
	 * Held around each method's open, use and close steps so that these steps from different
	 * threads never interleave.
	 */
	private static final Object mSyncLock = new Object();

	public DBAction(Context context) {
		sqliteHelper = DBHelper.getInstance(context);
	}

	/**
	 * Any Throwable from close is logged and swallowed, so the caller's finally block still goes
	 * on to close the database.
	 */
	private static void closeCursor(Cursor cursor){
		try{
			if (cursor != null) {
				cursor.close();
			}
		} catch(Throwable e){
			LogUtils.v(TAG, "" + "关闭数据库操作失败" + e);
		}

	}

	/**
	 * A null bean is ignored; SQLite errors are logged, not thrown, and the insert result is
	 * discarded.
	 */
	public static void addToken(TokenBean bean) {
		if(bean != null){
			ContentValues cv = new ContentValues();

			synchronized (mSyncLock){
				SQLiteDatabase db = sqliteHelper.getWritableDatabase();
				try {

					cv.put("token_type", bean.getTokenType());
					cv.put("token", bean.getToken());
					db.insert("table_token", null, cv);
				} catch (SQLiteConstraintException e) {
					LogUtils.v(TAG, e.getMessage() + "");
				} catch (SQLiteException e) {
					LogUtils.v(TAG, e.getMessage() + "");
				}finally {
					db.close();
				}
			}
		}
	}

	public static TokenBean queryToken(int tokenType) {

		TokenBean tb = null;
		// Example: tokenType 2 gives "select * from table_token where token_type=2 limit 1;".
		// Returns null when no row matches, and only the token column is copied into the bean.
		String sql = "select * from " + "table_token"
				+ " where " + "token_type" + "="
				+ tokenType + " limit 1;";
		synchronized (mSyncLock) {
			SQLiteDatabase db = sqliteHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery(sql, null);
			LogUtils.v(TAG, "queryCmTable:cursor:" + cursor);

			try {
				if (cursor.moveToFirst()) {
					tb = new TokenBean();

					String token = cursor.getString(cursor.getColumnIndexOrThrow("token"));
					// 不输出token内容
					LogUtils.v(TAG, "queryCmTable:token loaded");
					tb.setToken(token);


				}
			} finally {
				closeCursor(cursor);
				db.close();
			}
			return tb;
		}
	}

	public static int delToken(){
		synchronized (mSyncLock) {
			SQLiteDatabase db = sqliteHelper.getWritableDatabase();
			// Returns the number of removed rows; vacuum then rebuilds the database file after the
			// delete.
			int deleted = db.delete("table_token", null, null);
			db.execSQL("vacuum;");
			return deleted;
		}
	}

	/**
	 * The bean must be non-null, because its getters run before the lock is taken. Returns the new
	 * row id, or -1 when a constraint or SQLite exception is caught.
	 */
	public static long addOrderTabel(MyCardPayTable bean) {
		LogUtils.v(TAG, "table transaction_id:" + bean.getTransaction_id());
		LogUtils.v(TAG, "table receipt:" + bean.getReceipt());
		ContentValues cv = new ContentValues();

		synchronized (mSyncLock) {
			SQLiteDatabase db = sqliteHelper.getWritableDatabase();
			try {

				cv.put("transaction_id", bean.getTransaction_id());
				cv.put("receipt", bean.getReceipt());
				return db.insert("table_order", null, cv);
			} catch (SQLiteConstraintException e) {
				LogUtils.v(TAG, e.getMessage() + "");
			} catch (SQLiteException e) {
				LogUtils.v(TAG, e.getMessage()+"");
			}finally {
				db.close();
			}
		}
		return -1;
	}
	public static List<MyCardPayTable> queryOrderTable(long transaction) {
		List<MyCardPayTable> orderList = new ArrayList<MyCardPayTable>();
		String sql = "select * from " + "table_order" + " where " + "transaction_id" + "=" + transaction ;
		synchronized (mSyncLock) {
			SQLiteDatabase db = sqliteHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery(sql, null);
			LogUtils.v(TAG, "queryCmTable:cursor:" + cursor);

			try {
				// Only the first matching row is read, so the list holds zero or one order.
				if (cursor.moveToFirst()) {
					MyCardPayTable tb = new MyCardPayTable();
					long transactionId = cursor.getLong(cursor.getColumnIndexOrThrow("transaction_id"));
					LogUtils.v(TAG, "queryCmTable:transactionId:" + transactionId);
					String receipt = cursor.getString(cursor.getColumnIndexOrThrow("receipt"));
					tb.setTransaction_id(transactionId);
					tb.setReceipt(receipt);
					orderList.add(tb);
					LogUtils.v(TAG, "order Table:table size:" + orderList.size() );
				}
			} finally {
				closeCursor(cursor);
				db.close();
			}
			return orderList;
		}
	}

	public static void updateOrderTable(MyCardPayTable bean) {
		if (bean != null) {
			ContentValues cv = new ContentValues();

			synchronized (mSyncLock) {
				SQLiteDatabase db = sqliteHelper.getWritableDatabase();
				try {

					cv.put("receipt", bean.getReceipt());
					// Only the receipt changes; the transaction id is bound as text, e.g. 42
					// becomes "42".
					db.update("table_order", cv, "transaction_id" + "=?", new String[]{String.valueOf(bean.getTransaction_id())});
				} catch (SQLiteConstraintException e) {
					LogUtils.v(TAG, e.getMessage() + "");
				} catch (SQLiteException e) {
					LogUtils.v(TAG, e.getMessage() + "");
				} finally {
					db.close();
				}
			}
		}
	}

	public static void delOrderTable(){
		synchronized (mSyncLock) {
			SQLiteDatabase db = sqliteHelper.getWritableDatabase();
			try {
				db.delete("table_order", null, null);
				// Removes every order row; errors are logged and the method returns normally.
				db.execSQL("vacuum;");
			} catch (SQLiteException e) {
				LogUtils.v(TAG, e.getMessage());
			}finally {
				db.close();
			}
		}

	}

	public static int delOrder(long transactionId){
		synchronized (mSyncLock) {
			SQLiteDatabase db = sqliteHelper.getWritableDatabase();
			try {
				// Returns how many rows matched; finally closes the database before the value
				// reaches the caller, and -1 means a SQLite exception was caught.
				return db.delete("table_order" , "transaction_id" + "=?", new String[]{String.valueOf(transactionId)});
			} catch (SQLiteException e) {
				LogUtils.v(TAG, e.getMessage());
			}finally {
				db.close();
			}
		}
		return -1;
	}

	public static List<MyCardPayTable> queryOrderTable() {

		MyCardPayTable tb = null;
		String sql = "select * from " + "table_order";
		synchronized (mSyncLock) {
			SQLiteDatabase db = sqliteHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery(sql, null);
			List<MyCardPayTable> orderList = new ArrayList<MyCardPayTable>();
			LogUtils.v(TAG, "queryCmTable:cursor:" + cursor);

			try {
				// A fresh cursor sits before the first row, so moveToNext visits every row; an
				// empty table yields an empty list.
				while (cursor.moveToNext()) {
					tb = new MyCardPayTable();
					long transactionId = cursor.getLong(cursor.getColumnIndexOrThrow("transaction_id"));
					String receipt = cursor.getString(cursor.getColumnIndexOrThrow("receipt"));
					LogUtils.v(TAG, "queryCmTable:transactionId:" + transactionId);
					tb.setTransaction_id(transactionId);
					tb.setReceipt(receipt);
					LogUtils.v(TAG, "queryCmTable:receipt:" + receipt);
					orderList.add(tb);
					LogUtils.v(TAG, "order Table:table size:" + orderList.size() );
				}
			} finally {
				closeCursor(cursor);
				db.close();
			}
			return orderList;
		}
	}
}
