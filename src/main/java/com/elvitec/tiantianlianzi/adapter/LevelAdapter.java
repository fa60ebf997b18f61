/*
 * Lists level names in a single-choice list and marks at most one row as checked. The owner stores
 * the chosen index through setSelection, and getView compares each row's position against that
 * index to show or hide the check image.
 */
package com.elvitec.tiantianlianzi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvitec.tiantianlianzi.R;

public class LevelAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private String[] levelNames;
    //当前选中的位置
    private int selectedPosition = -1;

    public LevelAdapter(Context context, String[] levelname) {
        inflater = LayoutInflater.from(context);
        levelNames = levelname;
    }

    @Override
    public int getCount() {
        return levelNames.length;
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, boxed, not the level name, so callers get an index back.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.level_item, null);
            holder = new ViewHolder();
            holder.levelName = convertView.findViewById(R.id.levelName_tv);
            holder.isCheck = convertView.findViewById(R.id.levelCheck_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.levelName.setText(levelNames[position]);
        // Both branches set visibility so a recycled row never keeps a stale check; INVISIBLE
        // rather than GONE keeps the image's space, so names stay aligned whether a row is checked
        // or not.
        if (selectedPosition == position) {
            holder.isCheck.setVisibility(View.VISIBLE);
        } else {
            holder.isCheck.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    //设置选中的位置
    public void setSelection(int position) {
        // -1 clears the selection. It only stores the value, so rows change on their next getView.
        selectedPosition = position;
    }

    private static class ViewHolder {
        TextView levelName;
        ImageView isCheck;
    }

}
