/*
 * Single-method callback that receives the position of a removed item.
 */
package com.oblatix.petdog.adapter;

public interface OnRemoveListener {
    void onItemRemoved(final int position);
}
