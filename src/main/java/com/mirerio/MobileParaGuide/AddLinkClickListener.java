/*
 * Opens the weather provider's page when the weather list footer is tapped: the URL string is
 * resolved through the owning task's context, and that same context starts the VIEW intent.
 */
package com.mirerio.MobileParaGuide;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the weather provider's web page (R.string.visualcrossing_url) from the weather list footer.
 */
public final class AddLinkClickListener implements View.OnClickListener {
    /**
     * The task supplies the context used for both the string lookup and startActivity.
     */
    final WeatherForecastTask task;

    public AddLinkClickListener(WeatherForecastTask weatherForecastTask) {
        this.task = weatherForecastTask;
    }

    public void onClick(View v) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(task.context.getString(R.string.visualcrossing_url)));
        task.context.startActivity(browserIntent);
    }
}
