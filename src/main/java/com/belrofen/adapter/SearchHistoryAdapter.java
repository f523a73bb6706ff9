/*
 * Lists past search strings, one TextView row per string, and reports row taps by position to a
 * registered ItemClickCallBack. The list given to the constructor is held directly, so the caller
 * must notify the adapter after changing it. setItemCallBack has to be called before the first
 * tap, because the listener calls the callback without checking it.
 */
package com.belrofen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrofen.R;

import java.util.List;

public class SearchHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;

    private ItemClickCallBack clickCallBack;

    private List<String> historys;

    private LayoutInflater mLayoutInflater;

    public SearchHistoryAdapter(Context context, List<String> list) {
        this.context = context;
        this.historys = list;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SearchHistoryHolder viewHolder = new SearchHistoryHolder(mLayoutInflater.inflate(R.layout.item_search_history, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SearchHistoryHolder historyHolder = (SearchHistoryHolder) holder;
        String str = historys.get(position);
        historyHolder.setData(str);

        // A new listener replaces the old one on each bind. It reports the position the row had
        // when it was bound, not a position looked up at tap time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCallBack.onClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the shared list's current size.
        return historys.size();
    }

    class SearchHistoryHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.tv_history)
        TextView tv_history;

        public SearchHistoryHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }

        public void setData(String str){
            tv_history.setText(str);
        }
    }
    public interface ItemClickCallBack{
        void onClick(int position);
    }

    public void setItemCallBack(ItemClickCallBack itemCallBack){
        this.clickCallBack = itemCallBack;
    }
}
