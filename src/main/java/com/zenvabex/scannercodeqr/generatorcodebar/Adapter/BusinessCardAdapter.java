/*
 * Shows each BusinessCard's design image in the business_card_item row layout. A tap opens the
 * design screen that the row's image shows, chosen by the image resource rather than the position,
 * so the caller may list the cards in any order.
 */
package com.zenvabex.scannercodeqr.generatorcodebar.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvabex.scannercodeqr.generatorcodebar.CardDesigns.EightCardDesign;
import com.zenvabex.scannercodeqr.generatorcodebar.CardDesigns.FifthCardDesign;
import com.zenvabex.scannercodeqr.generatorcodebar.CardDesigns.FirstCardDesign;
import com.zenvabex.scannercodeqr.generatorcodebar.CardDesigns.FourthCardDesign;
import com.zenvabex.scannercodeqr.generatorcodebar.CardDesigns.SecondCardDesign;
import com.zenvabex.scannercodeqr.generatorcodebar.CardDesigns.SeventhCardDesign;
import com.zenvabex.scannercodeqr.generatorcodebar.CardDesigns.SixthCardDesign;
import com.zenvabex.scannercodeqr.generatorcodebar.CardDesigns.ThirdCardDesign;
import com.zenvabex.scannercodeqr.generatorcodebar.DataModel.BusinessCard;
import com.zenvabex.scannercodeqr.generatorcodebar.R;

import java.util.ArrayList;

/**
 * Keeps no selection or other state of its own: each row's picture and tap target are derived from
 * its card's image resource alone.
 */
public class BusinessCardAdapter extends RecyclerView.Adapter<BusinessCardAdapter.BusinessCardHolder> {

    /**
     * Used to start the design screens; no FLAG_ACTIVITY_NEW_TASK is added, so it is expected to
     * be an Activity context.
     */
    private Context mContext;
    /**
     * Kept by reference rather than copied, so the adapter shows the caller's later changes to
     * this list once the adapter is notified of them.
     */
    private ArrayList<BusinessCard> cardList;

    public BusinessCardAdapter(Context context, ArrayList<BusinessCard> cards) {
        mContext = context;
        cardList = cards;
    }

    /**
     * Static, so a holder keeps no reference to the adapter; the image view is looked up once per
     * inflated row and then reused across binds.
     */
    public static class BusinessCardHolder extends RecyclerView.ViewHolder {

        private ImageView cardImage;

        public BusinessCardHolder(@NonNull View itemView) {
            super(itemView);
            cardImage = itemView.findViewById(R.id.cardImage);
        }
    }

    @NonNull
    @Override
    public BusinessCardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the layout's size parameters are applied.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.business_card_item, parent, false);
        return new BusinessCardHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull BusinessCardHolder holder, int position) {
        // Final so the listener can capture it; each bind installs a new listener, so a reused
        // holder never opens the screen of the card it showed before.
        final int imageResource = cardList.get(position).getImageResource();
        holder.cardImage.setImageResource(imageResource);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Class<?> design = designFor(imageResource);
                // An image outside the eight designs gives null, and the tap then does nothing.
                if (design != null) {
                    mContext.startActivity(new Intent(mContext, design));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Follows the list's current size, so the list passed in must not be null.
        return cardList.size();
    }

    /**
     * The design screen a card image shows, or null for an image that is not one of the eight.
     */
    private static Class<?> designFor(int imageResource) {
        // Matched by resource id in turn, so a new design needs both its drawable and its screen
        // added as a pair here.
        if (imageResource == R.drawable.first_card_design) return FirstCardDesign.class;
        if (imageResource == R.drawable.second_card_design) return SecondCardDesign.class;
        if (imageResource == R.drawable.third_card_design) return ThirdCardDesign.class;
        if (imageResource == R.drawable.fourth_card_design) return FourthCardDesign.class;
        if (imageResource == R.drawable.fifth_card_design) return FifthCardDesign.class;
        if (imageResource == R.drawable.sixth_card_design) return SixthCardDesign.class;
        if (imageResource == R.drawable.seventh_card_design) return SeventhCardDesign.class;
        if (imageResource == R.drawable.eight_card_design) return EightCardDesign.class;
        // Unknown ids fall through to null, which the row listener treats as no action.
        return null;
    }
}
