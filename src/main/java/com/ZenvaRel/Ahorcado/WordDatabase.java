/*
 * Gives access to a word list stored in SQLite, which is copied from the app's assets into the
 * database folder. The constructor copies the asset on first run, and onUpgrade replaces the file
 * when the version rises. getDatabase caches one connection in a static field shared by every
 * instance, and close() clears it. getRandomWord picks a word within a difficulty range, and
 * getCategories lists the distinct categories.
 */
package com.ZenvaRel.Ahorcado;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;

public final class WordDatabase extends SQLiteOpenHelper {
	private Context context;
	private static SQLiteDatabase database;
	
	//database version
	private static final int DATABASE_VERSION = 2;
	
	public WordDatabase(Context context) {
		
		super(context, "words.db", null, DATABASE_VERSION);
		this.context=context;
		if(!databaseExists(context)){
			
			// Opening and closing a writable database first creates the database folder and file,
			// which the asset copy then overwrites.
			this.getWritableDatabase().close();
			copyDatabase(context);
		}
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Deletes the existing file and copies the asset again, which discards the old file's
		// contents.
		if(databaseExists(context)){
			
			context.deleteDatabase("words.db");
			copyDatabase(context);
		}
	}
	
	@Override
	public synchronized void close() {
		
		super.close();
		// Also drops the shared static connection, so the next getDatabase call opens a fresh one.
		if(database != null) {
			database.close();
			database = null;
		}
	}
	
	public String getRandomWord(int min, int max) {
		
		SQLiteDatabase db = getDatabase();
		Cursor cursor;
		try {
		cursor = db.query("WORDS",
						  new String[]{"WORD"},
						  "DIFFICULTY BETWEEN ? AND ?",
						  new String[]{Integer.toString(min), Integer.toString(max)},
						  null,
						  null,
						  null);
		} catch (Exception e) {
			e.printStackTrace();
			// A failed query returns a fixed fallback word, whereas a query with no matching rows
			// returns null below.
			return "hamburguesa";
		}
		
		int selectedWord = 0;
		if(cursor.moveToFirst()) {
			
			// For example, 40 matching rows give an index from 0 to 39, and the cursor moves to
			// that row.
			selectedWord = new Random().nextInt(cursor.getCount());
			cursor.moveToPosition(selectedWord);
			
			String word = cursor.getString(cursor.getColumnIndexOrThrow("WORD"));
			cursor.close();
			return word;
		}
		cursor.close();
		// Reached when no row has a difficulty within min and max; BETWEEN includes both bounds.
		return null;
	}
	
	public Set<String> getCategories() {
		
		// A TreeSet keeps the categories sorted and drops duplicates; the query also asks for
		// distinct values.
		Set<String> categories = new TreeSet<String>();
		
		SQLiteDatabase db = getDatabase();
		Cursor cursor = db.query(true, "WORDS", new String[]{"CATEGORY"}, "CATEGORY IS NOT NULL", null, null, null, null, null);
		while(cursor.moveToNext()) { 
			categories.add(cursor.getString(cursor.getColumnIndexOrThrow("CATEGORY")));
		}
		cursor.close();
		return categories;
	}
	
	public SQLiteDatabase getDatabase() {
		
		if(database == null) {
			// An older file is replaced in onUpgrade; closing it lets the second open read the new copy.
			getWritableDatabase().close();
			database = getWritableDatabase();
		}
		return database;
	}
	
	private static void copyDatabase(Context context) {
		
		InputStream input = null;
		OutputStream output = null;
		
		try {
			//open database input stream
			input = context.getAssets().open("words.db");
			
			//open empty database output stream
			String outFileName = context.getDatabasePath("words.db").getPath();
			output = new FileOutputStream(outFileName);
			
			// Transfer bytes from the input to the output
			byte[] buffer = new byte[1024];
			int    length;
			// Copies in 1024-byte chunks until read reports no more bytes.
			while((length = input.read(buffer)) > 0) {
				output.write(buffer, 0, length);
			}
		} catch (IOException e) {
			// A failed copy is only logged, and the caller carries on.
			e.printStackTrace();
		}finally {
			
			if(output != null) {
				try {
					output.close();
				}catch(IOException e){
					e.printStackTrace();
				}
			}
			if(input != null) {
				try {
					input.close();
				}catch(IOException e){
					e.printStackTrace();
				}
			}
		}
	}
	
	private static boolean databaseExists(Context context) {
		
		File path = context.getDatabasePath("words.db");
		try {

		      // Checks only that the file is present, not what it contains.
		      return path.exists();
	   	} catch(SQLiteException ex) {
	   		return false;
      	}
	}
}
