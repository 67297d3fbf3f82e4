package com.evtatro.tosipai.ui.base;

/**
 * 类型标记
 */
public interface TypedMarker<T> {

}
