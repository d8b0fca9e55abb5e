/*
 * Gives read-only lookups over a words table in a SQLite file that ships in the app's assets and
 * is copied into a Database folder under the app's files directory. A caller builds a DBAdapter,
 * which sets the shared path, then calls open(), which copies the asset over the target file and
 * opens it into the static db field. Every query method reads that field, so open() must come
 * first and close() must come last. The queries return plain string lists or a boolean: prefix
 * matches, exact-match checks, wildcard matches, and synonym rows formatted as "(cm)|synonyms".
 */
package com.midatro.synonymes;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * There is one dbHelper per instance, but db is static, so all instances share the connection that
 * was opened last.
 */
public class DBAdapter {
	   
	    /**
	     * These column names are used in the SQL below. Prefix searches match against word_ascii,
	     * while exact and wildcard lookups match against word.
	     */
	    public static final String KEY_WORD = "word";
	    public static final String KEY_WORD_ASCII = "word_ascii";
	    public static final String KEY_SYNONYMS = "synonyms";
	    public static final String KEY_CM = "cm";
	    public  static final String KEY_STATUS= "status";
	 
	    public static final int WORD_COLUMN = 1;
	    public static final int WORD_ASCII_COLUMN = 5;
	    public static final int SYNONYMS_COLUMN = 3;
	    public static final int CM_COLUMN = 4;
	    public static final int STATUS_COLUMN= 0;
	        
	    // DB related constants
	    private static final String DB_NAME = "synonymes.db";
	    /**
	     * Each constructor call sets this value, and DatabaseHelper reads it when copying,
	     * checking and opening the file. It stays empty until a DBAdapter has been built.
	     */
	    private static String DB_PATH = "";
	    private static final String DB_WORDS_TABLE = "words";
	         
	    private static final String DROP_WORDS_TABLE = "DROP TABLE IF EXISTS "+DB_WORDS_TABLE;
	     private static final int DB_VERSION = 1;
	   
	    // Context of application who uses us.
	    private Context context;
	   
	    private DatabaseHelper dbHelper;
	    /**
	     * Only DatabaseHelper.openDataBase writes this field, and every query method reads it.
	     * Before open() runs it is null, and the queries throw NullPointerException.
	     */
	    static SQLiteDatabase db;  
	 
	    /**
	     * The constructor only stores the context and derives the path; no file is touched until
	     * open().
	     */
	    public DBAdapter(Context context) 
	    {
	        this.context = context;

			DB_PATH = context.getApplicationContext().getFilesDir().getAbsolutePath()+"/Database/";
	    }   
	 
	    /**
	     * In the first pass, a throwaway helper copies the asset into place and is then closed.
	     * Closing it also closes any connection still held in db, so a second open() replaces the
	     * earlier one. In the second pass, a new helper is kept in dbHelper for close() and opens
	     * the copied file read-only. The method returns this so that construction and opening can
	     * be chained.
	     */
	    public DBAdapter open() {
	    	
	        // Copy failures already arrive from createDataBase as Error. Any IOException that does
	        // reach this catch is also turned into an Error.
	        try {
				DatabaseHelper copyHelper = new DatabaseHelper(this.context);
				copyHelper.createDataBase();
				copyHelper.close();
			} catch (IOException e) {
				throw new Error("Unable to create database");
			}
	   
	        try {
	        	dbHelper = new DatabaseHelper(this.context);
	        	dbHelper.openDataBase(); 
	        } 
	        catch (SQLException sqle) 
	        { 
	            throw sqle; 
	        }
	        
	        return this;
	    }
	 
