package com.belrofen.activity;

/**
 * The game page of the Find tab (extras "url" and "cache"); the page is shown by WebviewActivity.
 */
public class WebviewGameActivity extends WebviewActivity {
}
