/*
 * Shows a country-and-region list in a RecyclerView with a letter index beside it. After the
 * layout is set and the views are bound, initView sets the title and attaches a
 * CountrySelectAdapter that is also given the LetterView. It then wires the index so that tapping
 * a letter scrolls the list. The back button finishes the activity.
 */
package com.belrofen.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrofen.R;
import com.belrofen.adapter.CountrySelectAdapter;
import com.belrofen.components.widget.DividerItemDecoration;
import com.belrofen.components.widget.LetterView;

public class CountrySelectActivity extends BaseActivity {
    @BindView(R.id.btn_left)
    ImageView btnLeft;
    @BindView(R.id.txt_title)
    TextView txt_title;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.letter)
    LetterView letter;
    private CountrySelectAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_select);
        setTitleBackGround();
        // Binding must come after setContentView, because it searches the activity's window for
        // the annotated ids.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        btnLeft.setImageResource(R.mipmap.left_into);
        txt_title.setText("选择国家和地区");

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        adapter=new CountrySelectAdapter(this,letter);
         recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration=
                new DividerItemDecoration(this,1,0);

        recyclerView.addItemDecoration(dividerItemDecoration);

         recyclerView.setAdapter(adapter);
        letter.setCharacterListener(new LetterView.CharacterClickListener() {
            @Override
            public void clickCharacter(String character) {
                // The row returned for the letter is placed at the very top of the list, with
                // offset 0, rather than just being scrolled into view.
                layoutManager.scrollToPositionWithOffset(adapter.getScrollPosition(character),0);
            }

            @Override
            public void clickArrow() {
                // Tapping the arrow returns the list to its first row.
                layoutManager.scrollToPositionWithOffset(0,0);
            }
        });
    }

    @OnClick(R.id.btn_left)
    public void onViewClicked(View view) {
        // @OnClick routes only btn_left here, so the switch has a single case.
        switch (view.getId())
        {
            case R.id.btn_left:
                finish();
                break;
        }
    }
}
