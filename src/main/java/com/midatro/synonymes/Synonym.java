/*
 * Holds a word, a note and an ordered list of synonyms; each setSynonym call appends rather than
 * replaces.
 */
package com.midatro.synonymes;

import java.util.ArrayList;

public class Synonym{
    private String word="";
    private ArrayList<String> synonyms = new ArrayList<String>();
    private String note="";
    Synonym(){

    }

    public void setWord(String newWord){
        this.word=newWord;
    }
    public void setSynonym(String newSyn){
        this.synonyms.add(newSyn);
    }
    public void setCM(String newNote){
        this.note=newNote;
    }

    public String getWord(){
        return this.word;
    }
    /**
     * Puts "\n\r" after every entry, the last one included; an empty list gives "".
     */
    public String getSynonyms(){
        String res="";
        for (int i=0 ;i < this.synonyms.size();i++){
            res = res+this.synonyms.get(i)+"\n\r";
        }

        return res;
    }
    public String getCM(){
        return this.note;
    }
    /**
     * Returns the internal list itself, so an adapter or caller sees later additions.
     */
    public ArrayList<String> getSynonymList(){
        return this.synonyms;
    }
}