	    /**
	     * This must follow open(), because dbHelper is null before it. It closes the static db as
	     * well as the helper's own connection.
	     */
	    public void close() {
	        dbHelper.close();
	    }
	       
	    
	    /**
	     * Returns the distinct stored words whose word_ascii starts with the input, ordered by
	     * word_ascii. For example, "Abr" becomes the pattern "abr%". SQLite's LIKE ignores ASCII
	     * case, and any "%" or "_" the user types also acts as a wildcard.
	     */
	    public ArrayList<String> getWordList(String word) {
	
	        String selectQuery = "SELECT DISTINCT " + KEY_WORD + " FROM " + DB_WORDS_TABLE + " WHERE "+" "+KEY_WORD_ASCII+" LIKE ? ORDER BY "+KEY_WORD_ASCII;
	 
	        ArrayList<String> wordList = new ArrayList<String>();
	        
	        // This check guards substring(0,1) below, which throws on "". Empty input yields an
	        // empty list without a query, and null input throws here.
	        if(word.equals(""))
	    	{
	     	   return wordList;
	    	}
	        
		     	String letter = word.substring(0,1);
		     	
		     	if (letter.equals("a") || letter.equals("A"))
		     	{
		     		selectQuery = "SELECT DISTINCT " + KEY_WORD + " FROM " + DB_WORDS_TABLE + " WHERE "+" "+KEY_WORD_ASCII+" LIKE ? ORDER BY "+KEY_WORD_ASCII;	     		
		     	} else if (letter.equals("b") || letter.equals("B"))
		     		{
		     			selectQuery = "SELECT DISTINCT " + KEY_WORD + " FROM " + DB_WORDS_TABLE + " WHERE "+" "+KEY_WORD_ASCII+" LIKE ? ORDER BY "+KEY_WORD_ASCII;	     		
		     		} else if (letter.equals("c") || letter.equals("C"))
		     		{
		     			selectQuery = "SELECT DISTINCT " + KEY_WORD + " FROM " + DB_WORDS_TABLE + " WHERE "+" "+KEY_WORD_ASCII+" LIKE ? ORDER BY "+KEY_WORD_ASCII;	     		
		     		} else if (letter.equals("d") || letter.equals("D"))
		     		{
		     			selectQuery = "SELECT DISTINCT " + KEY_WORD + " FROM " + DB_WORDS_TABLE + " WHERE "+" "+KEY_WORD_ASCII+" LIKE ? ORDER BY "+KEY_WORD_ASCII;	     		
		     		} else if (letter.equals("e") || letter.equals("E"))
		     		{
		     			selectQuery = "SELECT DISTINCT " + KEY_WORD + " FROM " + DB_WORDS_TABLE + " WHERE "+" "+KEY_WORD_ASCII+" LIKE ? ORDER BY "+KEY_WORD_ASCII;	     		
		     		} else if (letter.equals("f") || letter.equals("F"))
		     		{
		     			selectQuery = "SELECT DISTINCT " + KEY_WORD + " FROM " + DB_WORDS_TABLE + " WHERE "+" "+KEY_WORD_ASCII+" LIKE ? ORDER BY "+KEY_WORD_ASCII;	     		
		     		} else if (letter.equals("g") || letter.equals("G"))
		     		{
		     			selectQuery = "SELECT DISTINCT " + KEY_WORD + " FROM " + DB_WORDS_TABLE + " WHERE "+" "+KEY_WORD_ASCII+" LIKE ? ORDER BY "+KEY_WORD_ASCII;	     		
		     		} else if (letter.equals("h") || letter.equals("H"))
		     		{
		     			selectQuery = "SELECT DISTINCT " + KEY_WORD + " FROM " + DB_WORDS_TABLE + " WHERE "+" "+KEY_WORD_ASCII+" LIKE ? ORDER BY "+KEY_WORD_ASCII;	     		
		     		} else if (letter.equals("i") || letter.equals("I"))
		     		{
		     			selectQuery = "SELECT DISTINCT " + KEY_WORD + " FROM " + DB_WORDS_TABLE + " WHERE "+" "+KEY_WORD_ASCII+" LIKE ? ORDER BY "+KEY_WORD_ASCII;	     		
		     		} else if (letter.equals("j") || letter.equals("J"))
		     		{
		     			selectQuery = "SELECT DISTINCT " + KEY_WORD + " FROM " + DB_WORDS_TABLE + " WHERE "+" "+KEY_WORD_ASCII+" LIKE ? ORDER BY "+KEY_WORD_ASCII;		     		
		     		} else if (letter.equals("k") || letter.equals("K"))
		     		{
		     			selectQuery = "SELECT DISTINCT " + KEY_WORD + " FROM " + DB_WORDS_TABLE + " WHERE "+" "+KEY_WORD_ASCII+" LIKE ? ORDER BY "+KEY_WORD_ASCII;	     		
		     		} else if (letter.equals("l") || letter.equals("L"))
		     		{
		     			selectQuery = "SELECT DISTINCT " + KEY_WORD + " FROM " + DB_WORDS_TABLE + " WHERE "+" "+KEY_WORD_ASCII+" LIKE ? ORDER BY "+KEY_WORD_ASCII;	     		
		     		} else if (letter.equals("m") || letter.equals("M"))
		     		{
		     			selectQuery = "SELECT DISTINCT " + KEY_WORD + " FROM " + DB_WORDS_TABLE + " WHERE "+" "+KEY_WORD_ASCII+" LIKE ? ORDER BY "+KEY_WORD_ASCII;	     		
		     		} else if (letter.equals("n") || letter.equals("N"))
		     		{
		     			selectQuery = "SELECT DISTINCT " + KEY_WORD + " FROM " + DB_WORDS_TABLE + " WHERE "+" "+KEY_WORD_ASCII+" LIKE ? ORDER BY "+KEY_WORD_ASCII;	     		
		     		} else if (letter.equals("o") || letter.equals("O"))
		     		{
		     			selectQuery = "SELECT DISTINCT " + KEY_WORD + " FROM " + DB_WORDS_TABLE + " WHERE "+" "+KEY_WORD_ASCII+" LIKE ? ORDER BY "+KEY_WORD_ASCII;	     		
		     		} else if (letter.equals("p") || letter.equals("P"))
		     		{
		     			selectQuery = "SELECT DISTINCT " + KEY_WORD + " FROM " + DB_WORDS_TABLE + " WHERE "+" "+KEY_WORD_ASCII+" LIKE ? ORDER BY "+KEY_WORD_ASCII;	     		
		     		} else if (letter.equals("q") || letter.equals("Q"))
		     		{
		     			selectQuery = "SELECT DISTINCT " + KEY_WORD + " FROM " + DB_WORDS_TABLE + " WHERE "+" "+KEY_WORD_ASCII+" LIKE ? ORDER BY "+KEY_WORD_ASCII;	     		
		     		} else if (letter.equals("r") || letter.equals("R"))
		     		{
		     			selectQuery = "SELECT DISTINCT " + KEY_WORD + " FROM " + DB_WORDS_TABLE + " WHERE "+" "+KEY_WORD_ASCII+" LIKE ? ORDER BY "+KEY_WORD_ASCII;	     		
		     		} else if (letter.equals("s") || letter.equals("S"))
		     		{
		     			selectQuery = "SELECT DISTINCT " + KEY_WORD + " FROM " + DB_WORDS_TABLE + " WHERE "+" "+KEY_WORD_ASCII+" LIKE ? ORDER BY "+KEY_WORD_ASCII;	     		
		     		} else if (letter.equals("t") || letter.equals("T"))
		     		{
		     			selectQuery = "SELECT DISTINCT " + KEY_WORD + " FROM " + DB_WORDS_TABLE + " WHERE "+" "+KEY_WORD_ASCII+" LIKE ? ORDER BY "+KEY_WORD_ASCII;	     		
		     		} else if (letter.equals("u") || letter.equals("U"))
		     		{
		     			selectQuery = "SELECT DISTINCT " + KEY_WORD + " FROM " + DB_WORDS_TABLE + " WHERE "+" "+KEY_WORD_ASCII+" LIKE ? ORDER BY "+KEY_WORD_ASCII;	     		
		     		} else if (letter.equals("v") || letter.equals("V"))
		     		{
		     			selectQuery = "SELECT DISTINCT " + KEY_WORD + " FROM " + DB_WORDS_TABLE + " WHERE "+" "+KEY_WORD_ASCII+" LIKE ? ORDER BY "+KEY_WORD_ASCII;	     		
		     		} else if (letter.equals("w") || letter.equals("W"))
		     		{
		     			selectQuery = "SELECT DISTINCT " + KEY_WORD + " FROM " + DB_WORDS_TABLE + " WHERE "+" "+KEY_WORD_ASCII+" LIKE ? ORDER BY "+KEY_WORD_ASCII;			     		
		     		} else if (letter.equals("x") || letter.equals("X"))
		     		{
		     			selectQuery = "SELECT DISTINCT " + KEY_WORD + " FROM " + DB_WORDS_TABLE + " WHERE "+" "+KEY_WORD_ASCII+" LIKE ? ORDER BY "+KEY_WORD_ASCII;			     		
		     		} else if (letter.equals("y") || letter.equals("Y"))
		     		{
		     			selectQuery = "SELECT DISTINCT " + KEY_WORD + " FROM " + DB_WORDS_TABLE + " WHERE "+" "+KEY_WORD_ASCII+" LIKE ? ORDER BY "+KEY_WORD_ASCII;	        			     		
		     		} else if (letter.equals("z") || letter.equals("Z"))
		     		{
		     			selectQuery = "SELECT DISTINCT " + KEY_WORD + " FROM " + DB_WORDS_TABLE + " WHERE "+" "+KEY_WORD_ASCII+" LIKE ? ORDER BY "+KEY_WORD_ASCII;	     		
		     		}
		     	
		     	
		     	// Only the pattern is bound as a parameter, so quotes in the input become part of
		     	// the value and not of the SQL text.
		     	Cursor cursor = db.rawQuery(selectQuery, new String[] { word.toLowerCase() + "%" });
	     	
	      cursor.moveToFirst();
	        
	        // The count check skips the loop when no row matched. Column 0 is the single selected
	        // column, word.
	        if(cursor.getCount()>0)
	        {
	        	while (!cursor.isAfterLast()) 
		        { 
		        	wordList.add(cursor.getString(0));	
		        	
		        	cursor.moveToNext();     	      
		        }
	        }
	        cursor.close();
	        
	        return wordList;
	    }	 
	    
