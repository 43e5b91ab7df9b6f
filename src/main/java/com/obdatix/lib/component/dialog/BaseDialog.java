/*
 * Base dialog with the basedialog style and no background dimming; construction loads the subclass
 * layout, then calls the subclass view setup.
 */
package com.obdatix.lib.component.dialog;

import android.app.Dialog;
import android.content.Context;
import androidx.annotation.NonNull;
import android.view.WindowManager;

import com.obdatix.common.R;

public abstract class BaseDialog extends Dialog {
  public BaseDialog(@NonNull Context context) {
    super(context, R.style.basedialog);

    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

    setContentView(getLayoutId());
    // Runs inside the constructor, before subclass field initializers run, so initView must not
    // rely on subclass fields.
    initView();
  }

  protected abstract void initView();

  protected abstract int getLayoutId();
}
