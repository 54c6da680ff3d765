/*
 * Supplies thumbnail views for a gallery from a list of image URI strings, loading each one into
 * the item's ImageView through the shared ImageLoader. Each view gets a touch listener that
 * reports its position to the public listener field, so the owner must set that field before any
 * thumbnail is touched. The selected id and private-push values are only stored and returned here.
 */
package com.ralsadex.weixin.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralsadex.weixin.R;
import com.ralsadex.weixin.ui.utils.GalleryItemOnclickListener;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends BaseAdapter {
    private Context mContext;
    public GalleryItemOnclickListener listener;

    private String TAG = "[ImageAdapter]";
    /**
     * The constructor replaces this empty list with the caller's list object, so later changes the
     * caller makes to that list show up in getCount and getView.
     */
    private List<String> imageFileInfoList = new ArrayList<String>();
    private Boolean privatePush = false;
    private int itemSelectedId = -1;
    private LayoutInflater layoutInflater=null; 
    /**
     * Zero resource ids mean no placeholder while loading, for an empty URI or on failure; RGB_565
     * stores two bytes per pixel instead of four.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(0).showImageForEmptyUri(0)
            .showImageOnFail(0).cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
    private ImageLoader image_loader = ImageLoader.getInstance();
    public ImageAdapter(Context c, List<String> imageFileInfoList) {
        mContext = c;
        this.imageFileInfoList = imageFileInfoList;     
        layoutInflater=LayoutInflater.from(mContext);
    }
    public int getCount() {
        // A null list gives zero items instead of an exception.
        return imageFileInfoList != null ? imageFileInfoList.size() : 0;
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView,ViewGroup parent) {
    	// A recycled view from the gallery is reused, so inflation happens only for the first few
    	// items.
    	if(convertView==null){	  
    		 convertView = layoutInflater.inflate(R.layout.photoitem_gally_adapt, null);         		
    	 }
    	  ImageView imageView = (ImageView) convertView.findViewById(R.id.grid_adapter_imageView); 
    	  
       if (imageFileInfoList != null && imageFileInfoList.size() > 0) {
    	   String string = imageFileInfoList.get(position);
    	   image_loader.displayImage(imageFileInfoList.get(position), imageView, options);
       }
       // touching a thumbnail reports its position to the listener
       imageView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Log.i("ImageAdapter", "onTouch");
				listener.onItemClick(position);
				// Returning false leaves the event unconsumed, so normal touch handling still
				// runs; the listener is called for every event of a gesture, not once per tap.
				return false;
			}
		});

        return convertView;
    }
	public int getItemSelectedId() {
		return itemSelectedId;
	}
	public void setItemSelectedId(int itemSelectedId) {
		
		this.itemSelectedId = itemSelectedId;
		Log.d("ImageAdapterDebug", "==========itemSelectedId="+itemSelectedId);
	}
	public Boolean getPrivatePush() {
		return privatePush;
	}
	public void setPrivatePush(Boolean privatePush) {
		this.privatePush = privatePush;
	}
}