	    /**
	     * Returns one entry per row whose word equals the lowercased input, built as "(" + cm +
	     * ")|" + synonyms. For example, a row with cm "n" and synonyms "a, b" gives "(n)|a, b".
	     * There is no ORDER BY, so entries come in whatever order SQLite returns them, and a word
	     * with no row gives an empty list.
	     */
	    public ArrayList<String> getSynList(String word) {
	    	 
	        String selectQuery = "SELECT "+KEY_SYNONYMS+","+KEY_CM+" FROM " + DB_WORDS_TABLE + " WHERE " + KEY_WORD+ " = ?";
	                 
	        Cursor cursor = db.rawQuery(selectQuery, new String[] { word.toLowerCase() });
	        
	        cursor.moveToFirst();
	        
	        ArrayList<String> synList = new ArrayList<String>();
	        
	        if(cursor.getCount()>0)
	        {
	        	 while (!cursor.isAfterLast()) 
	 	        { 
	 	        	String syn= cursor.getString(0);
	 	        	
	 	        	// DetailsAdapter later turns the parenthesised prefix into styled text. An
	 	        	// empty cm yields "()|..." here, which DetailsAdapter shows on a grey
	 	        	// background.
	 	        	synList.add("("+cursor.getString(1)+")"+"|"+syn);
	 	        	
	 	        	cursor.moveToNext();     	      
	 	        }
	        }
	        cursor.close();
	       
	      
	        return synList;
	    }
	    
