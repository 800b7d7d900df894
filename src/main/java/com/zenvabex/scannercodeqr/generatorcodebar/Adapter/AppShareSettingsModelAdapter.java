/*
 * Binds SettingsModel rows, an icon and a title each, into the same settings_view layout the
 * settings list uses, with no switch handling and no stored preferences. Taps are forwarded by
 * position to the OnItemClickListener the caller sets; each holder captures that listener when it
 * is created, so it must be set before the list is laid out.
 */
package com.zenvabex.scannercodeqr.generatorcodebar.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvabex.scannercodeqr.generatorcodebar.DataModel.SettingsModel;
import com.zenvabex.scannercodeqr.generatorcodebar.R;

import java.util.ArrayList;

public class AppShareSettingsModelAdapter extends RecyclerView.Adapter<AppShareSettingsModelAdapter.MyHolder> {

    private Context mContext;
    private ArrayList<SettingsModel> modelList;
    private OnItemClickListener mListener;
    public interface OnItemClickListener {
        void onItemClick(int position);

    }

    /**
     * Only holders created after this call get the new listener; existing ones keep the one they
     * captured.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public static class MyHolder extends RecyclerView.ViewHolder {

        private ImageView imgIcon;
        private TextView titleText;


        public MyHolder(@NonNull View itemView, final OnItemClickListener listener) {
            super(itemView);

            titleText = itemView.findViewById(R.id.optionName);
            imgIcon = itemView.findViewById(R.id.imgIcon);
            // Reports the current adapter position, skipping NO_POSITION, which occurs while a row
            // is being removed or before pending data is laid out.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            listener.onItemClick(position);
                        }
                    }
                }
            });

        }
    }

    public AppShareSettingsModelAdapter(Context context, ArrayList<SettingsModel> getModelList) {
        modelList = getModelList;
        mContext=context;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.settings_view, parent, false);
        // Passes the listener held at this moment, possibly null, in which case this row's taps
        // are ignored.
        MyHolder mh = new MyHolder(v,mListener);
        return mh;
    }

    @Override
    public void onBindViewHolder(@NonNull final MyHolder holder, final int position) {
        // Only icon and title are filled; the layout's switch is neither looked up nor changed by
        // this adapter.
        final SettingsModel mainModel = modelList.get(position);
        holder.imgIcon.setImageResource(mainModel.getImageResource());
        holder.titleText.setText(mainModel.getTitleText());
    }

    @Override
    public int getItemCount() {
        return modelList.size();
    }
}
