package com.rockerhieu.emojicon.data;

/**
 * Static table of Emojicon entries built from Unicode values and grouped by the section comments;
 * every entry is created once, when the class is first initialised.
 */
public class ObjectEmojis {

	/**
	 * Values above 0xFFFF must go through ofCodePoint, which yields a two-char surrogate pair;
	 * ofChar is used only for values that fit in one char, since the (char) cast keeps the low 16
	 * bits, e.g. (char) 0x1F300 would become 0xF300. Hex literals are case-insensitive, so
	 * mixed-case values such as 0x1F6C1 and 0x1f3cA are read as written. The array reference is
	 * final but its elements can still be reassigned by any caller. Entries are compared by text,
	 * so the same value listed twice gives two equal elements.
	 */
	public final static Emojicon[] emojis = new Emojicon[]{
		
			//    Events
			Emojicon.ofCodePoint(0x1f38d),   //装饰竹子
			Emojicon.ofCodePoint(0x1f49d),       //     飘着红心的带子
			Emojicon.ofCodePoint(0x1f38e),      //      女儿节人偶
			Emojicon.ofCodePoint(0x1f392),      //      书包
			Emojicon.ofCodePoint(0x1f393),   //         学士帽
			Emojicon.ofCodePoint(0x1f38f),      //      鲤鱼旗
			Emojicon.ofCodePoint(0x1f386),    //        烟花
			Emojicon.ofCodePoint(0x1f387),    //        仙女棒
			Emojicon.ofCodePoint(0x1f390),    //        风铃
			Emojicon.ofCodePoint(0x1f391),    //        赏月
			Emojicon.ofCodePoint(0x1f383),    //        鬼脸南瓜
			Emojicon.ofCodePoint(0x1f47b),    //        幽灵
			Emojicon.ofCodePoint(0x1f385),    //   圣诞老人
			Emojicon.ofCodePoint(0x1f384),   // 圣诞树
			Emojicon.ofCodePoint(0x1f381),  //礼物
			Emojicon.ofCodePoint(0x1f38b),  //七夕树
			Emojicon.ofCodePoint(0x1f389),       //     彩纸
			Emojicon.ofCodePoint(0x1f38a),      //      彩球
			Emojicon.ofCodePoint(0x1f388),  //气球
			Emojicon.ofCodePoint(0x1f38c),  //交叉旗

			Emojicon.ofCodePoint(0x1f52e),   //水晶球
			Emojicon.ofCodePoint(0x1f3a5),    //电影摄影机
			Emojicon.ofCodePoint(0x1f4f7),  //照相机
			Emojicon.ofCodePoint(0x1f4f9),  //摄像机
			Emojicon.ofCodePoint(0x1f4fc),  //录像带
			Emojicon.ofCodePoint(0x1f4bf),  //CD
			Emojicon.ofCodePoint(0x1f4c0),   //DVD
			Emojicon.ofCodePoint(0x1f4bd),  //迷你光盘
			Emojicon.ofCodePoint(0x1f4be),   //软盘
			Emojicon.ofCodePoint(0x1f4bb),  //笔记本电脑
			Emojicon.ofCodePoint(0x1f4f1),   //移动电话

			Emojicon.ofChar((char) 0x260e),     //   电话
			Emojicon.ofCodePoint(0x1f4de),     //   话筒和听筒
			Emojicon.ofCodePoint(0x1f4df),  //寻呼机
			Emojicon.ofCodePoint(0x1f4e0),   //传真机
			Emojicon.ofCodePoint(0x1f4e1),   //卫星天线
			Emojicon.ofCodePoint(0x1f4fa),    //电视
			Emojicon.ofCodePoint(0x1f4fb),   //收音机
			Emojicon.ofCodePoint(0x1f508),   //扬声器
			Emojicon.ofCodePoint(0x1f509),   //扬声器小音量
			Emojicon.ofCodePoint(0x1f50a),   //扬声器大音量
			Emojicon.ofCodePoint(0x1f507),   //静音扬声器
			Emojicon.ofCodePoint(0x1f514),   //铃铛
			Emojicon.ofCodePoint(0x1f515),   //静音铃铛
			Emojicon.ofCodePoint(0x1f4e2),   //大声公
			Emojicon.ofCodePoint(0x1f4e3),    //大声公呐喊
			Emojicon.ofChar((char) 0x23f3),    //流沙的沙漏
			Emojicon.ofChar((char) 0x231b),   //沙漏
			Emojicon.ofChar((char) 0x23f0),   //闹钟
			Emojicon.ofChar((char) 0x231a),   //手表
			Emojicon.ofCodePoint(0x1f513),  //开放锁
			Emojicon.ofCodePoint(0x1f512),  //锁定
			Emojicon.ofCodePoint(0x1f50f),  //带笔的锁
			Emojicon.ofCodePoint(0x1f510),   //保密锁
			Emojicon.ofCodePoint(0x1f511),    //钥匙
			Emojicon.ofCodePoint(0x1f50e),  //右向放大镜

			Emojicon.ofCodePoint(0x1f4a1),  //电灯泡
			Emojicon.ofCodePoint(0x1f526),  //手电筒
			Emojicon.ofCodePoint(0x1f506),  //高亮照明
			Emojicon.ofCodePoint(0x1f505),   //低亮照明
			Emojicon.ofCodePoint(0x1f50c),   //插头
			Emojicon.ofCodePoint(0x1f50b),   //电池
			Emojicon.ofCodePoint(0x1f50d),   //放大镜
			Emojicon.ofCodePoint(0x1F6C1),  //浴缸
			Emojicon.ofCodePoint(0x1F6C0),  //洗澡
			Emojicon.ofCodePoint(0x1F6BF),   //淋浴喷头
			Emojicon.ofCodePoint(0x1F6BD),  //马桶
			Emojicon.ofCodePoint(0x1f527),   //扳手



			Emojicon.ofCodePoint(0x1f529),   //螺母和螺栓
			Emojicon.ofCodePoint(0x1f528),   //锤子
			Emojicon.ofCodePoint(0x1f6AA),   //门
			Emojicon.ofCodePoint(0x1f6AC),   //香烟
			Emojicon.ofCodePoint(0x1f4a3),   //炸弹
			Emojicon.ofCodePoint(0x1f52b),   //枪
			Emojicon.ofCodePoint(0x1f52a),   //小刀
			Emojicon.ofCodePoint(0x1f48a),    //药
			Emojicon.ofCodePoint(0x1f489),    //打针
			Emojicon.ofCodePoint(0x1f4b0),   //钱袋
			Emojicon.ofCodePoint(0x1f4b4),   //日元钞票
			Emojicon.ofCodePoint(0x1f4b5),    //美元钞票
			Emojicon.ofCodePoint(0x1f4b7),   //英镑
			Emojicon.ofCodePoint(0x1f4b6),   //欧元
			Emojicon.ofCodePoint(0x1f4b3),   //信用卡
			Emojicon.ofCodePoint(0x1f4b8),   //钞票和飘动的工资
			Emojicon.ofCodePoint(0x1f4f2),   //接听手机
			Emojicon.ofCodePoint(0x1f4e7),   //电子邮件
			Emojicon.ofCodePoint(0x1f4e5),   //收件箱托盘
			Emojicon.ofCodePoint(0x1f4e4),   //外发托盘
			Emojicon.ofChar((char) 0x2709),  //信封
			Emojicon.ofCodePoint(0x1f4e9),  //装有箭头的信封
			Emojicon.ofCodePoint(0x1f4e8),   //接收信封
			Emojicon.ofCodePoint(0x1f4ef),   //邮政号角
			Emojicon.ofCodePoint(0x1f4eb),   //旗子竖起的关闭邮箱
			Emojicon.ofCodePoint(0x1f4ea),  //封闭式关闭邮箱
			Emojicon.ofCodePoint(0x1f4ec),   //开放式邮箱
			Emojicon.ofCodePoint(0x1f4ed),  //开放式邮箱
			Emojicon.ofCodePoint(0x1f4ee),  //邮箱
			Emojicon.ofCodePoint(0x1f4e6),  //小包
			Emojicon.ofCodePoint(0x1f4dd),  //备忘录便签
			Emojicon.ofCodePoint(0x1f4c4),  //面向前方的页面
			Emojicon.ofCodePoint(0x1f4c3),  //页面有角
			Emojicon.ofCodePoint(0x1f4d1),    //书签标签
			Emojicon.ofCodePoint(0x1f4ca),  //条形图
			Emojicon.ofCodePoint(0x1f4c8),   //上升的图表
			Emojicon.ofCodePoint(0x1f4c9),   //下降的图表
			Emojicon.ofCodePoint(0x1f4dc),  //卷轴
			Emojicon.ofCodePoint(0x1f4cb),   //剪贴板
			Emojicon.ofCodePoint(0x1f4c5),   //横曆
			Emojicon.ofCodePoint(0x1f4c6),   //翻页式日历
			Emojicon.ofCodePoint(0x1f4c7),  //卡片后面卡片索引
			Emojicon.ofCodePoint(0x1f4c1),  //文件夹
			Emojicon.ofCodePoint(0x1f4c2),  //打开的文件夹
			Emojicon.ofChar((char) 0x2702),  //黑色剪刀

			Emojicon.ofCodePoint(0x1f4cc),    //圆头图钉
			Emojicon.ofCodePoint(0x1f4ce),   //回形针
			Emojicon.ofChar((char) 0x2712),   //黑钢笔
			Emojicon.ofChar((char) 0x270f),  //铅笔
			Emojicon.ofCodePoint(0x1f4cf),  //尺子
			Emojicon.ofCodePoint(0x1f4d0),   //三角板
			Emojicon.ofCodePoint(0x1f4d5),  //关闭笔记本
			Emojicon.ofCodePoint(0x1f4d7),  //绿笔记本
			Emojicon.ofCodePoint(0x1f4d8),  //蓝笔记本
			Emojicon.ofCodePoint(0x1f4d9),   //橙色笔记本
			Emojicon.ofCodePoint(0x1f4d3),   //笔记本
			Emojicon.ofCodePoint(0x1f4d4),  //关闭的本子
			Emojicon.ofCodePoint(0x1f4d2),  //账本

			Emojicon.ofCodePoint(0x1f4da), //书堆
			Emojicon.ofCodePoint(0x1f4d6),   //打开一本书
			Emojicon.ofCodePoint(0x1f516),   //书签
			Emojicon.ofCodePoint(0x1f4db),  //名牌
			Emojicon.ofCodePoint(0x1f52c),    //显微镜
			Emojicon.ofCodePoint(0x1f52d),    //望远镜
			Emojicon.ofCodePoint(0x1f4f0),   //报纸
			Emojicon.ofCodePoint(0x1f3a8),   //调色板
			Emojicon.ofCodePoint(0x1f3ac),   //场记板
			Emojicon.ofCodePoint(0x1f3a4),   //麦克风
			Emojicon.ofCodePoint(0x1f3a7),   //耳机
			Emojicon.ofCodePoint(0x1f3bc),   //乐谱
			Emojicon.ofCodePoint(0x1f3b5),   //音符
			Emojicon.ofCodePoint(0x1f3b6),   //多个音符
			Emojicon.ofCodePoint(0x1f3b9),   //键盘
			Emojicon.ofCodePoint(0x1f3bb),  //小提琴
			Emojicon.ofCodePoint(0x1f3ba),  //小号
			Emojicon.ofCodePoint(0x1f3b7),   //萨克斯
			Emojicon.ofCodePoint(0x1f3b8),  //吉他
			Emojicon.ofCodePoint(0x1f47e),  //外星人
			Emojicon.ofCodePoint(0x1f3ae),   //游戏手柄
			Emojicon.ofCodePoint(0x1f0cf),  //黑小丑牌
			Emojicon.ofCodePoint(0x1f3b4),  //花札
			Emojicon.ofCodePoint(0x1f004),   //红色的着装日麻将
			Emojicon.ofCodePoint(0x1f3b2),   //骰子
			Emojicon.ofCodePoint(0x1f3af),   //有箭头的目标
			Emojicon.ofCodePoint(0x1f3c8),  //美式足球
			Emojicon.ofCodePoint(0x1f3c0),  //篮球
			Emojicon.ofChar((char) 0x26bd),  //足球
			Emojicon.ofChar((char) 0x26be),  //棒球
			Emojicon.ofCodePoint(0x1f3be),  //网球
			Emojicon.ofCodePoint(0x1f3b1),   //台球
			Emojicon.ofCodePoint(0x1f3c9),  //橄榄球
			Emojicon.ofCodePoint(0x1f3b3),  //保龄球

			Emojicon.ofChar((char) 0x26f3),  //升起高尔夫球旗的洞
			Emojicon.ofCodePoint(0x1f6b5),  //运动的自行车
			Emojicon.ofCodePoint(0x1f6b4),  //骑自行车

			Emojicon.ofCodePoint(0x1f3c1),  //格子旗
			Emojicon.ofCodePoint(0x1f3c7),  //骑马赛马
			Emojicon.ofCodePoint(0x1f3c6),  //奖杯
			Emojicon.ofCodePoint(0x1f3bf),   //滑雪
			Emojicon.ofCodePoint(0x1f3c2),  //单板滑雪
			Emojicon.ofCodePoint(0x1f3cA),  //游泳
			Emojicon.ofCodePoint(0x1f3c4),   //冲浪
			Emojicon.ofCodePoint(0x1f3a3),  //钓鱼
			//食物和饮料
			Emojicon.ofChar((char) 0x2615),  //热饮料
			Emojicon.ofCodePoint(0x1f375),   //无柄茶杯
			Emojicon.ofCodePoint(0x1f376),    //瓶子和杯子
			Emojicon.ofCodePoint(0x1f37c),  //婴儿奶瓶
			Emojicon.ofCodePoint(0x1f37a),  //啤酒杯
			Emojicon.ofCodePoint(0x1f37b),   //碰杯啤酒
			Emojicon.ofCodePoint(0x1f378),  //鸡尾酒
			Emojicon.ofCodePoint(0x1f379),   //热带饮料
			Emojicon.ofCodePoint(0x1f377),   //葡萄酒
			Emojicon.ofCodePoint(0x1f374),   //叉子、刀子、盘子
			Emojicon.ofCodePoint(0x1f355),  //比萨饼
			Emojicon.ofCodePoint(0x1f354),   //汉堡包
			Emojicon.ofCodePoint(0x1f35f),   //炸薯条
			Emojicon.ofCodePoint(0x1f357),  //鸡腿
			Emojicon.ofCodePoint(0x1f356),  //带骨肉
			Emojicon.ofCodePoint(0x1f35d),  //意大利面
			Emojicon.ofCodePoint(0x1f35b),    //咖喱饭
			Emojicon.ofCodePoint(0x1f364),   //炸虾
			Emojicon.ofCodePoint(0x1f371),  //便当
			Emojicon.ofCodePoint(0x1f363),    //寿司
			Emojicon.ofCodePoint(0x1f365),  //鱼肉饼
			Emojicon.ofCodePoint(0x1f359),  //饭团
			Emojicon.ofCodePoint(0x1f358),   //米饼
			Emojicon.ofCodePoint(0x1f35a),  //米饭碗
			Emojicon.ofCodePoint(0x1f35c),  //热气腾腾的面
			Emojicon.ofCodePoint(0x1f372),  //一锅
			Emojicon.ofCodePoint(0x1f362),  //关东煮
			Emojicon.ofCodePoint(0x1f361),   //团子
			Emojicon.ofCodePoint(0x1f373),     //平底锅
			Emojicon.ofCodePoint(0x1f35e),  //面包
			Emojicon.ofCodePoint(0x1f369),    //甜甜圈
			Emojicon.ofCodePoint(0x1f36E),    //布丁
			Emojicon.ofCodePoint(0x1f366),  //冰淇淋之
			Emojicon.ofCodePoint(0x1f368),   //冰淇淋
			Emojicon.ofCodePoint(0x1f367),  //冰沙
			Emojicon.ofCodePoint(0x1f382),   //蛋糕
			Emojicon.ofCodePoint(0x1f370),  //芝士蛋糕
			Emojicon.ofCodePoint(0x1f36a),   //饼干
			Emojicon.ofCodePoint(0x1f36b),   //巧克力棒
			Emojicon.ofCodePoint(0x1f36c),  //糖果
			Emojicon.ofCodePoint(0x1f36d),  //棒棒糖
			Emojicon.ofCodePoint(0x1f36f),    //蜂蜜
			Emojicon.ofCodePoint(0x1f34e),   //红苹果
			Emojicon.ofCodePoint(0x1f34f),   //绿苹果
			Emojicon.ofCodePoint(0x1f34a),   //橘子
			Emojicon.ofCodePoint(0x1f34b),   //柠檬
			Emojicon.ofCodePoint(0x1f352),   //樱桃
			Emojicon.ofCodePoint(0x1f347),   //葡萄
			Emojicon.ofCodePoint(0x1f349),    //西瓜
			Emojicon.ofCodePoint(0x1f353),   //草莓
			Emojicon.ofCodePoint(0x1f351),   //桃子
			Emojicon.ofCodePoint(0x1f348),   //甜瓜
			Emojicon.ofCodePoint(0x1f34c),    //香蕉
			Emojicon.ofCodePoint(0x1f350),   //梨子
			Emojicon.ofCodePoint(0x1f34d),   //菠萝
			Emojicon.ofCodePoint(0x1f360),  //烤薯
			Emojicon.ofCodePoint(0x1f346),  //茄子
			Emojicon.ofCodePoint(0x1f345),     //番茄
			Emojicon.ofCodePoint(0x1f33d)     //玉蜀黍
	};
}
