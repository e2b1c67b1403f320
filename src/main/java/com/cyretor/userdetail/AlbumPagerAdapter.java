/*
 * Shows a user's album photos as full-bleed pages in a pager. Each page is a single ImageView
 * built on demand from the album at that position, and that same view is returned as the page key.
 * Taps are forwarded to an optional listener with the page index. The owner supplies or swaps the
 * list and then relies on the pager to re-query the count.
 */
package com.cyretor.userdetail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.model.protocol.bean.Album;

import java.util.List;

import pager.BasePagerAdapter;
import app.presenter2.ImagePresenter;

public class AlbumPagerAdapter extends BasePagerAdapter
{

    public ImagePresenter imageLoader;
    public List<Album> albums;
    /**
     * Mirrors the list size from the last non-null getCount call, and is not reset when the list
     * becomes null.
     */
    public int photoCount = 0;
    public Context context;
    public OnAlbumClickListener listener;

    public AlbumPagerAdapter(Context context, List<Album> albums)
    {
        this.context = context;
        this.albums = albums;
        this.imageLoader = new ImagePresenter(-1);

    }

    public void setOnAlbumClickListener(OnAlbumClickListener listener)
    {
        this.listener = listener;
    }

    /**
     * Replacing the list must be followed by notifyDataSetChanged so the pager asks getCount again
     * and rebuilds its pages.
     */
    public void setAlbums(List<Album> albums)
    {
        this.albums = albums;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {

        if (albums == null)
        {
            return 0;
        }

        // Updated as a side effect of getCount, which the pager calls whenever it needs the size.
        photoCount = albums.size();

        return albums.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // Works because instantiateItem returns the ImageView itself as the page key.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Position must be within the current list; an empty or null URL falls back to the local
        // placeholder image.
        String imageUrl = albums.get(position).getFile_url();

        if(!TextUtils.isEmpty(imageUrl))
        {
            imageLoader.loadImageWithPlaceholder(imageUrl, imageView, R.mipmap.bg_user_detail);
        }
        else
        {
            imageView.setImageResource(R.mipmap.bg_user_detail);
        }

        imageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (listener != null)
                {
                    // Reports the index this page was created for. A null listener simply drops
                    // the tap.
                    listener.onAlbumClick(position);
                }
            }
        });
        container.addView(imageView);
        return imageView;
    }

    public interface OnAlbumClickListener
    {
        void onAlbumClick(int pos);
    }
}
