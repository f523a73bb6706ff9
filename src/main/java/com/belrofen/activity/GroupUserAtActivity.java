/*
 * Lets the user pick one member of a group, then returns that member to the caller. onCreate reads
 * the group id from the intent and loads the group from the local database. It collects every
 * member the group reports as not having quit, except the logged-in user, and hands that list to
 * an adapter. A letter index scrolls the list and a search box re-filters through the adapter.
 * Picking a row sets RESULT_OK with the member under "bean" and finishes.
 */
package com.belrofen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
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
import com.belrofen.adapter.GroupUserAtAdapter;
import com.belrofen.components.widget.DividerItemDecoration;
import com.belrofen.components.widget.LetterView;
import com.belrofen.components.widget.WrapContentLinearLayoutManager;
import com.belrofen.db.GreenDaoInstance;
import com.belrofen.db.GroupDetailsDaoUtils;
import com.belrofen.db.bean.GroupDetailsBean;
import com.belrofen.db.bean.GroupUserBean;
import com.belrofen.utils.SystemConfigure;

import java.util.ArrayList;
import java.util.List;

public class GroupUserAtActivity extends BaseActivity {

  @BindView(R.id.et_search)
  EditText et_search;

  @BindView(R.id.contact_list)
  RecyclerView contactList;

  @BindView(R.id.letter_view)
  LetterView letterView;

  @BindView(com.belrofen.prod.R.id.tx_title_left)
  TextView tx_title_left;

  /**
   * Read from the "GroupId" extra, with 0 when the extra is absent; it is also passed to every
   * search.
   */
  private long groupId=0;

  /**
   * Filled in onCreate before initView, which passes this list to the adapter.
   */
  private List<GroupUserBean> list=new ArrayList<>();

  private GroupUserAtAdapter adapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_group_call_list);
    setTitleBackGround();
    ButterKnife.bind(this);
    this.groupId=getIntent().getLongExtra("GroupId",0);
    GroupDetailsBean groupDetailsBean= GroupDetailsDaoUtils.find(this.groupId);
    // Attaches the DAO session so that the relation getters on the loaded entity can query the
    // database.
    groupDetailsBean.__setDaoSession(GreenDaoInstance.daoSession);
    List<GroupUserBean> groupUserBeanList=groupDetailsBean.getNoQuitGroupUsers();
    for (GroupUserBean groupUserBeans : groupUserBeanList) {
      // The member is fetched again by user id through the group entity, and that object, not the
      // loop item, is added to the list.
      GroupUserBean groupUserBean = groupDetailsBean.getGroupUser(groupUserBeans.getUserId());
      // skip the current user
      if (groupUserBeans.getUserId() == Long.parseLong(SystemConfigure.getUserId())) {
        continue;
      }
      this.list.add(groupUserBean);
    }
    // Must follow the loop, because the adapter is built from the list as it stands at this point.
    initView();
  }

  private void initView(){
    tx_title_left.setVisibility(View.VISIBLE);
    // Declared final so the letter-index listener below can scroll it.
    final LinearLayoutManager layoutManager=new WrapContentLinearLayoutManager(this);
    adapter=new GroupUserAtAdapter(this,list,letterView);

    adapter.setCallClickBack(callClickBack);
    contactList.setLayoutManager(layoutManager);
    DividerItemDecoration dividerItemDecoration=new DividerItemDecoration(this,1,0);
    contactList.addItemDecoration(dividerItemDecoration);
    contactList.setAdapter(adapter);

    letterView.setCharacterListener(new LetterView.CharacterClickListener() {
      public void clickCharacter(String character) {
        // Puts the adapter's first position for the tapped letter at the top of the list, with
        // zero offset.
        int position = adapter.getScrollPosition(character);
        layoutManager.scrollToPositionWithOffset(position, 0);
      }
      public void clickArrow() {
        // The arrow always returns to the first row.
        layoutManager.scrollToPositionWithOffset(0, 0);
      }
    });

    et_search.addTextChangedListener(new TextWatcher() {
      // Each edit sends the full current text and the group id to the adapter, which does the
      // filtering; clearing the box sends an empty string.
      public void afterTextChanged(Editable s) {
        String search = s.toString();
        adapter.selectByKey(groupId,search);
      }
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }
    });
  }
  /**
   * Sends the chosen member back in the "bean" extra with RESULT_OK, then closes the screen so the
   * caller can read it.
   */
  GroupUserAtAdapter.GroupCallClickBack callClickBack=new GroupUserAtAdapter.GroupCallClickBack() {
    @Override
    public void setUserBean(GroupUserBean userBean) {
      Intent intent=new Intent();
      intent.putExtra("bean",userBean);
      setResult(RESULT_OK,intent);
      finish();
    }
  };

  /**
   * Only the back button is routed here, and it closes without setting a result.
   */
  @OnClick({com.belrofen.prod.R.id.tx_title_left})
  public void onClickView(View view){
    switch (view.getId()){
      case com.belrofen.prod.R.id.tx_title_left:
        finish();
        break;
    }
  }
}
