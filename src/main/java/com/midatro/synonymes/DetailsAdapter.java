/*
 * Displays synonym entries as list rows, turning the parenthesised labels in each string into
 * small italic coloured HTML. The constructor copies the given list into lista, which the count,
 * item and view lookups then read by position. getView reuses or inflates the listitem layout and
 * picks a style from each entry's opening characters.
 */
package com.midatro.synonymes;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class DetailsAdapter extends BaseAdapter {

    Context context;
    /**
     * This holds a copy of the constructor's list, so later changes to the caller's list are not
     * shown. The item id is simply the position.
     */
    public ArrayList<String> lista = new ArrayList<String>();
    private int ci = 0;
    /**
     * This field is static, so each new adapter replaces the inflater that every instance uses.
     */
    private static LayoutInflater inflater = null;

    public DetailsAdapter(Context context, ArrayList<String> listv) {
        this.context = context;

        lista.clear();
        lista.addAll(listv);

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

    public View getView(final int position, View convertView, ViewGroup parent) {

        View vi = convertView;

        // A recycled AdView is never reused as a row; a fresh listitem layout is inflated instead.
        if (vi == null || vi instanceof AdView) {
            vi = inflater.inflate(R.layout.listitem, null);
        }

        LinearLayout llItemView   = vi.findViewById(R.id.llItemView);
        TextView txSyn   = vi.findViewById(R.id.txSyn);

        // Entries starting with "()", such as "()|abc" from an empty cm, get a grey background,
        // and a bare "()" becomes empty text.
        if (lista.get(position).indexOf("()")==0){
            llItemView.setBackgroundColor(0xfff0f0f0);

            String dt = lista.get(position);

            if (dt.equals("()")) {
                dt = "";
            }
            // Each "(" and ")" becomes the start and end of a small red italic span in braces. For
            // example, "()|abc" renders as an empty "{}" span followed by "|abc".
            dt = dt.replaceAll("\\(", "<font color='#FFDD2020'><small><i>{");
            dt = dt.replaceAll("\\)", "}</i></small></font>");


            txSyn.setText(Html.fromHtml(dt));
        } else if (llItemView!=null) {

            llItemView.setBackgroundColor(0xffffffff);

            String st = lista.get(position);
            // An entry that opens with "(" shows its label in braces, so "(n)|abc" gives a styled
            // " {n}" followed by "|abc". In any other entry, each "(" opens a styled " / " and no
            // braces are shown.
            if (st.indexOf("(")==0 ) {

                st = st.replaceAll("\\(", "<font color='#F67876'><small><i> {");
                st = st.replaceAll("\\)", "}</i></small></font>");

                txSyn.setText(Html.fromHtml(st));

            } else {

                st = st.replaceAll("\\(", "<font color='#F67876'><small><i> / ");
                st = st.replaceAll("\\)", "</i></small></font>");

                txSyn.setText(Html.fromHtml(st));

            }
        }

        return vi;
    }

}
