/*
 * Shows the contact list with a letter index, filled from the local friend database when
 * SystemConfigure.isSafety is true and from NativeDataUtils otherwise. initView inflates the
 * layout once, binds the views, builds the adapter through setParam and getData, and registers
 * with EventBus; onDestroy unregisters. A FetchFriendBody event asks the presenter for the friend
 * list at most once a minute unless forced, and OnSuccess stores a non-empty result, refreshes the
 * adapter and posts FriendChangedBody. Other events update the pending-request count, reload the
 * list or redraw one row. The friends list is handed to the adapter once and afterwards only
 * cleared and refilled, never reassigned.
 */
package com.belrofen.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrofen.Message.FriendMsgEvent;
import com.belrofen.R;
import com.belrofen.activity.SearchActivity;
import com.belrofen.activity.SearchNewFriendActivity;
import com.belrofen.adapter.ContactAdapter;
import com.belrofen.bean.EventBusPostBody;
import com.belrofen.components.widget.DividerItemDecoration;
import com.belrofen.components.widget.LetterView;
import com.belrofen.db.FriendBeanDaoUtils;
import com.belrofen.db.MsgDBUtile;
import com.belrofen.db.bean.FriendBean;
import com.belrofen.mvp.IBaseFragment;
import com.belrofen.mvp.contract.AddressBookContract;
import com.belrofen.mvp.presenter.AddressBookPresenter;
import com.belrofen.network.bean.ApiResponse;
import com.belrofen.utils.NativeDataUtils;
import com.belrofen.utils.SystemConfigure;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddressBookFragment extends IBaseFragment<AddressBookContract.Presenter> implements AddressBookContract.View {
    private View view;
    @BindView(R.id.contact_list)
    RecyclerView contactList;
    @BindView(com.belrofen.prod.R.id.tx_title)
    TextView txTitle;

    @BindView(R.id.btn_right)
    ImageView btnRight;
    @BindView(R.id.letter_view)
    LetterView letterView;
    private List<FriendBean> friends = new ArrayList<>();

    private ContactAdapter adapter;

    /**
     * Time in milliseconds of the last friend-list request. Starting at 0 makes the first
     * fetchFriendEvent pass the one-minute check for any real clock value.
     */
    private long fetchFriendTime = 0L;

    public static AddressBookFragment newInstance() {
        AddressBookFragment fragment = new AddressBookFragment();
        // The local variable still holds the new fragment, so get() returns that same object.
        return new WeakReference<AddressBookFragment>(fragment).get();
    }

    @Override
    protected AddressBookPresenter getPresenter() {
        return new AddressBookPresenter(this);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        // The view is cached, so a later onCreateView returns the same tree. Binding, adapter
        // setup and EventBus registration then happen once per fragment instance, which matches
        // the single unregister in onDestroy.
        if (view == null) {
            view = View.inflate(getActivity(), R.layout.fragment_addressbook, null);
            ButterKnife.bind(this, view);
            txTitle.setText(R.string.address_book);

            btnRight.setImageResource(R.mipmap.add_friend);
            setParam();
            EventBus.getDefault().register(this);
        }
        return view;
    }


    /**
     * Must run before anything touches adapter: it creates the adapter over the shared friends
     * list, wires the letter index to the layout manager and then loads the first data.
     */
    private void getData() {
        //定义展示方式,如GridView,ListView
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // 为recyclerView设置适配器
        adapter = new ContactAdapter(getActivity(), friends, letterView);
        contactList.setLayoutManager(layoutManager);
        //加入分割线
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), 1, 0);
        contactList.addItemDecoration(dividerItemDecoration);
        contactList.setAdapter(adapter);

        letterView.setCharacterListener(new LetterView.CharacterClickListener() {
            @Override
            public void clickCharacter(String character) {
                // Puts the first row the adapter reports for that letter at the very top (offset
                // 0); the arrow jumps back to row 0.
                layoutManager.scrollToPositionWithOffset(adapter.getScrollPosition(character), 0);
            }

            @Override
            public void clickArrow() {
                layoutManager.scrollToPositionWithOffset(0, 0);
            }
        });
        loadDbData();
    }

    /**
     * The list is refilled on the caller's thread. The adapter refresh is always posted to the
     * main looper.
     */
    private void loadDbData() {
        // Clearing first keeps repeated calls from duplicating entries.
        friends.clear();
        if (SystemConfigure.isSafety) { // 安全模式
            // Long.parseLong("1") yields 1L, the same value OnSuccess and msgEvent pass to
            // queryAll.
            friends.addAll(FriendBeanDaoUtils.queryAll(Long.parseLong("1")));
        } else {// 非安全模式
            friends.addAll(NativeDataUtils.getNaviteData());
        }
        // 在主线程刷新列表
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                adapter.handleContact();
                adapter.notifyDataSetChanged();
            }
        });
    }

    @OnClick({R.id.btn_right, R.id.ll_search})
    public void onClick(View view) {
        // Clicks reach this method through the listeners set in AddressBookFragment_ViewBinding.
        switch (view.getId()) {
            case R.id.btn_right:
                startActivity(new Intent(getActivity(), SearchNewFriendActivity.class));
                break;

            case R.id.ll_search:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
        }
    }

    private void setParam() {
        // getData has to come first because it creates the adapter that receives the
        // pending-request count on the next line.
        getData();
        //设置新的朋友条目提示个数
        adapter.setAccepyNumber(MsgDBUtile.getFriendApplyNoDealNum());
    }

    /**
     * 同步好友列表
     */
    @Override
    public void OnSuccess(Object t) {
        // The cast is unchecked past ApiResponse itself. getData must not return null, since
        // isEmpty is called on the result.
        ApiResponse<List<FriendBean>> responseModel = (ApiResponse<List<FriendBean>>) t;
        List<FriendBean> mFriendBeans = responseModel.getData(); //获取所有好友信息
        // Only a non-empty response is written. In safety mode the list is re-read from the database
        // either way, so an empty response keeps the stored friends.
        if(!mFriendBeans.isEmpty()){
            //写入数据库
            FriendBeanDaoUtils.insertMult(false,mFriendBeans);
        }
        //更新页面
        if (SystemConfigure.isSafety) {
            // Outside safety mode friends is left as it was, and the adapter only re-sorts and
            // redraws the existing data.
            friends.clear();
            friends.addAll(FriendBeanDaoUtils.queryAll(Long.parseLong("1")));
        }
        // The adapter exists only once initView has run, so a response that arrives before then
        // changes stored data without touching the list.
        if(adapter != null) {
            adapter.handleContact();
            adapter.notifyDataSetChanged();
        }

        // Posted after every successful sync, even when the response was empty and nothing was
        // written.
        EventBus.getDefault().post(new EventBusPostBody.FriendChangedBody());
    }

    @Override
    public void OnFailed(String reason) {

    }

    /**
     * 好友申请，同意，忽略
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void msgEvent(FriendMsgEvent event) {
        // The three apply events each re-read the unhandled-request count from MsgDBUtile; only an
        // accepted request also calls adapter.add().
        if (event.type == FriendMsgEvent.TYPE_FRIEND_APPLY) {
            adapter.setAccepyNumber(MsgDBUtile.getFriendApplyNoDealNum());
        } else if (event.type == FriendMsgEvent.TYPE_IGNORE_APPLY) {
            adapter.setAccepyNumber(MsgDBUtile.getFriendApplyNoDealNum());
        } else if (event.type == FriendMsgEvent.TYPE_ACCEPT_APPLY) {
            adapter.setAccepyNumber(MsgDBUtile.getFriendApplyNoDealNum());
            adapter.add();
        } else if (event.type == FriendMsgEvent.TYPE_ACCEPT_BY_UESR && SystemConfigure.isSafety) {
            //他人接受用户申请
            // Also posted after each friend-list sync: decoy mode (isSafety false) keeps its contacts.
            //更新页面
            friends.clear();
            friends.addAll(FriendBeanDaoUtils.queryAll(Long.parseLong("1")));
            adapter.handleContact();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 删除好友事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteFriendEvent(EventBusPostBody.DeleFriendBody event) {
        // Runs on the main thread. loadDbData posts the adapter refresh to the main thread
        // itself.
        loadDbData();
    }

    /*刷新条目的头像和名称*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshdEvent(EventBusPostBody.RefreshAddressBookItem event) {
        // The two view ids go along as the payload of notifyItemChanged for event.position; how
        // the row is redrawn depends on how the adapter reads that payload.
        List<Integer> paloadList = new ArrayList<>();
        paloadList.add(R.id.iv_header);
        paloadList.add(R.id.contact_name);
        adapter.notifyItemChanged(event.position, paloadList);
    }

    /*好友备注*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void remarkEvent(EventBusPostBody.RemarkNameBody event) {
        adapter.remarkNmae(event.friendBean);
    }
    /*同步好友列表*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void fetchFriendEvent(EventBusPostBody.FetchFriendBody body) {
        // 1分钟内不重复请求，强制刷新除外
        long currentTime = System.currentTimeMillis();
        // Example: after a request at 100000 ms, an event at 150000 ms is skipped because 160000 <
        // 150000 is false, while one at 160001 ms passes. isForce skips the check.
        if (body.isForce() || (fetchFriendTime + (1000 * 60)) < currentTime) {
            // The stamp is set before the request starts, so a failed request, which OnFailed
            // ignores, still holds back unforced retries for a minute.
            fetchFriendTime = System.currentTimeMillis();
            mPresenter.getFriendsList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the one-time register in initView.
        EventBus.getDefault().unregister(this);
    }
}
