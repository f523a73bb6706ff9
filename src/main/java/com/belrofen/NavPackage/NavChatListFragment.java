/*
 * Shows a vertical list of chat entries held in the shared NativeDataUtils.navChatList and keeps
 * it current from EventBus posts. initView builds and registers the fragment once, and onDestroy
 * unregisters it. Each NavMsg moves that user's entry to the top of the shared list. A Handler
 * message then refreshes the adapter.
 */
package com.belrofen.NavPackage;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrofen.R;
import com.belrofen.adapter.NavChatListAdapter;
import com.belrofen.bean.EventBusPostBody;
import com.belrofen.fragment.BaseFragment;
import com.belrofen.utils.NativeDataUtils;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NavChatListFragment extends BaseFragment {
    /**
     * The title id comes from com.belrofen.prod.R while the list id comes from com.belrofen.R; the
     * binding class uses the same two.
     */
    @BindView(com.belrofen.prod.R.id.tx_title)
    TextView txTitle;
    /**
     * Root view cached across initView calls, so inflating, binding and EventBus registration
     * happen only on the first call. greenrobot EventBus throws if the same subscriber registers
     * twice.
     */
    private View view;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private NavChatListAdapter adapter;

    public static NavChatListFragment newInstance() {
        NavChatListFragment fragment = new NavChatListFragment();
        WeakReference<NavChatListFragment> weakReference = new WeakReference<>(fragment);
        return weakReference.get();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        if (view == null) {
            view = View.inflate(getActivity(), R.layout.fragment_nav_chatlist, null);
            ButterKnife.bind(this, view);
            txTitle.setText(R.string.dialogue);
            EventBus.getDefault().register(this);
            setParam();
        }
        return view;

    }

    private void setParam() {
        // The adapter is built over the same static list that updataList edits.
        adapter = new NavChatListAdapter(getActivity(), NativeDataUtils.navChatList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The message's what value is ignored, and every message triggers a full notifyDataSetChanged.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            adapter.notifyDataSetChanged();
        }
    };


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updataList(EventBusPostBody.NavMsg msg) {
        // Removes at most one earlier entry with a matching user id, and both ids must be non-null
        // for longValue. The break also ends the for-each right after remove, which avoids a
        // ConcurrentModificationException. Example: [A, B, C] with a message for B becomes [B', A,
        // C], and a new user D then gives [D, B', A, C].
        for (NavChatObject p : NativeDataUtils.navChatList) {
            if (p.getUserId().longValue() == msg.navObject.getUserId().longValue()) {
                NativeDataUtils.navChatList.remove(p);
                break;
            }
        }
        NativeDataUtils.navChatList.add(0, msg.navObject);
        handler.sendEmptyMessage(0);
    }
}
