/*
 * Shows one album picture as a page. newInstance puts the UserAlbum parcelable under "album".
 * onAttach reads it back and keeps its url. onViewCreated then loads that url into the image view
 * with Glide. This relies on the fragment being created through newInstance and on the lifecycle
 * order attach-then-view.
 */
package com.evtatro.tosipai.ui.user.album;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evtatro.tosipai.R;
import com.evtatro.tosipai.http.data.user.UserAlbum;
import com.evtatro.tosipai.ui.base.basefragment.BaseFragment;
import com.evtatro.tosipai.ui.home.MyApplication;

/*相册图片*/
public class UserAlbumImgFragment extends BaseFragment{


    private ImageView ivAlbumImg;

    /**
     * Read from the arguments in onAttach. It is only valid if the fragment was built with
     * newInstance; otherwise getArguments() is null and onAttach throws.
     */
    private UserAlbum album;
    private String img;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_user_album_img;
    }

    public static UserAlbumImgFragment newInstance(UserAlbum userAlbum){
        Bundle args = new Bundle();
        UserAlbumImgFragment fragment = new UserAlbumImgFragment();
        args.putParcelable("album",userAlbum);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        album = getArguments().getParcelable("album");
        // The url is cached separately because onViewCreated only needs the address to load.
        img = album.url;

    }
    public String getAlbumId() {
        // Returns the id as text only for albums whose type is "images", and "" for anything else.
        // For example, id 42 with type "images" gives "42". The call throws if type is null.
        return album.type.equals("images")?album.id+"":"";
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ivAlbumImg = (ImageView) findViewById(R.id.iv_album_img);

        // With a null or empty url nothing is loaded, and the image view stays blank.
        if (!TextUtils.isEmpty(img)){
            Glide.with(MyApplication.getInstance())
                    .load(img)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .dontAnimate()
                    .into(ivAlbumImg);
            // Crops to fill the page; the scale type is applied only when an image is requested.
            ivAlbumImg.setScaleType(ImageView.ScaleType.CENTER_CROP);


        }
    }
}
