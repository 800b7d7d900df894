/*
 * Binds a history cursor to RecyclerView rows: the item count is the cursor's row count, and each
 * bind moves the cursor to the row's position before reading its columns. Taps go through each
 * holder's own click listener, which passes the tapped view and the holder's current adapter
 * position to the one registered OnItemClickListener.
 */
package com.zenvabex.scannercodeqr.generatorcodebar.Adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvabex.scannercodeqr.generatorcodebar.Database.QRContract;
import com.zenvabex.scannercodeqr.generatorcodebar.R;

/**
 * Shows each history row of the cursor (its format, data and time) and tags the row's view with
 * its _id as a Long, which the click listener's caller reads back.
 */
public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryHolder> {

    private Context mContext;
    /**
     * Read by getItemCount and by every bind, so it must be non-null; it is moved only in
     * onBindViewHolder and is not closed here.
     */
    private Cursor mCursor;
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public HistoryAdapter(Context context, Cursor cursor) {
        mContext = context;
        mCursor = cursor;
    }

    public class HistoryHolder extends RecyclerView.ViewHolder {
        TextView historyFormat, historyData, historyTime;

        private HistoryHolder(final View itemView) {
            super(itemView);
            historyFormat = itemView.findViewById(R.id.historyFormat);
            historyData = itemView.findViewById(R.id.historyData);
            historyTime = itemView.findViewById(R.id.historyTime);
            // The listener is read at tap time, so one set after setAdapter still gets the taps.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    // NO_POSITION is returned while a row is being removed or before a layout pass
                    // has placed it; such taps, and taps made before a listener is set, are
                    // dropped.
                    if (mListener != null && position != RecyclerView.NO_POSITION) {
                        mListener.onItemClick(itemView, position);
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public HistoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the layout's params resolve against it.
        View v = LayoutInflater.from(mContext).inflate(R.layout.history_item, parent, false);
        return new HistoryHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryHolder holder, int position) {
        // A position past the cursor's last row leaves the holder showing whatever text it was
        // last bound with.
        if (!mCursor.moveToPosition(position)) {
            return;
        }
        // getColumnIndexOrThrow throws IllegalArgumentException when the query did not select the
        // column, so the cursor must carry format, encode data, timestamp and _id.
        holder.historyFormat.setText(mCursor.getString(mCursor.getColumnIndexOrThrow(QRContract.QREntry.COLUMN_FORMAT)));
        holder.historyData.setText(mCursor.getString(mCursor.getColumnIndexOrThrow(QRContract.QREntry.COLUMN_ENCODE_DATA)));
        holder.historyTime.setText(mCursor.getString(mCursor.getColumnIndexOrThrow(QRContract.QREntry.COLUMN_TIMESTAMP)));
        // getLong is boxed into a Long tag, so a caller reading the tag must cast it to Long, not
        // Integer.
        holder.itemView.setTag(mCursor.getLong(mCursor.getColumnIndexOrThrow(QRContract.QREntry._ID)));
    }

    @Override
    public int getItemCount() {
        return mCursor.getCount();
    }
}
