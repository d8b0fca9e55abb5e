/*
 * Drives one ListView that shows, in turn, word matches for the typed search text, the synonyms of
 * a chosen word, the bookmarks or the history, with a not-found picture and message beneath it.
 * onCreateView stores the context and views in static fields and wires the search box, star and
 * clear buttons. The static methods then reuse those fields, so onCreateView must have run before
 * any of them is called. Typing calls showResults; picking a row calls setListView, which fills
 * the box, updates the star and loads synonyms through decode. The isListClick flag marks text
 * changes made by code so the search box watcher ignores them.
 */
package com.midatro.synonymes;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;

import com.google.android.gms.analytics.HitBuilders;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 */
public class MainList extends Fragment {

    /**
     * Context of the inflated view. It is cast to Activity to find the search box and buttons, and
     * is also used for system services, adapters and toasts.
     */
    static Context context;

    /**
     * Filled by decode; setListView reads only its first entry.
     */
    static ArrayList<Synonym> Synonyms = new ArrayList<>();

    static ListView mListView = null;

    static ImageView imSad;
    static TextView txSad;

    /**
     * Rows currently shown: replaced by the word matches in showResults, and emptied and refilled
     * from bookmarks or history in the other show methods.
     */
    private static ArrayList currentList = new ArrayList();

    /**
     * True while code itself writes to the search box or rebuilds the list. The text watcher skips
     * its search while it is set, so setListView filling the box does not start a new word search.
     */
    private static boolean isListClick=false;