	    /**
	     * Looks for an exact match only within the rowid slice for the word's first character, or in
	     * every slice when that character is outside a-z.
	     * word must be non-empty, because substring(0,1) throws on "", and null throws as well.
	     */
	    public boolean isWordExists(String word) {
	    	 
	    	// Rows are searched in the range rowBeg < rowid <= rowEnd. The final else below covers
	    	// every character not matched by a letter branch, so a branch always sets both values.
	    	int rowBeg = 0;
	    	int rowEnd = 0;
	    	// rowid boundaries of the words for each initial letter
	    	int [] indexes = {
	    		     0,
	    		     6329,
	    		     10073,
	    			 17216,
	    		     22078, 
	    		     25119,
	    		     27928,
	    		     30147,
	    		     31703,
	    		     35218,
	    		     35846,
	    		     35963,
	    		     37783,
	    		     41481,
	    		     42496,
	    		     43787,
	    		     49799,
	    		     50045,
	    		     54055,
	    		     56910,
	    		     59871,
	    		     60171,
	    		     61705,
	    		     61768,
	    		     61794,
	    		     61823,
	    		     61938,
	    			 61939};
	        
	        // Only the first character chooses the slice. For example, "Bord" gives "B", so rowBeg
	        // is 6329 from indexes[1] and rowEnd is 10073 from indexes[2].
	        String letter = word.substring(0,1);
	        
	        if (letter.equals("a") || letter.equals("A"))
	        {
	        	rowBeg = indexes[0];
	        	rowEnd = indexes[1];
	        } else if (letter.equals("b") || letter.equals("B"))
	        	{
	        		rowBeg = indexes[1];
	        		rowEnd = indexes[2];
	        	} else if (letter.equals("c") || letter.equals("C"))
	        	{
	        		rowBeg = indexes[2];
		        	rowEnd = indexes[3];
	        	} else if (letter.equals("d") || letter.equals("D"))
	        	{
	        		rowBeg = indexes[3];
		        	rowEnd = indexes[4];
	        	} else if (letter.equals("e") || letter.equals("E"))
	        	{
	        		rowBeg = indexes[4];
		        	rowEnd = indexes[5];
	        	} else if (letter.equals("f") || letter.equals("F"))
	        	{
	        		rowBeg = indexes[5];
		        	rowEnd = indexes[6];
	        	} else if (letter.equals("g") || letter.equals("G"))
	        	{
	        		rowBeg = indexes[6];
		        	rowEnd = indexes[7];
	        	} else if (letter.equals("h") || letter.equals("H"))
	        	{
	        		rowBeg = indexes[7];
		        	rowEnd = indexes[8];
	        	} else if (letter.equals("i") || letter.equals("I"))
	        	{
	        		rowBeg = indexes[8];
		        	rowEnd = indexes[9];
	        	} else if (letter.equals("j") || letter.equals("J"))
	        	{
	        		rowBeg = indexes[9];
		        	rowEnd = indexes[10];
	        	} else if (letter.equals("k") || letter.equals("K"))
	        	{
	        		rowBeg = indexes[10];
		        	rowEnd = indexes[11];
	        	} else if (letter.equals("l") || letter.equals("L"))
	        	{
	        		rowBeg = indexes[11];
		        	rowEnd = indexes[12];
	        	} else if (letter.equals("m") || letter.equals("M"))
	        	{
	        		rowBeg = indexes[12];
		        	rowEnd = indexes[13];
	        	} else if (letter.equals("n") || letter.equals("N"))
	        	{
	        		rowBeg = indexes[13];
		        	rowEnd = indexes[14];
	        	} else if (letter.equals("o") || letter.equals("O"))
	        	{
	        		rowBeg = indexes[14];
		        	rowEnd = indexes[15];
	        	} else if (letter.equals("p") || letter.equals("P"))
	        	{
	        		rowBeg = indexes[15];
		        	rowEnd = indexes[16];
	        	} else if (letter.equals("q") || letter.equals("Q"))
	        	{
	        		rowBeg = indexes[16];
		        	rowEnd = indexes[17];
	        	} else if (letter.equals("r") || letter.equals("R"))
	        	{
	        		rowBeg = indexes[17];
		        	rowEnd = indexes[18];
	        	} else if (letter.equals("s") || letter.equals("S"))
	        	{
	        		rowBeg = indexes[18];
		        	rowEnd = indexes[19];
	        	} else if (letter.equals("t") || letter.equals("T"))
	        	{
	        		rowBeg = indexes[19];
		        	rowEnd = indexes[20];
	        	} else if (letter.equals("u") || letter.equals("U"))
	        	{
	        		rowBeg = indexes[20];
		        	rowEnd = indexes[21];
	        	} else if (letter.equals("v") || letter.equals("V"))
	        	{
	        		rowBeg = indexes[21];
		        	rowEnd = indexes[22];
	        	} else if (letter.equals("w") || letter.equals("W"))
	        	{
	        		rowBeg = indexes[22];
		        	rowEnd = indexes[23];
	        	} else if (letter.equals("x") || letter.equals("X"))
	        	{
	        		rowBeg = indexes[23];
		        	rowEnd = indexes[24];
	        	} else if (letter.equals("y") || letter.equals("Y"))
	        	{
	        		rowBeg = indexes[24];
		        	rowEnd = indexes[25];
	        	} else if (letter.equals("z") || letter.equals("Z"))
	        	{
	        		rowBeg = indexes[25];
		        	rowEnd = indexes[26];
	        	} else
	        	{
	        		// Any first character outside a-z, including digits and accented letters, is
	        		// looked up in every slice, since such words are stored under other letters.
	        		rowBeg = indexes[0];
		        	rowEnd = indexes[27];
	        	}
	        
	    	
	    	// The branches above already accept both cases, so lowercasing is done here, before
	    	// binding. The = comparison in the query is case-sensitive, so the stored lowercase
	    	// form only matches a lowercased word.
	    	word = word.toLowerCase();
	    	
	        // The bounds are ints from the table concatenated into the SQL text, and only the word
	        // is bound as a parameter. With "bord", the filter is rowid>6329 and rowid<=10073 and
	        // word = 'bord'.
	        String selectQuery = "SELECT DISTINCT " + KEY_WORD + " FROM " + DB_WORDS_TABLE +" WHERE rowid>"+Integer.toString(rowBeg)+" and rowid<="+Integer.toString(rowEnd)+" and " + KEY_WORD + " = ?";
	        
	        Cursor cursor = db.rawQuery(selectQuery, new String[] { word });
	 	     	
	 	      cursor.moveToFirst();
	 	          	  	     	   
	 	        // Any matching row means true. The cursor is closed on both paths before
	 	        // returning.
	 	        if(cursor.getCount()>0)
	 	        {
	 	        	cursor.close();
	 	        	return true;
	 	        } 	    	 		        
	 	        	cursor.close();
	 	        	return false;    
	    	
	    }
	    
