/*
 * Lists main menu options from two parallel string arrays, titles and subtitles, in the
 * main_app_options layout. Each holder handles its own clicks: tapping any of the first four rows
 * starts ScanActivity through the context given to the constructor, and rows from position 4 on
 * start nothing. Rows differ only in text; the icon view is never set here.
 */
package com.zenvabex.scannercodeqr.generatorcodebar.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvabex.scannercodeqr.generatorcodebar.Activities.ScanActivity;
import com.zenvabex.scannercodeqr.generatorcodebar.R;

public class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyAdapterHolder> {

    private String data[],subData[];
    private ImageView[] images;
    private Context mContext;

    /**
     * Both arrays are read at the same index, so sSubData needs at least as many entries as sData
     * or binding throws ArrayIndexOutOfBoundsException.
     */
    public MyAdapter(Context context, String[] sData, String[] sSubData) {

        data = sData;
        subData = sSubData;
        mContext = context;

    }

    @NonNull
    @Override
    public MyAdapterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_app_options, parent, false);
        MyAdapterHolder mh = new MyAdapterHolder(v);
        return mh;

    }

    @Override
    public void onBindViewHolder(@NonNull MyAdapterHolder holder, int position) {
        String title = data[position];
        ImageView img = holder.imgIcon;
        holder.txtTitle.setText(title);
        holder.txtTitleSub.setText(subData[position]);
    }

    @Override
    public int getItemCount() {
        // The row count comes from the title array alone.
        return data.length;
    }
    /**
     * Declared non-static so onClick can reach the adapter's mContext.
     */
    public class MyAdapterHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView txtTitle, txtTitleSub;
        ImageView imgIcon;
        private MyAdapterHolder(View itemView) {
            super(itemView);

            imgIcon = itemView.findViewById(R.id.imgIcon);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtTitleSub= itemView.findViewById(R.id.txtTitleSub);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Intent toScan = new Intent(v.getContext(), ScanActivity.class);
            // All four cases start the same intent with no extras, so ScanActivity cannot tell
            // which row was tapped; NO_POSITION (-1) and positions above 3 match no case and start
            // nothing.
            switch (getAdapterPosition()) {
                case 0:
                    mContext.startActivity(toScan);
                    break;
                case 1:
                    mContext.startActivity(toScan);
                    break;
                case 2:
                    mContext.startActivity(toScan);
                    break;
                case 3:
                    mContext.startActivity(toScan);
                    break;
            }

        }
    }

}
