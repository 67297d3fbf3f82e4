/*
 * A String-typed Result with nothing added; code starts at 1 and data at null.
 */
package com.evtatro.tosipai.ui.util.event;

public class StringResult extends Result<String> {
}
