/*
 * Turns messages sent to the register screen's handler into short error toasts. The message code
 * picks the string resource, and codes not listed show nothing.
 */
package com.mivaro.mobile.photo.activity.user;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mivaro.mobile.photo.R;

final class RegisterHandler extends Handler {
    final RegisterActivity activity;

    RegisterHandler(RegisterActivity registerActivity) {
        super();
        activity = registerActivity;
    }

    public final void dispatchMessage(Message msg)
    {
        // The base dispatch runs first, so any callback on the message runs before the toast is
        // shown.
        super.dispatchMessage(msg);
        // Three codes share the network error text, and the other two give the server-data and
        // server-response texts.
        switch (msg.what)
        {
            case 0x400001:
                Toast.makeText(activity.context, R.string.err_networks, Toast.LENGTH_SHORT).show();
            break;

            case 0x400002:
                Toast.makeText(activity.context, R.string.err_networks, Toast.LENGTH_SHORT).show();
            break;

            case 0x400006:
                Toast.makeText(activity.context, R.string.err_networks, Toast.LENGTH_SHORT).show();
            break;

            case 0x400004:
                Toast.makeText(activity.context, R.string.err_data_from_server, Toast.LENGTH_SHORT).show();
            break;

            case 0x400003:
                Toast.makeText(activity.context, R.string.err_response_from_server, Toast.LENGTH_SHORT).show();
            break;

            default:
            return;
        }
    }
}