	    /**
	     * Matches whole stored words against a pattern in which each "*" stands for exactly one
	     * character, ordered by word. No "%" is added, so the length must match: "ch*t" becomes
	     * "ch_t" and matches four-letter words that start with "ch" and end with "t". The input is
	     * not lowercased, but LIKE ignores ASCII case. Without DISTINCT, a word stored in several
	     * rows appears several times.
	     */
	    public ArrayList<String> getHelperList(String word) {
			
	    	
	    	word=word.replace("*", "_");
	    
	        String queryStr = "SELECT "+KEY_WORD+" FROM "+DB_WORDS_TABLE+" WHERE "+ KEY_WORD+" LIKE ? ORDER BY "+KEY_WORD;
	        
	        Cursor cursor = db.rawQuery(queryStr, new String[] { word });
	        cursor.moveToFirst();
	        
	        ArrayList<String> helperList = new ArrayList<String>();
	        
	        if(cursor.getCount()>0)
	        {
	          while (!cursor.isAfterLast()) 
	            { 
	          	helperList.add(cursor.getString(0));
	          	
	          	cursor.moveToNext();  
	            } 
	        }
	        cursor.close();
	               
	        return helperList;
			
		}
	    
	    
	    // Copies the bundled database from the assets and opens it read-only.
	    private static class DatabaseHelper extends SQLiteOpenHelper
	    {
	    	private Context myContext;
	    	private String DEBUG_TAG = "DBHelper";
	    	  
