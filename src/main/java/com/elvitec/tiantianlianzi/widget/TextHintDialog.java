/*
 * Shows a message dialog sized by the caller, with the message and two button labels passed in at
 * construction, and sends clicks on its three text views to one listener. The constructor only
 * stores these values and onCreate applies them, and since there are no setters nothing can change
 * once the dialog is built.
 */
package com.elvitec.tiantianlianzi.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.elvitec.tiantianlianzi.R;
import com.elvitec.tiantianlianzi.tools.DensityUtil;

public class TextHintDialog extends Dialog implements View.OnClickListener {

    private TextClickListener textClickListener;
    private Context mContext;
    private String hintText;
    private int mwidth;
    private int mheight;
    private String oktext ;
    private String canceltext;

    public TextHintDialog(Context context, int themeResId , int width , int height, String hinttext , String oktext, String canceltext ,TextClickListener listener){
        super(context,themeResId);
        this.mContext = context;
        this.hintText = hinttext;
        this.textClickListener = listener;
        this.oktext = oktext;
        this.canceltext = canceltext;

        this.mwidth=width;
        this.mheight=height;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.texthintdialog_layout, null);
        setContentView(view);

        TextView content_tv = view.findViewById(R.id.content_tv);
        content_tv.setText(hintText);

        // Only ok_tv and cancel_tv receive caller text, while sure_tv keeps the text from the
        // layout.
        TextView sure_tv = view.findViewById(R.id.sure_tv);
        TextView cancel_tv = view.findViewById(R.id.cancel_tv);
        TextView ok_tv = view.findViewById(R.id.ok_tv);
        // Concatenating with an empty string makes a null label appear as the word null.
        ok_tv.setText(""+oktext);
        cancel_tv.setText(""+canceltext);

        sure_tv.setOnClickListener(this);
        cancel_tv.setOnClickListener(this);
        ok_tv.setOnClickListener(this);

        // Applied after setContentView, converting the caller's width and height through
        // DensityUtil.dip2px so that they decide the window size.
        Window win = this.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.height = DensityUtil.dip2px(mContext,mheight);
        lp.width = DensityUtil.dip2px(mContext,mwidth);
        win.setAttributes(lp);

    }


    public void onClick(View view) {
        textClickListener.onclick(view);
    }


    public interface TextClickListener{
        void onclick(View view);
    }
}
