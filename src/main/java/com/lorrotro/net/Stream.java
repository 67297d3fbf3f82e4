/*
 * Extends BaseStream and declares no members of its own.
 */
package com.lorrotro.net;

public interface Stream extends BaseStream {

}