	        /**
	         * Registers the fixed file name and DB_VERSION 1. Because onCreate and onUpgrade are
	         * empty, the framework never builds or changes the schema itself.
	         */
	        public DatabaseHelper(Context context) {
	        	super(context, DB_NAME, null, DB_VERSION);
	            this.myContext = context;
	        }
	        
	        /**
	         * Runs checkDataBase, then getReadableDatabase, then copies the asset to DB_PATH +
	         * DB_NAME. The copy runs on every call whatever checkDataBase finds, so each open()
	         * overwrites any earlier copy with the asset file.
	         */
	        public void createDataBase() throws IOException
	    	{
	    	 
	    		checkDataBase();
	    	 
	    		//By calling this method and empty database will be created into the default system path
	    		this.getReadableDatabase();
	    	
	    		try 
	    		{
	    	    		// An IOException from the copy is rethrown as Error, which catch
	    	    		// (IOException) blocks in callers do not intercept.
	    	    		copyDataBase();  
	    		}
	    		catch (IOException e) 
	    		{
	    			throw new Error("Error copying database");
	    		}
	    	}
	        
	    	/**
	    	 * Streams the asset named DB_NAME into DB_PATH + DB_NAME, replacing any existing file
	    	 * at that path.
	    	 */
	    	private void copyDataBase() throws IOException
	    	{

	    		//Open your local db as the input stream
	    		InputStream myInput = myContext.getAssets().open(DB_NAME);
	    	 
	    		// Path to the just created empty db
	    		String outFileName = DB_PATH + DB_NAME;
	    	 
	    	    // Path to the database in the application package
	    		String outPathName = DB_PATH;

	    	    	
	    	    File f = new File(outPathName);
	    	    	       	    	    	
	    	    // mkdir creates only the last directory level. That is enough here because the
	    	    // parent comes from getFilesDir(), which creates its own directory.
	    	    if (!f.exists()) 
	    	    {
	    	    	f.mkdir();    	
	    	    } 
	    	    
	    		//Open the empty db as the output stream
	    		OutputStream myOutput = new FileOutputStream(outFileName);
	    	 
	    		//transfer bytes from the inputfile to the outputfile
	    		byte[] buffer = new byte[1024];
	    		int length;
	    		// read returns -1 at the end of the stream, which ends the loop. Each pass writes
	    		// only the bytes actually read, up to 1024.
	    		while ((length = myInput.read(buffer))>0)
	    		{
	    			myOutput.write(buffer, 0, length);
	    		}
	    	 
	    		//Close the streams
	    		myOutput.flush();
	    		myOutput.close();
	    		myInput.close();
	    	
	    	}
	    	 
