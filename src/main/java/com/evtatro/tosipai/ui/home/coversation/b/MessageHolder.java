/*
 * Declares an empty public class that has no fields or methods.
 */
package com.evtatro.tosipai.ui.home.coversation.b;

public class MessageHolder {
}
