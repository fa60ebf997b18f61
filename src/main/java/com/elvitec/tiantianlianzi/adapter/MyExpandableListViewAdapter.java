/*
 * Feeds an ExpandableListView. Group headers come from groupList and children from the video_data
 * list of the VideosDataBean at the same index. Tapping a child row opens PlayVideoActivity with
 * that video's URL. Both lists are held by reference, so caller changes show after a notify, and
 * groupList must not be longer than videos_data.
 */
package com.elvitec.tiantianlianzi.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.elvitec.tiantianlianzi.Bean.VideoBean;
import com.elvitec.tiantianlianzi.R;
import com.elvitec.tiantianlianzi.activity.PlayVideoActivity;

import java.util.List;

/**
 * ClassActivity's lesson videos: one group per video_index, one row per video. groupList and
 * videos_data are indexed in parallel.
 */
public class MyExpandableListViewAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private List<String> groupList;
    private List<VideoBean.VideosDataBean> videos_data;

    public MyExpandableListViewAdapter(Context context, List<String> groupList, List<VideoBean.VideosDataBean> videos_data) {
        this.mContext = context;
        this.groupList = groupList;
        this.videos_data = videos_data;
    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Requires an entry in videos_data at every group position, each with a non-null
        // video_data list.
        return videos_data.get(groupPosition).getVideo_data().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return videos_data.get(groupPosition).getVideo_data().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child IDs repeat across groups, since the first child of every group is 0; hasStableIds
        // returning false keeps the list from relying on them.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.wordsexpandablelist_group, viewGroup, false);
        }
        TextView tvGroup = view.findViewById(R.id.tv_group);
        // A recycled header is relabelled on every bind, so it never keeps an old group's title.
        tvGroup.setText(groupList.get(groupPosition));
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Plain platform one-line row; text1 is its only text view.
            view = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, viewGroup, false);
        }
        final VideoBean.VideoDataBean video = videos_data.get(groupPosition).getVideo_data().get(childPosition);
        TextView videoName = view.findViewById(android.R.id.text1);
        videoName.setText(video.getVideo_name());
        // The listener is replaced on every bind and captures the final video, so a recycled row
        // opens the video it now shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started from the adapter's context; if that context were not an Activity, the
                // platform would require FLAG_ACTIVITY_NEW_TASK.
                Intent intent = new Intent(mContext, PlayVideoActivity.class);
                intent.putExtra("fileUrl", video.getVideo_url());
                mContext.startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Taps are handled by each row's own click listener.
        return false;
    }
}
