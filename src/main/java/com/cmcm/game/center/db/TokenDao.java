/*
 * Stores and reads rows of table_token through the shared TokenDbHelper. The constructor only sets
 * the static helper, so a TokenDao must be built once before any static method is called, or
 * dbHelper is still null. Each method holds the same lock, opens the database and closes it again
 * before releasing the lock, so no thread closes a connection that another thread is still using.
 */
package com.cmcm.game.center.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.cmcm.game.center.model.Token;

public final class TokenDao {
	private static TokenDbHelper dbHelper;
	private static final Object lock = new Object();

	public TokenDao(Context c) {
		dbHelper = TokenDbHelper.getInstance(c);
	}
	
	private static void closeCursor(Cursor cr) {
		if (cr != null) {
			try {
				cr.close();
			} catch (Throwable th) {
			}
			
		}
	}

	public static void insertToken(Token t) {
		if (t == null) {
			return;
		}
		SQLiteDatabase db;
		ContentValues ctv = new ContentValues();
		synchronized (lock) {
			db = dbHelper.getWritableDatabase();
			try {
				ctv.put("token_type", t.getTokenType());
				ctv.put("token", t.getToken());
				// Insert failures, constraint errors included, are swallowed, so the caller gets
				// no sign that the row was not written.
				db.insert("table_token", null, ctv);
			} catch (SQLiteConstraintException e1) {
			} catch (SQLiteException e2) {
			} finally {
				db.close();
			}
		}

	}
	public static Token queryToken() {
		SQLiteDatabase db;
		Cursor cr;
		String sql;
		Token newToken = null;
		synchronized (lock) {
			db = dbHelper.getReadableDatabase();
			// Only type-0 rows are read. With no ORDER BY, the single row returned is whichever
			// one SQLite yields first. When there is no row, null is returned.
			sql = "select * from table_token where token_type=0 limit 1;";
			cr = db.rawQuery(sql, null);
			try {
				
				if (cr.moveToFirst()) {
					newToken = new Token();
					int iToken = cr.getColumnIndexOrThrow("token");
					String strToken = cr.getString(iToken);
	
					newToken.setToken(strToken);
				} 
			} finally {
				closeCursor(cr);
				db.close();
			}
		}
		return newToken;

	}
	public static void clearTokens() {
		synchronized (lock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				db.delete("table_token", null, null);
				// Vacuum after the delete shrinks the database file back down once the rows are
				// gone.
				db.execSQL("vacuum;");
			} catch (SQLiteException e) {
			} finally {
				db.close();
			}
		}
	}
}