	        /**
	         * Reports whether the file at DB_PATH + DB_NAME opens read-only. A missing or
	         * unreadable file raises SQLiteException, which is swallowed so the method returns
	         * false instead of throwing. The connection is closed at once, since only the outcome
	         * matters.
	         */
	        private  boolean checkDataBase()
	    	{
	    		SQLiteDatabase checkDB = null;
	    	 
	    		try
	    		{
	    			String myPath = DB_PATH + DB_NAME;
	    			// NO_LOCALIZED_COLLATORS skips Android's localized collator setup, and
	    			// OPEN_READONLY leaves the file unchanged.
	    			checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.OPEN_READONLY);
	    		}
	    		catch(SQLiteException e)
	    		{
	    			//database does't exist yet.
	    		}
	    	 
	    		if(checkDB != null)
	    		{
	    			checkDB.close();
	    		}
	    	 
	    		return checkDB != null;
	    	}
	        
	    	 /**
	    	  * Opens the copied file into the static db field with the same flags as
	    	  * checkDataBase. A missing or corrupt file throws, because SQLiteException is a
	    	  * subclass of SQLException.
	    	  */
	    	 public void openDataBase() throws SQLException{
	    	    	
		    		  //Open the database
		    	        String myPath = DB_PATH + DB_NAME;
		    	    	db = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.OPEN_READONLY);
		    	    	
		    	    }
	    	 
	    	  /**
	    	   * Closes the shared static db before the helper's own connection. As a result,
	    	   * closing any helper instance also closes the connection the query methods use.
	    	   */
	    	  @Override
	    	    public synchronized void close() 
	    	    {

	    	        if(db != null)
	    	            db.close();

	    	        super.close();

	    	    }
	    	  	    	 

	    	/**
	    	 * This is left empty because the schema comes from the copied asset file.
	    	 */
	    	@Override
	    	public void onCreate(SQLiteDatabase database) {
	    	}

	    	/**
	    	 * This is empty, so a version change runs no migration.
	    	 */
	    	@Override
	    	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
	    	}	    	  
	    };
	}