    /**
     * Counts taps on word matches while ads are on; the check that uses it is in showResults.
     */
    public static int countWords = 0;
    public static int maxWords = 5;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main_list, container, false);
        context=rootView.getContext();

        // Starts cleared so that the first typed text triggers a search.
        isListClick=false;
        mListView = rootView.findViewById(R.id.listWords);
        imSad=rootView.findViewById(R.id.imSad);
        txSad=rootView.findViewById(R.id.txNotFound);

        // The not-found picture and text stay hidden until setListView finds nothing for a
        // nonempty word.
        imSad.setVisibility(View.GONE);
        txSad.setVisibility(View.GONE);

        // The search box, star and clear button are looked up through the activity rather than
        // this fragment's view.
        final EditText edSearch = ((Activity) context).findViewById(R.id.edSearch);

        edSearch.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Each user edit selects drawer entry 1, remembers the text as the last
                        // search and lists matching words; edits made by setListView are skipped
                        // through the flag.
                        if (!isListClick) {
                            MainActivity.drawer.setSelection(1L);
                            MainActivity.lastSearch = edSearch.getText().toString();
                            showResults(edSearch.getText().toString());
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {}
                });

        edSearch.setOnEditorActionListener(
                new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // Only an Enter key event hides the soft keyboard and consumes the action.
                        // IME actions that arrive without a key event return false and keep their
                        // default handling.
                        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {

                            InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(edSearch.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                            return true;
                        }
                        return false;
                    }
                });

        edSearch.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                PopupMenu popup = new PopupMenu(context, view);
                popup.getMenuInflater().inflate(R.menu.popupmenu, popup.getMenu());

                // Paste is offered only when the clipboard holds text; getClipboardText returns ""
                // otherwise.
                if(getClipboardText().equals("")) {
                    popup.getMenu().findItem(R.id.pmPaste).setVisible(false);
                }

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.pmCopy:
                                setClipboardText(edSearch.getText().toString());
                                break;
                            case R.id.pmPaste:
                                edSearch.setText(getClipboardText());
                                break;
                        }
                        return false;
                    }

                });
                popup.show();
                return false;
            }
        });

        final ImageButton btStar = ((Activity) context).findViewById(R.id.btStar);
        btStar.setOnClickListener(new ImageButton.OnClickListener() {
            @Override
            public void onClick(View view) {

                final EditText txEdit = ((Activity) context).findViewById(R.id.edSearch);

                // An empty box cannot be bookmarked, so the tap does nothing.
                if(txEdit.getText().toString().equals("")){
                    return;
                }else {
                    boolean isHere=false;

                    int i=0;

                    // The star toggles: a word already in bookmarks is removed and the outline
                    // icon shown; otherwise it is appended and the filled icon shown. Either way
                    // the bookmarks are saved afterwards.
                    for (i = 0; i < MainActivity.bookmarks.size(); i++) {

                        if (MainActivity.bookmarks.get(i).equals(txEdit.getText().toString())) {
                            MainActivity.bookmarks.remove(i);
                            isHere = true;
                            btStar.setImageResource(R.drawable.ic_favorite_border_black_24dp);

                            break;
                        }
                    }
                    if(!isHere) {
                        MainActivity.bookmarks.add(txEdit.getText().toString());
                        btStar.setImageResource(R.drawable.ic_favorite_black_24dp);
                    }
                    MainActivity.saveBookmarks();
                }
            }
        });

        ImageButton btClear = ((Activity) context).findViewById(R.id.btClear);
        btClear.setOnClickListener(new ImageButton.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing goes through setListView with addToHistory false: the box is emptied,
                // the list gets no rows, and the empty word shows no not-found message.
                setListView("",false);

            }});
        return rootView;
    }
        /**
         * Set list of synonyms
         */
    public static void setListView(String Word,boolean addToHistory){
        // Strips notes from the word before lookup. A leading parenthesised part is dropped up to
        // the first ")", so "(fam.) truc" becomes "truc". A later "(" cuts the word before it, so
        // "chat (animal)" becomes "chat". With a leading "(" and no ")", indexOf gives -1 and
        // substring(0) keeps the whole word.
        String cleanWord = Word;
        if(cleanWord.contains("(")){
            if (cleanWord.indexOf("(") ==0) {
                cleanWord = cleanWord.substring(cleanWord.indexOf(")") + 1);
            }
            else{
                cleanWord = cleanWord.substring(0,cleanWord.indexOf(("(")));
                cleanWord=cleanWord.trim();
            }

        }

        // Text from the first "//" on is cut too: "mot // note" gives "mot".
        if(cleanWord.contains("//")){
            cleanWord = cleanWord.substring(0,cleanWord.indexOf(("//")));
            cleanWord=cleanWord.trim();
        }
        cleanWord=cleanWord.trim();

        // With addToHistory true the cleaned word goes into history. The clear button passes
        // false, so "" is not recorded.
        if (addToHistory){MainActivity.history.add(cleanWord);}

        // Set before setText so the watcher does not treat the filled-in word as typing and search
        // again.
        isListClick=true;
        EditText mEdit   = ((Activity) context).findViewById(R.id.edSearch);
        mEdit.setText(cleanWord);
        final ImageButton btStar = ((Activity) context).findViewById(R.id.btStar);


        int i=0;
        // After the loop, i equals the bookmark count only when no bookmark matched, which selects
        // the outline star. With no bookmarks i is 0, and 0 >= 0 holds.
        for(i=0;i<MainActivity.bookmarks.size();i++){
            if(MainActivity.bookmarks.get(i).equals(mEdit.getText().toString())){
                btStar.setImageResource(R.drawable.ic_favorite_black_24dp);
                break;
            }

        }
        if(i>=MainActivity.bookmarks.size()){
            btStar.setImageResource(R.drawable.ic_favorite_border_black_24dp);
        }
        // Moves the cursor to the end of the new text.
        int stringLength = mEdit.getText().length();
        mEdit.setSelection(stringLength, stringLength);

        // Old rows are removed first, so a word with no synonyms leaves the list empty.
        mListView.setAdapter(null);
        mListView.setVisibility(View.VISIBLE);

        // decode splits each row returned by the helper at "|" characters.
        ArrayList<String> sList = MainActivity.mDBHelper.getSynList(cleanWord);

        imSad.setVisibility(View.GONE);
        txSad.setVisibility(View.GONE);
        // Entry 0 therefore carries the synonyms gathered from every row.
        if(sList.size() > 0){
            // Convert the plain text string to a Synonyms object
            decode(cleanWord,sList);
            DetailsAdapter adapter = new DetailsAdapter(context,Synonyms.get(0).getSynonymList());
            mListView.setAdapter(adapter);
        }else if(!cleanWord.equals("")){
            txSad.setText("Aucun résultat pour:\n\r"+cleanWord);
            imSad.setVisibility(View.VISIBLE);
            txSad.setVisibility(View.VISIBLE);
        }

        isListClick=false;
    }

    /**
     * Lists the words the helper matches for the typed text and sets tap and long-press handlers
     * for them; an empty string only empties the list.
     */
    public static void showResults(final String StringMatch){

        imSad.setVisibility(View.GONE);
        txSad.setVisibility(View.GONE);
        if (StringMatch.length()<=0){
            mListView.setAdapter(null);
            isListClick=false;
            return;
        }

        isListClick=true;
        if (mListView.getVisibility() != View.VISIBLE) {
            mListView.setVisibility(View.VISIBLE);
        }

        // The field is replaced by the helper's list, which the adapter copies into its own list.
        currentList = MainActivity.mDBHelper.getWordList(StringMatch);

        if(currentList.size() > 0){
            final MyItemAdapter adapter = new MyItemAdapter(context,currentList,0);
            mListView.setAdapter(adapter);

            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int index,long id) {

                    // Ad pacing with maxWords 5: the counter reaches 6 after six taps, so the
                    // seventh tap shows the interstitial if one is loaded. The counter then
                    // restarts at 0 and is raised to 1, so every sixth tap after that shows it
                    // again.
                    if(!MainActivity.disabledAds) {

                        if (countWords > maxWords) {
                            if(MainActivity.mInterstitialAd != null) {
                                MainActivity.mInterstitialAd.show((Activity) context);
                            }
                            countWords = 0;
                        }
                        countWords++;
                    }

                    String ItemTextStg = (String) mListView.getItemAtPosition(index);
                    ItemTextStg=ItemTextStg.trim();
                    // Rows containing "(" still count toward ads but open no synonyms and send no
                    // event.
                    if(ItemTextStg.contains("(")){
                        return;}

                    setListView(ItemTextStg,true);

                    // Each opened word is sent as a Search event labelled with the word; the value
                    // is 1 when isblocker is set and 0 otherwise.
                    if(!MainActivity.isblocker) {
                        MainActivity.mTracker.send(new HitBuilders.EventBuilder()
                                .setCategory("Synonymes")
                                .setAction("Search")
                                .setLabel(ItemTextStg)
                                .setValue(0)
                                .build());
                    }else{
                        MainActivity.mTracker.send(new HitBuilders.EventBuilder()
                                .setCategory("Synonymes")
                                .setAction("Search")
                                .setLabel(ItemTextStg)
                                .setValue(1)
                                .build());
                    }
                }


            });

            mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int index, long id) {
                    final String _word = (String) mListView.getItemAtPosition(index);

                    PopupMenu popup = new PopupMenu(context, view);
                    popup.getMenuInflater().inflate(R.menu.popupmenu, popup.getMenu());
                    // Only Copy acts here; Paste is hidden whatever the clipboard holds.
                    popup.getMenu().findItem(R.id.pmPaste).setVisible(false);
                    if(getClipboardText().equals("")) {
                        popup.getMenu().findItem(R.id.pmPaste).setVisible(false);
                    }

                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.pmCopy:
                                    setClipboardText(_word);
                                    break;
                            }
                            return false;
                        }

                    });
                    popup.show();

                    return false;
                }
            });


        }else{
            mListView.setAdapter(null);
        }

        isListClick=false;
    }

    /**
     * Shows the bookmarks in the favourite colours, and a toast reports an empty list, which then
     * shows no rows. Tapping a row opens its synonyms and adds it to history.
     */
    public static void showBookmarks(){
        isListClick=true;
        imSad.setVisibility(View.GONE);
        txSad.setVisibility(View.GONE);
        if(MainActivity.bookmarks.size()==0){
            Toast.makeText(context, "Aucun favori trouvé.", 1000).show();
        }
        // The rows are copied from the bookmarks as they are now.
        currentList.clear();
        currentList.trimToSize();
        currentList.addAll(MainActivity.bookmarks);

        if(currentList.size() > 0){
            MyItemAdapter adapter = new MyItemAdapter(context,currentList,2);
            mListView.setAdapter(adapter);

            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int index,long id) {
                    String ItemTextStg = (String) mListView.getItemAtPosition(index);
                    ItemTextStg=ItemTextStg.trim();
                    setListView(ItemTextStg,true);

                    if(!MainActivity.isblocker) {
                        MainActivity.mTracker.send(new HitBuilders.EventBuilder()
                                .setCategory("Synonymes")
                                .setAction("Search")
                                .setLabel(ItemTextStg)
                                .setValue(0)
                                .build());
                    }else{
                        // Unlike the other handlers, the blocked case here uses the action
                        // Search_blocked.
                        MainActivity.mTracker.send(new HitBuilders.EventBuilder()
                                .setCategory("Synonymes")
                                .setAction("Search_blocked")
                                .setLabel(ItemTextStg)
                                .setValue(1)
                                .build());
                    }
                }
            });
        }else{
            mListView.setAdapter(null);
        }
        isListClick=false;
    }

    /**
     * Works like showBookmarks but for history, in the history colours and with a toast when
     * history is empty. Reopening a history row appends it to history again.
     */
    public static void showHistory(){
        isListClick=true;
        imSad.setVisibility(View.GONE);
        txSad.setVisibility(View.GONE);
        if(MainActivity.history.size()==0){
            Toast.makeText(context, "Pas d'historique.", 1000).show();
        }
        currentList.clear();
        currentList.trimToSize();
        currentList.addAll(MainActivity.history);

        if(currentList.size() > 0){
            MyItemAdapter adapter = new MyItemAdapter(context,currentList,1);
            mListView.setAdapter(adapter);

            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int index,long id) {

                    String ItemTextStg = (String) mListView.getItemAtPosition(index);
                    ItemTextStg=ItemTextStg.trim();
                    setListView(ItemTextStg,true);

                    if(!MainActivity.isblocker) {
                        MainActivity.mTracker.send(new HitBuilders.EventBuilder()
                                .setCategory("Synonymes")
                                .setAction("Search")
                                .setLabel(ItemTextStg)
                                .setValue(0)
                                .build());
                    }else{
                        MainActivity.mTracker.send(new HitBuilders.EventBuilder()
                                .setCategory("Synonymes")
                                .setAction("Search")
                                .setLabel(ItemTextStg)
                                .setValue(1)
                                .build());
                    }
                }
            });
        }else{
            mListView.setAdapter(null);
        }
        isListClick=false;
    }


    /**
     * Splits each row of sList at "|" and adds the trimmed pieces to one Synonym, stripping the
     * (similar term) and (generic term) markers. A piece is taken only when a "|" follows it, so
     * "grand | vaste" yields only "grand". A row with no "|" or beginning with one yields nothing,
     * since indexOf returns -1 or 0 and the loop needs a positive index.
     */
    private static void decode(final String InputWord,ArrayList<String> sList){
        String buffer = "";
        Synonym result = new Synonym();

        int currentIndex=-1;
        int numWords = sList.size();
        int firstIndex =0;
        int nextDelim=0;
        String currentSyn = "";

        // After clearing, the single result object is added once per row, so every entry points at
        // the same object.
        Synonyms.clear();

        // The row index starts at 0; numWords counts the rows left.
        currentIndex++;

        while (numWords > 0){
            buffer = sList.get(currentIndex);
            nextDelim = buffer.indexOf("|");
            firstIndex = 0;
            while (nextDelim > 0) {
                currentSyn = buffer.substring(firstIndex, nextDelim);
                currentSyn = currentSyn.trim();
                result.setSynonym(currentSyn.replace("(similar term)","").replace("(generic term)",""));
                firstIndex = nextDelim + 1;
                nextDelim = buffer.indexOf("|", firstIndex);
            }

            Synonyms.add(result);
            numWords--;
            currentIndex++;
        }

    }

    /**
     * Returns the clipboard text, or "" when it holds none, so callers can compare with "" without
     * a null check.
     */
    public static String getClipboardText() {
        ClipboardManager cm = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);

        if(cm.getText() != null)
            return (cm.getText().toString());
        else
            return "";
    }
    public static void setClipboardText(String text) {
        ClipboardManager cm = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(text);
    }

}
