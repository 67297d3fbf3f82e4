/*
 * Holds a fixed palette of nature-themed emoji as Emojicon text values, built once when the class
 * is initialized. Every entry comes from Emojicon.ofCodePoint, for values above the 16-bit range,
 * or from Emojicon.ofChar, for values that fit in one char. The array order is the order any
 * consumer walking it will show them: animals first, then plants, globes and moon phases, and
 * weather last. No entry carries an icon id, so getIcon returns 0 and getValue returns the zero
 * char for all of them, and only getText holds the emoji.
 */
package com.rockerhieu.emojicon.data;

/**
 * The class declares no instance members and only groups the static array, so callers read
 * NatureEmojis.emojis directly. Emojicon.equals and hashCode compare text, so an entry here
 * matches any other Emojicon built from the same characters, for example one made by ofText from
 * the same surrogate-pair string. Sets or lookups that mix palettes therefore treat such entries
 * as one.
 */
public class NatureEmojis {

	/**
	 * Every ofCodePoint value here is at or above 0x10000, so codePointToString returns two chars.
	 * For example, 0x1f436 gives Character.charCount 2 and a string of length 2 holding a
	 * surrogate pair, so string length counts chars, not emoji. Every ofChar value is below
	 * 0x10000, so the (char) cast keeps every bit: 0x2b50 becomes a single char and a string of
	 * length 1. A value above 0xffff passed through ofChar would lose its upper bits to the cast,
	 * so such values must go through ofCodePoint. The final modifier fixes only the array
	 * reference. Any code can still assign into its slots, and the change is seen by every user of
	 * this shared array.
	 */
	public final static Emojicon[] emojis = new Emojicon[]{

            Emojicon.ofCodePoint(0x1f436),                //狗
            Emojicon.ofCodePoint(0x1f43a),                //狼
            Emojicon.ofCodePoint(0x1f431),                //猫
            Emojicon.ofCodePoint(0x1f42d),                //鼠
            Emojicon.ofCodePoint(0x1f439),                //仓鼠
            Emojicon.ofCodePoint(0x1f430),                //兔
            Emojicon.ofCodePoint(0x1f438),                //青蛙
            Emojicon.ofCodePoint(0x1f42f),               //虎
            Emojicon.ofCodePoint(0x1f428),                //熊
            Emojicon.ofCodePoint(0x1f43b),                //熊2
            Emojicon.ofCodePoint(0x1f437),                //猪
            Emojicon.ofCodePoint(0x1f43d),                //猪2
            Emojicon.ofCodePoint(0x1f42e),                //牛
            Emojicon.ofCodePoint(0x1f417),               // 野猪
            Emojicon.ofCodePoint(0x1f435),                //猴脸
            Emojicon.ofCodePoint(0x1f412),               // 猴
            Emojicon.ofCodePoint(0x1f434),                //马
            Emojicon.ofCodePoint(0x1f411),                //黑羊
            Emojicon.ofCodePoint(0x1f418),                //大象
            Emojicon.ofCodePoint(0x1f43c),                //熊猫
            Emojicon.ofCodePoint(0x1f427),               // 企鹅
            Emojicon.ofCodePoint(0x1f426),                //鸟
            Emojicon.ofCodePoint(0x1f424),                //出生小鸡
            Emojicon.ofCodePoint(0x1f425),                //微笑小鸡1
            Emojicon.ofCodePoint(0x1f423),                //微笑小鸡2
            Emojicon.ofCodePoint(0x1f414),                //公鸡
            Emojicon.ofCodePoint(0x1f40d),               // 蛇
            Emojicon.ofCodePoint(0x1f422),               // 乌龟
            Emojicon.ofCodePoint(0x1f41b),                //虫
            Emojicon.ofCodePoint(0x1f41d),                //蜜蜂
            Emojicon.ofCodePoint(0x1f41c),                //蚂蚁
            Emojicon.ofCodePoint(0x1f41e),               // 小虫
            Emojicon.ofCodePoint(0x1f40c),                //蜗牛
            Emojicon.ofCodePoint(0x1f419),               // 章鱼
            Emojicon.ofCodePoint(0x1f41a),               // 贝
            Emojicon.ofCodePoint(0x1f420),               // 热带鱼
            Emojicon.ofCodePoint(0x1f41f),                //鱼
            Emojicon.ofCodePoint(0x1f42c),                //海豚
            Emojicon.ofCodePoint(0x1f433),                //鲸鱼
            Emojicon.ofCodePoint(0x1f40b),                //蓝鲸
            Emojicon.ofCodePoint(0x1f404),                //黑牛
            Emojicon.ofCodePoint(0x1f40f),               // 公羊
            Emojicon.ofCodePoint(0x1f400),                //老鼠
            Emojicon.ofCodePoint(0x1f403),                //水牛
            Emojicon.ofCodePoint(0x1f405),                //老虎
            Emojicon.ofCodePoint(0x1f407),                //兔
            Emojicon.ofCodePoint(0x1f409),                //龙
            Emojicon.ofCodePoint(0x1f40e),                //马
            Emojicon.ofCodePoint(0x1f410),                //山羊
            Emojicon.ofCodePoint(0x1f413),               // 公鸡
            Emojicon.ofCodePoint(0x1f415),               // 狗
            Emojicon.ofCodePoint(0x1f416),               // 猪
            Emojicon.ofCodePoint(0x1f401),                //老鼠2
            Emojicon.ofCodePoint(0x1f402),                //牛2
            Emojicon.ofCodePoint(0x1f432),               // 龙脸
            Emojicon.ofCodePoint(0x1f421),               // 河豚
            Emojicon.ofCodePoint(0x1f40a),               // 鳄鱼
            Emojicon.ofCodePoint(0x1f42b),               // 骆驼
            Emojicon.ofCodePoint(0x1f42a),                //骆驼2
            Emojicon.ofCodePoint(0x1f406),               // 豹
            Emojicon.ofCodePoint(0x1f408),               // 猫2
            Emojicon.ofCodePoint(0x1f429),                //贵妇狗
            Emojicon.ofCodePoint(0x1f43e),                //爪印
            Emojicon.ofCodePoint(0x1f490),                //花束
            Emojicon.ofCodePoint(0x1f338),                //樱花
            Emojicon.ofCodePoint(0x1f337),                //盛开郁金香
            Emojicon.ofCodePoint(0x1f340),                //四叶草
            Emojicon.ofCodePoint(0x1f339),                //玫瑰
            Emojicon.ofCodePoint(0x1f33b),                //向日葵
            Emojicon.ofCodePoint(0x1f33a),                //木槿花
            Emojicon.ofCodePoint(0x1f341),                //枫叶
            Emojicon.ofCodePoint(0x1f343),               // 飘落的叶子
            Emojicon.ofCodePoint(0x1f342),                //枯叶
            Emojicon.ofCodePoint(0x1f33f),               // 香草
            Emojicon.ofCodePoint(0x1f33e),               // 饭穗
            Emojicon.ofCodePoint(0x1f344),                //蘑菇
            Emojicon.ofCodePoint(0x1f335),               // 仙人掌
            Emojicon.ofCodePoint(0x1f334),               // 棕榈树
            Emojicon.ofCodePoint(0x1f332),               // 常绿树
            Emojicon.ofCodePoint(0x1f333),                //落叶树
            Emojicon.ofCodePoint(0x1f330),                //种子
            Emojicon.ofCodePoint(0x1f331),               // 幼苗
            Emojicon.ofCodePoint(0x1f33c),                //花
            Emojicon.ofCodePoint(0x1f310),               // 全球
            Emojicon.ofCodePoint(0x1f31e),                //太阳和脸
            Emojicon.ofCodePoint(0x1f31d),               // 满月和脸
            Emojicon.ofCodePoint(0x1f31a),               // 新月和脸
            Emojicon.ofCodePoint(0x1f311),               // 新月
            Emojicon.ofCodePoint(0x1f312),                //峨眉月
            Emojicon.ofCodePoint(0x1f313),                //上弦月
            Emojicon.ofCodePoint(0x1f314),                //盈凸月
            Emojicon.ofCodePoint(0x1f315),              //  满月
            Emojicon.ofCodePoint(0x1f316),              //  亏凸月
            Emojicon.ofCodePoint(0x1f317),               // 下弦月
            Emojicon.ofCodePoint(0x1f318),               // 残月
            Emojicon.ofCodePoint(0x1f31c),               // 残月和脸
            Emojicon.ofCodePoint(0x1f31b),                //弦月和脸
            Emojicon.ofCodePoint(0x1f319),                //月牙
            Emojicon.ofCodePoint(0x1f30d),                //地球欧洲和非洲
            Emojicon.ofCodePoint(0x1f30e),                //地球美洲
            Emojicon.ofCodePoint(0x1f30f),                //地球亚洲和澳洲
            Emojicon.ofCodePoint(0x1f30b),                //火山
            Emojicon.ofCodePoint(0x1f30c),                //银河
            Emojicon.ofCodePoint(0x1f320),                //流星
            Emojicon.ofChar((char) 0x2b50),                //白星
            Emojicon.ofChar((char) 0x2600),                //太阳
            Emojicon.ofChar((char) 0x26c5),               // 太阳躲云
            Emojicon.ofChar((char) 0x2601),                //云
            Emojicon.ofChar((char) 0x26a1),               // 雷
            Emojicon.ofChar((char) 0x2614),               // 雨伞
            Emojicon.ofChar((char) 0x2744),                //雪花
            Emojicon.ofChar((char) 0x26c4),                //雪人和雪
            Emojicon.ofCodePoint(0x1f300),                //龙卷风
            Emojicon.ofCodePoint(0x1f301),               // 雾
            Emojicon.ofCodePoint(0x1f308),               // 彩虹
            Emojicon.ofCodePoint(0x1f30a)                // 波纹
	};
}
