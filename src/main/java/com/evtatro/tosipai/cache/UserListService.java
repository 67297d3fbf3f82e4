/*
 * Declares loaders for user and banner lists. Each takes an upstream RxJava Flowable first, plus
 * one or two small argument objects, and returns a Flowable. The interface has no implementation
 * here: an object of this type comes from passing its Class to CacheClient's factory methods. Each
 * method carries a duration, given as an amount (aQ) with a TimeUnit (b), and a string label. Each
 * label is a separate literal, and the numbers in it need not match the annotation values.
 */
package com.evtatro.tosipai.cache;

import com.evtatro.tosipai.http.data.bean.Banner;
import com.evtatro.tosipai.http.data.user.UserInfoWithAlbum;

import io.b.d_2;
import io.b.e_2;
import io.b.h_2;
import io.b.i_2;
import io.b.j_2;
import io.b.k_2;
import io.b.l_2;
import io.b.p;
import io.b.q;

import java.util.List;
import java.util.concurrent.TimeUnit;

public interface UserListService {
    @l_2(aQ = 5, b = TimeUnit.MINUTES)
    @p("mocks-5-m-what-video2")
    public io.reactivex.Flowable<List<UserInfoWithAlbum>> loadWhatVideoChatUser(
            io.reactivex.Flowable<List<UserInfoWithAlbum>> observable,
            j_2 testId);

    @l_2(aQ = 2, b = TimeUnit.HOURS)
    @p("mocks-2-h-sex2")
    public io.reactivex.Flowable<List<UserInfoWithAlbum>> loadSexLadyListData(
            io.reactivex.Flowable<List<UserInfoWithAlbum>> observable,
            j_2 testId);

    /**
     * 60 with MINUTES is the same span as 1 with HOURS; TimeUnit only fixes how the amount is
     * read.
     */
    @l_2(aQ = 60, b = TimeUnit.MINUTES)
    @p("mocks-30-m-hot2")
    public io.reactivex.Flowable<List<UserInfoWithAlbum>> loadUserListHot(
            io.reactivex.Flowable<List<UserInfoWithAlbum>> observable,
            j_2 testId);

    /**
     * The only method here that also carries k_2, set with fp = false.
     */
    @l_2(aQ = 10, b = TimeUnit.MINUTES)
    @k_2(fp = false)
    @p("mocks-30-m-on-lin3")
    public io.reactivex.Flowable<List<UserInfoWithAlbum>> loadUserListOnLine(
            io.reactivex.Flowable<List<UserInfoWithAlbum>> observable,
            e_2 type, i_2 test);

    @l_2(aQ = 10, b = TimeUnit.MINUTES)
    @p("mocks-30-m-on-new")
    public io.reactivex.Flowable<List<UserInfoWithAlbum>> loadUserListNew(
            io.reactivex.Flowable<List<UserInfoWithAlbum>> observable,
            e_2 type, i_2 test);

    /**
     * The only method whose return type differs from its input, wrapping the list in q, so callers
     * must unwrap it before using the List.
     */
    @l_2(aQ = 20, b = TimeUnit.MINUTES)
    @p("mocks-30-m-angel2")
    public io.reactivex.Flowable<q<List<UserInfoWithAlbum>>> loadUserListAngel(
            io.reactivex.Flowable<List<UserInfoWithAlbum>> observable,
            e_2 type, i_2 test);

    /**
     * Takes two argument objects, d_2 and h_2, where the other list loaders take one or an e_2 and
     * i_2 pair.
     */
    @l_2(aQ = 30, b = TimeUnit.MINUTES)
    @p("mocks-30-m-on-city2")
    public io.reactivex.Flowable<List<UserInfoWithAlbum>> loadUserListCity(
            io.reactivex.Flowable<List<UserInfoWithAlbum>> observable,
            d_2 testId,
            h_2 city);

    @l_2(aQ = 5, b = TimeUnit.HOURS)
    @p("mocks-12-hor-rank_female2")
    public io.reactivex.Flowable<List<UserInfoWithAlbum>> loadUserRankListFemale(
            io.reactivex.Flowable<List<UserInfoWithAlbum>> observable,
            j_2 testId);

    @l_2(aQ = 5, b = TimeUnit.HOURS)
    @p("mocks-12-hor-rank_male2")
    public io.reactivex.Flowable<List<UserInfoWithAlbum>> loadUserRankList(
            io.reactivex.Flowable<List<UserInfoWithAlbum>> observable,
            j_2 testId);

    /**
     * Works on Banner lists instead of UserInfoWithAlbum, with a one-hour amount.
     */
    @l_2(aQ = 1, b = TimeUnit.HOURS)
    @p("banner")
    public io.reactivex.Flowable<List<Banner>> getBannerChache(
            io.reactivex.Flowable<List<Banner>> observable,
            d_2 type);

}
