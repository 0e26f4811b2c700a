/*
 * Forwards the dialog button press to the static deleteAll helper, passing the stored activity
 * together with the dialog and the button identifier it received, unchanged.
 */
package com.quamelix.simplerssreader.activity;

import android.content.DialogInterface;

// OK button of the delete-all dialog in ManageFeedsActivity#onOptionsItemSelected
public final class ManageFeedsActivityDeleteAllClickListener implements DialogInterface.OnClickListener {
  private final ManageFeedsActivity activity;

  public ManageFeedsActivityDeleteAllClickListener(ManageFeedsActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    ManageFeedsActivity.deleteAll(this.activity, dialog, which);
  }
}
