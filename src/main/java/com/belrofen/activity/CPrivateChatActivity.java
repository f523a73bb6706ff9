/*
 * Subclass of PrivateChatActivity whose onCreate only delegates to the parent, adding no behavior.
 */
package com.belrofen.activity;

import android.os.Bundle;

public class CPrivateChatActivity extends PrivateChatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
