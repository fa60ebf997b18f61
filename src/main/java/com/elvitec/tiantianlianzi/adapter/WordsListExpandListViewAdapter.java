/*
 * Shows lesson sections as expandable groups, each opening to one grid of characters. groupList
 * supplies the group labels and lessonDataBeen is read at the same index, so the two lists must
 * line up and lessonDataBeen must hold at least as many entries as groupList has labels. Tapping a
 * character in a grid opens WordsStudyActivity with that character's name, stroke count and first
 * pinyin entry.
 */
package com.elvitec.tiantianlianzi.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvitec.tiantianlianzi.Bean.WordsBean;
import com.elvitec.tiantianlianzi.R;
import com.elvitec.tiantianlianzi.activity.WordsStudyActivity;

import java.util.List;

public class WordsListExpandListViewAdapter extends BaseExpandableListAdapter {

    private List<String> groupList;
    private List<WordsBean.BookDataBean.LessonDataBean> lessonDataBeen;
    private Context mContext;
    /**
     * Holds only the grid from the most recent getChildView call; each call overwrites it.
     */
    private GridView gridView;
    public WordsListExpandListViewAdapter(Context context, List<String> groupList, List<WordsBean.BookDataBean.LessonDataBean> lessonDataBeen) {
        this.mContext = context;
        this.groupList =  groupList;
        this.lessonDataBeen =lessonDataBeen;
    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has exactly one child row, the grid that holds all of that group's
        // characters.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return lessonDataBeen.get(groupPosition).getPage_data().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int position, boolean isExpanded, View view, ViewGroup viewGroup) {
        // A fresh group row is inflated on every call and the offered view is not reused, so the
        // text label never needs resetting after an icon branch hides it.
        view = View.inflate(mContext, R.layout.wordsexpandablelist_group, null);
        MyViewHolder viewHolder = new MyViewHolder();
        viewHolder.left_iv = view.findViewById(R.id.left_iv);
        viewHolder.tvGroup = view.findViewById(R.id.tv_group);
        view.setTag(viewHolder);
        Log.i("position",position+"???");
        // The labels 课文 and 识字 are shown as icons with the text hidden; any other label is shown
        // as plain text.
        if (groupList.get(position).equals("课文")){
            viewHolder.tvGroup.setVisibility(View.GONE);
            viewHolder.left_iv.setVisibility(View.VISIBLE);
            viewHolder.left_iv.setImageResource(R.drawable.kewen_icon);
        }else if (groupList.get(position).equals("识字")){
            viewHolder.tvGroup.setVisibility(View.GONE);
            viewHolder.left_iv.setVisibility(View.VISIBLE);
            viewHolder.left_iv.setImageResource(R.drawable.shizi_icon);
        }else {
            viewHolder.tvGroup.setText(groupList.get(position));
        }
        return view;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        if (view == null){
            view = View.inflate(mContext, R.layout.expandablelist_item,null);
        }
        // The cast requires the root of expandablelist_item to be a GridView, otherwise it throws
        // ClassCastException.
        gridView = (GridView) view;
        // A new grid adapter and click listener are set on each call, so a recycled grid always
        // points at this group's characters.
        WordsListGridViewAdapter wordsListGridViewAdapter = new WordsListGridViewAdapter(mContext, lessonDataBeen.get(groupPosition).getPage_data());
        gridView.setAdapter(wordsListGridViewAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View itemView, int itemPosition, long id) {
                Intent intent = new Intent();
                intent.setClass(mContext, WordsStudyActivity.class);
                intent.putExtra("wordsname",lessonDataBeen.get(groupPosition).getPage_data().get(itemPosition).getCharacter_name());
                intent.putExtra("wordsnumber",lessonDataBeen.get(groupPosition).getPage_data().get(itemPosition).getCharacter_stroke_count());
                // Takes the first pinyin entry only, so each character needs a non-empty pinyin
                // list or this call throws.
                intent.putExtra("pingyin",lessonDataBeen.get(groupPosition).getPage_data().get(itemPosition).getCharacter_phoneticize().get(0).getCharacter_phoneticize());
                mContext.startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // The child row itself is not selectable; taps reach the characters through the grid's
        // item listener instead.
        return false;
    }
    class MyViewHolder{
        private ImageView left_iv;
        private TextView tvGroup;
    }
}
