/*
 * Shows one image from a ResourceInfo inside PhotoActivity, with pinch zoom from
 * PhotoViewAttacher. newInstance stores the resource in the arguments, onCreate reads its path and
 * thumbnail, and onCreateView builds the zoomable view. onActivityCreated then starts the Picasso
 * load, which needs that view to exist. The callback hides the spinner and, if the load fails,
 * retries with the thumbnail.
 */
package com.oblatix.petdog.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.oblatix.petdog.R;
import com.oblatix.petdog.protocol.bean.ResourceInfo;
import com.oblatix.petdog.ui.PhotoActivity;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageFragment extends Fragment {

    private String path;
    private String thumb;
    public ResourceInfo resourceInfo;
    private ProgressBar progressBar;
    public ImageView imageview;
    private PhotoViewAttacher mAttacher;

    /**
     * Puts the resource under the "url" argument, which the fragment keeps across re-creation;
     * onCreate reads it back.
     */
    public static ImageFragment newInstance(ResourceInfo resourceInfo) {
        final ImageFragment f = new ImageFragment();
        final Bundle args = new Bundle();
        args.putSerializable("url", resourceInfo);
        f.setArguments(args);
        return f;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects arguments set by newInstance; a fragment created any other way has none here.
        resourceInfo = (ResourceInfo) getArguments().getSerializable("url");
        path = resourceInfo.path;
        thumb = resourceInfo.thumbnail;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
        imageview = (ImageView) v.findViewById(R.id.image);
        mAttacher = new PhotoViewAttacher(imageview);
        // Taps on the zoomable image and plain clicks both toggle the host's state; the cast
        // requires the host to be PhotoActivity.
        mAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                PhotoActivity act = (PhotoActivity) getActivity();
                act.changeState();
            }
        });
        imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoActivity act = (PhotoActivity) getActivity();
                act.changeState();
            }
        });
        progressBar = (ProgressBar) v.findViewById(R.id.loading);
        return v;
    }

    /**
     * Both branches catch and drop any exception they raise.
     */
    private Callback callback = new Callback() {
        @Override
        public void onSuccess() {
            try {
                progressBar.setVisibility(View.GONE);
                // Recomputes the zoom state for the newly loaded drawable.
                mAttacher.update();
            }catch (Exception e){}
        }

        @Override
        public void onError() {
            try {
                progressBar.setVisibility(View.GONE);
                // Falls back to the thumbnail only when it differs from the path that failed; a
                // failure of the thumbnail is ignored.
                if(!path.equals(thumb)) {
                    Picasso.with(getActivity())
                            .load(thumb)
                            .into(imageview, new Callback() {
                                @Override
                                public void onSuccess() {
                                    mAttacher.update();
                                }

                                @Override
                                public void onError() {

                                }
                            });
                }
            }catch (Exception e){}
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        imageview.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        // Paths starting with http, https included, load from the network; anything else is
        // treated as a local file path.
        if(path.startsWith("http")) {
            Picasso.with(getActivity())
                    .load(path)
                    .into(imageview, callback);
        }else{
            Picasso.with(getActivity())
                    .load(new File(path))
                    .into(imageview, callback);
        }
    }
}
