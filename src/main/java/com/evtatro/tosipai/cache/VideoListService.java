/*
 * Declares two loaders for ToShowInfo lists, with the same duration and label annotations as
 * UserListService. Each takes the upstream Flowable first. loadHotVideos2 takes e_2 and i_2
 * arguments, while loadHotVideos takes d_2 and h_2.
 */
package com.evtatro.tosipai.cache;

import com.evtatro.tosipai.http.data.video.ToShowInfo;

import io.b.d_2;
import io.b.e_2;
import io.b.h_2;
import io.b.i_2;
import io.b.l_2;
import io.b.p;

import java.util.List;
import java.util.concurrent.TimeUnit;

public interface VideoListService {
    @l_2(aQ = 30, b = TimeUnit.MINUTES)
    @p("mocks-30-m-hot2")
    public io.reactivex.Flowable<List<ToShowInfo>> loadHotVideos2(io.reactivex.Flowable<List<ToShowInfo>> observable,
                                                    e_2 group,
                                                    i_2 key);

    @l_2(aQ = 30, b = TimeUnit.MINUTES)
    @p("mocks-30-m-hot")
    public io.reactivex.Flowable<List<ToShowInfo>> loadHotVideos(io.reactivex.Flowable<List<ToShowInfo>> observable,
                                                    d_2 group,
                                                    h_2 test);
}
