/*
 * Drives the record-then-preview flow from a RecordConfig passed in the intent. Depending on the
 * config, it either starts a capture or crop screen with request code 302, or goes straight to
 * preview with a result the config already holds. onActivityResult checks the returned video (at
 * least 3 s long and 2050 bytes), fills RecordResult, saves an early frame as the cover in a
 * per-video cache folder, and adds RecoderPraviewFragment. The mode field switches the menu:
 * re-record removes the preview, relaunches capture and deletes the old file. Send runs
 * MoveToAlbumTask, which prunes unchosen thumbnails, moves the video into the cache video folder,
 * and returns the result with code 101. Every cache path comes from getRecorderCacheDir, which
 * nests by user id.
 */
package videochat.prd.com.qupai_library.recoervideo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.aliyun.demo.crop.AliyunVideoCrop;
import com.aliyun.demo.recorder.AliyunVideoRecorder;
import com.aliyun.struct.common.ScaleMode;
import com.aliyun.struct.common.VideoQuality;
import com.aliyun.struct.recorder.CameraType;
import com.aliyun.struct.recorder.FlashType;
import com.aliyun.struct.snap.AliyunSnapVideoParam;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import videochat.prd.com.qupai_library.R;
import videochat.prd.com.qupai_library.data.RecordConfig;
import videochat.prd.com.qupai_library.data.RecordResult;
import videochat.prd.com.qupai_library.util.FileOps;
import videochat.prd.com.qupai_library.util.Md5Utils;
import videochat.prd.com.qupai_library.util.RecordConstants;

