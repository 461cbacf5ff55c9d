/*
 * Runnable that writes the current time, formatted as HH:mm:ss such as 14:05:09, into the
 * activity's clockTextView each time it runs; any exception while formatting or setting the text
 * is dropped.
 */
package eu.valriza.education.worldmap;

import eu.valriza.education.worldmap.tools.DateFormats;

class ClockUpdater implements Runnable {

    final MainActivity activity;

    ClockUpdater(MainActivity activity) {

        this.activity = activity;

    }

    @Override
    public void run() {

        try {

            String value = DateFormats.formatCurrentDate("HH:mm:ss");

            activity.clockTextView.setText(value);

        } catch (Exception e){

        }

    }
}
