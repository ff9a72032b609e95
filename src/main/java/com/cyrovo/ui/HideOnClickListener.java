/*
 * Hides the given card on any click. INVISIBLE keeps the card's layout space, unlike GONE.
 */
package com.cyrovo.ui;

import android.view.View;

import androidx.cardview.widget.CardView;

public final class HideOnClickListener implements View.OnClickListener {
    public final CardView card;

    public HideOnClickListener(CardView card) {
        this.card = card;
    }

    @Override
    public void onClick(View view) {
        card.setVisibility(View.INVISIBLE);
    }
}
