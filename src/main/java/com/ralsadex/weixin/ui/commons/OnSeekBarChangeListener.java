/*
 * Callbacks for MySeekBar progress changes and for the start and end of touch tracking.
 */
package com.ralsadex.weixin.ui.commons;

public interface OnSeekBarChangeListener {
  void onProgressChanged(MySeekBar seekBar, int progress, boolean fromUser);

  void onStartTrackingTouch(MySeekBar seekBar);

  void onStopTrackingTouch(MySeekBar seekBar);

}
