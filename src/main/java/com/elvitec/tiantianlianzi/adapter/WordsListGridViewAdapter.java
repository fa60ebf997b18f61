/*
 * Grid adapter over one lesson's page_data list: each position shows that entry's character_name
 * in a cell inflated from wordslist_grid_item, and recycled cells are reused and relabelled. The
 * list is held by reference, so later changes appear in the grid only after notifyDataSetChanged.
 */
package com.elvitec.tiantianlianzi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvitec.tiantianlianzi.Bean.WordsBean;
import com.elvitec.tiantianlianzi.R;

import java.util.List;

/**
 * The characters of one lesson, one grid cell each.
 */
public class WordsListGridViewAdapter extends BaseAdapter {

    private Context mContext;
    private List<WordsBean.BookDataBean.LessonDataBean.PageDataBean> page_data;

    public WordsListGridViewAdapter(Context context, List<WordsBean.BookDataBean.LessonDataBean.PageDataBean> page_data) {
        this.mContext = context;
        this.page_data = page_data;
    }

    @Override
    public int getCount() {
        return page_data.size();
    }

    @Override
    public Object getItem(int position) {
        return page_data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as IDs, so an ID follows the slot, not the character, if the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.wordslist_grid_item, parent, false);
        }
        // Looked up on every bind without a view holder, which stays cheap with a single text view
        // per cell.
        TextView wordsName_tv = convertView.findViewById(R.id.wordsName_tv);
        wordsName_tv.setText(page_data.get(position).getCharacter_name());
        return convertView;
    }
}
