// Stand-in for Boxing's BoxingActivity (bilibili picker screen, not served by the registry): lists the device's images, returns the one tapped, square-cropped first when the config asks for a crop.
package com.bilibili.boxing_impl.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.config.BoxingCropOption;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class BoxingActivity extends Activity {
    private static final int REQUEST_CROP = 0x4001;
    private static final int THUMB_DP = 64;

    private BoxingConfig config;
    private final List<String> images = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = Boxing.getConfig(getIntent());
        setTitle("选择图片");
        images.addAll(loadImages());

        if (images.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText("没有图片");
            empty.setGravity(Gravity.CENTER);
            setContentView(empty);
            return;
        }
        ListView list = new ListView(this);
        list.setAdapter(new ImageAdapter());
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onImagePicked(images.get(position));
            }
        });
        setContentView(list);
    }

    /** MediaStore images first (newest first), then the image files of the config's directory. */
    private List<String> loadImages() {
        Set<String> paths = new LinkedHashSet<String>();
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).isFile()) {
                    paths.add(new File(path).getAbsolutePath());
                }
            }
        } catch (RuntimeException e) {
            // No permission or no media provider: only the directory is listed.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        String dir = config.getMediaDir();
        File[] files = dir == null ? null : new File(dir).listFiles();
        if (files != null) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    long d = b.lastModified() - a.lastModified();
                    return d > 0 ? 1 : d < 0 ? -1 : 0;
                }
            });
            for (File file : files) {
                if (file.isFile() && isImage(file.getName())) {
                    paths.add(file.getAbsolutePath());
                }
            }
        }
        return new ArrayList<String>(paths);
    }

    private static boolean isImage(String name) {
        String n = name.toLowerCase(Locale.US);
        return n.endsWith(".jpg") || n.endsWith(".jpeg") || n.endsWith(".png") || n.endsWith(".webp")
                || n.endsWith(".gif") || n.endsWith(".bmp");
    }

    private void onImagePicked(String path) {
        if (!config.needCrop()) {
            finishWith(path);
            return;
        }
        BoxingCropOption option = config.getCropOption();
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.withMaxResultSize(option.getMaxWidth(), option.getMaxWidth());
        // Square unless the option gives another ratio, as the app's cropper does.
        if (option.getAspectX() > 0 && option.getAspectY() > 0) {
            options.withAspectRatio(option.getAspectX(), option.getAspectY());
        } else {
            options.withAspectRatio(1, 1);
        }
        Intent crop = UCrop.of(Uri.fromFile(new File(path)), option.c()).withOptions(options).getIntent(this);
        startActivityForResult(crop, REQUEST_CROP);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed crop leaves the list open for another choice.
        if (requestCode == REQUEST_CROP && resultCode == RESULT_OK && data != null) {
            Uri output = UCrop.getOutput(data);
            if (output != null) {
                finishWith(new File(output.getPath()).getAbsolutePath());
            }
        }
    }

    private void finishWith(String path) {
        ArrayList<BaseMedia> result = new ArrayList<BaseMedia>();
        result.add(new BaseMedia(path));
        Intent data = new Intent();
        data.putParcelableArrayListExtra(Boxing.EXTRA_RESULT, result);
        setResult(RESULT_OK, data);
        finish();
    }

    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int size = Math.round(THUMB_DP * getResources().getDisplayMetrics().density);
            LinearLayout row;
            if (convertView instanceof LinearLayout) {
                row = (LinearLayout) convertView;
            } else {
                row = new LinearLayout(BoxingActivity.this);
                row.setGravity(Gravity.CENTER_VERTICAL);
                ImageView thumb = new ImageView(BoxingActivity.this);
                thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
                row.addView(thumb, new LinearLayout.LayoutParams(size, size));
                TextView name = new TextView(BoxingActivity.this);
                name.setPadding(size / 4, 0, 0, 0);
                row.addView(name);
            }
            String path = images.get(position);
            ((ImageView) row.getChildAt(0)).setImageBitmap(thumbnail(path, size));
            ((TextView) row.getChildAt(1)).setText(new File(path).getName());
            return row;
        }
    }

    private static Bitmap thumbnail(String path, int size) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        decode(path, opts);
        int sample = 1;
        while (opts.outWidth / (sample * 2) >= size && opts.outHeight / (sample * 2) >= size) {
            sample *= 2;
        }
        opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        return decode(path, opts);
    }

    private static Bitmap decode(String path, BitmapFactory.Options opts) {
        try {
            InputStream in = new FileInputStream(path);
            try {
                return BitmapFactory.decodeStream(in, null, opts);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }
}
