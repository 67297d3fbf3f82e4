/*
 * Singleton that builds file paths for the app's caches: app-private temp and chat or video
 * caches, a root folder on external storage, and the DCIM camera folder. Most path methods create
 * the parent directories when the target file doesn't exist yet, but they never create the file
 * itself. clearExpiredCache measures the post-temp directory and, when it is large, deletes old
 * top-level entries on a background task. Every instance path depends on the Context passed in at
 * construction, which getInstance takes from the application.
 */
package com.evtatro.tosipai.util;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.evtatro.tosipai.task2.BackgroundTask;
import com.evtatro.tosipai.task2.FileLogger;
import com.evtatro.tosipai.task2.TaskExecutor;
import com.evtatro.tosipai.ui.home.MyApplication;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class StorageManager {
    private static StorageManager instance;

    /** SDCard根目录 */
    public static final String ROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/to";
    private Context context;

    /**
     * A background sweep runs only when the total size of the files in the directory exceeds
     * 10*1024*1024 = 10,485,760 bytes.
     */
    public void clearExpiredCache() {
        // Size is measured recursively, but the background sweep below looks only at the
        // directory's direct children.
        File dir = new File(getPostTempDir());
        if (dir != null && dir.exists() && dir.isDirectory()
                && getDirSize(dir) > 10 * 1024 * 1024) { // 大于10m
            BackgroundTask<Object, Object> task = new BackgroundTask<Object, Object>(dir) {
                @Override
                public Object doInBackground() {
                    File[] files = ((File)params[0]).listFiles();
                    // 24 * 60 * 60 * 1000 = 86,400,000 ms, so only entries last modified more than
                    // a day ago are deleted.
                    long nearly = System.currentTimeMillis() - (24 * 60 * 60 * 1000); // 一天
                    for (File file : files) {
                        if (file.lastModified() < nearly) {
                            FileLogger.i("delete", "删除一条过期缓存" + file.getAbsolutePath());
                            file.delete();
                        }
                    }
                    return null;
                }
            };
            TaskExecutor.execute(task);
        }
    }

    /**
     * Adds up file lengths depth-first through subdirectories; a directory that can't be listed
     * adds 0.
     */
    private static long getDirSize(File dir) {
        long size = 0;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                size += f.isDirectory() ? getDirSize(f) : f.length();
            }
        }
        return size;
    }

    /**
     * 获得该类的实例
     */
    public static StorageManager getInstance() {
        // Created lazily on first call, bound to the application context.
        if (instance == null) {
            instance = new StorageManager(MyApplication.getInstance());
        }
        return instance;
    }

    /**
     * 判断SDCard是否存在
     * 
     * @return true SDCard存在
     */
    private static boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public StorageManager(Context context) {
        this.context = context;
    }

    public String getPostTempDir() {
        // Context.getDir creates this private directory if needed, so the path always names an
        // existing folder.
        return context.getDir("post_temp", Context.MODE_PRIVATE).getAbsolutePath();
    }

    public String getChatCacheDir() {
        return new File(context.getCacheDir(), "chat").getAbsolutePath();
    }

    public String getToShowCacheDir() {
        return new File(context.getCacheDir(), "toshow").getAbsolutePath();
    }

    /**
     * Chat files are grouped per conversation as <cacheDir>/chat/<uuid>.
     */
    public String getChatPath(String uuid) {
        return getChatCacheDir() + File.separator + uuid;
    }

    public String getVideoCachePath(String uuid, String url) {
        // The name is "." plus the URL's MD5, so the same URL always maps to the same hidden file
        // with no extension.
        File file = new File(getChatPath(uuid) + "/video", "." + Md5Utils.getMD5(url));
        if (!file.exists()) {
            file.getParentFile().mkdirs();
        }

        return file.getAbsolutePath();
    }

    /**
     * 获取文件
     * 
     * @param src 缓存文件名
     */
    public File getPostTempFile(String src) {
        return new File(getPostTempDir() + "/" + src);
    }

    /**
     * 创建临时图片文件
     */
    public String createTempImagePath(String src) {
        // Here src names a subfolder under post_temp, and the file gets a millisecond-timestamp
        // name ending in .jpg.
        File file = new File(getPostTempDir() + "/" + src, System.currentTimeMillis() + ".jpg");
        if (!file.exists()) {
            file.getParentFile().mkdirs();
        }

        return file.getAbsolutePath();
    }



    /**
     * 创建聊天缓存视频路径
     */
    public String createChatVideoPath(String uuid) {
        File file = new File(getChatPath(uuid) + "/video", "." + System.currentTimeMillis() + ".mp4");

        if (!file.exists()) {
            file.getParentFile().mkdirs();
        }

        return file.getAbsolutePath();
    }

    /**
     * 创建聊天缓存图片路径
     */
    public String createChatImagePath(String uuid) {
        File file = new File(getChatPath(uuid) + "/image", "." + System.currentTimeMillis() + ".jpg");

        if (!file.exists()) {
            file.getParentFile().mkdirs();
        }

        return file.getAbsolutePath();
    }

    /**
     * 创建视频播放缓存视频路径
     */
    public String getShowVideoPath(String url) {
        // All played videos share the fixed subfolder "a/video" and are keyed by the URL's MD5, so
        // repeated calls with one URL reuse one path.
        File file = new File(getToShowCacheDir() + "/a/video", "." + Md5Utils.getMD5(url) + ".mp4");

        if (!file.exists()) {
            file.getParentFile().mkdirs();
        }

        return file.getAbsolutePath();

    }

    /**
     * 检查SDCard是否存在，若不存在，则显示一个Toast，提示用户
     */
    public boolean checkSdCardAndCreateDir() {
        boolean result = true;
        // Shows a toast and returns false when external storage is not mounted; otherwise it makes
        // sure ROOT_DIR/cache exists and returns true.
        if (!isSdCardMounted()) {
            Toast.makeText(MyApplication.getInstance(), "SD卡不存在", Toast.LENGTH_LONG).show();
            result = false;
        } else {
            File f = new File(ROOT_DIR, "cache/");
            if (!f.exists()) {
                f.mkdirs();
            }
        }
        return result;
    }
    
    /**
     * 分享截图文件
     */
    public String createSharePath() {
        // The result of the check is ignored, so a path under ROOT_DIR is returned even when
        // storage is not mounted.
        checkSdCardAndCreateDir();
        File f = new File(ROOT_DIR, System.currentTimeMillis() + "share.jpg");
        return f.getAbsolutePath();
    }


    /**
     * 获取动态中语音文件
     */
    public String getAudioPath(String url) {
        // Neither this nor the two temp-path methods below create any directories; callers get a
        // bare path.
        File file = new File(getPostTempDir(), "audio/." + Md5Utils.getMD5(url));
        return file.getAbsolutePath();
    }

    /**
     * 创建临时拍照文件
     */
    public String createTempCameraPath() {
        File file = new File(getPostTempDir(), ".tmpcamara" + System.currentTimeMillis() + ".jpg");
        return file.getAbsolutePath();
    }

    /**
     * 创建临时视频文件
     */
    public String createTempVideoPath() {
        File file = new File(getPostTempDir(), ".tmpvideo" + System.currentTimeMillis() + ".mp4");
        return file.getAbsolutePath();
    }

    public String getAuthDir() {
        return new File(getPostTempDir(),"auth").getAbsolutePath() + File.separator;
    }
    
    public String getAuthVideoName(String StoragePath) {
        // Each storage path gets its own file name, made from its MD5 plus a fixed suffix.
        return Md5Utils.getMD5(StoragePath) + "auth_video_demo2.mp4";
    }
    
    public String getAuthVideoPath(String storagePath) {
        return getAuthDir() + getAuthVideoName(storagePath);
    }
    
    public File createDcimImageFile() {
        // The name has one-second precision, e.g. "IMG_<yyyyMMddHHmmss>.jpg" in the public DCIM
        // folder; only the File object is created, not the file on disk.
        SimpleDateFormat formate = new SimpleDateFormat("yyyyMMddHHmmss");
        String curTime = formate.format(new Date(System.currentTimeMillis()));
        File targetImageFile = new File(
                android.os.Environment
                        .getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DCIM),
                "IMG_" + curTime + ".jpg");
        return targetImageFile;
    }
}
