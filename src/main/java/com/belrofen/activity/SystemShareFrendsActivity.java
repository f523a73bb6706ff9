/*
 * Shows a searchable contact list and returns the contact the user taps to the calling activity.
 * Contacts come from FriendBeanDaoUtils when SystemConfigure.isSafety is set, otherwise from
 * NativeDataUtils, and search text is run against that same source. The letter index scrolls the
 * list. A tap puts the FriendBean in the result intent under "bean" with RESULT_OK and finishes;
 * the back title closes without a result.
 */
package com.belrofen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrofen.R;
import com.belrofen.adapter.FriendForwardListAdapter;
import com.belrofen.components.widget.DividerItemDecoration;
import com.belrofen.components.widget.LetterView;
import com.belrofen.components.widget.WrapContentLinearLayoutManager;
import com.belrofen.db.FriendBeanDaoUtils;
import com.belrofen.db.bean.FriendBean;
import com.belrofen.mvp.BasePresenter;
import com.belrofen.mvp.IBaseActivity;
import com.belrofen.utils.NativeDataUtils;
import com.belrofen.utils.SystemConfigure;

import java.util.ArrayList;
import java.util.List;

public class SystemShareFrendsActivity extends IBaseActivity {
  /**
   * These two ids come from com.belrofen.prod.R. The other bindings use com.belrofen.R.
   */
  @BindView(com.belrofen.prod.R.id.tx_title_left)
  TextView tx_title_left;
  @BindView(com.belrofen.prod.R.id.tx_title)
  TextView txTitle;
  @BindView(R.id.et_search)
  EditText et_search;
  @BindView(R.id.contact_list)
  RecyclerView contactList;
  @BindView(R.id.letter_view)
  LetterView letterView;
  /**
   * Full list loaded once in initView; it is given to the adapter and shown again whenever the
   * search box is cleared.
   */
  private List<FriendBean> friends = new ArrayList<>();
  private FriendForwardListAdapter adapter;

  @Override
  protected BasePresenter getPresenter() {
    return null;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_system_share_frends);
    setTitleBackGround();
    ButterKnife.bind(this);
    initView();
  }

  private void initView() {
    txTitle.setText("选择联系人");
    tx_title_left.setVisibility(View.VISIBLE);
    if (SystemConfigure.isSafety) {
      friends.addAll(FriendBeanDaoUtils.queryAll(1L));
    } else friends.addAll(NativeDataUtils.getNaviteData());
    /*实例layoutManager*/
    final LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this);
    adapter = new FriendForwardListAdapter(this, friends, 0, letterView);
    adapter.setItemClickCallBack(itemClickCallBack);
    contactList.setLayoutManager(layoutManager);
    // 添加分割线
    DividerItemDecoration divider = new DividerItemDecoration(
        this, 1, 0);
    contactList.addItemDecoration(divider);
    contactList.setAdapter(adapter);
    /*设置LetterView监听器*/
    letterView.setCharacterListener(new LetterView.CharacterClickListener() {
      @Override
      public void clickCharacter(String character) {
        // Offset 0 puts the first contact under the tapped letter at the top of the visible list.
        int scrollPosition = adapter.getScrollPosition(character);
        layoutManager.scrollToPositionWithOffset(scrollPosition, 0);
      }

      @Override
      public void clickArrow() {
        // The arrow jumps back to position 0, the head of the list.
        layoutManager.scrollToPositionWithOffset(0, 0);
      }
    });
    et_search.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        String name = s.toString();
        // Empty text shows the full friends list again with an empty keyword.
        if (TextUtils.isEmpty(name)) {
          adapter.postionSele(friends, "");
          return;
        }
        // Any non-empty text searches again on every change, in the source the list came from.
        List<FriendBean> beanId = SystemConfigure.isSafety ? FriendBeanDaoUtils.findByName(name)
            : NativeDataUtils.getNaviteSearchData(name);
        adapter.postionSele(beanId, name);
      }
    });
  }

  /**
   * Only the left title view is bound here; closing without setResult leaves the caller with a
   * non-OK result, which SystemShareActivity ignores.
   */
  @OnClick({com.belrofen.prod.R.id.tx_title_left})
  public void onViewClick(View v) {
    switch (v.getId()) {
      case com.belrofen.prod.R.id.tx_title_left:
        finish();
        break;
      default:
        break;
    }
  }

  FriendForwardListAdapter.ItemClickCallBack itemClickCallBack =
      new FriendForwardListAdapter.ItemClickCallBack() {

        @Override
        public void targetObject(FriendBean friendBean) {
          // The launching intent is reused as the result, so its extras travel back along with
          // "bean"; SystemShareActivity reads that key when request code 17 returns.
          Intent intent = getIntent();
          intent.putExtra("bean", friendBean);
          setResult(RESULT_OK, intent);
          finish();
        }
      };
}
