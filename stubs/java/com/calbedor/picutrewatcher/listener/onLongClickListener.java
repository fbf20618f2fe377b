// Stand-in for the host picture viewer's long-press callback (host framework, not available here):
// told the position of the picture that was long-pressed.
package com.calbedor.picutrewatcher.listener;

public interface onLongClickListener {
    void onLongClick(int position);
}
