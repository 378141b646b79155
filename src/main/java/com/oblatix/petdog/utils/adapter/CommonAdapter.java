/*
 * Base adapter for lists whose rows all use one layout. getView asks ViewHolder for the row, which
 * inflates it only when there is no recycled view. It then hands the holder, the item and the row
 * to the subclass's convert, which fills in the child views.
 */
package com.oblatix.petdog.utils.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapter for one item layout: rows are reused through the ViewHolder kept as each row's tag.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> mDatas;
    protected final int itemLayoutId;

    public CommonAdapter(Context context, List<T> mDatas, int itemLayoutId) {
        this.context = context;
        this.mDatas = mDatas;
        this.itemLayoutId = itemLayoutId;
    }

    @Override
    public int getCount() {
        // mDatas must not be null here.
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, itemLayoutId);
        convert(holder, getItem(position), position, holder.getConvertView());
        return holder.getConvertView();
    }

    /**
     * Called for every row shown, new or recycled, so it must set every child it uses, not only
     * those that differ from the layout's defaults.
     */
    public abstract void convert(ViewHolder helper, T item, int position, View convertView);
}
