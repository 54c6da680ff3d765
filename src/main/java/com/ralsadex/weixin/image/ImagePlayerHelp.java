/*
 * Drives a full-screen image player: it reads a list of image URIs and a start index from the
 * launching intent, shows the current image in a main ImageView and the thumbnails in a gallery,
 * and supports stepping and a timed slideshow. Navigation does not draw directly; it changes index
 * and sets downPhoto, and the poll thread from startPlayImage turns that flag into message 100,
 * which the UI handler answers by calling setImageDisplay on the main thread. The slideshow
 * schedules a TimerTask that posts myRunnable to the UI thread every 2.5 seconds until the last
 * image. refreshViews creates imageAdapter, so it must run before the stepping methods and
 * onItemSelected.
 */
package com.ralsadex.weixin.image;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.tclwidget.TCLDLabel;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralsadex.weixin.R;
import com.ralsadex.weixin.commons.BinderUser;
import com.ralsadex.weixin.db.WeiUserDao;
import com.ralsadex.weixin.ui.commons.BaseHelp;
import com.ralsadex.weixin.ui.utils.GalleryItemOnclickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressWarnings("deprecation")
public class ImagePlayerHelp extends BaseHelp<ImagePlayerActivity> implements AdapterView.OnItemSelectedListener, ViewSwitcher.ViewFactory {
    /**
     * Shared by reference with the ImageAdapter built in refreshViews, so clearing or appending
     * here changes the gallery's data as well.
     */
    private ArrayList<String> playList;
    /**
     * Position in playList of the image to show; every navigation path writes it and
     * setImageDisplay reads it.
     */
    private int index = 0;

    private String tag = "ImagePlayerHelp";
    /**
     * Set whenever index should be shown; the poll thread reads it every 200 ms and clears it
     * after sending message 100.
     */
    private boolean downPhoto = false;
    /**
     * True while a slideshow task is scheduled on timer.
     */
    private boolean playMode = false;
    /**
     * One Timer serves the helper's lifetime; each slideshow start schedules a fresh TimerTask on
     * it.
     */
    private Timer timer = new Timer();
    private TimerTask timerTask = null;
    private Handler timeHandler = new Handler();
    private Thread pollThread = null;
    private ImageAdapter imageAdapter = null;


    /**
     * Milliseconds before the sender reminder is hidden; also the delay used for mUpdateTimeTask
     * after each gallery interaction.
     */
    private int HIDE_TIME = 5000;

