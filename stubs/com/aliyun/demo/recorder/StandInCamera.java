// Part of the stand-in for the Aliyun short-video recorder (not served by the registry; there is no camera or codec
// here): the "camera" that films a take. When the system property tosipai.camera.video names a readable video
// file, the take is that clip; otherwise it is a test-pattern clip (Motion-JPEG in AVI, 5 frames a second) of the
// asked length, with frames shaped by the ratio mode (1 = 1:1, 2 = 9:16).
package com.aliyun.demo.recorder;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.aliyun.common.utils.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class StandInCamera {
    public static final String SOURCE_PROPERTY = "tosipai.camera.video";
    static final int FPS = 5;
    static final int FRAME_WIDTH = 160;

    private StandInCamera() {
    }

    /** Films one take of durationMs into folder (as take.<ext>) and returns the file. */
    public static File film(File folder, int durationMs, int ratioMode) throws IOException {
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("cannot create " + folder);
        }
        String source = System.getProperty(SOURCE_PROPERTY);
        if (source != null && new File(source).isFile()) {
            String name = new File(source).getName();
            int dot = name.lastIndexOf('.');
            File take = new File(folder, "take" + (dot > 0 ? name.substring(dot) : ".mp4"));
            FileUtils.copyFile(new File(source), take);
            return take;
        }
        File take = new File(folder, "take.avi");
        writeTestPattern(take, durationMs, FRAME_WIDTH, frameHeight(ratioMode));
        return take;
    }

    static int frameHeight(int ratioMode) {
        return ratioMode == 2 ? FRAME_WIDTH * 16 / 9 : FRAME_WIDTH;
    }

    /** Frame index of a take of total frames: a colour that turns with time, a bar that grows, and the time. */
    public static Bitmap frame(int index, int total, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        float[] hsv = {360f * index / Math.max(1, total), 0.6f, 0.8f};
        canvas.drawColor(Color.HSVToColor(hsv));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        float progress = total <= 1 ? 1f : index / (float) (total - 1);
        canvas.drawRect(0, height - 12, width * progress, height, paint);
        paint.setTextSize(24);
        canvas.drawText(String.format(java.util.Locale.US, "%.1f s", index / (float) FPS), 10, 34, paint);
        return bitmap;
    }

    private static void writeTestPattern(File file, int durationMs, int width, int height) throws IOException {
        int frames = Math.max(0, durationMs) * FPS / 1000;
        List<byte[]> jpegs = new ArrayList<byte[]>();
        int largest = 0;
        for (int i = 0; i < frames; i++) {
            Bitmap bitmap = frame(i, frames, width, height);
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, jpeg);
            bitmap.recycle();
            jpegs.add(jpeg.toByteArray());
            largest = Math.max(largest, jpeg.size());
        }
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(avi(jpegs, largest, width, height));
        } finally {
            out.close();
        }
    }

    /** RIFF AVI with one MJPG video stream, a 'movi' list of '00dc' chunks and an 'idx1' index (also the server stand-in's demo video). */
    public static byte[] avi(List<byte[]> jpegs, int largest, int width, int height) {
        Le movi = new Le();
        Le idx = new Le();
        for (byte[] jpeg : jpegs) {
            idx.fourcc("00dc").i32(0x10).i32(4 + movi.size()).i32(jpeg.length);
            movi.fourcc("00dc").i32(jpeg.length).bytes(jpeg);
            if ((jpeg.length & 1) != 0) {
                movi.bytes(new byte[1]);
            }
        }
        int n = jpegs.size();
        Le avih = new Le().i32(1000000 / FPS).i32(largest * FPS).i32(0).i32(0x10).i32(n).i32(0).i32(1)
                .i32(largest).i32(width).i32(height).i32(0).i32(0).i32(0).i32(0);
        Le strh = new Le().fourcc("vids").fourcc("MJPG").i32(0).i16(0).i16(0).i32(0).i32(1).i32(FPS).i32(0).i32(n)
                .i32(largest).i32(-1).i32(0).i16(0).i16(0).i16(width).i16(height);
        Le strf = new Le().i32(40).i32(width).i32(height).i16(1).i16(24).fourcc("MJPG").i32(width * height * 3)
                .i32(0).i32(0).i32(0).i32(0);
        Le strl = new Le().fourcc("strl").chunk("strh", strh).chunk("strf", strf);
        Le hdrl = new Le().fourcc("hdrl").chunk("avih", avih).chunk("LIST", strl);
        Le body = new Le().fourcc("AVI ").chunk("LIST", hdrl).chunk("LIST", new Le().fourcc("movi").bytes(movi.toByteArray()))
                .chunk("idx1", idx);
        return new Le().chunk("RIFF", body).toByteArray();
    }

    /** Little-endian writer. */
    private static final class Le {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();

        int size() {
            return out.size();
        }

        Le i32(int v) {
            out.write(v);
            out.write(v >>> 8);
            out.write(v >>> 16);
            out.write(v >>> 24);
            return this;
        }

        Le i16(int v) {
            out.write(v);
            out.write(v >>> 8);
            return this;
        }

        Le fourcc(String s) {
            for (int i = 0; i < 4; i++) {
                out.write(s.charAt(i));
            }
            return this;
        }

        Le bytes(byte[] b) {
            out.write(b, 0, b.length);
            return this;
        }

        Le chunk(String id, Le content) {
            fourcc(id).i32(content.size()).bytes(content.toByteArray());
            if ((content.size() & 1) != 0) {
                out.write(0);
            }
            return this;
        }

        byte[] toByteArray() {
            return out.toByteArray();
        }
    }
}
