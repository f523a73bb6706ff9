/*
 * Connects the name and time views of a log-file row to a LogFilesAdapter.LogFileHolder. unbind()
 * nulls both fields and throws if it is called a second time.
 */
package com.belrofen.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrofen.R;

public class LogFilesAdapter$LogFileHolder_ViewBinding implements Unbinder {
  private LogFilesAdapter.LogFileHolder target;

  @UiThread
  public LogFilesAdapter$LogFileHolder_ViewBinding(LogFilesAdapter.LogFileHolder target,
      View source) {
    this.target = target;

    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LogFilesAdapter.LogFileHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_name = null;
    target.tv_time = null;
  }
}
