package com.mediatek.tvcommon;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public abstract class TvSQLiteOpenHelper {
	private final Context mContext;
	private final String mName;
	private final SQLiteDatabase.CursorFactory mFactory;
	private final int mVersion;
	private SQLiteDatabase mDatabase;

	public TvSQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		mContext = context;
		mName = name;
		mFactory = factory;
		mVersion = version;
	}

	protected File getDatabasePath(String name) {
		return mContext.getDatabasePath(name);
	}

	// the tables belong to the TV middleware; the database is opened, or created empty, at each use
	protected synchronized SQLiteDatabase getWritableDatabase() {
		File path = getDatabasePath(mName);
		path.getParentFile().mkdirs();
		mDatabase = SQLiteDatabase.openOrCreateDatabase(path, mFactory);
		int version = mDatabase.getVersion();
		if (version == 0) {
			onCreate(mDatabase);
			mDatabase.setVersion(mVersion);
		} else if (version < mVersion) {
			onUpgrade(mDatabase, version, mVersion);
			mDatabase.setVersion(mVersion);
		}
		return mDatabase;
	}

	protected SQLiteDatabase getReadableDatabase() {
		return getWritableDatabase();
	}

	protected synchronized void close() {
		if (mDatabase != null && mDatabase.isOpen()) {
			mDatabase.close();
		}
		mDatabase = null;
	}

	public abstract void onCreate(SQLiteDatabase db);

	public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
