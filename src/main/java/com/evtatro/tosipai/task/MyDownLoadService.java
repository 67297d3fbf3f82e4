/*
 * Downloads files on a new thread for each task and reports progress through EventBus, stopping
 * itself once no download is left. onStartCommand validates the intent; startChatVideo and
 * startAppUpdate adapt the event format; startDownload registers the task in TaskManager, runs
 * download, calls onDone or onFailed, and then unregisters the task. The running counter, which
 * stopIfIdle checks, is changed only under the service's lock.
 */
package com.evtatro.tosipai.task;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.evtatro.tosipai.http.HttpDownLoadManger;
import com.evtatro.tosipai.task.bean.TaskBase;
import com.evtatro.tosipai.task.bean.TaskDetail;
import com.evtatro.tosipai.task.bean.TaskExtras;
import com.evtatro.tosipai.task.manager.TaskManager;
import com.evtatro.tosipai.ui.util.event.DownloadTask;
import com.evtatro.tosipai.ui.util.event.IntArrayHolder;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

/**
 * 后台下载服务。intent 带 "task"（Serializable）和 KEY_TASK_TYPE：
 * <ul>
 * <li>10：聊天视频，task 为 TaskExtras（sourceUrl 下载到 targetUrl，taskId 为消息 id）；进度以 DownloadTask 事件发出，
 * url = taskId，endOffset 1 = 进度（startOffset 为百分比），2 = 完成，3 = 失败（localPath 为提示）</li>
 * <li>11：安装包更新，task 为 TaskDetail（title 为地址，detail 为保存路径）；进度以 IntArrayHolder{已下载, 总量, 状态} 发出，
 * 状态 2 = 下载中，8 = 完成，16 = 失败</li>
 * </ul>
 * 同一 taskId 正在下载时不重复下载；先写临时文件，完整后才改名为目标文件。
 */
public class MyDownLoadService extends Service {
    public static final String KEY_TASK_TYPE = "task_type";
    public static final int TYPE_CHAT_VIDEO = 10;
    public static final int TYPE_APP_UPDATE = 11;

    public static final int STATE_PROGRESS = 2;
    public static final int STATE_DONE = 8;
    public static final int STATE_FAILED = 16;