    public RelativeLayout galleryLayout;
    /**
     * Same display options as in ImageAdapter: no placeholder images and RGB_565 bitmaps, cached
     * in memory and on disc.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(0).showImageForEmptyUri(0)
            .showImageOnFail(0).cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
    private ImageLoader image_loader = ImageLoader.getInstance();
    private String shareName = null;
    private String headurl = null;

    WeiUserDao userDao = null;

    public void initViews() {
        ((ImagePlayerPage) getActivity().getPage()).switchView = (ImageView) getActivity().findViewById(R.id.switcher);
        ((ImagePlayerPage) getActivity().getPage()).gallery = (Gallery) getActivity().findViewById(R.id.gallery);
        ((ImagePlayerPage) getActivity().getPage()).galleryLayout = (RelativeLayout) getActivity().findViewById(R.id.gallery_layout);
        ((ImagePlayerPage) getActivity().getPage()).gallery.setOnItemSelectedListener(this);
        ((ImagePlayerPage) getActivity().getPage()).gallery.setSelection((((ImagePlayerPage) getActivity().getPage()).gallery.getCount()/2));
        ((ImagePlayerPage) getActivity().getPage()).gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Log.i(tag, "onitemclick--arg2=" + arg2);
				index=arg2;
				// Clamps the clicked position to the last index, e.g. with 3 images a position of
				// 5 becomes 2.
				int n=playList.size()-1;
				if(index>=n){
					index=n;
				}
				downPhoto=true;
			}
        });
        // The waiting label stays up until the UI handler, on message 100, dismisses it.
        showWaitDialog();
        ((ImagePlayerPage) getActivity().getPage()).weiShareHead = (ImageView) getActivity().findViewById(R.id.wei_share_head);
        ((ImagePlayerPage) getActivity().getPage()).weiSharename = (TextView) getActivity().findViewById(R.id.wei_share_name);
        ((ImagePlayerPage) getActivity().getPage()).weiShare = (TextView) getActivity().findViewById(R.id.wei_share_id);
       ((ImagePlayerPage) getActivity().getPage()).weiReminderLayout = (RelativeLayout) getActivity().findViewById(R.id.wei_reminder_layout);
    }

    protected void refreshViews() {
        Log.i(tag, "refreshViews--index=" + index);
        ((ImagePlayerPage) getActivity().getPage()).gallery.setAdapter(imageAdapter = new ImageAdapter(getActivity(), playList));
        ((ImagePlayerPage) getActivity().getPage()).gallery.setSelection(index);
        // ImageAdapter calls this on touch, so it shows the touched image, restarts the HIDE_TIME
        // task and marks the child at the same index with the focus background and all others with
        // the normal one.
        imageAdapter.listener = new GalleryItemOnclickListener() {
            @Override
            public void onItemClick(int position) {
            	Log.i(tag, "onItemClick--position="+position);
            	((ImagePlayerPage) getActivity().getPage()).gallery.setSelection(position);
            	imageAdapter.setItemSelectedId(position);
				timeHandler.removeCallbacks(mUpdateTimeTask);
				timeHandler.postDelayed(mUpdateTimeTask, HIDE_TIME);
				playImage(position);
				int n=((ImagePlayerPage) getActivity().getPage()).gallery.getChildCount();
				for(int i=0;i<n;++i) {
        			LinearLayout a=(LinearLayout) ((ImagePlayerPage) getActivity().getPage()).gallery.getChildAt(i)
        			.findViewById(R.id.grid_adapter_linearLayout);
					if(i==position){
						a.setBackgroundResource(R.drawable.focusphoto);
					} else{
						a.setBackgroundResource(R.drawable.normal);
					}
				}
            }
        };
    }

    public void getIntent() {
        ((ImagePlayerActivity) getActivity()).curplaystyle = getActivity().getIntent().getStringExtra("playstyle");
        ((ImagePlayerActivity) getActivity()).curopenid = getActivity().getIntent().getStringExtra("openid");
        playList = getActivity().getIntent().getStringArrayListExtra("playList");
        // With downPhoto set, the poll thread shows this index on its next tick.
        index = getActivity().getIntent().getIntExtra("index", -1);
        downPhoto = true;

        // For a realtime share the sender is looked up by openid; shareName falls back to "nick"
        // and headurl keeps its earlier value when no user is found.
        if (((ImagePlayerActivity) getActivity()).curplaystyle.equals("REALTIME_SHARE_PLAY")) {
            if (userDao == null) {
                userDao = new WeiUserDao(getActivity());
            }
            List<BinderUser> binderUserlist = userDao.find(((ImagePlayerActivity) getActivity()).curopenid);
            shareName = "nick";

            if (binderUserlist != null && binderUserlist.size() > 0) {
                shareName = binderUserlist.get(0).getNickname();
                headurl = binderUserlist.get(0).getHeadimgurl();
            }
            getActivity().getHelp().showReminder();
        }
    }

    /**
     * Handles an intent for the running player and shows the reminder for a realtime share, as
     * getIntent does.
     */
    public void getNewIntent(Intent intent) {
        if (intent.getStringExtra("playstyle").equals("REALTIME_SHARE_PLAY")) {
            if (userDao == null) {
                userDao = new WeiUserDao(getActivity());
            }
            List<BinderUser> binderUserlist = userDao.find(intent.getStringExtra("openid"));
            shareName = "nick";

            if (binderUserlist != null && binderUserlist.size() > 0) {
                shareName = binderUserlist.get(0).getNickname();
                headurl = binderUserlist.get(0).getHeadimgurl();
            }
            getActivity().getHelp().showReminder();
        }
        // a different sender or a click-to-play session starts a fresh list
        if (!((ImagePlayerActivity) getActivity()).curopenid.equals(intent.getStringExtra("openid"))) {
            playList.clear();
            index = 0;
        } else if (((ImagePlayerActivity) getActivity()).curplaystyle.equals("CLICK_TO_PLAY")) {
            playList.clear();
            index = 0;
        }

        ((ImagePlayerActivity) getActivity()).curopenid = intent.getStringExtra("openid");
        ((ImagePlayerActivity) getActivity()).curplaystyle = intent.getStringExtra("playstyle");
        Log.i("ImagePlayerDebug", "curopenid=" + ((ImagePlayerActivity) getActivity()).curopenid + ";curopenid=" + ((ImagePlayerActivity) getActivity()).curplaystyle);
        // Appending also changes the list the adapter holds.
        playList.addAll(intent.getStringArrayListExtra("playList"));
        // Points at the newest URI, e.g. 4 kept and 2 new entries give index 5.
        index = playList.size() - 1;
        downPhoto = true;
        openAutoPlay();
    }

