/*
 * Binds a list of SettingsModel rows, each an icon, a title and a switch, into the settings_view
 * layout, and keeps one on/off preference, "sound", in the private "sharedPrefs" SharedPreferences
 * file. Row taps go from the nested holder to the OnItemClickListener set by the caller. Only the
 * first row shows the stored sound value, rows 1 to 3 hide their switch, and a switch writes the
 * preference only on the row titled "Sound".
 */
package com.zenvabex.scannercodeqr.generatorcodebar.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvabex.scannercodeqr.generatorcodebar.DataModel.SettingsModel;
import com.zenvabex.scannercodeqr.generatorcodebar.R;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;

public class AppSettingsModelAdapter extends RecyclerView.Adapter<AppSettingsModelAdapter.MyHolder> {

    private Context mContext;
    private ArrayList<SettingsModel> modelList;
    private OnItemClickListener mListener;
    SharedPreferences sharedPreferences;

    /**
     * Other code reading the sound setting must open the preferences file under this same name.
     */
    public static final String SHARED_PREF = "sharedPrefs";
    /**
     * Replaced with a fresh editor from sharedPreferences on every switch change.
     */
    SharedPreferences.Editor editor;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Must be called before the RecyclerView creates its holders; each holder captures the
     * listener at construction, so holders made earlier keep the old one, possibly null, and drop
     * taps.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public static class MyHolder extends RecyclerView.ViewHolder {

        private ImageView imgIcon;
        private TextView titleText;
        private Switch aSwitch;


        public MyHolder(@NonNull View itemView, final OnItemClickListener listener) {
            super(itemView);

            titleText = itemView.findViewById(R.id.optionName);
            imgIcon = itemView.findViewById(R.id.imgIcon);
            aSwitch = itemView.findViewById(R.id.switchOnOff);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // NO_POSITION is returned while a row is being removed or its data awaits
                        // layout, so the check keeps a stale tap from reaching the listener as -1.
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            listener.onItemClick(position);
                        }
                    }
                }
            });

        }
    }

    public AppSettingsModelAdapter(Context context, ArrayList<SettingsModel> getModelList) {
        modelList = getModelList;
        mContext = context;
        // Opened once per adapter and shared by every row for reading and writing the "sound" key.
        sharedPreferences = mContext.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);

        // Nothing in this adapter waits on the empty completion callback.
        MobileAds.initialize(mContext, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.settings_view, parent, false);
        MyHolder mh = new MyHolder(v, mListener);
        return mh;
    }

    @Override
    public void onBindViewHolder(@NonNull final MyHolder holder, final int position) {
        final SettingsModel mainModel = modelList.get(position);
        holder.imgIcon.setImageResource(mainModel.getImageResource());
        holder.titleText.setText(mainModel.getTitleText());

        if (position == 0)
        {
            // A missing key defaults to false, so sound is off until the user turns it on.
            boolean soundOn = sharedPreferences.getBoolean("sound", false);

            holder.aSwitch.setChecked(soundOn);
        }
        // Positions 1, 2 and 3 hide the switch; position 0 and positions 4 and up show it, also
        // when a recycled holder hid it before.
        if (position>0 && position<4)
        {
            holder.aSwitch.setVisibility(View.GONE);
        }
        else
        {
            holder.aSwitch.setVisibility(View.VISIBLE);
        }


        // Set after setChecked above, so restoring the stored value at position 0 does not go
        // through this new listener.
        holder.aSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


                editor = sharedPreferences.edit();


                // The title text, not the position, decides whether a change is saved, so renaming
                // the "Sound" row stops its switch from persisting; apply writes in the background
                // without blocking the UI thread.
                if (mainModel.getTitleText().equals("Sound")) {

                    if (holder.aSwitch.isChecked()) {

                        editor.putBoolean("sound", true);
                        editor.apply();

                    } else {

                        editor.putBoolean("sound", false);
                        editor.apply();

                    }


                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return modelList.size();
    }

}
