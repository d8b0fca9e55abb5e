/*
 * Turns a list of strings into list rows, colouring them in alternating bands that depend on the
 * kind of list. The constructor copies the given strings and picks two colours by type. getView
 * reuses a recycled row when given one, sets its background by position and writes the string into
 * it.
 */
package com.midatro.synonymes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class MyItemAdapter extends BaseAdapter {
    public ArrayList<String> lista = new ArrayList<String>();
    Context context;
    /**
     * Static, so every adapter shares it; each constructor replaces it with one from its own
     * context.
     */
    private static LayoutInflater inflater = null;
    int lightColor;
    int darkColor;

    public MyItemAdapter(Context context, ArrayList<String> listitem, int ListType) {
        this.context = context;
        lista.clear();
        lista.addAll(listitem);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // MainList passes 0 for word matches, 1 for history and 2 for bookmarks. Any other type
        // leaves both colours 0, which is fully transparent.
        switch (ListType){
            case 0: //Normal List
                darkColor = 0xfff0f0f0;//f0f0f0
                lightColor = 0xffffffff;
                break;
            case 1: //History
                darkColor = 0xffb3e5fc;
                lightColor = 0xffe1f5fe;
                break;
            case 2: //Fav
                darkColor = 0xffffccbc;
                lightColor = 0xfffbe9e7;
                break;

        }
    }

    @Override
    public int getCount() {
        return lista.size();
    }

    @Override
    public Object getItem(int position) {
        return lista.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        if (convertView == null)
            vi = inflater.inflate(R.layout.listitem, null);

        LinearLayout li = vi.findViewById(R.id.llItemView);

        if (li != null) {
            // Even positions get the light colour and odd ones the dark, so row 0 is light.
            if (position % 2 == 0) {
                li.setBackgroundColor(lightColor);
            } else {
                li.setBackgroundColor(darkColor);
            }
        }

        TextView tx = vi.findViewById(R.id.txSyn);
        tx.setText(lista.get(position));
        return vi;
    }
}
