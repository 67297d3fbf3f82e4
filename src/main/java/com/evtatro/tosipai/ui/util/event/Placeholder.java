/*
 * An empty class with no fields or methods; its instances carry nothing but their type.
 */
package com.evtatro.tosipai.ui.util.event;

public class Placeholder {
}
