// Stand-in for Boxing's BoxingActivity (bilibili picker screen, not served by the registry): lists the device's images
// through the registered loader, returns the one tapped, cropped first by the registered cropper when the config asks.
package com.bilibili.boxing_impl.ui;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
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
import com.bilibili.boxing.BoxingCrop;
import com.bilibili.boxing.BoxingMediaLoader;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class BoxingActivity extends FragmentActivity {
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
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PickerFragment()).commit();
        }
    }

    /** The list; crops start from here so that the registered cropper's result comes back to it. */
    public static class PickerFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            final BoxingActivity activity = (BoxingActivity) getActivity();
            if (activity.images.isEmpty()) {
                TextView empty = new TextView(activity);
                empty.setText("没有图片");
                empty.setGravity(Gravity.CENTER);
                return empty;
            }
            ListView list = new ListView(activity);
            list.setAdapter(activity.new ImageAdapter());
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String path = activity.images.get(position);
                    if (!activity.config.needCrop()) {
                        activity.finishWith(path);
                    } else {
                        BoxingCrop.getInstance().onStartCrop(activity, PickerFragment.this, activity.config.getCropOption(), path, REQUEST_CROP);
                    }
                }
            });
            return list;
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // A cancelled or failed crop leaves the list open for another choice.
            if (requestCode == REQUEST_CROP && resultCode == RESULT_OK) {
                Uri output = BoxingCrop.getInstance().onCropFinish(resultCode, data);
                if (output != null) {
                    ((BoxingActivity) getActivity()).finishWith(new File(output.getPath()).getAbsolutePath());
                }
            }
        }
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
            BoxingMediaLoader.getInstance().displayThumbnail((ImageView) row.getChildAt(0), path, size, size);
            ((TextView) row.getChildAt(1)).setText(new File(path).getName());
            return row;
        }
    }
}
