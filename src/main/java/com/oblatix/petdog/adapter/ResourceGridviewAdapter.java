/*
 * Lays out the media items of one post as grid cells and shows at most nine of them. Cell size
 * follows the post's total item count, matching the column split in GroupAdapter: a single item is
 * sized from its own aspect ratio, 2, 4, 6 or 8 items get half-width squares, and other counts get
 * third-width squares. Tapping a cell's thumbnail opens GroupFragment.imageBrower at that item
 * unless the view is in video mode. When there are more than nine items, the ninth cell shows how
 * many are left and opens the browser at index 9.
 */
package com.oblatix.petdog.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatix.petdog.R;
import com.oblatix.petdog.model.MySize;
import com.oblatix.petdog.protocol.BaseProtocol;
import com.oblatix.petdog.protocol.bean.ResourceInfo;
import com.oblatix.petdog.ui.fragment.GroupFragment;
import com.oblatix.petdog.ui.fragment.MyVideoView;
import com.oblatix.petdog.utils.adapter.CommonAdapter;
import com.oblatix.petdog.utils.adapter.ViewHolder;

import java.util.List;

public class ResourceGridviewAdapter extends CommonAdapter<ResourceInfo> {

    /**
     * Cached once per process on first use (getScreenWidth/getScreenHeight) and shared by all
     * instances.
     */
    private static int screenWidth = 0;
    private static int screenHeight = 0;
    /**
     * The post's text, handed to each cell and to the image browser.
     */
    private String content = null;

    @Override
    public int getCount() {
        // Null gives 0, and anything over nine is capped at nine.
        return mDatas == null ? 0 : (mDatas.size() > 9 ? 9 : mDatas.size());
    }

    @Override
    public void convert(ViewHolder helper, final ResourceInfo resourceInfo, final int pos, View c) {
        final MyVideoView myVideoView = helper.getView(R.id.resvideoview);

        // Uses the full size rather than the capped count, so both the cell sizes and the overflow
        // label see every item.
        int totalSize = mDatas.size();

        TextView countTv = helper.getView(R.id.leftTv);

        if (totalSize > 9) {
            if (pos == 8) {
                // With 12 items, cell 8 shows a bold 3 followed by >, on a semi-transparent black
                // background.
                countTv.setText(Html.fromHtml("<B>" + (totalSize - 9) + "</B> >"));
                countTv.setVisibility(View.VISIBLE);
                countTv.setBackgroundColor(0x88000000);

                countTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Opens at index 9, the first item not shown in the grid.
                        GroupFragment.imageBrower((Activity) context, 9, mDatas, content);
                    }
                });
            }
        }

        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) myVideoView.getLayoutParams();

        if (totalSize == 1) {
            MySize mysize = getPreferredSize(resourceInfo.width, resourceInfo.height);
            param.width = mysize.width;
            param.height = mysize.height;
        } else if (totalSize == 2 || totalSize == 4 || totalSize == 6 || totalSize == 8) {
            // Sizes are in pixels, derived from the cached display width.
            param.width = getScreenWidth(context) / 2;
            param.height = param.width;
        } else {
            param.width = getScreenWidth(context) / 3;
            param.height = param.width;
        }

        myVideoView.setLayoutParams(param);

        // getTruePath's results are written back into the bean held in mDatas, so the list passed
        // to the image browser carries them too.
        resourceInfo.path = BaseProtocol.getTruePath(resourceInfo.path);
        resourceInfo.thumbnail = BaseProtocol.getTruePath(resourceInfo.thumbnail);

        myVideoView.setResInfo(content, resourceInfo);
        myVideoView.setTag(pos);
        myVideoView.videoplayer.thumbImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!myVideoView.videoFlag) {
                    GroupFragment.imageBrower((Activity) context, pos, mDatas, content);
                }
            }
        });
    }

    public ResourceGridviewAdapter(Context context, List<ResourceInfo> mDatas, int itemLayoutId, String content) {
        super(context, mDatas, itemLayoutId);
        this.content = content;
    }

    /**
     * The width is cached on the first call, which needs an Activity context; a cached value of
     * zero is fetched again on the next call.
     */
    public static int getScreenWidth(Context context) {
        if (screenWidth == 0) {
            WindowManager wm = ((Activity) context).getWindowManager();
            screenWidth = wm.getDefaultDisplay().getWidth();
        }
        return screenWidth;
    }

    public static int getScreenHeight(Context context) {
        if (screenHeight == 0) {
            WindowManager wm = ((Activity) context).getWindowManager();
            screenHeight = wm.getDefaultDisplay().getHeight();
        }
        return screenHeight;
    }


    /**
     * Fits a single item, in pixels, within the display width and the display height less 500,
     * keeping the item's aspect ratio. On a 1080 by 1920 display the limit is 1080 by 1420. An 800
     * by 600 image would be 1893 wide at full height, which is too wide, so it becomes 1080 by
     * 810; a 600 by 800 image becomes 1065 by 1420.
     */
    public MySize getPreferredSize(int imgWidth, int imgHeight) {



        int screenWidth = getScreenWidth(context);
        int screenHeight = getScreenHeight(context);
        int maxWidth = screenWidth;
        int maxHeight = screenHeight - 500;

        int myScreenWidth = (int) ((imgWidth * 1.0 / imgHeight) * maxHeight);
        int myScreenHeight = (int) ((imgHeight * 1.0 / imgWidth) * maxWidth);


        int prefferedWidth = 0;
        int prefferedHeight = 0;
        if (myScreenWidth <= maxWidth) {
            prefferedWidth = myScreenWidth;
            prefferedHeight = maxHeight;
        } else {
            prefferedWidth = maxWidth;
            prefferedHeight = myScreenHeight;
        }
        // A zero width or height makes one side come out as 0, through Java's int casts of
        // infinity or NaN, so such items fall back to a 400-pixel square.
        if (prefferedWidth == 0 || prefferedHeight == 0) {
            prefferedWidth = prefferedHeight = 400;
        }

        return new MySize(prefferedWidth, prefferedHeight);
    }

}