    /**
     * Number of downloads registered but not yet finished. It is read and changed only in
     * synchronized methods, so threads that finish at the same time cannot lose an update.
     */
    private int running = 0;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no task, so the service only stops if it is idle.
        if (intent == null) {
            stopIfIdle();
            return START_NOT_STICKY;
        }
        int type = intent.getIntExtra(KEY_TASK_TYPE, 0);
        Object task = intent.getSerializableExtra("task");
        if (type == TYPE_CHAT_VIDEO && task instanceof TaskExtras) {
            startChatVideo((TaskExtras) task);
        } else if (type == TYPE_APP_UPDATE && task instanceof TaskDetail) {
            startAppUpdate((TaskDetail) task);
        } else {
            // An unknown type, or a task of the wrong class, is ignored. Stopping only when idle
            // keeps downloads that are already running alive.
            stopIfIdle();
        }
        // START_NOT_STICKY means that downloads interrupted when the process is killed are not
        // redelivered.
        return START_NOT_STICKY;
    }

    private void startChatVideo(final TaskExtras task) {
        // A missing source or target fails at once with state 3 and starts no thread. No task is
        // registered, so the counter is not touched.
        if (TextUtils.isEmpty(task.sourceUrl) || TextUtils.isEmpty(task.targetUrl)) {
            postVideo(task.taskId, 3, 0, "下载地址错误");
            stopIfIdle();
            return;
        }
        startDownload(task, task.sourceUrl, task.targetUrl, "download-video", new Progress() {
            @Override
            void onPercent(int percent, long done, long total) {
                postVideo(task.taskId, 1, percent, null);
            }

            @Override
            void onDone() {
                postVideo(task.taskId, 2, 100, task.targetUrl);
            }

            @Override
            void onFailed() {
                postVideo(task.taskId, 3, 0, "视频下载失败");
            }
        });
    }

    private void startAppUpdate(final TaskDetail task) {
        if (TextUtils.isEmpty(task.title) || TextUtils.isEmpty(task.detail)) {
            EventBus.getDefault().post(new IntArrayHolder(new int[]{0, 0, STATE_FAILED}));
            stopIfIdle();
            return;
        }
        // Without a taskId, the save path becomes the key, so two requests for the same file share
        // a single download.
        if (TextUtils.isEmpty(task.taskId)) {
            task.taskId = task.detail;
        }
        startDownload(task, task.title, task.detail, "download-update", new Progress() {
            @Override
            void onPercent(int percent, long done, long total) {
                // 按比例缩小，使 已下载*100 不超出 int
                long scale = total > 20000000L ? 1024L : 1L;
                // Example: a total of 50,000,000 bytes exceeds 20,000,000, so both values are
                // divided by 1024. A done value of 25,000,000 is then sent as 24414, and the total
                // as 48828.
                EventBus.getDefault().post(new IntArrayHolder(new int[]{(int) (done / scale), (int) Math.max(1, total / scale), STATE_PROGRESS}));
            }

            @Override
            void onDone() {
                // The reported size is the file's length on disk after the rename, capped at
                // Integer.MAX_VALUE. It is sent as both done and total, so the two values are
                // equal.
                long length = new File(task.detail).length();
                EventBus.getDefault().post(new IntArrayHolder(new int[]{(int) Math.min(length, Integer.MAX_VALUE), (int) Math.min(length, Integer.MAX_VALUE), STATE_DONE}));
            }

            @Override
            void onFailed() {
                EventBus.getDefault().post(new IntArrayHolder(new int[]{0, 0, STATE_FAILED}));
            }
        });
    }

    /** 登记任务（同一 taskId 已在下载时什么也不做），在新线程里下载 url 到 target，结果交给 progress */
    private void startDownload(final TaskBase task, final String url, final String target, String threadName, final Progress progress) {
        // If the taskId is already registered, this returns without starting a thread or posting
        // any event, so the second request receives only the first download's events.
        if (!register(task)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // onDone runs only if download returns without throwing. Any exception,
                    // including an incomplete file or a failed move, goes to onFailed instead.
                    download(url, target, progress);
                    progress.onDone();
                } catch (Exception e) {
                    progress.onFailed();
                } finally {
                    // finally unregisters the task in every outcome, which also lets stopIfIdle
                    // stop the service after the last download.
                    finished(task);
                }
            }
        }, threadName).start();
    }

    /** 下载的回调：百分比每变一次调用一次 onPercent（总量未知时不调用），成功后 onDone，出错时 onFailed */
    private abstract static class Progress {
        /**
         * Starting at -1 makes the first call report, even at 0%.
         */
        private int lastPercent = -1;

        final void onProgress(long done, long total) {
            if (total <= 0) {
                return;
            }
            // The percentage is truncated: 999 of 1000 bytes gives 99, so 100 is reported only for
            // the last byte. done*100 is computed as a long, so large files do not overflow here.
            int percent = (int) (done * 100 / total);
            if (percent != lastPercent) {
                lastPercent = percent;
                onPercent(percent, done, total);
            }
        }

        abstract void onPercent(int percent, long done, long total);

        abstract void onDone();

        abstract void onFailed();
    }

    /** 下载到 target（先写 target.tmp）；失败时抛出异常，不留下半截文件 */
    private static void download(String url, String target, Progress progress) throws Exception {
        // blockingLast, not blockingFirst: taking the first item cancels the call, which closes the streamed body
        ResponseBody body = HttpDownLoadManger.getInstance().getApiDownloadService().downloadFile(url).blockingLast();
        File targetFile = new File(target);
        File parent = targetFile.getParentFile();
        // If the folders still do not exist after this, the FileOutputStream below throws and the
        // task fails.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        File tmp = new File(target + ".tmp");
        // contentLength is -1 when the server sends no length. In that case no percentage events
        // are fired and the size check below is skipped.
        long total = body.contentLength();
        InputStream in = body.byteStream();
        OutputStream out = new FileOutputStream(tmp);
        try {
            byte[] buf = new byte[8192];
            long done = 0;
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                done += n;
                progress.onProgress(done, total);
            }
            out.flush();
        } catch (Exception e) {
            // On a read or write error, the partial .tmp file is removed before the exception is
            // rethrown, and the finally block still closes the network stream.
            out.close();
            tmp.delete();
            throw e;
        } finally {
            in.close();
            body.close();
        }
        // Reached only on success, after the finally block has already closed the input and the
        // body.
        out.close();
        // A short body, for example 900 of 1000 bytes after a dropped connection, is rejected and
        // the temp file deleted.
        if (total > 0 && tmp.length() != total) {
            tmp.delete();
            throw new IllegalStateException("incomplete download");
        }
        // An old target is removed so the rename can take its place.
        if (targetFile.exists()) {
            targetFile.delete();
        }
        // If the rename fails, the temp file is dropped and the task fails, leaving no file at the
        // target path.
        if (!tmp.renameTo(targetFile)) {
            tmp.delete();
            throw new IllegalStateException("cannot move download into place");
        }
    }

    private static void postVideo(String taskId, int state, int percent, String text) {
        DownloadTask event = new DownloadTask(taskId);
        event.endOffset = state;
        event.startOffset = percent;
        event.localPath = text;
        EventBus.getDefault().post(event);
    }

    private synchronized boolean register(TaskBase task) {
        // The check and the add run under the same lock, so two requests to this service with the
        // same taskId that arrive together still start only one thread.
        if (TaskManager.getInstance().hasTask(task.taskId)) {
            return false;
        }
        TaskManager.getInstance().addTask(task);
        running++;
        return true;
    }

    private synchronized void finished(TaskBase task) {
        TaskManager.getInstance().removeTask(task.taskId);
        running--;
        stopIfIdle();
    }

    private synchronized void stopIfIdle() {
        if (running <= 0) {
            stopSelf();
        }
    }
}
