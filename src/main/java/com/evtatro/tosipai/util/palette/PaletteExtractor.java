/*
 * Derives a background colour and three accent colours from a bitmap. The constructor scales the
 * image to 120x120, then findBackgroundColor counts every pixel colour, counts the left column
 * separately, and picks the background from the left-column counts; it must run first because
 * findAccentColors reads both the full counts and the chosen background. Accent candidates are
 * colours on the other side of the light/dark line from the background, tried from most to least
 * frequent against contrast and distinctness tests. Any slot left empty becomes white on a dark
 * background or black on a light one, so the getters never unbox null.
 */
package com.evtatro.tosipai.util.palette;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class PaletteExtractor {

    private final Bitmap mBitmap;
    private static final String LOG_TAG = PaletteExtractor.class.getSimpleName();
    /**
     * Counts of every pixel colour, filled by findBackgroundColor and read by findAccentColors.
     */
    private ColorCounter<Integer> colorCounts;
    private int mBackgroundColor;
    private final double minPopulationRatio = 0.01;
    /**
     * A lower-ranked edge colour can replace a near-white or near-black majority only while its
     * count exceeds 30% of the majority's.
     */
    private final double dominanceRatio = 0.3;
    private final float minSaturation = 0.15f;
    private Integer primaryColor = null;
    private Integer secondaryColor = null;
    private Integer tertiaryColor = null;

    public PaletteExtractor(Bitmap b) {
        int width = 120;
        int height = 120;
        // With filtering off, the scaled copy holds source colours rather than blended ones, and
        // the counts cover at most 14400 pixels.
        mBitmap = Bitmap.createScaledBitmap(b, width, height, false);
        initColors();
    }

    private void initColors() {
        mBackgroundColor = findBackgroundColor();
        findAccentColors(colorCounts);
        boolean bgIsDark = isDark(mBackgroundColor);
        if (primaryColor == null) {
            if (bgIsDark)
                primaryColor = 0xffffffff;
            else
                primaryColor = 0xff000000;
        }
        if (secondaryColor == null) {
            if (bgIsDark)
                secondaryColor = 0xffffffff;
            else
                secondaryColor = 0xff000000;
        }
        if (tertiaryColor == null) {
            if (bgIsDark)
                tertiaryColor = 0xffffffff;
            else
                tertiaryColor = 0xff000000;
        }
    }

    private int findBackgroundColor() {
        int bitmapHeight = mBitmap.getHeight();
        int bitmapWidth = mBitmap.getWidth();
        colorCounts = new ColorCounter<Integer>();
        ColorCounter<Integer> edgeColorCounts = new ColorCounter<Integer>();

        // 获取色彩数量
        for (int i = 0; i < bitmapWidth; i++) {
            for (int j = 0; j < bitmapHeight; j++) {

                // 只有i=0的边缘色彩数量才被计算，所有像素都被计算到主要色彩里
                if (i == 0) {
                    edgeColorCounts.add(mBitmap.getPixel(i, j));
                }
                colorCounts.add(mBitmap.getPixel(i, j));

            }
        }

        // 常用边缘色彩，数量至少为图片高度的1%
        ArrayList<ColorSwatch> orderedBgColors = new ArrayList<ColorSwatch>();
        Iterator<Integer> edgeColorsIterator = edgeColorCounts.iterator();
        // With 120 rows, (int)(120 * 0.01) = 1, so every colour seen on the left edge passes.
        int minEdgeColorCount = (int) (bitmapHeight * minPopulationRatio);

        while(edgeColorsIterator.hasNext()) {
            int key = edgeColorsIterator.next();
            int count = edgeColorCounts.getCount(key);
            if (count >= minEdgeColorCount) {
                orderedBgColors.add(new ColorSwatch(key, count));
            }
        }

        // 按数量排序边缘色彩
        Collections.sort(orderedBgColors, Collections.reverseOrder());

        // 找到背景色，优先非黑白。没有边缘色彩时返回黑色
        Iterator<ColorSwatch> bgColorsIterator = orderedBgColors.iterator();
        while (bgColorsIterator.hasNext()) {
            // Only the first swatch reaches the outer loop body, since every path through the body
            // returns.
            ColorSwatch majority = bgColorsIterator.next();

            // 检测当前颜色是否黑白，不是则直接选定
            if (!majority.isNearWhiteOrBlack()) {
                return majority.getColor();
            }

            // 背景色是黑白时，继续检测数量相近但不是黑白的边缘色彩
            while (bgColorsIterator.hasNext()) {
                ColorSwatch bgSwatch = bgColorsIterator.next();
                // White 80 and red 30: 30/80 = 0.375 > 0.3, so red is returned; with red 20 the
                // ratio is 0.25 and white stays.
                if ((double) bgSwatch.getCount() / majority.getCount() <= dominanceRatio) {
                    break;
                }
                if (!bgSwatch.isNearWhiteOrBlack()) {
                    return bgSwatch.getColor();
                }
            }
            // Every close runner-up was also near black or white, so the majority wins.
            return majority.getColor();
        }

        // Reached only when no edge colour met the minimum count.
        return 0xff000000;
    }

    // 寻找到主色，辅色，第三色，如果找不到则为黑白（取决于背景色是否为深色）
    private void findAccentColors(ColorCounter<Integer> colorCounts) {
        Iterator<Integer> countIterator = colorCounts.iterator();
        ArrayList<ColorSwatch> accentColors = new ArrayList<ColorSwatch>();

        // 排除背景色，只保留深色或浅色
        boolean targetIsDark = !isDark(mBackgroundColor);

        // 改变饱和度使主要色彩更鲜艳
        while (countIterator.hasNext()) {
            int original = countIterator.next();
            // The saturated colour goes into the swatch and the dark test, but the count is looked
            // up with the original colour key.
            int color = adjustSaturation(original, minSaturation);
            boolean isDark = isDark(color);
            // Keeps light accents on a dark background and dark accents on a light one.
            if (isDark == targetIsDark) {
                int count = colorCounts.getCount(original);
                accentColors.add(new ColorSwatch(color, count));
            }
        }

        // 按色彩使用数量排序
        Collections.sort(accentColors, Collections.reverseOrder());

        // 尝试找出3种主要色彩
        Iterator<ColorSwatch> sortedColorIterator = accentColors.iterator();
        // Slots fill in order: each swatch is tested only for the first empty slot, and one that
        // fails is skipped rather than tried for a later slot.
        while (sortedColorIterator.hasNext()) {
            ColorSwatch swatch = sortedColorIterator.next();
            int color = swatch.getColor();
            if (primaryColor == null) {
                if (hasEnoughContrast(color, mBackgroundColor)) {
                    primaryColor = color;
                }
            } else if (secondaryColor == null) {
                if (isDistinctColor(primaryColor, color) && hasEnoughContrast(color, mBackgroundColor)) {
                    secondaryColor = color;
                }
            } else if (tertiaryColor == null) {
                if (isDistinctColor(secondaryColor, color) && isDistinctColor(primaryColor, color) && hasEnoughContrast(color, mBackgroundColor)) {
                    tertiaryColor = color;
                    break;
                }
            }
        }
    }

    // 背景色
    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    // 图片主要色彩，通常是背景色以外的最多的色彩
    public int getPrimaryColor() {
        return primaryColor;
    }

    public int getSecondaryColor() {
        return secondaryColor;
    }

    public int getTertiaryColor() {
        return tertiaryColor;
    }

    // 略微增加颜色饱和度
    private int adjustSaturation(int color, float targetSaturation) {
        // Only a saturation below the target changes; hue and value stay, and the rebuilt colour
        // is fully opaque. A saturation of 0.05 becomes 0.15.
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        if (hsv[1] < targetSaturation) {
            hsv[1] = targetSaturation;
            return Color.HSVToColor(hsv);
        }
        return color;
    }

    private boolean isDark(int c) {
        int r = Color.red(c);
        int g = Color.green(c);
        int b = Color.blue(c);
        // Luminance from Rec. 709 weights on the raw channel values, with below 0.5 counted as
        // dark: pure red scores 0.2126 (dark) and pure green 0.7152 (light).
        double d = (double)r / 255 * 0.2126 + (double)g / 255 * 0.7152 + (double)b / 255 * 0.0722;
        return d < 0.5D;
    }

    // Calculates color contrast ratio; it must exceed 1.6.
    private boolean hasEnoughContrast(int fg, int bg) {
        double fr = (double)Color.red(fg) / 255;
        double fgreen = (double)Color.green(fg) / 255;
        double fb = (double)Color.blue(fg) / 255;
        double br = (double)Color.red(bg) / 255;
        double bgreen = (double)Color.green(bg) / 255;
        double bb = (double)Color.blue(bg) / 255;
        double fR = 0.2126 * fr + 0.7152 * fgreen + 0.0722 * fb;
        double bR = 0.2126 * br + 0.7152 * bgreen + 0.0722 * bb;
        // Ratio of the brighter luminance to the darker one, each plus 0.05, so it is at least 1.
        // Mid grey (128) on white gives 1.05 / 0.552 ≈ 1.90 and passes; black on white gives 21.
        double cr = fR > bR ? (fR + 0.05) / (bR + 0.05) : (bR + 0.05) / (fR + 0.05);
        return cr > 1.6;
    }

    // 两色某一通道差异超过阈值，且两色不同时接近灰色
    private boolean isDistinctColor(int col1, int col2) {
        double threshold = 0.25;
        double contrast = 0.03;
        double col1A = Color.alpha(col1);
        double col1R = Color.red(col1);
        double col1G = Color.green(col1);
        double col1B = Color.blue(col1);
        col1A /= 255;
        col1R /= 255;
        col1G /= 255;
        col1B /= 255;
        double col2A = Color.alpha(col2);
        double col2R = Color.red(col2);
        double col2G = Color.green(col2);
        double col2B = Color.blue(col2);
        col2A /= 255;
        col2R /= 255;
        col2G /= 255;
        col2B /= 255;
        // True when some channel, alpha included, differs by more than 0.25 (about 64 of 255),
        // unless both colours are near grey with R within 0.03 of G and B. (255,0,0) and (180,0,0)
        // differ by 75/255 ≈ 0.29 in red, so they are distinct.
        return ((Math.abs(col1R - col2R) > threshold || Math.abs(col1G - col2G) > threshold || Math.abs(col1B - col2B) > threshold || Math.abs(col1A - col2A) > threshold) && !(Math.abs(col1R - col1G) < contrast && Math.abs(col1R - col1B) < contrast && Math.abs(col2R - col2G) < contrast && Math.abs(col2R - col2B) < contrast));
    }

    /**
     * A colour with its pixel count; ordering compares counts only, so reverseOrder sorts the most
     * frequent first and ties keep their insertion order, which comes from HashMap iteration.
     */
    private class ColorSwatch implements Comparable {
        private final int mColor;
        private final int count;

        @Override
        public int compareTo(Object obj) {
            return compareByCount((ColorSwatch) obj);
        }

        public ColorSwatch(int color, int count) {
            mColor = color;
            this.count = count;
        }

        public int compareByCount(ColorSwatch other) {
            if (getCount() < other.getCount()) {
                return -1;
            } else if (getCount() == other.getCount())
                return 0;
            else
                return 1;
        }

        /**
         * Near white means every channel above 0.91 (about 232); near black means every channel
         * below 0.09 (about 23).
         */
        public boolean isNearWhiteOrBlack() {
            double darkLimit = 0.09;
            double whiteLimit = 0.91;
            double r = (double)Color.red(mColor) / 255;
            double g = (double)Color.green(mColor) / 255;
            double b = (double)Color.blue(mColor) / 255;
            if ((r > whiteLimit && g > whiteLimit && b > whiteLimit) || (r < darkLimit && g < darkLimit && b < darkLimit)) {
                return true;
            } else {
                return false;
            }
        }

        public int getCount() {
            return count;
        }

        public int getColor() {
            return mColor;
        }
    }

}
