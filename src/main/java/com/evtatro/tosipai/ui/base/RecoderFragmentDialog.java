/*
 * A DialogFragment subclass that adds nothing to its support-library base.
 */
package com.evtatro.tosipai.ui.base;

import android.support.v4.app.DialogFragment;

public class RecoderFragmentDialog extends DialogFragment {

}
