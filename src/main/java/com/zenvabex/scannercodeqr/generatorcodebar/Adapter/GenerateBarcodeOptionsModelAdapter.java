/*
 * Shows generation options, each a GenerateModel with an icon, title and subtitle, in the
 * generate_qr_barcode_options row layout. The caller supplies the list and sets an
 * OnItemClickListener; each holder captures that listener when created and forwards row taps by
 * adapter position, so the caller decides what each position opens. The adapter only reads the
 * list it is given.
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

import com.zenvabex.scannercodeqr.generatorcodebar.DataModel.GenerateModel;
import com.zenvabex.scannercodeqr.generatorcodebar.R;

import java.util.ArrayList;

public class GenerateBarcodeOptionsModelAdapter extends RecyclerView.Adapter<GenerateBarcodeOptionsModelAdapter.MyHolder> {
    private ArrayList<GenerateModel> modelList;
    private OnItemClickListener mListener;



    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Call this before the RecyclerView creates holders; holders built earlier keep the previous
     * listener, possibly null, and then ignore taps.
     */
    public void setOnItemClickListener(OnItemClickListener listener)
    {
        mListener = listener;
    }

    public static class MyHolder extends RecyclerView.ViewHolder {



        private Context mContext;

        private ImageView imgIcon;
        private TextView titleText, subTitleText;


        public MyHolder(@NonNull View itemView, final OnItemClickListener listener) {
            super(itemView);

            titleText = itemView.findViewById(R.id.txtTitle);
            subTitleText = itemView.findViewById(R.id.txtTitleSub);
            imgIcon = itemView.findViewById(R.id.imgIcon);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener taps are ignored, and NO_POSITION is skipped so a row being
                    // removed cannot report -1.
                    if (listener != null)
                    {
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION)
                        {
                            listener.onItemClick(position);
                        }
                    }
                }
            });

        }
    }

    /**
     * The list is kept as given, so its size and order drive getItemCount and onBindViewHolder,
     * and positions passed to the listener index into it.
     */
    public GenerateBarcodeOptionsModelAdapter(Context context, ArrayList<GenerateModel> getModelList) {
        modelList = getModelList;
    }

    @NonNull
    @Override
    public GenerateBarcodeOptionsModelAdapter.MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.generate_qr_barcode_options, parent, false);
        MyHolder mh = new MyHolder(v,mListener);
        return mh;
    }

    @Override
    public void onBindViewHolder(@NonNull final GenerateBarcodeOptionsModelAdapter.MyHolder holder, final int position) {
        // Holders are reused, so all three views are overwritten on every bind to keep an earlier
        // row's content from showing.
        final GenerateModel mainModel = modelList.get(position);
        holder.imgIcon.setImageResource(mainModel.getImageResource());
        holder.titleText.setText(mainModel.getTitleText());
        holder.subTitleText.setText(mainModel.getSubTitleText());
    }

    @Override
    public int getItemCount() {
        return modelList.size();
    }
}
