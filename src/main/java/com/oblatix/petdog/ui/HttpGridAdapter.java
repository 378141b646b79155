/*
 * Feeds a HorizontalListView with one ImageView per resource. Each view is a square whose side is
 * the given dp height converted to pixels. Picasso loads the resource's thumbnail into it, or the
 * resource itself when there is no thumbnail, cropped to that square.
 */
package com.oblatix.petdog.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.oblatix.petdog.protocol.BaseProtocol;
import com.oblatix.petdog.protocol.bean.ResourceInfo;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Square thumbnails (height dp a side) of a post's or comment's resources, for a
 * HorizontalListView. The item id is the position.
 */
public class HttpGridAdapter extends BaseAdapter {
    private Activity act;
    private List<ResourceInfo> resLst;
    private int size;

    public HttpGridAdapter(Activity act, List<ResourceInfo> resLst, int height) {
        this.act = act;
        this.resLst = resLst;
        // height is in dp; multiplying by the display density gives pixels, e.g. 80 dp at density
        // 2.0 gives a 160 px square.
        this.size = (int) (height * act.getResources().getDisplayMetrics().density);
    }

    @Override
    public int getCount() {
        // A null list shows as empty.
        return resLst == null ? 0 : resLst.size();
    }

    @Override
    public Object getItem(int position) {
        return resLst.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only an ImageView can be reused, since every view this adapter makes is one.
        ImageView imageView = (convertView instanceof ImageView) ? (ImageView) convertView : new ImageView(act);
        imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
        imageView.setPadding(2, 2, 2, 2);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ResourceInfo info = resLst.get(position);
        // videos show their thumbnail; an image without one shows itself
        String url = BaseProtocol.getTruePath(TextUtils.isEmpty(info.thumbnail) ? info.path : info.thumbnail);
        // Resizing to the cell's size keeps the decoded bitmap no larger than it is shown.
        Picasso.with(act).load(url).resize(size, size).centerCrop().into(imageView);
        return imageView;
    }
}
