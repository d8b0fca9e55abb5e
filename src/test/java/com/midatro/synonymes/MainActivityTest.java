/*
 * Drives the app as a user would, by typing in the box, tapping list rows, choosing drawer items
 * and pressing buttons, then checks the list, the box, toasts and logs. The interstitial and
 * analytics classes on the test classpath write to the log instead of reaching a network, so ads
 * shown and events sent are counted through ShadowLog. The static state of MainActivity and
 * MainList outlives a destroyed activity, so start resets it before each build, and restart relies
 * on this to prove that bookmarks come back from preferences and not from memory.
 */
package com.midatro.synonymes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The app's jobs, as a user does them on MainActivity started by Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private EditText edSearch;
    private ListView list;

    /** Starts the app as a new process would: the static lists are empty. */
    @Before
    public void start() {
        // A new activity does not reset these static fields, so a previous test's words and counts
        // would leak into the next.
        MainActivity.history.clear();
        MainActivity.bookmarks.clear();
        MainActivity.lastSearch = "";
        // Restarts the opened-word count that decides when the interstitial shows.
        MainList.countWords = 0;
        MainActivity.doRemoveAds = false;
        // setup runs the full start-up, including onCreate, so the drawer and the MainList
        // fragment exist when the views below are looked up.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        edSearch = activity.findViewById(R.id.edSearch);
        list = activity.findViewById(R.id.listWords);
    }

    @After
    public void stop() {
        // Destroying the activity keeps one test's activity from outliving it.
        controller.pause().stop().destroy();
    }

    private void restart() {
        // Bookmarks are cleared from memory between stop and start, so whatever comes back was
        // read from SharedPreferences in onCreate.
        stop();
        start();
    }

    /** The texts of a list's items: the app's list, or a popup menu's. */
    private static List<String> items(ListView listView) {
        List<String> items = new ArrayList<>();
        ListAdapter adapter = listView.getAdapter();
        // A null adapter, as on the empty start screen, gives an empty list instead of an
        // exception.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            items.add(adapter.getItem(i).toString());
        }
        return items;
    }

    private static void click(ListView listView, String item) {
        int position = items(listView).indexOf(item);
        assertTrue(item + " is listed", position >= 0);
        // A null view is enough for the click listener, and the position doubles as the row id.
        listView.performItemClick(null, position, position);
    }

    private List<String> shown() {
        return items(list);
    }

    private void tap(String item) {
        click(list, item);
    }

    private void open(String typed, String word) {
        edSearch.setText(typed);
        tap(word);
    }

    /** Stars the typed text, then opens it from Favoris. */
    private void openBookmark(String typed) {
        edSearch.setText(typed);
        // The star bookmarks the text in the box; setSelection then fires the drawer's click
        // listener, which shows the bookmarks.
        activity.findViewById(R.id.btStar).performClick();
        MainActivity.drawer.setSelection(3L);
        tap(typed);
    }

    private List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    private int starIcon() {
        ImageButton btStar = activity.findViewById(R.id.btStar);
        // The resource id shows which star icon is set: the filled or the bordered one.
        return shadowOf(btStar.getDrawable()).getCreatedFromResId();
    }

    private ListView popupMenu() {
        // The long-press menus are popup windows whose content is a ListView of their choices.
        return (ListView) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
    }

    private List<String> popupItems(View anchor) {
        anchor.performLongClick();
        return items(popupMenu());
    }

    private void choose(String title) {
        click(popupMenu(), title);
    }

    private ClipboardManager clipboard() {
        return (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Test
    public void startsOnTheSearchScreenWithAnEmptyList() {
        assertEquals("", edSearch.getText().toString());
        // A null adapter is how an empty list looks here.
        assertNull(list.getAdapter());
    }

    @Test
    public void typingListsTheMatchingWordsAndEmptyingTheBoxEmptiesTheList() {
        edSearch.setText("bea");
        assertEquals(Arrays.asList("beau", "beauté"), shown());
        edSearch.setText("");
        assertNull(list.getAdapter());
    }

    @Test
    public void tappingAWordShowsItsSynonymsPutsItInTheBoxAndTheHistory() {
        open("gra", "grand");
        assertEquals("grand", edSearch.getText().toString());
        // Each sense is flattened into rows: the sense "()|haut|élevé|immense|" gives the row "()"
        // followed by one row per synonym.
        assertEquals(Arrays.asList("()", "haut", "élevé", "immense", "(fig.)", "important", "illustre", "noble"), shown());
        assertEquals(Arrays.asList("grand"), MainActivity.history);
        // A sense without a note shows as a blank grey row.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("", ((TextView) row.findViewById(R.id.txSyn)).getText().toString());
        assertEquals(0xfff0f0f0, ((ColorDrawable) row.findViewById(R.id.llItemView).getBackground()).getColor());
    }

    @Test
    public void aSynonymOpensOnATapUnlessItCarriesANote() {
        open("beau", "beau");
        // The trailing space in "joli " is part of the row; tapping it puts "joli" in the box
        // without the space.
        assertEquals(Arrays.asList("()", "joli ", "magnifique", "superbe"), shown());
        tap("joli ");
        assertEquals("joli", edSearch.getText().toString());
        open("gros", "gros");
        // A synonym with a note such as "(fam.)" is not opened, so the box keeps "gros".
        tap("costaud (fam.)");
        assertEquals("gros", edSearch.getText().toString());
    }

    @Test
    public void aWordWithoutSynonymsSaysSoWithTheImageUntilTheNextList() {
        // Typing "xyz" would list nothing to tap, so the word with no synonyms is opened through a
        // bookmark.
        openBookmark("xyz");
        TextView txNotFound = activity.findViewById(R.id.txNotFound);
        assertEquals(View.VISIBLE, txNotFound.getVisibility());
        assertEquals("Aucun résultat pour:\n\rxyz", txNotFound.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imSad).getVisibility());

        edSearch.setText("bea");
        assertEquals(View.GONE, txNotFound.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.imSad).getVisibility());
        // Opening xyz again, then history, bookmarks or the clear button, hides them too.
        MainActivity.drawer.setSelection(3L);
        tap("xyz");
        MainActivity.drawer.setSelection(2L);
        assertEquals(View.GONE, txNotFound.getVisibility());
        tap("xyz");
        MainActivity.drawer.setSelection(3L);
        assertEquals(View.GONE, txNotFound.getVisibility());
        tap("xyz");
        activity.findViewById(R.id.btClear).performClick();
        assertEquals(View.GONE, txNotFound.getVisibility());
        // So does emptying the box, also when the last search was empty.
        edSearch.setText("");
        MainActivity.drawer.setSelection(3L);
        tap("xyz");
        edSearch.setText("");
        assertEquals(View.GONE, txNotFound.getVisibility());
    }

    @Test
    public void aBookmarkWithANoteOpensTheWordBeforeIt() {
        // A bookmark with a note opens the text before the note, so "grand (fig.)" shows the
        // synonyms of "grand".
        openBookmark("grand (fig.)");
        assertEquals("grand", edSearch.getText().toString());
        assertTrue(shown().contains("illustre"));
    }

    @Test
    public void theStarTogglesTheBookmarkWhichSurvivesARestart() {
        View btStar = activity.findViewById(R.id.btStar);
        // With the box empty, the star adds nothing.
        btStar.performClick();
        assertTrue(MainActivity.bookmarks.isEmpty());

        edSearch.setText("calme");
        btStar.performClick();
        edSearch.setText("beau");
        btStar.performClick();
        // The star shows filled while the text in the box is bookmarked.
        assertEquals(R.drawable.ic_favorite_black_24dp, starIcon());
        restart();
        // The bookmarks come back in the order they were starred.
        assertEquals(Arrays.asList("calme", "beau"), MainActivity.bookmarks);

        edSearch.setText("beau");
        // The view is looked up again because restart built a new activity and btStar belongs to
        // the destroyed one.
        activity.findViewById(R.id.btStar).performClick();
        assertEquals(R.drawable.ic_favorite_border_black_24dp, starIcon());
        restart();
        assertEquals(Arrays.asList("calme"), MainActivity.bookmarks);
    }

    @Test
    public void historyAndBookmarksSaySoWhenEmpty() {
        MainActivity.drawer.setSelection(2L);
        // An empty list gives a toast and leaves the list adapter null.
        assertEquals("Pas d'historique.", ShadowToast.getTextOfLatestToast());
        MainActivity.drawer.setSelection(3L);
        assertEquals("Aucun favori trouvé.", ShadowToast.getTextOfLatestToast());
        assertNull(list.getAdapter());
    }

    @Test
    public void historyListsTheOpenedWordsAndOpensOneOnATap() {
        open("cal", "calme");
        open("bea", "beau");
        MainActivity.drawer.setSelection(2L);
        assertEquals(Arrays.asList("calme", "beau"), shown());
        // History rows have a background of their own, different from the grey note rows.
        assertEquals(0xffe1f5fe, ((ColorDrawable) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.llItemView).getBackground()).getColor());
        tap("calme");
        assertEquals("calme", edSearch.getText().toString());
        assertTrue(shown().contains("paisible"));
    }

    @Test
    public void bookmarksListTheStarredWordsAndOpenOneOnATap() {
        edSearch.setText("joli");
        activity.findViewById(R.id.btStar).performClick();
        MainActivity.drawer.setSelection(3L);
        assertEquals(Arrays.asList("joli"), shown());
        tap("joli");
        assertTrue(shown().contains("mignon"));
        assertEquals(R.drawable.ic_favorite_black_24dp, starIcon());
    }

    @Test
    public void rechercheBringsTheLastSearchBack() {
        open("bea", "beau");
        MainActivity.drawer.setSelection(1L);
        assertEquals(Arrays.asList("beau", "beauté"), shown());
    }

    @Test
    public void theClearButtonEmptiesTheBoxAndTheList() {
        open("gra", "grand");
        activity.findViewById(R.id.btClear).performClick();
        assertEquals("", edSearch.getText().toString());
        assertNull(list.getAdapter());
    }

    @Test
    public void aLongPressOnTheBoxCopiesAndPastes() {
        edSearch.setText("beau");
        // A filled box offers only Copier; an empty box also offers Coller, which pastes the text
        // copied just before.
        assertEquals(Arrays.asList("Copier"), popupItems(edSearch));
        choose("Copier");
        assertEquals("beau", clipboard().getText().toString());

        edSearch.setText("");
        assertEquals(Arrays.asList("Copier", "Coller"), popupItems(edSearch));
        choose("Coller");
        assertEquals("beau", edSearch.getText().toString());
    }

    @Test
    public void aLongPressOnAListedWordCopiesIt() {
        edSearch.setText("cal");
        // The listener is called directly, with a row view built by the adapter, as a long press
        // would call it.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(0, null, list), 0, 0);
        choose("Copier");
        assertEquals("calme", clipboard().getText().toString());
    }

    @Test
    public void enterInTheBoxHidesTheKeyboard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(edSearch, 0);
        // Enter handled by the box closes the soft keyboard.
        edSearch.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void theSeventhWordOpenedShowsTheInterstitialThenEverySixth() {
        // Six opens show no ad; the seventh shows one, and six more (the thirteenth) show the
        // second, so the ad shows on counts 7, 13, 19 and so on.
        for (int i = 0; i < 6; i++) {
            open("be", "beau");
        }
        assertEquals(0, logs("InterstitialAd").size());
        open("be", "beau");
        // Each show writes one line under the InterstitialAd tag, so the number of lines is the
        // number of ads.
        assertEquals(1, logs("InterstitialAd").size());
        for (int i = 0; i < 6; i++) {
            open("be", "beau");
        }
        assertEquals(2, logs("InterstitialAd").size());
    }

    @Test
    public void eachWordOpenedSendsASearchEvent() {
        open("bea", "beau");
        MainActivity.drawer.setSelection(2L);
        tap("beau");
        activity.findViewById(R.id.btStar).performClick();
        MainActivity.drawer.setSelection(3L);
        tap("beau");
        String event = "{category=Synonymes, action=Search, label=beau, value=0}";
        // Opening from the list, from history and from bookmarks sends one event each, three in
        // all, while starring sends none.
        assertEquals(3, logs("Tracker").size());
        for (String hit : logs("Tracker")) {
            // Each event map prints in the order its fields were set, so the line ends with the
            // same text every time.
            assertTrue(hit, hit.endsWith(event));
        }
    }

    /** Opens "Supprimer la publicité" from the drawer, presses a button, and checks that the dialog closed. */
    private void pressInRemoveAdsDialog(int buttonId) {
        MainActivity.drawer.setSelection(4L);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(buttonId).performClick();
        // Running the main looper lets the posted dismiss and billing callbacks finish before the
        // dialog and toast are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void buyingWithoutAStoreLeavesTheAdsOnAndSaysSo() {
        pressInRemoveAdsDialog(R.id.btBuy);
        // The purchase cannot complete under Robolectric, so the ads stay on, the saved setting
        // stays true and the failure toast shows.
        assertFalse(MainActivity.disabledAds);
        assertTrue(activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).getBoolean("aEnabled", true));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("L'achat n'a pas pu être effectué"));
    }

    @Test
    public void cancelClosesTheDialogAndBuysNothing() {
        pressInRemoveAdsDialog(R.id.btCancel);
        // Cancel never raises doRemoveAds, so no purchase starts and no toast is shown.
        assertFalse(MainActivity.doRemoveAds);
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void adsSavedOffStartTheAppWithoutAds() {
        // commit writes synchronously, so the restart below reads ads off when Settings loads.
        activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("aEnabled", false).commit();
        restart();
        assertTrue(MainActivity.disabledAds);
        // Seven opens would show one interstitial with ads on, as an earlier test shows; none
        // shows because no ad was loaded at start.
        for (int i = 0; i < 7; i++) {
            open("be", "beau");
        }
        assertEquals(0, logs("InterstitialAd").size());
    }
}
