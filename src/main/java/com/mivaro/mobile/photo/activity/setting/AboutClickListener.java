/*
 * Click handler for AboutActivity's phone number view. The view's text becomes a tel: URI for
 * ACTION_DIAL, which shows the number in the dialer without placing the call.
 */
package com.mivaro.mobile.photo.activity.setting;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

/**
 * Opens the dialer with the phone number shown on the about page.
 */
final class AboutClickListener implements View.OnClickListener
{
    final AboutActivity activity;

    AboutClickListener(AboutActivity aboutactivity)
    {
        activity = aboutactivity;
    }

    public final void onClick(View view)
    {
        // The clicked view must be a TextView; any other kind makes the cast throw
        // ClassCastException.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + ((TextView) view).getText()));
        activity.startActivity(intent);
    }
}
