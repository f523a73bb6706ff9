/*
 * Builds a vertical list of three text entries in code: a centred title and two choices. The first
 * choice opens the security-question screen with no extras. The second opens the phone screen and
 * passes along the account received from the previous step as "findAccount".
 */
package com.belrofen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrofen.R;

/**
 * Second step of password recovery: the user chooses between the security questions
 * (ForgetPwdActivity) and the bound phone (BindPhoneActivity with "findAccount") for the account
 * VerifyAccountActivity checked (extra "account"). No layout of its own: the entries are built
 * here.
 */
public class FindPassWayActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read only so it can be forwarded on the phone path; the security-question path does not
        // receive it.
        final String account = getIntent().getStringExtra("account");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = addEntry(root, getString(R.string.find_pwd));
        title.setGravity(Gravity.CENTER);
        addEntry(root, "通过密保问题找回").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FindPassWayActivity.this, ForgetPwdActivity.class));
            }
        });
        addEntry(root, "通过绑定手机找回").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FindPassWayActivity.this, BindPhoneActivity.class);
                intent.putExtra("findAccount", account);
                startActivity(intent);
            }
        });
        setContentView(root);
    }

    private TextView addEntry(LinearLayout root, String text) {
        TextView tv = new TextView(this);
        tv.setText(text);
        tv.setTextSize(16);
        // The padding is 16 dp converted to pixels, e.g. 32 px at density 2.0, so entries have the
        // same physical size on every screen.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        tv.setPadding(padding, padding, padding, padding);
        // Each entry spans the full width, so the whole row is tappable and not only its text.
        root.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return tv;
    }
}
