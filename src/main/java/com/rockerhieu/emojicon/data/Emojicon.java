/*
 * Holds one emoji, either as a drawable resource id with a char value (ofIcon) or as text from a
 * code point, a char or a string. equals and hashCode read only text. ofIcon leaves text null, so
 * those two methods must not be called on icon-only instances.
 */
package com.rockerhieu.emojicon.data;

import java.io.Serializable;

/**
 * 表情
 * 
 */
public class Emojicon implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * drawable 资源id
     */
    private int icon;
    private String text;
    /**
     * Set only by ofIcon; every other factory leaves it as the zero char.
     */
    private char value;

    private Emojicon() {
    }

    /**
     * 通过资源 和 value 第一个字符
     *
     * @param icon  资源
     * @param value 第一个字符
     */
    public static Emojicon ofIcon(int icon,int value) {
        Emojicon emojicon = new Emojicon();
        emojicon.icon = icon;
        // The cast keeps only the low 16 bits, so 0x1f436 would be stored as 0xf436.
        emojicon.value = (char) value;
        return emojicon;
    }

    public static Emojicon ofCodePoint(int value) {
        Emojicon emojicon = new Emojicon();
        emojicon.text = codePointToString(value);
        return emojicon;
    }

    public static Emojicon ofChar(char value) {
        Emojicon emojicon = new Emojicon();
        emojicon.text = Character.toString(value);
        return emojicon;
    }

    public static Emojicon ofText( String value) {
        Emojicon emojicon = new Emojicon();
        emojicon.text = value;
        return emojicon;
    }


    public Emojicon(String text) {
        this.text = text;
    }

    public char getValue() {
        return value;
    }

    public int getIcon() {
        return icon;
    }

    public String getText() {
        return text;
    }

    @Override
    public boolean equals(Object o) {
        // Icon and value are ignored, so two instances with the same text are equal whatever their
        // icons.
        return o instanceof Emojicon && text.equals(((Emojicon) o).text);
    }

    @Override public int hashCode() {
        return text.hashCode();
    }

    /**
     * A code point below 0x10000 gives a count of 1 and a single char, so 0x2600 gives a string of
     * length 1. A larger one such as 0x1f436 gives a count of 2, and toChars returns a surrogate
     * pair of length 2.
     */
    public static final String codePointToString(int codePoint) {
        int count = Character.charCount(codePoint);
        return count == 1
                ? String.valueOf((char) codePoint)
                : new String(Character.toChars(codePoint));
    }

}
