/*
 * Gives a RecyclerView row a handle to its TextView with id character, so an adapter can set the
 * row's text through mTextView.
 */
package com.belrofen.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrofen.R;

public class CharacterHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.character)
    public TextView mTextView;

    public CharacterHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