    public void startPlayImage() {
        // polls the downPhoto flag and asks the UI handler to show the current image
        if (pollThread != null) {
            pollThread.interrupt();
        }
        pollThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs until interrupted or until the activity is finishing.
                while (!Thread.currentThread().isInterrupted() && !getActivity().isFinishing()) {
                    if (downPhoto) {
                        getActivity().getUIHandler().sendEmptyMessage(100);
                        // Clearing after the send means several index changes within one tick
                        // yield one message, which shows the latest index because the handler
                        // reads index when it runs.
                        downPhoto = false;
                    }
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        });
        pollThread.start();
    }

    public void setImageBitmap(Bitmap bitmap) {
        // A null bitmap is ignored, leaving the previous image in place.
        if (bitmap != null) {
            BitmapDrawable bd = new BitmapDrawable(bitmap);
            ((ImagePlayerPage) getActivity().getPage()).switchView.setImageDrawable(bd);
        }
    }

    public void setImageDisplay() {
        if (playList.size() == 0) {
            Log.w(tag, "setImageDisplay : playList.size()==0 index:" + index);
            return;
        }
        // Loads through the ImageLoader's memory and disc caches into the main view; index must
        // lie within playList.
        image_loader.displayImage(playList.get(index), ((ImagePlayerPage) getActivity().getPage()).switchView, options);
    }

    public void showWaitDialog() {
        // The label is created once and reused on later calls.
        if (((ImagePlayerPage) getActivity().getPage()).mWaitingDialog == null) {
            ((ImagePlayerPage) getActivity().getPage()).mWaitingDialog = TCLDLabel.makeTCLDLabel(this.getActivity());
        }
        ((ImagePlayerPage) getActivity().getPage()).mWaitingDialog.show();
    }

    public void dissmissWaitDialog() {
        if (((ImagePlayerPage) getActivity().getPage()).mWaitingDialog != null) {
            ((ImagePlayerPage) getActivity().getPage()).mWaitingDialog.dismiss();
        }
    }

    /**
     * Steps back one image and does nothing at index 0; besides the flag it moves the gallery
     * selection, records it in the adapter and restarts the HIDE_TIME task.
     */
    public void lastImage() {
        if (index > 0) {
            index--;
            downPhoto = true;
            ((ImagePlayerPage) getActivity().getPage()).gallery.setSelection(index);
    		imageAdapter.setItemSelectedId(index);
			timeHandler.removeCallbacks(mUpdateTimeTask);
			timeHandler.postDelayed(mUpdateTimeTask, HIDE_TIME);
			int n=((ImagePlayerPage) getActivity().getPage()).gallery.getChildCount();
			for(int i=0;i<n;++i) {
				LinearLayout a=(LinearLayout) ((ImagePlayerPage) getActivity().getPage()).gallery.getChildAt(i)
				.findViewById(R.id.grid_adapter_linearLayout);
				if(i==index){
					a.setBackgroundResource(R.drawable.focusphoto);
				} else{
					a.setBackgroundResource(R.drawable.normal);
				} 
			}
        }
    }

    /**
     * Steps forward unless already at the last index, e.g. with 5 images index 4 stays 4; the
     * gallery, adapter and highlight are updated as in lastImage.
     */
    public void nextImage() {
        int n=playList.size()-1;
		if(index!=n){
			index++;
			downPhoto=true;
			((ImagePlayerPage) getActivity().getPage()).gallery.setSelection(index);
			imageAdapter.setItemSelectedId(index);
			timeHandler.removeCallbacks(mUpdateTimeTask);
			timeHandler.postDelayed(mUpdateTimeTask, HIDE_TIME);
			int m=((ImagePlayerPage) getActivity().getPage()).gallery.getChildCount();
			for(int i=0;i<m;++i) {
				LinearLayout a=(LinearLayout) ((ImagePlayerPage) getActivity().getPage()).gallery.getChildAt(i)
				.findViewById(R.id.grid_adapter_linearLayout);
				if(i==index){
					a.setBackgroundResource(R.drawable.focusphoto);
				} else{
					a.setBackgroundResource(R.drawable.normal);
				} 
			}
		}
    }

    /**
     * Only sets the index and the flag, with no bounds check; callers pass gallery positions.
     */
    public void playImage(int position) {
        this.index = position;
        downPhoto=true;
    }

    /**
     * Toggles the slideshow: when off it advances one image at once and then lets the timer
     * advance every 2.5 s, or stays off if already at the last image; when on it cancels the task
     * and turns it off.
     */
    public void playImage() {
		if (!playMode) {
			// A new task is built on each start because a TimerTask that was cancelled or already
			// scheduled cannot be scheduled again.
			timerTask = new TimerTask() {
				@Override
				public void run() {
					getActivity().runOnUiThread(myRunnable);
				}
			};
			int n = playList.size() - 1;
			// At the last image the fresh task was never scheduled, so cancelling it only discards
			// it.
			if (index == n) {
				if (timerTask != null) {
					timerTask.cancel();
				}
				playMode = false;
				downPhoto = false;
			} else {
				++index;
				downPhoto = true;
				playMode = true;
				// First tick after 2500 ms, then every 2500 ms.
				timer.schedule(timerTask,2500,2500);
			}
		}else {
            if (timerTask != null) {
                timerTask.cancel();
            }
            playMode = false;
            downPhoto = false;
		}
    }

    // advances the slideshow by one image and stops at the last one
    public Runnable myRunnable = new Runnable() {
        // Runs on the UI thread through runOnUiThread, e.g. with 3 images started at index 0,
        // openAutoPlay moves to 1, the first tick to 2 and the next tick cancels the task.
        public void run() {
            int n=playList.size() - 1;
        	if(index==n) {
        		 if (timerTask != null) {
                     timerTask.cancel();
                     timerTask=null;
                 }
        		if(timer!=null){
        			 // purge removes the cancelled task from the timer's queue.
        			 timer.purge();
        		}
        	} else {
        		index++;
				Log.i(tag, "2222222 index:"+index);
				downPhoto=true;
        	}  	
        }
    };

    /**
     * Uses the same start logic as playImage() but does nothing while a slideshow is running, so
     * it never turns one off.
     */
    public void openAutoPlay() {
        Log.i(tag, "openAutoPlay playMode:" + playMode);
        if (!playMode){
            timerTask = new TimerTask() {
                @Override
                public void run() {
                	getActivity().runOnUiThread(myRunnable);
                }
            };
           int n=playList.size() - 1;
			if(index==n) {
				if (timerTask != null) {
					timerTask.cancel();
				}
				playMode = false;
				downPhoto = false;
			} else {
				++index;
				downPhoto = true;
				playMode = true;
				Log.i(tag, "openAutoPlay index:" + index);
				timer.schedule(timerTask,2500,2500);
			}
        }
    }

    public void closeAutoPlay() {
    	Log.i(tag, "closeAutoPlay playMode:" + playMode);
    	// Only a running slideshow is stopped; clearing downPhoto drops an index change the poll
    	// thread has not yet sent.
    	if(playMode){
    		if (timerTask != null) {
                timerTask.cancel();
            }
        	playMode = false;
        	downPhoto = false;
    	}
    }

    public Boolean isGalleryShow() {
        // Returns false when the layout was not found in initViews.
        if (((ImagePlayerPage) getActivity().getPage()).galleryLayout != null &&
                ((ImagePlayerPage) getActivity().getPage()).galleryLayout.getVisibility() == View.VISIBLE) {
            return true;
        } else {
            return false;
        }
    }

    public void showThumbGallery() {
        if (((ImagePlayerPage) getActivity().getPage()).galleryLayout != null) {
            ((ImagePlayerPage) getActivity().getPage()).galleryLayout.setVisibility(View.VISIBLE);
            timeHandler.removeCallbacks(mUpdateTimeTask);
            // Each showing restarts the HIDE_TIME task, removing any pending one first.
            timeHandler.postDelayed(mUpdateTimeTask, HIDE_TIME);
        }
    }

    public void hideThumbGallery() {
        if (((ImagePlayerPage) getActivity().getPage()).galleryLayout != null) {
            ((ImagePlayerPage) getActivity().getPage()).galleryLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public View makeView() {
        ImageView i = new ImageView(getActivity());
        i.setBackgroundColor(0xff000000);
        i.setScaleType(ImageView.ScaleType.FIT_CENTER);
        i.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return i;
    }

    @Override
    public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {
       Log.i(tag, "onItemSelected--position="+position);
        imageAdapter.setItemSelectedId(position);
		timeHandler.removeCallbacks(mUpdateTimeTask);
		timeHandler.postDelayed(mUpdateTimeTask, HIDE_TIME);
		playImage(position);
		int n=parent.getChildCount();
		for(int i=0;i<n;++i){
			View v=parent.getChildAt(i);
			LinearLayout a=(LinearLayout) v.findViewById(R.id.grid_adapter_linearLayout);
			if(v.isSelected()){
				a.setBackgroundResource(R.drawable.focusphoto);
			} else {
				a.setBackgroundResource(R.drawable.normal);
			}
		}
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }


    /**
     * Removing itself before each repost keeps at most one instance queued on timeHandler.
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        @Override
        public void run() {
            timeHandler.removeCallbacks(mUpdateTimeTask);
        }
    };

    /**
     * Fills the sender line from shareName and headurl set by getIntent or getNewIntent; each call
     * pushes the hiding of the reminder HIDE_TIME milliseconds later.
     */
    public void showReminder() {
        if (((ImagePlayerPage) getActivity().getPage()).weiShare != null &&
                ((ImagePlayerPage) getActivity().getPage()).weiShareHead != null &&
                ((ImagePlayerPage) getActivity().getPage()).weiSharename != null) {
            image_loader.displayImage(headurl, ((ImagePlayerPage) getActivity().getPage()).weiShareHead, options);
            ((ImagePlayerPage) getActivity().getPage()).weiSharename.setText(shareName);
            ((ImagePlayerPage) getActivity().getPage()).weiShare.setText(getActivity().getString(R.string.from) + shareName + getActivity().getString(R.string.shareImage));
        }
        if (((ImagePlayerPage) getActivity().getPage()).weiReminderLayout != null) {
            timeHandler.removeCallbacks(mUpdateTipsTimeTask);
            timeHandler.postDelayed(mUpdateTipsTimeTask, HIDE_TIME);
        }
    }

    private Runnable mUpdateTipsTimeTask = new Runnable() {
        @Override
        public void run() {
            timeHandler.removeCallbacks(mUpdateTipsTimeTask);
            // Hides the reminder once HIDE_TIME has passed without a newer showReminder call.
            dismissWeiReminder();
        }
    };

    public void dismissWeiReminder() {
        // Hides the reminder only while it is actually shown.
        if (((ImagePlayerPage) getActivity().getPage()).weiReminderLayout != null &&
                ((ImagePlayerPage) getActivity().getPage()).weiReminderLayout.isShown()) {
            ((ImagePlayerPage) getActivity().getPage()).weiReminderLayout.setVisibility(View.GONE);
        }
    }

}
