/*
 * Connects the six views of a log entry card (time, cookie, URL, token, message text and the
 * content container) to the fields of a LogAdapter.LogHolder. The constructor finds each view by
 * id, casts it and fails if it is missing. unbind() nulls the same six fields and throws
 * IllegalStateException if the bindings were already cleared.
 */
package com.belrofen.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrofen.R;

public class LogAdapter$LogHolder_ViewBinding implements Unbinder {
  private LogAdapter.LogHolder target;

  @UiThread
  public LogAdapter$LogHolder_ViewBinding(LogAdapter.LogHolder target, View source) {
    this.target = target;

    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_cookie = Utils.findRequiredViewAsType(source, R.id.tv_cookie, "field 'tv_cookie'", TextView.class);
    target.tv_url = Utils.findRequiredViewAsType(source, R.id.tv_url, "field 'tv_url'", TextView.class);
    target.tv_tooken = Utils.findRequiredViewAsType(source, R.id.tv_tooken, "field 'tv_tooken'", TextView.class);
    target.tv_msg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tv_msg'", TextView.class);
    target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LogAdapter.LogHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the holder reference first is what makes a second unbind() detectable.
    this.target = null;

    target.tv_time = null;
    target.tv_cookie = null;
    target.tv_url = null;
    target.tv_tooken = null;
    target.tv_msg = null;
    target.ll_content = null;
  }
}
