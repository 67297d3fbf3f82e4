/*
 * Shows a recorded video for review. It has a square preview area as wide as the screen, the saved
 * cover image, a play button that starts a VideoView, and a strip of candidate cover thumbnails.
 * The RecordResult comes from the fragment arguments in onAttach. onViewCreated then loads the
 * cover and starts ThumbExtractTask, which grabs frames in the background, saves them as JPEGs at
 * paths from the host activity, and fills the strip on the UI thread. Tapping a thumbnail hands
 * its path to the activity through setCoverPath, redraws the cover and enlarges that thumbnail.
 * The host must be RecorderVideoActivity2, because updateCover and extractThumbnails both cast
 * getActivity() to it.
 */
package videochat.prd.com.qupai_library.recoervideo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.bumptech.glide.Glide;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import videochat.prd.com.qupai_library.R;
import videochat.prd.com.qupai_library.data.RecordResult;
import videochat.prd.com.qupai_library.util.Md5Utils;

public class RecoderPraviewFragment extends Fragment {
    VideoView videoview;
    ImageView playButton;
    ImageView coverView;
    FrameLayout previewContainer;
    private LinearLayout thumbLayout;
    private LinearLayout albumLayout;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_praview_video_layout,container,false);
    }
    private RecordResult recordResult;
    private  RecoderPraviewFragment.ThumbExtractTask extractTask;
    private String[] thumbPaths;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Relies on the fragment having been built by newInstance. A fragment created without
        // arguments gets null from getArguments() here, and this line then throws.
        recordResult= getArguments().getParcelable("recordResult");
    }
    /**
     * Stores the result under the "recordResult" key, the same key onAttach reads back.
     */
    public static RecoderPraviewFragment newInstance(RecordResult result){
        RecoderPraviewFragment fragment=new RecoderPraviewFragment();
        Bundle bundle=new Bundle();
        bundle.putParcelable("recordResult",result);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        thumbLayout= (LinearLayout) view.findViewById(R.id.ll_scrollview);

        videoview= (VideoView) view.findViewById(R.id.videoview);
        playButton= (ImageView) view.findViewById(R.id.iv_star_play);
        coverView= (ImageView) view.findViewById(R.id.iv_thumb);
        previewContainer= (FrameLayout) view.findViewById(R.id.fm_container);
        albumLayout= (LinearLayout) view.findViewById(R.id.ll_chose_albumview);
        // Must run after previewContainer has been looked up, because adjustContainerSize sets its
        // layout params.
        adjustContainerSize();

        // The cover image path is kept in coverPath; it is set only when a cover JPEG was saved.
        if(!TextUtils.isEmpty(recordResult.getCoverPath())&& new File(recordResult.getCoverPath())!=null){
            coverBitmap= BitmapFactory.decodeFile(recordResult.getCoverPath());
            coverView.setImageBitmap(coverBitmap);
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVideo(recordResult.getVideoPath());
            }
        });
        // Extraction starts each time the view is created. onDetach cancels the task so that its
        // completion callback does not touch views once the fragment is gone.
        extractTask=new ThumbExtractTask();
        extractTask.execute(recordResult.getVideoPath());
    }
    public void adjustContainerSize(){
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int videoRawWidth=displayMetrics.widthPixels;
        // Width and height are both the screen width in pixels, so a 1080 px wide screen gives a
        // 1080x1080 box. These params assume the container's parent is a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(videoRawWidth,videoRawWidth);
        previewContainer.setLayoutParams(layoutParams);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if(extractTask!=null&&!extractTask.isCancelled()){
            // After a cancel, AsyncTask calls onCancelled instead of onPostExecute, so
            // onThumbsExtracted does not run.
            extractTask.cancel(true);
        }
    }

    private void playVideo(String playPath) {
        // Playing hides both the cover and the button. On completion only the button comes back,
        // and the cover stays hidden.
        coverView.setVisibility(View.GONE);
        playButton.setVisibility(View.GONE);
        MediaController mc = new MediaController(getActivity());

        videoview.setMediaController(mc);
        videoview.setVideoPath(playPath);
        videoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playButton.setVisibility(View.VISIBLE);
            }
        });

        videoview.start();
        videoview.requestFocus();
    }
    /**
     * Both values stay 0 until onThumbsExtracted sets them to 72 dp and 8 dp in pixels. Any
     * earlier call to showThumbnails would build zero-sized views.
     */
    public int thumbSize=0;
    public int thumbMargin=0;
    /**
     * 底部更新视频封面缩略图
     * @param thumbPaths
     */
    public void showThumbnails(String[] thumbPaths){
        if(isDetached()){
            return;
        }
        // Kept so that ThumbClickListener can map a tapped index back to its file path.
        this.thumbPaths=thumbPaths;
        thumbLayout.setVisibility(View.VISIBLE);
        thumbLayout.removeAllViews();
        int restParams= 0;

        // An unselected thumbnail is the full size minus a margin on each side. At density 2,
        // thumbSize is 144 and thumbMargin is 16, so each side is 112 px.
        restParams = (thumbSize -thumbMargin *2);
        for (int i=0;i<thumbPaths.length;i++){
            ImageView thumbView=new ImageView(getActivity());
            ViewGroup.MarginLayoutParams viewparams= new LinearLayout.LayoutParams(restParams, restParams);
            // The first view gets a full left margin and every later view gets half margins on
            // both sides. Two neighbours then add up to one full gap: 8 + 8 = 16 px in the example
            // above.
            if(i==0){
                viewparams.setMargins(thumbMargin,thumbMargin,thumbMargin/2,thumbMargin);
            }else{
                viewparams.setMargins( thumbMargin /2,thumbMargin,thumbMargin/2, thumbMargin);
            }
            //选中
            if(thumbPaths[i]!=null&&thumbPaths[i].equals(recordResult.getCoverPath())){
                // The thumbnail matching the current cover is drawn at the full thumbSize with no
                // margins, which makes it stand out from the inset ones.
                viewparams= new LinearLayout.LayoutParams(thumbSize, thumbSize);
                viewparams.setMargins(0, 0, 0, 0);

            }
            // Entries left null by a failed frame save still get a view and a click listener.
            Glide.with(getActivity()).load(thumbPaths[i]).into(thumbView);
            thumbLayout.addView(thumbView,viewparams);
            // Each listener captures its own index, which later selects both the path and the
            // child view to enlarge.
            thumbView.setOnClickListener(new ThumbClickListener(i));
        }
    }
    private Bitmap coverBitmap=null;
    public void updateCover(String coverPath){
        ((RecorderVideoActivity2)getActivity()).setCoverPath(coverPath);
        if (coverBitmap != null) {
            // The old bitmap is recycled before the new one is decoded, so only one decoded cover
            // is held at a time.
            coverBitmap.recycle();
            coverBitmap = null;
        }
        coverBitmap = BitmapFactory.decodeFile(coverPath);
        if (videoview.isPlaying()) {
            videoview.pause();
        }
        coverView.setImageBitmap(coverBitmap);
    }
    public class ThumbClickListener implements View.OnClickListener{
        public int index=0;
        public ThumbClickListener(int index) {
              this.index=index;
        }

        @Override
        public void onClick(View v) {
            if(thumbPaths!=null){
                updateCover(thumbPaths[index]);
                highlightThumb(index);
            }
        }
        /**
         * Rebuilds the params of every child so that the old selection shrinks back and only
         * highIndex is enlarged. The sizes and margins use the same rules as showThumbnails.
         */
        public void highlightThumb(int highIndex){
            int restParams=(thumbSize -thumbMargin *2);
            for(int i=0;i<thumbPaths.length;i++){
                ImageView tempThumView= (ImageView) thumbLayout.getChildAt(i);
                if(tempThumView!=null){
                    ViewGroup.MarginLayoutParams viewparams= new LinearLayout.LayoutParams(restParams, restParams);
                     if(i==0){
                         viewparams.setMargins(thumbMargin,thumbMargin,thumbMargin/2,thumbMargin);
                     }else{
                         viewparams.setMargins(thumbMargin/2,thumbMargin,thumbMargin/2,thumbMargin);
                     }
                     if(highIndex==i){
                         viewparams= new LinearLayout.LayoutParams(thumbSize, thumbSize);
                         viewparams.setMargins(0, 0, 0, 0);
                     }
                     tempThumView.setLayoutParams(viewparams);
                }
            }
        }
    }
    public class ThumbExtractTask extends AsyncTask<String,Integer,String[]>{
        @Override
        protected String[] doInBackground(String... params) {
            return extractThumbnails(params);
        }

        @Override
        protected void onPostExecute(String[] strings) {
            onThumbsExtracted(strings);
        }

        protected String[] extractThumbnails(String... params){
            // The array has six slots, matching the at most six frames from extractFrames. Slots
            // for frames that were never obtained or never saved stay null.
            String[] thumbPaths = new String[6];
            String srcPath = params[0];
            ArrayList<Bitmap> bitmaps = extractFrames(srcPath, recordResult.getDuration());
            int size = bitmaps.size();
            for (int i = 0; i < size; i++) {
                try {
                    // Every thumbnail goes into a folder named by the MD5 of the source path, the
                    // same folder the activity's cover goes to. This lets clearThumbCache later
                    // empty the folder in one pass.
                    String thumbnailPath = ((RecorderVideoActivity2)getActivity()).createThumbPath(Md5Utils.getMD5(srcPath));
                    saveFrameJpeg(bitmaps.get(i), thumbnailPath);
                    // When a save throws, this slot stays null and later frames are still written
                    // at their own index.
                    thumbPaths[i] = thumbnailPath;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The bitmaps can be recycled here because the strip loads the thumbnails back from
            // the saved files through Glide.
            for (Bitmap bitmap : bitmaps) {
                bitmap.recycle();
            }
            bitmaps.clear();
            return thumbPaths;
        }

        protected void onThumbsExtracted(String[] paths ){
            super.onPostExecute(paths);
            thumbLayout.setVisibility(View.VISIBLE);
            albumLayout.setVisibility(View.VISIBLE);
            // 72 dp and 8 dp are converted to pixels before showThumbnails, which uses them for
            // every size.
            thumbSize=dip2px(getActivity(),72);
            thumbMargin=dip2px(getActivity(),8);
            showThumbnails(paths);
        }
        public  void saveFrameJpeg(Bitmap bitmap,String filename) throws IOException {
            File f = new File(filename);
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(f));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
            bos.close();
        }
        public ArrayList<Bitmap> extractFrames(String srcPath, int duration) {
            ArrayList<Bitmap> ret = new ArrayList<Bitmap>();
            MediaMetadataRetriever m = new MediaMetadataRetriever();
            try {
                m.setDataSource(srcPath);

                // The duration is in seconds, so the interval is in milliseconds. Splitting into 7
                // parts but looping 6 times never samples the very end. For a 14 s clip the
                // interval is 2000 ms, giving frames at 0, 2, 4, 6, 8 and 10 s, passed as
                // microseconds (times 1000).
                int k = 7;
                int interval = duration * 1000 / k;
                for (int i = 0; i < k - 1; i++) {
                    Bitmap bitmap = m.getFrameAtTime(i * interval * 1000,
                            MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    if (bitmap != null) {
                        ret.add(bitmap);
                    }
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                e.printStackTrace();
            } finally {
                try {
                    // The retriever is released on every path, including after a failed
                    // setDataSource.
                    m.release();
                } catch (RuntimeException | IOException e) {
                    e.printStackTrace();
                }
            }
            return ret;
        }
    }
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 72 dp at density
        // 2.75 is 198.0, and 198.5 truncates to 198.
        return (int) (dpValue * scale + 0.5f);
    }
}