public class RecorderVideoActivity2 extends AppCompatActivity {
      private RecordConfig recoderConfig;
      private RecordResult recordResult;
      /**
       * Read by onCreateOptionsMenu. Each change is followed by invalidateOptionsMenu so the menu
       * is rebuilt for the new mode.
       */
      public ViewMode mode=ViewMode.RECODER;
      public enum ViewMode{
         RECODER,
         PREVIEW
      }
      @Override
      protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.layout_toshowrecorder_activity);
            if(getSupportActionBar()!=null){
                  getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                  getSupportActionBar().setDisplayShowHomeEnabled(true);
            }
            setTitle("录制视频");
            recoderConfig= (RecordConfig) getIntent().getSerializableExtra(RecordConstants.RECORDER_CONFIG_KEY);
            if(recoderConfig==null){
                  showToast("发送未知错误");
                  finish();
            }else{
                  //如果是拍摄检验拍照参数
                  if(recoderConfig.isAudioEnabled()){
                        try {
                              launchRecorder(recoderConfig);
                              mode=ViewMode.RECODER;
                        } catch (Exception e) {
                              e.printStackTrace();
                              showToast("发送未知错误");
                              finish();
                        }
                  }else{
                        // The assignment and the call are made together so that setCoverPath and
                        // the send task work on the same object the fragment shows.
                        showPreview(recordResult=recoderConfig.getResult());
                        mode=ViewMode.PREVIEW;
                        invalidateOptionsMenu();
                  }


            }
      }
      public void showToast(String text){
            Toast.makeText(this,text,Toast.LENGTH_SHORT).show();
      }
      public void launchRecorder(RecordConfig recoderConfig) throws Exception{
            // Types 101 and 203 build crop params with a minimum crop of 3000 ms. Type 203 fixes
            // the ratio mode at 2 instead of using the configured quality. Every other type builds
            // recording params with the config's min and max durations. All three branches pass
            // request code 302, which onActivityResult matches.
            if(this.recoderConfig.getType()==101){
                  AliyunVideoCrop.a(this, 302,new AliyunSnapVideoParam.Builder()
                          .setResulutionMode(recoderConfig.getEncodeMode())
                          .setRatioMode(recoderConfig.getQuality())
                          .setCropMode(ScaleMode.PS)
                          .setBeautyStatus(true)
                          .setVideQuality(VideoQuality.SD)
                          .setMinCropDuration(3000)
                          .setGop(1)
                          .build());
            }else if(this.recoderConfig.getType()==203){
                  AliyunVideoCrop.a(this, 302,new AliyunSnapVideoParam.Builder()
                          .setResulutionMode(recoderConfig.getEncodeMode())
                          .setRatioMode(2)
                          .setCropMode(ScaleMode.PS)
                          .setBeautyStatus(true)
                          .setVideQuality(VideoQuality.SD)
                          .setMinCropDuration(3000)
                          .setGop(1)
                          .build());
            }else{
                  AliyunVideoRecorder.b(this, 302, new AliyunSnapVideoParam.Builder()
                          .setResulutionMode(recoderConfig.getEncodeMode())
                          .setRatioMode(recoderConfig.getQuality())
                          .setRecordMode(2)
                          .setBeautyLevel(100)
                          .setBeautyStatus(true)
                          .setCameraType(CameraType.FRONT)
                          .setFlashType(FlashType.ON)
                          .setNeedClip(true)
                          .setMaxDuration(recoderConfig.getMaxDuration())
                          .setMinDuration(recoderConfig.getMinDuration())
                          .setVideQuality(VideoQuality.SD)
                          .setNeedRecord(true)
                          .setGop(1)
                          .build());
            }

      }
      public void setCoverPath(String coverPath){
            // Called from the fragment's updateCover. It writes into the same RecordResult that
            // clearThumbCache and MoveToAlbumTask read.
            recordResult.setCoverPath(coverPath);
      }
      @Override
      protected void onActivityResult(int requestCode, int resultCode, Intent data) {
       super.onActivityResult(requestCode,resultCode,data);
            if (requestCode ==302) {
                  if (resultCode == RESULT_OK && data != null) {
                        // A missing result_type extra yields 0, which matches neither branch, so
                        // nothing happens and the activity stays open.
                        int result = data.getIntExtra("result_type", 0);
                        if (result == 4001) {
                              // Results from the crop path (crop_path) are only accepted for types
                              // 101 and 203. Any other type only gets a toast.
                              if(recoderConfig.getType()==101||recoderConfig.getType()==203){
                                    processVideo(data.getStringExtra("crop_path"), true);
                              }else{
                                    showToast("不支持导入编辑");
                              }

                        } else if (result == 4002) {
                              processVideo(data.getStringExtra("output_path"), false);
                        }
                  } else if (resultCode == RESULT_CANCELED) {
                        Toast.makeText(this, "取消拍摄", Toast.LENGTH_SHORT).show();
                        finish();
                  } else if (resultCode == RESULT_CANCELED) {
                        showToast("取消拍摄");
                        finish();
                  }
            } else {
                  // For any other request code, only a cancel closes the activity.
                  if (resultCode ==RESULT_CANCELED) {
                        showToast( "取消拍摄");
                        finish();
                  }
            }
      }
      public void processVideo(String videoPath,boolean isClip){
            if(recordResult==null){
                  recordResult=new RecordResult();
            }
            // Dividing by 1000 gives an approximate size in kilobytes for the log.
            Log.d("video_size",new File(videoPath).length()/1000+"KB");
            int videoDuration = getVideoDuration(videoPath);
            // getVideoDuration returns whole seconds, or 1 on failure, so an unreadable file
            // always fails the under-3 check. A 2999 ms clip truncates to 2 and is rejected, as is
            // any file under 2050 bytes.
            if(videoDuration<3||new File(videoPath).length()<2050){
                  showToast("视频文件错误!请重试");
                  finish();
                  return;
            }
            // The duration is in seconds; width holds 1 if clipped and 0 if not.
            recordResult.setVideoPath(videoPath);
            recordResult.setDuration(videoDuration);
            if(isClip){
                  //剪切之后的视频
                  recordResult.setWidth(1);
            }else{
                  recordResult.setWidth(0);
            }
            // Type, output path and quality are copied from the config so the result returned to
            // the caller carries them.
            recordResult.setType(recoderConfig.getType());
            recordResult.setOutputPath(recoderConfig.getOutputPath());
            recordResult.setQuality(recoderConfig.getQuality());
            // The folder is named by the MD5 of the pre-move video path, the same folder the
            // fragment's thumbnails use. clearThumbCache finds the cover there and keeps it
            // because it equals coverPath.
            String filePath= createThumbPath(Md5Utils.getMD5(videoPath));
            //保存为封面
            try {
                  // If saving the cover fails, coverPath is left unchanged and the preview starts
                  // without a cover.
                  saveCoverJpeg(getVideoFrame(videoPath),filePath);
                  recordResult.setCoverPath(filePath);
            } catch (IOException e) {
                  e.printStackTrace();
            }
            // The fragment is added without addToBackStack, which is why re-record removes it by
            // tag.
            showPreview(recordResult);
            mode=ViewMode.PREVIEW;
            setTitle("视频预览");
            invalidateOptionsMenu();
      }
      public void showPreview(RecordResult recordResult){
            // The class simple name is used as the tag so onOptionsItemSelected can find this
            // fragment and remove it later.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container,RecoderPraviewFragment.newInstance(recordResult), RecoderPraviewFragment.class.getSimpleName())
                    .commit();
      }
      public  Bitmap getVideoFrame(String srcPath) {
            MediaMetadataRetriever m = new MediaMetadataRetriever();
            Bitmap bitmap = null;
            try {
                  m.setDataSource(srcPath);
                  // The time is in microseconds, so this asks for a frame about 100 µs from the
                  // start, using the default sync-frame option. Any failure leaves the result
                  // null, which saveCoverJpeg turns into an IOException.
                  bitmap = m.getFrameAtTime(100);
            } catch(IllegalArgumentException e) {
                  e.printStackTrace();
            }catch (RuntimeException e) {
                  e.printStackTrace();
            } finally {
                  try {
                        m.release();
                  } catch (RuntimeException | IOException e) {
                        e.printStackTrace();
                  }
            }
            return bitmap;
      }
      private int getVideoDuration(String filePath) {
            MediaMetadataRetriever m = new MediaMetadataRetriever();
            int dur = 0;
            try {
                  m.setDataSource(filePath);
                  // METADATA_KEY_DURATION is a millisecond string, and integer division truncates
                  // it, so 5900 becomes 5. A null or non-numeric value throws inside parseInt, is
                  // caught, and leads to the return of 1.
                  dur = Integer.parseInt(m.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                  dur = dur / 1000;
                  return dur;
            } catch (Exception e) {
                  Log.e("TAG", "MediaMetadataRetriever exception " + e);
                  e.printStackTrace();
            } finally {
                  try { m.release(); } catch (IOException e) { e.printStackTrace(); }
            }
            return 1;
      }

      @Override
      public boolean onOptionsItemSelected(MenuItem item) {
            boolean result=true;
            //重拍
            if(item.getItemId()==R.id.action_recode){
                  //退回录制界面
                  mode=ViewMode.RECODER;
                  setTitle("录制视频");
                  invalidateOptionsMenu();
                  // Popping inclusively with a null name clears every back-stack entry. The
                  // preview itself was never on the back stack, so it is also removed explicitly
                  // by tag.
                  getSupportFragmentManager().popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
                  Fragment preview=getSupportFragmentManager().findFragmentByTag(RecoderPraviewFragment.class.getSimpleName());
                  if(preview!=null){
                        getSupportFragmentManager().beginTransaction().remove(preview).commit();
                  }
                  try {
                        launchRecorder(recoderConfig);
                  } catch (Exception e) {
                        e.printStackTrace();
                        finish();
                        return true;
                  }
                  //删除文件
                  String videoPath=this.recordResult.getVideoPath();
                  try {
                        FileOps.deleteFile(videoPath);
                        scanMediaFile(this,videoPath);
                  } catch (IOException e) {
                        e.printStackTrace();
                  }
            }else if(item.getItemId()==R.id.action_send){
                  // The move runs off the UI thread. The activity finishes only after
                  // onMoveFinished.
                  new MoveToAlbumTask().execute(recordResult);
            }else if(item.getItemId()==android.R.id.home){
                  finish();
            }
            // super is called for every item, and its return value is what gets returned. The
            // earlier true is overwritten.
            result = super.onOptionsItemSelected(item);
            return result;
      }
      public class MoveToAlbumTask extends AsyncTask<RecordResult,Integer,RecordResult>{
            ProgressDialog progressDialog=null;
            @Override
            protected RecordResult doInBackground(RecordResult... params) {
                  return moveVideoFile(params);
            }

            @Override
            protected void onPostExecute(RecordResult recordResult) {
                  onMoveFinished(recordResult);
            }

            @Override
            protected void onPreExecute() {
                  super.onPreExecute();
                  progressDialog=new ProgressDialog(RecorderVideoActivity2.this);
                  progressDialog.show();
            }
            /**
             * Thumbnails are cleared before the move because their folder is keyed by the MD5 of
             * the pre-move path. After a successful move, recordedPath holds the old path and
             * videoPath the new one. If the move fails, both stay as they were and the result is
             * still returned.
             */
            protected RecordResult moveVideoFile(RecordResult... recordResults){
                  RecordResult recordResult=recordResults[0];
                 //删除未选择的封面缩略图
                 clearThumbCache(recordResult.getVideoPath());
                 //移动文件到录制缓存视频目录
                String finalName=createVideoPath();
                try{
                    FileOps.moveFile(recordResult.getVideoPath(),finalName);
                    //重命名
                      recordResult.setRecordedPath(recordResult.getVideoPath());
                    recordResult.setVideoPath(finalName);
                    Log.d("recoder_","移动文件成功:"+finalName);
                }catch (IOException io){
                    Log.d("recoder_","移动文件失败:"+finalName);
                    io.printStackTrace();
                }
                  return recordResult;
            }
            protected void onMoveFinished(RecordResult recordResult){
                  super.onPostExecute(recordResult);
                  if(progressDialog!=null){
                        progressDialog.dismiss();
                  }
                  // The scan uses the pre-move path. If the move failed, recordedPath is unset and
                  // scanMediaFile skips the empty path. The result is sent with code 101 and the
                  // activity closes.
                  scanMediaFile(RecorderVideoActivity2.this,RecorderVideoActivity2.this.recordResult.getRecordedPath());
                  Intent intent=new Intent();
                  intent.putExtra(RecordConstants.RECORD_RESULT_KEY, (android.os.Parcelable) RecorderVideoActivity2.this.recordResult);
                  setResult(101,intent);
                  finish();
            }
      }

      public void saveCoverJpeg(Bitmap bitmap,String filename) throws IOException {
            // A null frame becomes an IOException so that processVideo's catch skips setCoverPath.
            if(bitmap==null){
                  throw new IOException("no video frame");
            }
            File f = new File(filename);
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(f));
            // JPEG quality 80, the same setting the fragment uses for its thumbnails.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
            bos.close();
      }
      /**
       * Empties the <cache root>/<md5 of srcPath>/image folder. It removes every frame saved for
       * this video except the one whose absolute path equals coverPath.
       */
      public void clearThumbCache( String srcPath){
            String md5=Md5Utils.getMD5(srcPath);
            File file=getImageDir(md5);
            if(file!=null&&file.isDirectory()){
                  File[] files=file.listFiles();
                  for(File subFile:files){
                        // Only the chosen cover (coverPath) survives; every other frame in the
                        // folder is deleted.
                        if(subFile.getAbsolutePath().equals(recordResult.getCoverPath())){
                              //选中的封面不删除
                              Log.d("recoder_", "跳过已经选择的封面" + subFile.getAbsolutePath());
                        }else{
                              Log.d("recoder_","删除cache thumb"+subFile.getAbsolutePath());
                              subFile.delete();
                        }
                  }
            }
      }
      @Override
      public boolean onCreateOptionsMenu(Menu menu) {
            getMenuInflater().inflate(R.menu.menu_recoder_video, menu);
            // In RECODER mode both send and re-record are hidden. In PREVIEW mode both are shown.
            if(mode==ViewMode.RECODER){
                  menu.findItem(R.id.action_send).setVisible(false);
                  menu.findItem(R.id.action_recode).setVisible(false);
            }else{
                  menu.findItem(R.id.action_send).setVisible(true);
                  menu.findItem(R.id.action_recode).setVisible(true);
            }
            return super.onCreateOptionsMenu(menu);

      }

      public String getRecorderCacheDir(){
           // An empty user id gives <cacheDir>/chat/recorder. An id such as abc gives
           // <cacheDir>/chat/recorder/abc, which keeps each user's files apart.
           return TextUtils.isEmpty(this.recoderConfig.getUserId())? new File(getCacheDir(),"chat/recorder").getAbsolutePath(): new File(getCacheDir(),"chat/recorder/"+this.recoderConfig.getUserId()).getAbsolutePath();
      }
      public File getImageDir(String subDir){
            // Returns <cache root>/<subDir>/image, the same folder createThumbPath writes into
            // when subDir is the video path's MD5.
            return new File(getRecorderCacheDir()+File.separator+subDir+"/image");
      }
      public String createThumbPath(String srcMd5){
            // Names start with a dot and use the current time in milliseconds. Only the parent
            // folders are created here; the file itself is written later by the caller.
            File file = new File(getRecorderCacheDir()+File.separator+srcMd5+"/image", "."+System.currentTimeMillis() + ".jpg");
            if(!file.exists()) {
                  file.getParentFile().mkdirs();
            }
            return file.getAbsolutePath();
      }
      public String createVideoPath(){
            // java.io.File collapses the doubled separator, so this resolves to <cache
            // root>/video/.<millis>.MP4.
            File file = new File(getRecorderCacheDir()+File.separator+"/video", "."+System.currentTimeMillis() + ".MP4");
            if(!file.exists()) {
                  file.getParentFile().mkdirs();
            }
            return file.getAbsolutePath();
      }
      public File createVideoFile() throws IOException{
            String videoPath= createVideoPath();
            File file = new File(videoPath);
            if(!file.exists()) {
                  // Creates an empty file at a fresh path if it does not already exist.
                  file.createNewFile();
            }
            return file;
      }
      public void scanMediaFile(Context context, String path){
            // A null or empty path sends nothing. Otherwise a media-scanner broadcast with a file
            // URI asks the system to rescan that one path.
            if(!TextUtils.isEmpty(path)){
                 Intent intent=new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                  intent.setData(Uri.fromFile(new File(path)));
                  context.sendBroadcast(intent);
            }
      }
}
