/*
 * Offers a three-way choice in a dialog, two options and a cancel entry taken from its layout, and
 * forwards whichever one is tapped to the caller's listener unchanged.
 */
package com.elvitec.tiantianlianzi.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elvitec.tiantianlianzi.R;

public class SelectDialog extends Dialog implements View.OnClickListener{

    private SelectClickListener listener;
    private Context mContext;

    public SelectDialog(Context context, int themeResId, SelectClickListener listener){
        super(context,themeResId);
        this.mContext=context;
        this.listener=listener;

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.selectdialog_layout, null);

        setContentView(view);
        TextView usehypen_tv = view.findViewById(R.id.usehypen_tv);
        TextView usefinger_tv = view.findViewById(R.id.usefinger_tv);
        TextView cancel_tv = view.findViewById(R.id.cancel_tv);

        usehypen_tv.setOnClickListener(this);
        usefinger_tv.setOnClickListener(this);
        cancel_tv.setOnClickListener(this);
    }

    /**
     * The dialog neither dismisses itself nor records the choice; the listener must check the
     * view's id, such as usehypen_tv or cancel_tv, and close the dialog itself.
     */
    public void onClick(View view) {
        listener.onclick(view);
    }


    public interface SelectClickListener {
        void onclick(View view);
    }
}
