/*
 * Checks single rules of the main download activity and of CustomDialog directly, outside the job
 * flows: the network type reported for a mobile network's extra info, the unwrapping of a bare
 * quoted body, and the confirm dialog's buttons.
 */
package com.almeza.jxjy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.widget.Button;

import com.almeza.jxjy.activity.GetDownloadAPKActivity;
import com.almeza.jxjy.util.CustomDialog;
import com.almeza.jxjy_phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Rules the jobs rest on, where the job tests do not take their path. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    /**
     * JUnit makes a new test instance for each method, so each test gets a freshly set-up
     * activity.
     */
    private final GetDownloadAPKActivity main = Robolectric.buildActivity(GetDownloadAPKActivity.class).setup().get();

    @Test
    public void mobileNetworkTypeFollowsItsExtraInfo() {
        Screens.network(ConnectivityManager.TYPE_MOBILE, "CMWAP");
        assertEquals(GetDownloadAPKActivity.NETTYPE_CMWAP, main.getNetworkType(main));
        // Empty extra info gives the same type as CMWAP.
        Screens.network(ConnectivityManager.TYPE_MOBILE, "");
        assertEquals(GetDownloadAPKActivity.NETTYPE_CMWAP, main.getNetworkType(main));
    }

    @Test
    public void bareEmptyBodyUnwrapsToNull() {
        assertNull(main.requestResultFormat("\"\""));
    }

    @Test
    public void dialogButtonsHaveDefaultLabelsAndRunTheListenerBeforeClosing() {
        List<Boolean> showingWhenCalled = new ArrayList<>();
        // Records whether the dialog was still showing when the listener ran.
        DialogInterface.OnClickListener listener = (dialog, which) -> showingWhenCalled.add(((Dialog) dialog).isShowing());
        Dialog dialog = CustomDialog.createDialog(main, "t", "m", null, listener);
        dialog.show();
        Button yes = dialog.findViewById(R.id.dialog_yes);
        Button no = dialog.findViewById(R.id.dialog_no);
        assertEquals("确定", yes.getText().toString());
        assertEquals("取消", no.getText().toString());
        // Yes calls the listener while the dialog still shows, then closes it.
        yes.performClick();
        assertEquals(List.of(true), showingWhenCalled);
        assertFalse(dialog.isShowing());

        dialog.show();
        // No closes the dialog without calling the listener, so the record stays unchanged.
        no.performClick();
        assertFalse(dialog.isShowing());
        assertEquals(List.of(true), showingWhenCalled);
    }
}
