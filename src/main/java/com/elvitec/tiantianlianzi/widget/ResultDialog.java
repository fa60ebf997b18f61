/*
 * Shows a result dialog in which a grade from 0 to 4 picks a star picture, a face picture and a
 * matching message, and four buttons pass their clicks to a single caller listener. The grade is
 * fixed at construction and applied once in onCreate.
 */
package com.elvitec.tiantianlianzi.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvitec.tiantianlianzi.R;

public class ResultDialog  extends Dialog implements View.OnClickListener{

    private BtnAndTvClickListener listener;
    private Context mContext;
    /**
     * Expected to be 0 to 4; any other value reaches the default branch, so both pictures and the
     * text keep whatever the layout gives them.
     */
    private int grade;

    public ResultDialog(Context context, int themeResId, int grade, BtnAndTvClickListener listener){
        super(context,themeResId);
        this.mContext = context;
        this.listener=listener;
        this.grade=grade;

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.resultdialog_layout, null);

        setContentView(view);
        ImageView star_iv = view.findViewById(R.id.star_iv);
        ImageView grade_iv = view.findViewById(R.id.grade_iv);
        TextView resultinfo_tv = view.findViewById(R.id.resultinfo_tv);
        Button rewrite_btn = view.findViewById(R.id.rewrite_btn);
        Button storage_btn = view.findViewById(R.id.storage_btn);
        Button share_btn = view.findViewById(R.id.share_btn);
        Button cancel_btn = view.findViewById(R.id.cancel_btn);
        // All four buttons share this dialog as their listener, so the caller tells them apart by
        // the id of the clicked view.
        rewrite_btn.setOnClickListener(this);
        storage_btn.setOnClickListener(this);
        share_btn.setOnClickListener(this);
        cancel_btn.setOnClickListener(this);

        // Each grade picks the picture set numbered one higher, so grade 2 shows xing3 and
        // biaoqing03_3xing with its own message, and grade 4 shows the five-star set.
        switch (grade){
            case 0:
                star_iv.setImageResource(R.drawable.xing1);
                grade_iv.setImageResource(R.drawable.biaoqing01_1xing);
                resultinfo_tv.setText("不要灰心，多练习会改进哦！");
                break;
            case 1:
                star_iv.setImageResource(R.drawable.xing2);
                grade_iv.setImageResource(R.drawable.biaoqing02_2xing);
                resultinfo_tv.setText("稍有错误，多加练习哦！");
                break;
            case 2:
                star_iv.setImageResource(R.drawable.xing3);
                grade_iv.setImageResource(R.drawable.biaoqing03_3xing);
                resultinfo_tv.setText("写的不错，继续练习哦！");
                break;
            case 3:
                star_iv.setImageResource(R.drawable.xing4);
                grade_iv.setImageResource(R.drawable.biaoqing04_4xing);
                resultinfo_tv.setText("真棒，继续加油哦！");
                break;
            case 4:
                star_iv.setImageResource(R.drawable.xing5);
                grade_iv.setImageResource(R.drawable.biaoqing05_5xing);
                resultinfo_tv.setText("太棒了，再接再厉哦！");
                break;

                default:break;
        }

    }

    /**
     * The dialog is not dismissed here; closing it, for cancel_btn as for the other buttons, is
     * left to the listener.
     */
    public void onClick(View view) {
        listener.onclick(view);
    }


    public interface BtnAndTvClickListener {
        void onclick(View view);
    }
}
