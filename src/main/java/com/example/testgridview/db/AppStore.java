package com.example.testgridview.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.example.testgridview.model.AppInfo;

import java.util.ArrayList;

/**
 * The apps placed on the home list, by package, in the order they were added.
 */
public class AppStore extends SQLiteOpenHelper {
	private static AppStore instance;
	private final Context context;

	private AppStore(Context context) {
		super(context, "apps.db", null, 1);
		this.context = context;
	}

	/**
	 * One store per Application: a new Application (a new process) opens its own.
	 */
	public static synchronized AppStore getInstance(Context context) {
		// Compared by identity with the application context, so an Activity passed in is never
		// retained.
		if (instance == null || instance.context != context.getApplicationContext())
			instance = new AppStore(context.getApplicationContext());
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// _id keeps the insertion order that getAll sorts by. The package column has no unique
		// constraint.
		db.execSQL("CREATE TABLE apps (_id INTEGER PRIMARY KEY AUTOINCREMENT, package TEXT)");
	}

	/**
	 * Only version 1 exists, so there is nothing to migrate.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Only the package is stored; MainActivity takes the rest from the installed app.
	 */
	public ArrayList<AppInfo> getAll() {
		ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
		Cursor cursor = getReadableDatabase().query("apps",
				new String[] { "package" }, null, null, null, null, "_id");
		while (cursor.moveToNext()) {
			AppInfo appInfo = new AppInfo();
			appInfo.packageName = cursor.getString(0);
			apps.add(appInfo);
		}
		cursor.close();
		return apps;
	}

	public void addApp(AppInfo appInfo) {
		ContentValues values = new ContentValues();
		values.put("package", appInfo.packageName);
		// There is no duplicate check: adding a package twice stores two rows, and removeApp
		// deletes them all.
		getWritableDatabase().insert("apps", null, values);
	}

	public void removeApp(String packageName) {
		getWritableDatabase().delete("apps", "package = ?",
				new String[] { packageName });
	}

	/**
	 * True when the package is on the home list.
	 */
	public boolean isProtected(String packageName) {
		Cursor cursor = getReadableDatabase().query("apps",
				new String[] { "package" }, "package = ?",
				new String[] { packageName }, null, null, null);
		// Any matching row counts. The cursor is closed before the result is returned.
		boolean found = cursor.moveToFirst();
		cursor.close();
		return found;
	}

	/**
	 * Empties the home list.
	 */
	public void reset() {
		getWritableDatabase().delete("apps", null, null);
	}

	/**
	 * The next getInstance opens the store again.
	 */
	@Override
	public synchronized void close() {
		super.close();
		instance = null;
	}
}
