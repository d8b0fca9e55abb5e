/*
 * Runs the queries of DBAdapter against the bundled database, opened exactly as the app opens it
 * by starting MainActivity under Robolectric, so every expectation depends on that data. The last
 * test swaps DBAdapter.db for a second read-only connection whose cursor factory records each
 * cursor, to show that every query opens exactly one cursor and closes it.
 */
package com.midatro.synonymes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The queries on the bundled database, opened as MainActivity opens it at start. */
@RunWith(RobolectricTestRunner.class)
public class DBAdapterTest {
    private DBAdapter db;

    @Before
    public void open() {
        // Running onCreate opens mDBHelper, which every test below uses.
        Robolectric.setupActivity(MainActivity.class);
        db = MainActivity.mDBHelper;
    }

    @Test
    public void wordListHoldsTheDistinctWordsStartingWithTheTextWithoutAccents() {
        // Matching ignores case ("GR") and accents ("ete" finds "été"), and an empty text lists
        // nothing rather than every word.
        assertEquals(Arrays.asList("bateau", "beau", "beauté"), db.getWordList("b"));
        assertEquals(Arrays.asList("grand", "gros"), db.getWordList("GR"));
        assertEquals(Arrays.asList("été"), db.getWordList("ete"));
        assertEquals(Collections.emptyList(), db.getWordList(""));
    }

    @Test
    public void synListHoldsOneEntryPerSense() {
        // One string per sense: the note in parentheses, empty when there is none, then each
        // synonym followed by a bar.
        assertEquals(Arrays.asList("()|haut|élevé|immense|", "(fig.)|important|illustre|noble|"), db.getSynList("grand"));
        assertEquals(Collections.emptyList(), db.getSynList("xyz"));
    }

    @Test
    public void wordExistsWhenStoredInTheSliceOfItsFirstLetterOrAnywhereIfThatIsNotAToZ() {
        // "Beau" shows the case is ignored; "œuvre" and "été" begin outside a to z, so they are
        // looked up in the whole table.
        assertTrue(db.isWordExists("Beau"));
        assertTrue(db.isWordExists("tranquille"));
        assertTrue(db.isWordExists("œuvre"));
        assertTrue(db.isWordExists("été"));
        assertFalse(db.isWordExists("beaux"));
    }

    @Test
    public void helperListTakesEachStarForOneLetter() {
        assertEquals(Arrays.asList("beau"), db.getHelperList("b*au"));
        // A word stored in two rows comes back twice, once per matching row.
        assertEquals(Arrays.asList("grand", "grand"), db.getHelperList("gr*nd"));
    }

    @Test
    public void everyQueryClosesItsCursor() {
        final List<Cursor> cursors = new ArrayList<>();
        SQLiteDatabase opened = DBAdapter.db;
        // The new connection reads the same file, so the data is unchanged; the factory keeps
        // every cursor the queries make.
        DBAdapter.db = SQLiteDatabase.openDatabase(opened.getPath(), (database, driver, table, query) -> {
            Cursor cursor = new SQLiteCursor(driver, table, query);
            cursors.add(cursor);
            return cursor;
        }, SQLiteDatabase.OPEN_READONLY);
        // Closing the first connection leaves only the recording one in use.
        opened.close();
        db.getWordList("b");
        db.getSynList("beau");
        db.isWordExists("beau");
        db.isWordExists("beaux");
        db.getHelperList("b*au");
        // Five calls give five cursors, so each query opens exactly one, including isWordExists
        // for a word that is missing.
        assertEquals(5, cursors.size());
        for (Cursor cursor : cursors) {
            assertTrue(cursor.isClosed());
        }
    }
}
