/*
 * Lazily creates one process-wide SQLiteOpenHelper for the database file token_info at schema
 * version 1. The first call to getInstance keeps its Context, and later calls return the same
 * helper. onCreate builds the token table and a crash-info table when the file is first created.
 */
package com.cmcm.game.center.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class TokenDbHelper extends SQLiteOpenHelper {
    private static TokenDbHelper instance = null;
    
    private TokenDbHelper(Context context, String name) {
        super(context, name, null, 1);
    }
    
	@Override
	public final void onCreate(SQLiteDatabase db) {
	    db.execSQL("CREATE TABLE IF NOT EXISTS table_token (id INTEGER PRIMARY KEY AUTOINCREMENT,token_type INTEGER,token TEXT);");
	    db.execSQL("CREATE TABLE IF NOT EXISTS table_crash_info (ctime TEXT,uid TEXT,client_id TEXT,client_os INTEGER,client_ver TEXT,client_os_ver TEXT,model TEXT,device_id TEXT,exception TEXT);");
	}
	
	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

	public static synchronized TokenDbHelper getInstance(Context context) {
	    if (instance == null)
	      instance = new TokenDbHelper(context, "token_info");
	    return instance;
	}
}
