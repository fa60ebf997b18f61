/*
 * Binds a list of past scores to rows that show a rank, a score and a date. The adapter reads the
 * score list from the bean on every call rather than holding its own copy, so getCount, getItem
 * and getView all see the same list. getView gives the top three ranks their own backgrounds and
 * white text, and every other rank a shared background and dark text.
 */
package com.elvitec.tiantianlianzi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvitec.tiantianlianzi.Bean.HistoryGradeBean;
import com.elvitec.tiantianlianzi.R;

public class HistoryGradeAdapter extends BaseAdapter {
    /**
     * Holds the whole response bean; every lookup goes through getData().getScores(), so that list
     * must be reachable and non-null once the list view starts asking for rows.
     */
    private HistoryGradeBean historyGradeBean;
    private Context mContext;

    public HistoryGradeAdapter(HistoryGradeBean historyGradeBean, Context mContext) {
        this.historyGradeBean = historyGradeBean;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return historyGradeBean.getData().getScores().size();
    }

    @Override
    public Object getItem(int position) {
        return historyGradeBean.getData().getScores().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids follow list order rather than the score
        // entries.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The four child views are inflated and cached only when no recycled row is offered; a
        // recycled row brings its holder back through its tag.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.historygrade_item_layout, null);
            holder = new ViewHolder();
            holder.historyGradeRank_tv = convertView.findViewById(R.id.historyGradeRank_tv);
            holder.historyGradeTime_tv = convertView.findViewById(R.id.historyGradeTime_tv);
            holder.historyGradeScore_tv = convertView.findViewById(R.id.historyGradeScore_tv);
            holder.historyGrade_rl = convertView.findViewById(R.id.historyGrade_rl);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        int rank = historyGradeBean.getData().getScores().get(position).getRank();
        // Each branch sets the background and both text colors, so a recycled row once styled as
        // rank 1 does not keep white text when it later shows, say, rank 5; the score text color
        // is never set here and stays as the layout defines it.
        if (rank == 1) {
            holder.historyGrade_rl.setBackground(mContext.getResources().getDrawable(R.drawable.first_bg1));
            holder.historyGradeRank_tv.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.historyGradeTime_tv.setTextColor(mContext.getResources().getColor(R.color.white));
        } else if (rank == 2) {
            holder.historyGrade_rl.setBackground(mContext.getResources().getDrawable(R.drawable.second_bg1));
            holder.historyGradeRank_tv.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.historyGradeTime_tv.setTextColor(mContext.getResources().getColor(R.color.white));
        } else if (rank == 3) {
            holder.historyGrade_rl.setBackground(mContext.getResources().getDrawable(R.drawable.third_bg1));
            holder.historyGradeRank_tv.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.historyGradeTime_tv.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            holder.historyGrade_rl.setBackground(mContext.getResources().getDrawable(R.drawable.other_bg));
            holder.historyGradeRank_tv.setTextColor(mContext.getResources().getColor(R.color.black));
            holder.historyGradeTime_tv.setTextColor(mContext.getResources().getColor(R.color.dark_gray));
        }
        // With rank 3 and score 95 the row reads 第3名 and 95分.
        holder.historyGradeRank_tv.setText("第" + rank + "名");
        holder.historyGradeScore_tv.setText(historyGradeBean.getData().getScores().get(position).getScore() + "分");
        // Keeps only the text before the first space, so a value like "day time" shows as "day";
        // with no space the whole string is shown.
        String[] arrs = historyGradeBean.getData().getScores().get(position).getTime().getDate().split(" ");
        holder.historyGradeTime_tv.setText(arrs[0]);
        return convertView;
    }

    private static class ViewHolder {
        TextView historyGradeRank_tv;
        TextView historyGradeTime_tv;
        TextView historyGradeScore_tv;
        RelativeLayout historyGrade_rl;
    }

}
